/*
 * Runs one API call on the toolkit HttpAsyncTask. It may show a WaitingDialog, posts the params to
 * the server URL plus the request path, and turns the reply into a Message carrying the task's
 * HttpResult. The outcome is recorded in the success, code and result fields of taskData, and the
 * codes set here are the ones BaseHandler checks.
 */
package com.brateria.icomm.common.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.data.HttpResult;
import com.brateria.android.toolkit.util.task.HttpAsyncTask;
import com.brateria.icomm.common.environment.ServerConfig;
import com.brateria.icomm.common.environment.ServerEnvironment;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends HttpAsyncTask {

    public ApiTask(Context context, HttpResult httpResult) {
        super(context, httpResult);
    }

    @Override
    protected void showProgressDialog(Context ctx, String msg) {
        // With a null context no dialog is created at all.
        if (ctx != null) {
            progressDialog = new WaitingDialog(ctx);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling with the back key follows taskData.cancelable, while a touch outside the
            // dialog never cancels it.
            progressDialog.setCancelable(taskData.cancelable);
            if (taskData.cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // On cancel the handler receives what 614697, which BaseHandler handles by
                        // closing the screen, and the task itself is cancelled with interruption
                        // allowed.
                        Message message = Message.obtain();
                        message.what = 614697;
                        taskData.handler.sendMessage(message);
                        cancel(true);
                    }
                });
            }
        }
    }

    @Override
    protected Message executeRequest(HttpResult httpResult) {
        ApiRequest request = new ApiRequest();
        Logger.info(request.getUrl() + httpResult.path);
        Logger.debug("param : " + request.getUrl() + httpResult.path + httpResult.params.toString());
        String result;
        // release and beta environments use the secure request
        if (ServerConfig.environment == ServerEnvironment.ServerEnvironmentsRelease || ServerConfig.environment == ServerEnvironment.ServerEnvironmentsBeta) {
            result = request.postJsonSecure(request.getUrl() + httpResult.path, httpResult.params.toString());

        } else {
            // Other environments, including alpha, post without the secure variant.
            result = request.postJson(request.getUrl() + httpResult.path, httpResult.params.toString());
        }
        Logger.debug("result is : " + result);

        // With needCallback false the method returns null and leaves the outcome fields untouched.
        Message msg = null;
        if (httpResult.needCallback) {
            msg = Message.obtain();
            msg.what = taskData.what;
            // A literal "timeoutException" result is mapped to failure code "000100".
            if ("timeoutException".equals(result)) {
                taskData.success = false;
                taskData.code = "000100";
                msg.obj = taskData;
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only code "000000" counts as success; result then holds the raw "entity"
                    // value, or null when that key is absent. Any other code stores the server
                    // message and code, each defaulting to "".
                    if ("000000".equals(json.getString("code"))) {
                        taskData.result = json.opt("entity");
                        taskData.success = true;
                        msg.obj = taskData;
                    } else {
                        taskData.result = json.optString("message", "");
                        taskData.code = json.optString("code", "");
                        taskData.success = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed, or one with no "code" key (which makes
                    // getString throw), becomes failure code "-000001".
                    taskData.code = "-000001";
                    taskData.success = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    taskData.code = "-000001";
                    taskData.success = false;
                }
                // This runs in every non-timeout branch, so whenever a message exists its obj is
                // taskData.
                msg.obj = taskData;
            }
        }

        return msg;
    }

    @Override
    protected void onPostExecute(Object result) {
        dispatchResult((Message) result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void dispatchResult(Message msg) {
        super.dispatchResult(msg);
    }
}
