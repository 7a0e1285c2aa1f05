/*
 * Runs one API request off the main thread through AsyncTask and can show a wait dialog first.
 * onPreExecute asks the subclass for the dialog, and doInBackground calls executeRequest with
 * taskData. onPostExecute then closes the dialog and forwards the returned Message to
 * taskData.handler.
 */
package com.brateria.android.toolkit.util.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.brateria.android.toolkit.util.data.HttpResult;

/**
 * 后台执行接口请求，结果以 Message 交给请求的 Handler
 */
public abstract class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

	protected Context context;

	protected HttpResult taskData;

	protected Dialog progressDialog;

	public HttpAsyncTask(Context context, HttpResult taskData) {
		this.context = context;
		this.taskData = taskData;
	}

	/** 子类在此创建等待对话框 */
	protected abstract void showProgressDialog(Context ctx, String msg);

	/** 在后台线程执行请求 */
	protected abstract Message executeRequest(HttpResult httpResult);

	@Override
	protected void onPreExecute() {
		if (taskData.showProgress) {
			// The subclass must assign progressDialog here; if it stays null, no dialog shows and
			// nothing fails.
			showProgressDialog(context, null);
			if (progressDialog != null) {
				progressDialog.show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return executeRequest(taskData);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground only returns what executeRequest returns.
		dispatchResult((Message) result);
	}

	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so the dialog is closed here and no Message is
		// sent.
		dismissProgressDialog();
	}

	protected void dispatchResult(Message msg) {
		dismissProgressDialog();
		// A null Message or a null handler drops the result silently.
		if (msg != null && taskData.handler != null) {
			taskData.handler.sendMessage(msg);
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so that a later dismiss does nothing.
		progressDialog = null;
	}
}
