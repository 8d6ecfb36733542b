/*
 * Posts one file, plus optional text fields, as a multipart/form-data request. Each call runs on
 * its own new thread and reports through the listener set on the single shared instance. The
 * listener is read when uploadFile is called, so changing it later does not affect an upload
 * already running. Every outcome ends in finish, which stops the UploadTimer that upload started
 * and then calls Download_file followed by M_progress_end.
 */
package com.tasogo.comm;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/** Uploads a file as multipart/form-data on a worker thread and reports to its listener. */
public class UploadUtil {

	/**
	 * Result codes passed to the listener as the type argument.
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	public static final int UPLOAD_NETWORK_ERROR_CODE = 4;

	private static UploadUtil instance;

	private OnUploadListener onUploadListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (instance == null) {
			instance = new UploadUtil();
		}
		return instance;
	}

	public void setOnUploadListener(OnUploadListener listener) {
		onUploadListener = listener;
	}

	/**
	 * Sends the file at filePath as the part fileKey, with params as form fields, to requestURL.
	 * Returns at once; the listener hears the result from the worker thread.
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		final OnUploadListener listener = onUploadListener;
		new Thread(new Runnable() {
			public void run() {
				upload(filePath, fileKey, requestURL, params, listener);
			}
		}).start();
	}

	private void upload(String filePath, String fileKey, String requestURL, Map<String, String> params,
			OnUploadListener listener) {
		UploadTimer.start();
		// A null path is handled like a missing file: the timer stops almost at once and no
		// connection is opened.
		File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.exists()) {
			finish(listener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		// A random UUID is used as the boundary so that it is unlikely to appear inside the file
		// or the field values.
		String boundary = UUID.randomUUID().toString();
		String lineEnd = "\r\n";
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(requestURL).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null values are sent as empty fields. A pair a=b writes the boundary line,
					// the disposition line naming a, a blank line and then b, each ended by CRLF.
					String value = entry.getValue() == null ? "" : entry.getValue();
					out.write(("--" + boundary + lineEnd
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd
							+ lineEnd + value + lineEnd).getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + lineEnd
					+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + lineEnd
					+ "Content-Type: application/octet-stream" + lineEnd
					+ lineEnd).getBytes("UTF-8"));
			// The file is copied in 4096-byte chunks and is closed in finally even if a write
			// throws.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The closing delimiter is the boundary followed by two dashes, ended by CRLF.
			out.write((lineEnd + "--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Reading the status sends the request. Only 200 counts as success, so 201 or 204 are
			// reported as server errors, with the code in the message.
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				String body = new String(HttpHelper.readBytes(connection.getInputStream()), "UTF-8");
				finish(listener, UPLOAD_SUCCESS_CODE, body);
			} else {
				finish(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败:code=" + code);
			}
		} catch (IOException e) {
			// On a network failure the listener first hears Net_error and then, through finish,
			// the same code with the exception message.
			MyApp.log("upload " + requestURL + ": " + e);
			if (listener != null) {
				listener.Net_error(UPLOAD_NETWORK_ERROR_CODE);
			}
			finish(listener, UPLOAD_NETWORK_ERROR_CODE, "上传失败:" + e.getMessage());
		} finally {
			// Runs whether the request succeeded, got an error status or threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void finish(OnUploadListener listener, int type, String message) {
		UploadTimer.stop();
		if (listener != null) {
			listener.Download_file(type, message);
			listener.M_progress_end(type);
		}
	}
}
