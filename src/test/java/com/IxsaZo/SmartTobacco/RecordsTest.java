/*
 * Exercises the record list Device_rec and the record form Record_add, reached the way the app
 * reaches them: sign-in, Main_show, barn 1's Device_detail, then its records button. openRecords
 * keeps the list's ActivityController in the field list. openForm pauses it and backToList resumes
 * it, standing for the lifecycle the system runs around the form. Photos are plain single-colour
 * 1200×900 bitmaps, checked by their middle pixel, with near allowing for JPEG rounding. Native
 * graphics mode gives these bitmaps real pixels to compare.
 */
package com.IxsaZo.SmartTobacco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tasogo.comm.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Device_rec and Record_add, opened from barn 1's Device_detail as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {
	/**
	 * The message every refused add, edit or delete on a followed barn must show.
	 */
	private static final String NO_RIGHT = "对不起,您没有此操作权限!";
	/**
	 * MyApp.UPLOAD_URL is static, so it is saved when the test object is built and put back by
	 * restoreUploadUrl.
	 */
	private final String uploadUrl = MyApp.UPLOAD_URL;
	/**
	 * openRecords sets this field. openForm and backToList use it to pause and resume the list, so
	 * they only work after openRecords has run.
	 */
	private ActivityController<Device_rec> list;

	@Rule
	public final ExternalResource server = TestSupport.server();

	@Before
	public void allowStorage() {
		// the user has allowed storage: Main_show's permission request fires no intent in between
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void restoreUploadUrl() {
		// Runs even when a test fails after pointing uploads at the unreachable port, so later
		// tests get the real URL.
		MyApp.UPLOAD_URL = uploadUrl;
	}

	@Test
	public void listShowsThumbnailsTimeAndTextAndTheBigPicture() throws Exception {
		Device_rec rec = openRecords("13800000001", "东坡烤房");
		assertEquals("1号烤房-采集", rec.titleView.getText().toString());
		assertEquals("时间:2024-08-03 09:10:00", text(row(rec, 0), 0));
		assertEquals("说明:叶片全黄,进入定色期", text(row(rec, 0), 1));
		assertEquals("时间:2024-08-01 08:30:00", text(row(rec, 1), 0));
		// Thumbnails are loaded after the rows appear, so the test polls thumbnailBitmaps before
		// comparing pixels.
		assertTrue(TestSupport.waitFor(() -> rec.thumbnailBitmaps[0] != null && rec.thumbnailBitmaps[1] != null, 15000));
		// The expected colours come from the seed image files on disk. The paths are relative to
		// the working directory of the test run.
		assertEquals(pixel("stubs/server/uploadimages/seed_yellow.png"), pixel(thumb(rec, 0)));
		assertEquals(pixel("stubs/server/uploadimages/seed_green.png"), pixel(thumb(rec, 1)));

		// Tapping a row swaps the scroll view for the big picture, and tapping the big picture
		// swaps them back.
		row(rec, 1).performClick();
		assertEquals(View.VISIBLE, rec.bigImage.getVisibility());
		assertEquals(View.GONE, rec.scrollView.getVisibility());
		assertEquals(pixel(thumb(rec, 1)), pixel(rec.bigImage));
		rec.bigImage.performClick();
		assertEquals(View.GONE, rec.bigImage.getVisibility());
		assertEquals(View.VISIBLE, rec.scrollView.getVisibility());
	}

	@Test
	public void addRecordWithAnAlbumPhoto() throws Exception {
		Device_rec rec = openRecords("13800000001", "东坡烤房");
		Record_add form = openForm(rec.rightButton);
		assertEquals("添加烤房信息采集记录", form.Edit_title.getText().toString());
		// Saving checks the text first and the photo second. Each failure shows a toast and saves
		// nothing.
		form.Edit_name.setText("");
		form.But_title_right.performClick();
		assertEquals("采集说明文字不能为空", ShadowToast.getTextOfLatestToast());
		form.Edit_name.setText("烟叶变黄");
		form.But_title_right.performClick();
		assertEquals("请添加记录照片", ShadowToast.getTextOfLatestToast());

		pickFromAlbum(form, Color.BLUE);
		assertTrue(near(Color.BLUE, pixel(form.imageView_big)));
		// The picked picture is copied into the form's cache directory, and picPath points at the
		// copy.
		assertEquals(form.getCacheDir().getPath(), new File(form.picPath).getParent());
		// The album picture is 1200 px wide, and the copy is expected to be halved to 600.
		assertEquals("scaled down: 1200 wide / 480 gives 2", 600, BitmapFactory.decodeFile(form.picPath).getWidth());

		// Port 1 refuses the connection. The upload fails with a toast, and the save button is
		// enabled again so the user can retry.
		MyApp.UPLOAD_URL = "http://127.0.0.1:1/upload";
		form.But_title_right.performClick();
		assertTrue(TestSupport.waitFor(() -> "图片文件上传失败,请稍候重试".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(form.But_title_right.isEnabled());
		MyApp.UPLOAD_URL = uploadUrl;

		form.But_title_right.performClick();
		// The list gains one record, and each record takes a row and a separator: 3 records give 6
		// children.
		backToList(form, () -> rec.deviceTable.getChildCount() == 6 && near(Color.BLUE, pixel(thumb(rec, 0))));
		assertEquals("说明:烟叶变黄", text(row(rec, 0), 1));
	}

	@Test
	public void editRecordTextThenItsPhotoByCamera() throws Exception {
		Device_rec rec = openRecords("13800000001", "东坡烤房");
		Record_add form = openForm(editIcon(rec, 0));
		assertEquals("修改烤房信息采集记录", form.Edit_title.getText().toString());
		assertEquals("叶片全黄,进入定色期", form.Edit_name.getText().toString());
		// The form loads the existing photo itself, so the test polls until image_thumbnail is
		// set.
		assertTrue(TestSupport.waitFor(() -> form.image_thumbnail != null, 15000));
		assertEquals(pixel("stubs/server/uploadimages/seed_yellow.png"), pixel(form.imageView_big));
		form.Edit_name.setText("定色期,稳温");
		form.But_title_right.performClick();
		backToList(form, () -> text(row(rec, 0), 1).equals("说明:定色期,稳温"));

		Record_add again = openForm(editIcon(rec, 0));
		assertEquals("定色期,稳温", again.Edit_name.getText().toString());
		takePhoto(again, Color.RED);
		again.But_title_right.performClick();
		backToList(again, () -> near(Color.RED, pixel(thumb(rec, 0))));
		assertEquals("说明:定色期,稳温", text(row(rec, 0), 1));
		// Editing changes a record in place: still two records, so 4 children.
		assertEquals(4, rec.deviceTable.getChildCount());
	}

	@Test
	public void photoOfARecreatedFormAndOneFromDownloads() throws Exception {
		Device_rec rec = openRecords("13800000001", "东坡烤房");
		rec.rightButton.performClick();
		Intent intent = TestSupport.nextStarted(rec, 9000);
		list.pause();
		// The form is built through a controller rather than TestSupport.launch, so that recreate
		// can be called on it.
		ActivityController<Record_add> form = Robolectric.buildActivity(Record_add.class, intent).setup();
		// The camera item is used here with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chooseItem(form.get(), 0);
		Intent shot = shadowOf(form.get()).getNextStartedActivityForResult().intent;
		// Writes the picture to the location the form passed in EXTRA_OUTPUT, as a camera app
		// would.
		try (OutputStream out = form.get().getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			picture(Color.RED).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		form.recreate(); // by the system, while the camera was open
		// The result reaches the recreated instance, so the form must still find the output
		// picture after recreation.
		shadowOf(form.get()).receiveResult(shot, Activity.RESULT_OK, null);
		assertTrue(near(Color.RED, pixel(form.get().imageView_big)));

		String downloads = "com.android.providers.downloads.documents";
		ResolveInfo provider = new ResolveInfo();
		provider.providerInfo = new ProviderInfo();
		provider.providerInfo.authority = downloads;
		// Registers a documents provider under the downloads authority, so the picked URI resolves
		// as a downloads document.
		shadowOf(form.get().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
		File png = new File(Environment.getExternalStorageDirectory(), "Download/leaf.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			picture(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chooseItem(form.get(), 1);
		Intent pick = shadowOf(form.get()).getNextStartedActivityForResult().intent;
		// The document id is "raw:" plus the file path, and the form must turn it back into that
		// file.
		Uri document = DocumentsContract.buildDocumentUri(downloads, "raw:" + png.getPath());
		shadowOf(form.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
		assertTrue(near(Color.BLUE, pixel(form.get().imageView_big)));
	}

	@Test
	public void deleteRecordAfterConfirming() throws Exception {
		Device_rec rec = openRecords("13800000001", "东坡烤房");
		deleteIcon(rec, 0).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认要删除此采样记录,此操作将不可恢复,请确认!", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// One of two records removed leaves one row and one separator.
		assertTrue(TestSupport.waitFor(() -> rec.deviceTable.getChildCount() == 2, 15000));
		assertEquals("说明:装烟完毕,共420竿,点", text(row(rec, 0), 1));
	}

	@Test
	public void followedBarnRefusesAddEditAndDelete() throws Exception {
		Device_rec rec = openRecords("13800000002", "邻居的烤房");
		// On a followed barn, add, edit and delete each show the no-right dialog.
		for (View button : new View[] { rec.rightButton, editIcon(rec, 0), deleteIcon(rec, 1) }) {
			button.performClick();
			AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(NO_RIGHT, shadowOf(message).getMessage().toString());
			message.dismiss();
		}
		// None of the refused actions starts an activity, and both records stay.
		assertNull(shadowOf(rec).getNextStartedActivity());
		assertEquals(4, rec.deviceTable.getChildCount());
	}

	/** Signs in, opens barn 1 in the named group, its Device_detail and there the records button. */
	private Device_rec openRecords(String phone, String group) throws Exception {
		Main_show main = TestSupport.signIn(phone, "123456");
		// Only the first account owns this group. The others must switch to the followed list
		// first.
		if (!phone.equals("13800000001"))
			main.myConcernButton.performClick();
		// One-element arrays let the waitFor lambdas store the found view while still capturing an
		// effectively final local.
		TextView[] header = new TextView[1];
		assertTrue(TestSupport.waitFor(() -> (header[0] = find(main.groupListTable, TextView.class,
				v -> v.getText().toString().startsWith(group))) != null, 15000));
		header[0].performClick();
		TableRow[] barn = new TableRow[1];
		assertTrue(TestSupport.waitFor(() -> (barn[0] = find(main.groupListTable, TableRow.class,
				r -> r.isShown() && find(r, TextView.class, t -> t.getText().toString().equals("  1号烤房")) != null)) != null, 15000));
		barn[0].performClick();
		Device_detail detail = TestSupport.launch(TestSupport.nextStarted(main, 9000));
		detail.findViewById(R.id.but_manage_rec).performClick();
		Intent intent = TestSupport.nextStarted(detail, 9000);
		assertEquals(Device_rec.class.getName(), intent.getComponent().getClassName());
		// Built through a controller and kept in list, so later steps can pause and resume it.
		list = Robolectric.buildActivity(Device_rec.class, intent).setup();
		Device_rec rec = list.get();
		assertTrue("two seeded records", TestSupport.waitFor(() -> rec.deviceTable.getChildCount() == 4, 15000));
		return rec;
	}

	/** Clicks a button of the list that opens Record_add, and starts it as the system would. */
	private Record_add openForm(View button) throws Exception {
		button.performClick();
		Intent intent = TestSupport.nextStarted(list.get(), 9000);
		assertEquals(Record_add.class.getName(), intent.getComponent().getClassName());
		// The list is paused as it would be while the form covers it.
		list.pause();
		return TestSupport.launch(intent);
	}

	/** Waits for the form to close after saving, then resumes the list until the condition holds. */
	private void backToList(Record_add form, java.util.function.BooleanSupplier shown) {
		// Saving goes through the server, so closing the form may take up to 24 s.
		assertTrue("the form closes after saving", TestSupport.waitFor(form::isFinishing, 24000));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The list is resumed as on return from the form. Then the condition is polled.
		list.resume();
		assertTrue(TestSupport.waitFor(shown, 15000));
	}

	/** The photo menu's album item, answered with a PNG file of one colour as the album would. */
	private void pickFromAlbum(Record_add form, int color) throws Exception {
		chooseItem(form, 1);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		// The album item must start ACTION_GET_CONTENT. It is answered with a file URI to a PNG
		// written on external storage.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File png = new File(Environment.getExternalStorageDirectory(), "DCIM/album.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	/** The photo menu's camera item, answered as the camera would: the picture written at EXTRA_OUTPUT. */
	private void takePhoto(Record_add form, int color) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chooseItem(form, 0);
		Intent shot = shadowOf(form).getNextStartedActivityForResult().intent;
		// The camera item must start ACTION_IMAGE_CAPTURE. The JPEG is written to its EXTRA_OUTPUT
		// URI before the result arrives.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
			picture(color).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
		assertTrue(near(color, pixel(form.imageView_big)));
	}

	private void chooseItem(Record_add form, int item) {
		// But_scan opens the photo menu. Item 0 is the camera and item 1 is the album.
		form.But_scan.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static Bitmap picture(int color) {
		// 1200 px wide, so the form's downscale can be checked; a single colour, so any pixel
		// identifies the picture.
		Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static TableRow row(Device_rec rec, int index) {
		// Records sit at even indexes, each followed by a separator. For example, record 1 is
		// child 2.
		return (TableRow) rec.deviceTable.getChildAt(2 * index);
	}

	private static String text(TableRow row, int line) {
		return ((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(line)).getText().toString();
	}

	private static ImageView thumb(Device_rec rec, int index) {
		return (ImageView) row(rec, index).getChildAt(0);
	}

	private static View editIcon(Device_rec rec, int index) {
		// The third child of the text column holds the edit icon first and the delete icon second.
		return ((LinearLayout) ((LinearLayout) row(rec, index).getChildAt(1)).getChildAt(2)).getChildAt(0);
	}

	private static View deleteIcon(Device_rec rec, int index) {
		return ((LinearLayout) ((LinearLayout) row(rec, index).getChildAt(1)).getChildAt(2)).getChildAt(1);
	}

	/** The middle pixel of the view's picture, 0 while it has none. */
	private static int pixel(ImageView view) {
		// Returns 0 when the view has no bitmap yet, so a comparison fails instead of throwing.
		if (!(view.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) view.getDrawable()).getBitmap() == null)
			return 0;
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static int pixel(String file) {
		// Decodes the file at full size and reads its middle pixel, the same point that
		// pixel(ImageView) reads.
		Bitmap bitmap = BitmapFactory.decodeFile(file);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Colours equal but for JPEG's rounding. */
	private static boolean near(int expected, int actual) {
		// Sums the red, green and blue differences, ignoring alpha. For example, 250,5,3 against
		// 255,0,0 gives 5+5+3=13, which is under 24, so the colours count as equal.
		return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	/** The first view of the type under root (itself included) that the test accepts. */
	private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
		// Checks the root before its children, depth first, so the first match in tree order wins.
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, test);
				if (found != null)
					return found;
			}
		return null;
	}
}
