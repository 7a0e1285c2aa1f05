/*
 * Turns a crash record from the toolkit CrashHandler into a CrashLogParam and posts it to the
 * server through ApiTask, with no dialog and no callback. CrashReporter is a lazily created
 * singleton that overrides CrashHandler's sendCrashLog hook and copies the collected crash data
 * field by field.
 */
package com.brateria.icomm.common.crash;

import com.google.gson.Gson;
import com.brateria.android.toolkit.crash.CrashHandler;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.android.toolkit.util.data.HttpResult;
import com.brateria.icomm.common.crash.data.param.CrashLogParam;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.net.ApiTask;

public class CrashReporter extends CrashHandler {

    private static CrashReporter instance;

    private CrashReporter() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    @Override
    protected void sendCrashLog(CrashHandler.CrashInfo crashInfo) {
        CrashLogParam param = new CrashLogParam();

        param.setCrashInfo(crashInfo.getCrashInfo());
        param.setCrashTime(crashInfo.getCrashTime());
        param.setHasSdCard(crashInfo.getHasSdCard());
        param.setManufacturer(crashInfo.getManufacturer());
        param.setModel(crashInfo.getModel());
        param.setNetworkState(crashInfo.getNetworkState());
        param.setPackageName(crashInfo.getPackageName());
        param.setProvider(crashInfo.getProvider());
        // The device id comes from NetworkUtil, using the context held by CrashHandler, not from
        // the crash record; the system name is fixed to "Android".
        param.setDeviceId(NetworkUtil.getDeviceId(context));
        param.setSystem("Android");
        param.setSystemCode(crashInfo.getSystemCode());
        param.setVersionName(crashInfo.getVersionName());

        // The request is fire-and-forget: a zero-flag HttpResult with no progress dialog and
        // needCallback false, so ApiTask builds no reply message. The param is wrapped in
        // SysEntityParam before Gson serializes it.
        HttpResult httpResult=new HttpResult(0, null);
        httpResult.path="/phone/uploadLog";
        httpResult.params=new Gson().toJson(new SysEntityParam(param));
        httpResult.showProgress=false;
        httpResult.needCallback=false;
        new ApiTask(context, httpResult).execute();
    }

}
