/*
 * Sends form posts with HttpURLConnection and turns every result into a String: the server's body
 * on a 200 answer, or one of the two error codes. readBytes drains the response stream for post
 * and can be used on any stream.
 */
package com.tasogo.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** HTTP form posts to the server. */
public class HttpHelper {

	/** Body of a failed connection (no network, refused, timed out). */
	public static final String NETWORK_ERROR = "0";
	/** Body of an answer other than 200. */
	public static final String SERVER_ERROR = "3";

	/**
	 * POSTs the fields as application/x-www-form-urlencoded (UTF-8; a null value is sent as "")
	 * and returns the answer's body, or "0" on a network error, "3" when the server does not
	 * answer 200.
	 */
	public static String post(String url, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			// Fields are joined in list order with '&', each name and value URL-encoded as UTF-8:
			// [("A","x y"),("B",null)] gives "A=x+y&B=".
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				String value = pair.getValue() == null ? "" : pair.getValue();
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			// The body is encoded before the connection opens, because fixed-length streaming
			// below needs its exact byte count.
			byte[] body = form.toString().getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s, and each read may wait up to 20 s before an
			// IOException ends the call with NETWORK_ERROR.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// Any status other than 200 returns SERVER_ERROR without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return SERVER_ERROR;
			}
			return new String(readBytes(connection.getInputStream()), "UTF-8");
		} catch (IOException e) {
			MyApp.log("post " + url + ": " + e);
			return NETWORK_ERROR;
		} finally {
			// Runs on every path, including after the body has been read.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 4096-byte chunks until read() returns -1; an empty stream gives an empty array.
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read throws; the exception still reaches the
			// caller.
			in.close();
		}
		return out.toByteArray();
	}
}
