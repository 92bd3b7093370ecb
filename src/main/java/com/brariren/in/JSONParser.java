package com.brariren.in;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls one of the pharmacy's web services and parses its reply. The params go URL-encoded, as the
 * query for "GET" and as a form body for "POST"; a param without a value is sent as its name alone.
 * A failed call or a reply that is not JSON gives an empty object, so callers reading "root" land in
 * their JSONException handling.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair pair : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				if (pair.getValue() != null)
					query.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			boolean post = method.equals("POST");
			HttpURLConnection connection = (HttpURLConnection) new URL(
					post ? url : url + "?" + query).openConnection();
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			return new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
		} catch (IOException e) {
			Log.e("JSONParser", "Request to " + url + " failed", e);
		} catch (JSONException e) {
			Log.e("JSONParser", "Reply of " + url + " is not JSON", e);
		}
		return new JSONObject();
	}

	/** Reads the stream to its end and closes it. */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toByteArray();
	}
}
