/*
 * Rebuilds a full APK in the background by applying a bsdiff patch to the current package with
 * jbsdiff, then reports the outcome to a handler. doInBackground reads the old package and the
 * patch fully into memory, writes the merged package to the output path, and returns 0 on success
 * or -1 on failure. onPostExecute then sends that code as arg1 of a Message whose what is the
 * value given to the constructor.
 */
package com.brateria.icomm.common.net.download.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.brateria.android.toolkit.log.Logger;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 后台合成增量包（bsdiff 格式），结果以 what 发给 handler：arg1 为 0 表示成功
 * 参数依次为：当前安装包路径、合成后的安装包路径、增量包路径
 */
public class ApkMergeTask extends AsyncTask<String, Void, Integer> {

	private Handler handler;

	private int what;

	public ApkMergeTask(Context context, Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Stays -1 unless every step finishes without an exception; for example, a missing patch
		// file leaves it at -1.
		int result = -1;
		try {
			byte[] oldApk = readFile(params[0]);
			byte[] patch = readFile(params[2]);
			OutputStream out = new FileOutputStream(params[1]);
			try {
				Patch.patch(oldApk, patch, out);
			} finally {
				// Closing in finally releases the output stream even when Patch.patch throws.
				out.close();
			}
			result = 0;
		} catch (Exception e) {
			Logger.error("合成更新包失败：" + e);
		}
		return result;
	}

	/**
	 * Buffers the whole file in 8 KB reads, so memory use grows with the file size; the input is
	 * closed even if a read fails.
	 */
	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With a null handler the result is dropped silently.
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	}
}
