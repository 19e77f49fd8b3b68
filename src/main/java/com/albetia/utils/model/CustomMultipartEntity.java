/*
 * Multipart entity whose writeTo wraps the target stream in a counter, so every byte the
 * superclass writes passes through CountingOutputStream. After each write the listener gets the
 * running total on the writing thread. The count lives in the wrapper made for each writeTo call,
 * so writing the entity again starts from zero.
 */
package com.albetia.utils.model;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 能报告上传进度的 multipart 实体
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	public static interface ProgressListener {
		/** @param num 已发送的字节数 */
		void transferred(long num);
	}

	private class CountingOutputStream extends FilterOutputStream {

		private long transferred;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
