package com.nearme.feedback.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 以multipart/form-data上传表单字段和一个文件
 */
public class MultipartUploader {

	private static final String BOUNDARY = "----FeedbackFormBoundary7MA4YWxkTrZu0gW";

	private final Context context;
	private final String url;
	private final List<String[]> fields = new ArrayList<String[]>();
	private String[] file;

	public MultipartUploader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * fields中每项为{名称, 值}；file为{字段名, 文件名, 类型, 文件路径}
	 */
	public void addFormData(List<String[]> fields, String[] file) {
		this.fields.addAll(fields);
		this.file = file;
	}

	/**
	 * 上传并返回应答内容，HTTP状态不是200时抛出IOException
	 */
	public byte[] upload(Map<String, String> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.addRequestProperty(header.getKey(), header.getValue() == null ? "" : header.getValue());
				}
			}
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			for (String[] field : fields) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0]
						+ "\"\r\n\r\n" + field[1] + "\r\n").getBytes("UTF-8"));
			}
			if (file != null) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file[0]
						+ "\"; filename=\"" + file[1] + "\"\r\nContent-Type: " + file[2] + "\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(new File(file[3]));
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != 200) {
				throw new IOException("upload failed: " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream resp = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				resp.write(buffer, 0, len);
			}
			in.close();
			return resp.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
