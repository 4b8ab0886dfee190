package com.eldator.services;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP calls of the app. Every call runs on a background thread. The text calls give the body
 * as read (UTF-8). When the server cannot be reached the POSTs give null, the no-answer value
 * their callers test, and the GETs give "", as their callers read the answer without a check.
 */
public class WebService {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	Context mContext;

	public WebService(Context mContext) {
		this.mContext = mContext;
	}

	/** POSTs the JSON object and gives the body of the answer. */
	public String callPostWebService(String url, JSONObject json) {
		return post(url, "application/json; charset=UTF-8", json.toString());
	}

	/** POSTs the pairs as a form and gives the body of the answer. */
	public String callPostWebServiceForFormData(String url, List<NameValuePair> nameValuePairs) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : nameValuePairs) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return post(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString());
	}

	/** GETs the address and gives the body. */
	public String callWebService(URL url) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			return readBody(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** GETs an https address and gives the body. */
	public String callUrlWebService(URL url) {
		return callWebService(url);
	}

	/** Opens the body of an image; the caller reads and closes it. null when it cannot be had. */
	public InputStream callImageWebService(URL url) {
		try {
			HttpURLConnection connection = openConnection(url);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return null;
			}
			return connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Saves the file at the address as destination/fileName, making the folder. */
	public boolean getAttachments(String url, String destination, String fileName) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(new URL(url));
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File folder = new File(destination);
			if (!folder.exists() && !folder.mkdirs()) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(folder, fileName));
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String post(String url, String contentType, String body) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(new URL(url));
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return readBody(connection);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		return connection;
	}

	// The body of any answer; callers never see the status.
	private String readBody(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
				? connection.getInputStream() : connection.getErrorStream();
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
