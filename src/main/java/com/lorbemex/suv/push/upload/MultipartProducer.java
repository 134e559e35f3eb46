/*
 * Builds a multipart form-data body for HttpClient. prepare turns the form fields into text parts
 * and a file header and sums the byte length. writeTo then streams the parts, the file bytes and
 * the closing boundary, and reports progress to the listener.
 */
package com.lorbemex.suv.push.upload;

import android.util.Log;

import com.lorbemex.suv.push.request.FormField;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentProducer;

public final class MultipartProducer implements ContentProducer {
	private ProgressListener listener;
	private ArrayList parts;
	private String filePath;

	private long totalLength;

	public MultipartProducer(ProgressListener listener) {
		this.parts = new ArrayList();
		this.listener = listener;
	}

	/**
	 * The same boundary text is also written literally into every part in prepare, so any change
	 * must be made in both places.
	 */
	public static String getBoundary() {
		return "SoMeTeXtWeWiLlNeVeRsEe";
	}

	/**
	 * Entries are FormField objects. With a fileType, the last entry names the file to upload (its
	 * value is the file's path). parts is never cleared, so a second call adds to the first, and
	 * totalLength counts everything collected.
	 */
	public final boolean prepare(List arrayList, String fileType) {
		int listSize = arrayList.size();

		filePath = fileType != null ? ((FormField) arrayList.get(listSize - 1)).getValue() : null;
		if (this.filePath != null) {
			File file = new File(filePath);
			if (!file.exists()) {
				Log.e("MPProducer", "file not found:" + filePath);
				return false;
			}

			// totalLength starts at the file size, and the final loop adds every part's bytes.
			// Example: two fields and a 1000-byte file give four parts, so totalLength is 1000
			// plus the byte counts of those four parts.
			totalLength = file.length();

			// This keeps the file entry out of the field loop, and listSize then holds its index.
			listSize--;
		} else
			totalLength = 0;

		for (int i = 0; i < listSize; i++) {
			FormField clonedNameValuePair = (FormField) arrayList
					.get(i);
			String header = ("--SoMeTeXtWeWiLlNeVeRsEe\r\nContent-Disposition:form-data; name=\""
					+ clonedNameValuePair.getName()
					+ "\"\r\n\r\n"
					+ clonedNameValuePair.getValue() + "\r\n");
			this.parts.add(header);
		}
		if (this.filePath != null) {
			FormField namedFile = (FormField) arrayList
					.get(listSize);
			String fileHeader = ("--SoMeTeXtWeWiLlNeVeRsEe\r\nContent-Disposition: form-data; name=\""
					+ namedFile.getName()
					+ "\";filename=\""
					+ namedFile.getValue()
					+ "\"\r\n" + "Content-Type:" + fileType + "\r\n\r\n");

			this.parts.add(fileHeader);
		}
		// The closing boundary is always the last part, and writeTo relies on this to put the file
		// bytes just before it.
		parts.add("\r\n--SoMeTeXtWeWiLlNeVeRsEe--\r\n");

		for (String part : (ArrayList<String>) parts) {
			this.totalLength += part.getBytes().length;
		}

		return true;
	}

	public final long getContentLength() {
		return totalLength;
	}

	public final void writeTo(OutputStream out) throws IOException {
		long totalWritten = 0;
		// Every part but the last is written first, so the file header that prepare added just
		// before the closing boundary comes directly before the file bytes.
		for (int i = 0; i < parts.size() - 1; i++) {
			out.write(((String) parts.get(i)).getBytes());
			totalWritten += ((String) parts.get(i)).getBytes().length;
		}
		if (filePath != null) {
			FileInputStream file = new FileInputStream(filePath);
			byte[] buffer = new byte[2048];
			while (true) {
				int len;
				len = file.read(buffer);
				if (len == -1) {
					break;
				}
				out.write(buffer, 0, len);
				totalWritten += len;
				// Progress is reported after each 2048-byte read and includes the part bytes
				// already written, so it starts above zero.
				if (listener != null) {
					listener.onProgress(totalWritten, totalLength);
				}
			}
		}
		Log.d("MPProducer", "upload length = " + totalWritten + "+"
				+ ((String) parts.get(parts.size() - 1)).getBytes().length + ":"
				+ totalLength);
		out.write(((String) parts.get(parts.size() - 1)).getBytes());
		// The output stream is closed here, and a final progress call reports totalLength of
		// totalLength.
		out.close();
		if (listener != null) {
			listener.onProgress(totalLength, totalLength);
		}
	}

}
