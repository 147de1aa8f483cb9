/*
 * Builds the multipart body by hand on an HttpURLConnection. Plain form fields come first, then up
 * to two file parts, then the closing boundary. upload() drives the whole exchange and uses
 * writeFile for each picture. Every part starts with the same fixed boundary, and the Content-Type
 * header names that boundary. The reply body is read only for HTTP 200.
 */
package com.norritix;

import android.content.Context;

import com.rentenex.BillingManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Sends a theme to themeupload.php on the theme server as multipart/form-data: every a0..a46
 * field of postData, the portrait picture (only for type "1" with a source file) under
 * "portfile" named backgroundFileName, and the landscape picture (when it has a source file)
 * under "landfile" named landFileName. Returns the server's reply, or "ERROR" on any failure.
 */
class ThemeUploader
{
	private static final String BOUNDARY = "----ThemeUploadBoundary7MA4YWxk";

	ThemeUploader() {
	}

	public String upload(String backgroundType, String backgroundFileName, String backgroundSource, String landFileName, String landSource, String postData, Context ctx)
	{
		String reply = "ERROR";
		HttpURLConnection connection = null;
		try
		{
			// The server host and path come from the "linka1" setting, with a built-in default
			// when it is unset, and themeupload.php is appended to them.
			URL url = new URL("http://" + BillingManager.getPrefOr("linka1", "upload.example/themes/", ctx) + "themeupload.php");
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// postData is URL-encoded name=value pairs joined by '&'. For example, "a3=Blue%20sky"
			// becomes a part named a3 with the value "Blue sky", sent as raw UTF-8.
			for (String pair : postData.split("&"))
			{
				int eq = pair.indexOf('=');
				// A pair with no '=' is skipped, and so is one with an empty name (indexOf gives
				// -1 or 0).
				if (eq <= 0) continue;
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.substring(0, eq) + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			if (backgroundType.equals("1") && !backgroundSource.equals(""))
				writeFile(out, "portfile", backgroundFileName, new File(backgroundSource));
			if (!landSource.equals(""))
				writeFile(out, "landfile", landFileName, new File(landSource));
			// The closing boundary carries the extra trailing "--" that ends the multipart body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any status other than 200 leaves reply as "ERROR", and the body is not read.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
				in.close();
				reply = body.toString("UTF-8");
			}
		}
		catch (IOException e)
		{
			reply = "ERROR";
		}
		finally
		{
			// The connection is released on success and on failure alike.
			if (connection != null) connection.disconnect();
		}
		return reply;
	}

	/**
	 * Copies the file into the body in 4 KB chunks after its part header. A missing or unreadable
	 * file raises an IOException, which makes upload() return "ERROR".
	 */
	private void writeFile(DataOutputStream out, String field, String fileName, File file) throws IOException
	{
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(file);
		try
		{
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
		}
		finally
		{
			in.close();
		}
		out.write("\r\n".getBytes("UTF-8"));
	}
}
