package com.brateria.icomm.common.net.download.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.brateria.android.toolkit.log.Logger;

/**
 * 后台合成增量包，结果以 what 发给 handler：arg1 为 0 表示成功
 * 参数依次为：当前安装包路径、合成后的安装包路径、增量包路径
 */
public class ApkMergeTask extends AsyncTask<String, Void, Integer> {

	private Context context;

	private Handler handler;

	private int what;

	public ApkMergeTask(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = -1;
		try {
			result = ApkPatch.patch(params[0], params[1], params[2]);
		} catch (Throwable e) {
			Logger.error("合成更新包失败：" + e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	}
}
