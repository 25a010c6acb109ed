package org.peltaren.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.peltaren.util.cloud.GoogleDriveUtil.DownloadListener;

/**
 * Overrides Read method on FileInputStream so that it will report when a progress was made.
 */
public class ProgressFileInputStream extends FileInputStream {

	private DownloadListener progressListener;

	private boolean completed = false;

	private String filePath;

	private double bytesRead = 0;
	private long fileLength;

	public ProgressFileInputStream(@NonNull String path) throws FileNotFoundException {
		super(path);
		filePath = path;

		if (!TextUtils.isEmpty(path)) {
			fileLength = new File(path).length();
		}
	}

	public ProgressFileInputStream(@NonNull File file) throws FileNotFoundException {
		super(file);
		filePath = file.getPath();
		fileLength = file.length();
	}

	public ProgressFileInputStream(@NonNull FileDescriptor descriptor) {
		super(descriptor);
	}

	private void notifyProgress(int b) {
		if (progressListener == null) {
			return;
		}

		// Without a known length, as with the FileDescriptor constructor, the bytes read so far
		// plus the bytes still available are used as the total.
		double length = fileLength > 0 ? fileLength : 0;

		if (length <= 0) {
			try {
				// If this fails, length stays 0, and then no percentage is reported while
				// onDownloaded can fire on the first read.
				length = bytesRead + Math.max(b, 0) + available();
			} catch (IOException ignore) {
			}
		}

		// At end of stream the progress is forced to the whole length, so 100% is reported.
		if (b < 0) {
			bytesRead = length;
		} else {
			bytesRead += b;
		}

		if (length != 0) {
			progressListener.onProgress((int) ((bytesRead / length) * 100));
		}

		// The completed flag makes sure onDownloaded fires only once, even when reads continue
		// after the end.
		if (bytesRead >= length && !completed) {
			completed = true;
			progressListener.onDownloaded(filePath);
		}
	}

	public void setProgressListener(DownloadListener listener) {
		this.progressListener = listener;
	}


	@Override
	public int read() throws IOException {
		final int b = super.read();
		// a single byte was read unless the end of the stream was reached
		notifyProgress(b < 0 ? b : 1);
		return b;
	}

	@Override
	public int read(@NonNull byte[] b) throws IOException {
		final int length = super.read(b);
		notifyProgress(length);
		return length;
	}

	@Override
	public int read(@NonNull byte[] b, int off, int len) throws IOException {
		final int length = super.read(b, off, len);
		notifyProgress(length);
		return length;
	}
}
