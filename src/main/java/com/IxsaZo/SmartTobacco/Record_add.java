/*
 * Screen for adding (do_type 0) or editing (do_type 1) a record made of a name and one picture.
 * The picture comes from the camera (request 11) or from a picker (request 12). onActivityResult
 * turns the returned Uri into a file path, decodes a downsampled copy, shrinks it to about 100 KB
 * of JPEG, saves it in the cache dir under image_name and shows it. Upload callbacks only post
 * Messages to myH. The static context set in onCreate is read by the static helpers, so they need
 * onCreate to have run first.
 */
package com.IxsaZo.SmartTobacco;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tasogo.comm.PrefsStore;
import com.tasogo.comm.MyApp;
import com.tasogo.comm.OnUploadListener;
import com.tasogo.comm.UploadUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class Record_add extends Activity implements OnUploadListener{
	PrefsStore tp; 
	Button But_title_right;
	Button But_scan;
	TextView Edit_title;
	EditText Edit_name;	
	
	//这项数据用来控制是否屏蔽按钮
	boolean enabled=true;
	boolean Is_busy=false;
	int Do_type=0;//do_type:操作类型，0：添加；1：修改	
	/**
	 * Add mode uses this to name the new record. Add_ID 4 gives the default name "采集记录5".
	 */
	int Add_ID=0;
	String Bran_id="";
	String Rec_id="";
	/**
	 * Set true only after a picture was decoded and shown in onActivityResult.
	 */
	boolean Pic_set=false;//是否已经选择了图片	

	List<NameValuePair> params=null;
	boolean Is_net_error=false;
	int net_step=1;//指示处理第1步
	int return_err=0;
	int return_device_id=0;
	String str_channel_id="";
	String str_device_id="";
	/**
	 * Relative name of the existing picture in edit mode; it is passed to ImageDownloadTask.
	 */
	String str_image_name="";
	String Rec_name="";
	LinearLayout Layout_show_scan;
	LinearLayout Layout_device_name;
	
	ImageView imageView_big;		
	
	
	//更新界面需要用的数据
	Handler myH=new RecordAddHandler(this);	
	
	/**
	 * Kept in onSaveInstanceState and restored in onCreate, because the camera writes to this Uri
	 * and returns no data of its own.
	 */
	Uri photoUri;//照相拍摄后的图片文件存储位置
	Bitmap camera_image;
	Bitmap image_thumbnail;
	/**
	 * After a pick, holds the cache copy's path; it is "" after a failed pick. upload_image sends
	 * the file at this path.
	 */
	String picPath;//图片文件路径
	
	/**
	 * Cache file name. Add mode uses a new timestamp plus ".jpg"; edit mode reuses the existing
	 * name, so a new picture overwrites it.
	 */
	String image_name="";
	
	/**
	 * Set to the current instance in onCreate; decodeSampledBitmap and saveToCache read it.
	 */
	static Context context;
	
	
	
	/**
	 * Encodes at quality 100, then while the size in whole KB is over 100 it re-encodes at 90, 80
	 * and so on. The check divides by 1024 as an integer, so 102400 bytes (100 KB) stops the loop.
	 * Quality 10 is the last tried: options then reaches 0 and the loop breaks. The final JPEG
	 * bytes are decoded back into a new Bitmap.
	 */
	private static  Bitmap  comp(Bitmap bm) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    int options=90;
	    while( baos.toByteArray().length /1024>100) {  //循环判断压缩后图片是否大于100kb,大于继续压缩
	        baos.reset();//重置baos即清空baos
	        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
	        options-=10;//每次都减少10
	        if(options<=0)
	        {
	        	break;
	        }
	    }
	    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); //把压缩后的数据baos存放到ByteArrayInputStream中
	    return BitmapFactory.decodeStream( isBm, null, null);//把ByteArrayInputStream数据生成图片
	}
	
	/**
	 * Fetches the URL and decodes the body as a Bitmap. Returns null on an IOException or if
	 * decoding fails. The connect timeout is 6 seconds.
	 */
	public static Bitmap down_bitmap(String uri)				
	{		   
		Bitmap bitmap = null;
	    // 新建对象
	    URL url = null;
	    InputStream is = null;
	    try {
	        url = new URL(uri);
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    }
	    
	    try {
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        // 设置允许输入
	        conn.setDoInput(true);
	        //设置连接超时
	        conn.setConnectTimeout(6000);
	        conn.setUseCaches(true);
	        conn.connect();
	        is = conn.getInputStream();
	        // 得到资源图片
	        bitmap = BitmapFactory.decodeStream(is);
	        
	        is.close(); 
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bitmap;		    
	}    			
	
	/**
	 * Writes the bitmap as quality-100 JPEG to cacheDir/image_name. Returns the absolute path, or
	 * null on an IOException.
	 */
	private String saveToCache(Context context, Bitmap image_bitmap)
    {
    	String root= context.getCacheDir().getAbsolutePath();
    	File dest;
        try {
        	dest = new File(root+"/"+image_name);
        	
			// A failed FileProvider grant is only logged; the file is still written.
			if (Build.VERSION.SDK_INT > 23) {
				try {
					Uri contentUri = FileProvider.getUriForFile(Record_add.context, Record_add.context.getPackageName() + ".fileprovider", dest);
					Record_add.context.grantUriPermission(Record_add.context.getPackageName(), contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}    	

	    	// Parent dirs and the file are created when missing; FileOutputStream truncates an
	    	// existing file.
	    	if (!dest.exists()) {
	        	dest.getParentFile().mkdirs();
	        	dest.createNewFile();
	        }
 			
            FileOutputStream out = new FileOutputStream(dest);
            image_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
        	e.printStackTrace();
        	return null;
         
        }
        return dest.getAbsolutePath();
    }  
	
	/**
	 * Returns the DATA column of the first matching row. Returns null when the cursor is null or
	 * empty. The cursor is closed in every case.
	 */
	private static String queryFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = null;

		String[] projection = new String[] { MediaStore.Files.FileColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null) return null;
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
				path = cursor.getString(column_index);
			}
		} finally {
			if (cursor != null) cursor.close();
		}

		return path;
	}		
	
	//上传已选择的图片
	static void upload_image(Record_add record_add)
	{
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadListener(record_add);
		Map<String, String> upload_params = new HashMap<>();
		upload_params.put("orderId", "111");
		uploadUtil.uploadFile(record_add.picPath, "img", MyApp.UPLOAD_URL, upload_params);
	}
	
	/**
	 * Decodes in two passes: first bounds only, then with a sample factor from the long side.
	 * Landscape uses width/480 and portrait height/800; a square image gets 1. Example: 4000x3000
	 * gives 4000/480 = 8. Example: 3000x4000 gives 4000/800 = 5, which the decoder rounds down to
	 * the power of two 4.
	 */
	private static Bitmap decodeSampledBitmap(String path){
		BitmapFactory.Options opitions=new BitmapFactory.Options();
		opitions.inJustDecodeBounds=true;
		if (Build.VERSION.SDK_INT > 23) {
			try {
				Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
				context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight.
		BitmapFactory.decodeFile(path, opitions);
		opitions.inJustDecodeBounds=false;
		int widthRatio = (int)(opitions.outWidth/480f); 
		int heightRatio = (int)(opitions.outHeight/800f); 	
		int inSampleSize=0;
		if(opitions.outWidth>opitions.outHeight)
		{
			if(opitions.outWidth<=480)
			{
				inSampleSize=1;
			}else
			{
				inSampleSize= widthRatio;
			}
		}else if(opitions.outWidth<opitions.outHeight)
		{
			if(opitions.outHeight<=800)
			{
				inSampleSize=1;
			}else
			{
				inSampleSize= heightRatio;
			}
		}else
		{
			inSampleSize=1;
		}
		// Keeps the factor at 1 or more.
		if (inSampleSize <= 0) 
		{  
			inSampleSize = 1;  
		}  
		opitions.inSampleSize=inSampleSize;
	    return comp(BitmapFactory.decodeFile(path, opitions));
	}	
	
	//调用相机拍照
	static void take_photo(Record_add record_add)
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			record_add.photoUri = record_add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, record_add.photoUri);
			MyApp.log("photoUri:"+record_add.photoUri.toString());
			if (Build.VERSION.SDK_INT >= 23)
			{
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			record_add.startActivityForResult(intent, 11);
		}else
		{
			Toast.makeText(record_add, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	//从相册选择图片
	static void choose_photo(Record_add record_add)
	{
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		record_add.startActivityForResult(intent, 12);
	}
	
	@Override
	public void Net_error(int type)
	{
		// Each listener callback packs its arguments into a Message for myH, so the handling runs
		// on myH's thread.
		Message send_msg = Message.obtain();
		send_msg.what = 7;  
		send_msg.arg1=type;
		myH.sendMessage(send_msg); 		
	}

	@Override
	public void Download_file(int type, String file_name)
	{
		Message send_msg = Message.obtain();
		send_msg.what=2;//更新semaphore
		send_msg.arg1=type;
		send_msg.obj=file_name;
		myH.sendMessage(send_msg);
	}

	@Override
	public void M_progress_end(int type)
	{
		Message send_msg = Message.obtain();
		send_msg.what=6;//更新semaphore
		send_msg.arg1=type;
		myH.sendMessage(send_msg);
	}
	
	/**
	 * Runs only for RESULT_OK. Request 12 takes its Uri from the returned intent; any other code
	 * uses photoUri from take_photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		
		
		String content=null;//获得的图片路径
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		MyApp.log("requestCode:"+requestCode);		
		if (resultCode==RESULT_OK)	            		
		{
			if(requestCode==12)
			{
				if(returnedIntent==null)
				{
					MyApp.getInstance().showToast(context, "选择图片文件出错");
					return;
				}
				photoUri = returnedIntent.getData();
				if(photoUri==null)
				{
					MyApp.getInstance().showToast(context, "选择图片文件出错");
					return;
				}
			}
			MyApp.log("get_photoUri:"+photoUri.toString());
			
			try {
				Context con2=context;
				Uri uri2=photoUri;
				
				String selection = null;  
				String[] selectionArgs = null;  
				// Uri is different in versions after KITKAT (Android 4.4)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(con2, uri2)) {
					
					// Document ids here are "volume:path", and only "primary" maps to a path.
					// Another volume leaves content null, so startsWith below throws and the catch
					// shows the permission toast.
					if("com.android.externalstorage.documents".equals(uri2.getAuthority())){
						final String docId = DocumentsContract.getDocumentId(uri2);  
						final String[] split = docId.split(":");  
						final String type = split[0];  
						
						if ("primary".equalsIgnoreCase(type)) {  
							content="file:///" + Environment.getExternalStorageDirectory() + "/" + split[1]; 
						}
					}else if ("com.android.providers.downloads.documents".equals(uri2.getAuthority())) {  
						final String id = DocumentsContract.getDocumentId(uri2);  
						// Newer systems give "raw:" and the file's path, or "msf:" and a MediaStore
						// id, in place of a download's number.
						if (id.startsWith("raw:")) {
							content = "file:///" + id.substring(4);
						} else if (id.startsWith("msf:")) {
							selection = MediaStore.Files.FileColumns._ID + "=?";
							selectionArgs = new String[]{id.substring(4)};
							content = "file:///" + queryFilePath(con2, MediaStore.Files.getContentUri("external"), selection, selectionArgs);
						} else {
						// A plain download id must be numeric; otherwise Long.valueOf throws and
						// the catch below handles it.
						final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));  
						content = "file:///" + queryFilePath(con2, contentUri, selection, selectionArgs);  
						}
					}else if ("com.android.providers.media.documents".equals(uri2.getAuthority())) {  
						final String docId = DocumentsContract.getDocumentId(uri2);  
						final String[] split = docId.split(":");  
						final String type = split[0];  
						Uri contentUri = null;  
						if ("image".equals(type)) {  
							contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;  
						} else if ("video".equals(type)) {  
							contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;  
						} else if ("audio".equals(type)) {  
							contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;  
						}  
						// Looks up the row by _ID in the image, video or audio table. Any other
						// type leaves contentUri null, and the query then fails into the catch.
						selection = MediaStore.Images.Media._ID + "=?";  
						selectionArgs = new String[]{split[1]};  
						content="file:///" +queryFilePath(con2, contentUri, selection, selectionArgs);
					}   				
				} else if ("content".equalsIgnoreCase(uri2.getScheme())) { // MediaStore (and general)  
					content="file:///" + queryFilePath(con2, uri2, null, null);
				} else if ("file".equalsIgnoreCase(uri2.getScheme())) { // File  
					content="file:///" + uri2.getPath();
				}	        				
				
				picPath=content;	
				if(picPath.startsWith("file:///"))
				{
					picPath=picPath.substring(8);//去除前缀
				}					
				MyApp.log("getpath:"+picPath);
				// Accepts only ".png", ".PNG", ".jpg" or ".JPG"; ".jpeg" or ".Jpg" goes to the
				// failure toast.
				if (picPath != null && ( picPath.endsWith(".png") || picPath.endsWith(".PNG") ||picPath.endsWith(".jpg") ||picPath.endsWith(".JPG"))) {
					imageView_big.setImageBitmap(null);
   			  
					// 生成图片	
	    			camera_image=decodeSampledBitmap(picPath);
					
					// picPath now names the compressed cache copy, not the source file; it is null
					// if saving failed.
					picPath=saveToCache(context, camera_image);
	    			imageView_big.setImageBitmap(camera_image);
	    			MyApp.log("picPath:"+picPath);
	    			
	    			Pic_set=true;
				} else {
			
					MyApp.getInstance().showToast(context, "获取图片文件失败");
					picPath="";
				}
			}catch (Exception e)
			{
				MyApp.getInstance().showToast(context, "获取图片路径失败,请确认是否有权限访问");
				picPath="";
			}
		}
	}
		
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_add);
		// A camera shot may come back to a new instance, after the system recreated this one.
		if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
		
		// Must come before any static helper runs.
		context=this;
		tp=new PrefsStore(this);
		

		But_title_right=(Button)findViewById(R.id.But_title_right);
		But_scan=(Button)findViewById(R.id.But_scan);
		Edit_title=(TextView)findViewById(R.id.Edit_title);
		Edit_name=(EditText)findViewById(R.id.Edit_name);
		imageView_big=(ImageView)findViewById(R.id.imageView_big);	
		Layout_device_name=(LinearLayout)findViewById(R.id.Layout_device_name);
		Layout_show_scan=(LinearLayout)findViewById(R.id.Layout_show_scan);
		

	     // Extras arrive as strings. do_type and add_id are parsed only when do_type is present,
	     // and a non-numeric value makes Integer.valueOf throw. Without do_type the screen stays
	     // in add mode.
	     Intent intent = getIntent();
	     //获取传递过来的操作参数
	     if(!(TextUtils.isEmpty(intent.getStringExtra("do_type"))))
	     {
	    	 Do_type=Integer.valueOf(intent.getStringExtra("do_type"));
	    	 Bran_id=intent.getStringExtra("bran_id");
	    	 Rec_id=intent.getStringExtra("rec_id");
	    	 Add_ID=Integer.valueOf(intent.getStringExtra("add_id"));
	     }


		 // Edit mode loads the current picture on a separate thread, so onCreate does not wait for
		 // the network.
		 if(Do_type==1)
		 {
	    	 str_image_name=intent.getStringExtra("image_name");// image_name则是图片的名称（相对地址）
			 Rec_name=intent.getStringExtra("rec_name");
			 image_name=str_image_name;			 
			 //下载图片
			 Thread th2=new Thread(new ImageDownloadTask(this,str_image_name));
			 th2.start();
			 
		     Edit_title.setText("修改烤房信息采集记录");	
		     Edit_name.setText(Rec_name);
		 }else
		 {
	    	 Edit_title.setText("添加烤房信息采集记录");	
	    	 Edit_name.setText("采集记录"+(Add_ID+1));
	    	 image_name=String.valueOf(MyApp.get_time_stamp())+".jpg";
			 
		 }
		 

		
		// Puts the cursor after the prefilled name.
		Edit_name.setSelection(Edit_name.getText().length());
		MyApp.getInstance().addActivity(this);		
		
		//设置页面点击返回按钮时的动作
	    ImageView title_back=(ImageView)findViewById(R.id.imageView_title_back);
	    title_back.setOnClickListener(new RecordAddCloseClickListener(this));
	    But_scan.setOnClickListener(new PhotoChoiceDialogClickListener(this));
	    But_title_right.setOnClickListener(new RecordSubmitClickListener(this));		

	}
	
	
    /**
     * Clears Is_busy each time the screen returns to the front, for example after the camera or
     * picker closes.
     */
    @Override
    protected void onResume() 
    {
    	Is_busy=false;
    	super.onResume();
    }
}
