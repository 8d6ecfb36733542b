/*
 * Checks the update page's text for a newer version. check() finds the first version line with the
 * VERSION pattern, reads the app's own versionName, and shows a dialog only when compare() finds
 * the page's number higher. The context must be able to show a dialog.
 */
package com.tasogo.comm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the update page and tells the user when it names a newer version than the app's. The
 * page names the newest version in a line "version=1.1" (anywhere in its text).
 */
public class UpdateHelper {

	/**
	 * Matches "version", optional spaces, "=", optional spaces, then digits in dot-separated
	 * groups; the captured number excludes any trailing text.
	 */
	private static final Pattern VERSION = Pattern.compile("version\\s*=\\s*([0-9]+(\\.[0-9]+)*)");

	private final Context context;

	public UpdateHelper(Context context) {
		this.context = context;
	}

	/** pageText: the update page's text. */
	public void check(String pageText) {
		if (pageText == null) {
			return;
		}
		Matcher matcher = VERSION.matcher(pageText);
		// A page without a version line is ignored without any notice.
		if (!matcher.find()) {
			return;
		}
		String newest = matcher.group(1);
		String current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, the app is treated as being at "1.0".
			current = "1.0";
		}
		MyApp.log("update: app " + current + ", newest " + newest);
		if (compare(newest, current) > 0) {
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle("软件更新")
					.setMessage("发现新版本 V" + newest + ",当前版本 V" + current + ",请更新到新版本。")
					.setPositiveButton("确定", null).show();
			MyApp.styleDialog(context, dialog);
		}
	}

	/** Compares dotted version numbers part by part: "1.10" is newer than "1.9". */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		// A null current version counts as "0", so any page version above zero is newer.
		String[] y = (b == null ? "0" : b).split("\\.");
		// Missing parts count as 0, so "2" and "2.0" compare equal; for "1.10" against "1.9", the
		// second parts 10 and 9 give 1.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0;
			int q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parse(String part) {
		try {
			// Non-digits are stripped before parsing, so "7b" counts as 7 and a part with no
			// digits counts as 0.
			return Integer.parseInt(part.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
