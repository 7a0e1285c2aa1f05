/*
 * Runs the launch screen. It either shows the help pages once per installed version or goes
 * straight to initialisation after a one-second delay. Initialisation starts the map SDK and
 * location, requests a version check, and registers Baidu push with a custom notification layout.
 * Results come back asynchronously. Location and push-click payloads arrive through update() on
 * the application observable. The version check answers through onResult, which either finishes
 * the app or opens the shop index or the login screen. Message extras from a clicked notification
 * are kept and forwarded to the shop index.
 */
package com.brateria.icomm.szs.launch.activity;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.mapapi.SDKInitializer;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.baidu.location.BaiduLocator;
import com.brateria.android.sdk.baidu.location.vo.BDSdkLocationVo;
import com.brateria.android.toolkit.util.ApkInstaller;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.observer.NotificationCenter;
import com.brateria.icomm.common.callback.ResultCallback;
import com.brateria.icomm.common.activity.ICommBaseActivity;
import com.brateria.icomm.common.data.vo.UserInfoVo;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.environment.ServerConfig;
import com.brateria.icomm.common.environment.ServerEnvironment;
import com.brateria.icomm.common.receiver.PushPayload;
import com.brateria.icomm.mer.checkversion.UpdateChecker;
import com.brateria.icomm.mer.login.activity.ICommLoginActivity;
import com.brateria.icomm.mer.szs.R;

import java.util.Observable;

/**
 * 启动Activity
 *
 */
public class ICommLaunchActivity extends ICommBaseActivity implements ResultCallback {

    /**
     * Only assigned during initialisation, so it is null until then.
     */
    private ImageView splashImage;

    /**
     * Created lazily by checkVersion and cleared in onResult, so each check gets a fresh checker.
     */
    private UpdateChecker versionChecker;

    /**
     * Set from the launch intent and overwritten by a PushPayload in update; forwarded only when
     * non-null.
     */
    private String referenceId;

    private  String messageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rt_activity_launch);
        // When the activity is not the task root, it finishes without adding itself as an
        // observer. deleteObserver in onDestroy then has nothing to remove.
        if (!isTaskRoot()) {
            finish();
        } else {
            application.observable.addObserver(this);
            // 应用未运行时点击推送通知，推送接收器带来的消息转交首页
            messageType = getIntent().getStringExtra("messageType");
            referenceId = getIntent().getStringExtra("referenceId");
            String versionName = PrefsHelper.getGndhVersionName(this);
            // A missing stored version name (first launch) or one that differs from the installed
            // version opens the help pages. The version is saved only after they return, in
            // onActivityResult.
            if(SWVerificationUtil.isEmpty(versionName) || !versionName.equals(ApkInstaller.getVersionName(getApplicationContext()))){
                Logger.debug("进来了…………………………………………");
            Intent intent = new Intent(this, ICommNoviceHelpActivity.class);
            intent.putExtra("parent", "luanch");
            // The request code 0x9183 is the one onActivityResult checks to continue
            // initialisation.
            startActivityForResult(intent, 0x9183);
            }else{
                // On the normal path, initialisation runs on the main thread after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initSdkAndLoadImage();
                    }
                }, 1000);
            }

        }
    }
    private void startPush(){
        // The API key comes from the application's "baiduPushKey" metadata.
        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY,
                application.getMetaData("baiduPushKey"));
        // Push debug mode is on in every server environment except release.
        PushSettings.enableDebugMode(getApplicationContext(), ServerConfig.environment != ServerEnvironment.ServerEnvironmentsRelease);
        // The layout and view ids are looked up by name at runtime. getIdentifier returns 0 for a
        // name that does not exist.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getResources().getIdentifier(
                        "notification_custom_builder", "layout",
                        getPackageName()),
                getResources().getIdentifier("notification_icon", "id",
                        getPackageName()), getResources().getIdentifier(
                "notification_title", "id", getPackageName()),
                getResources().getIdentifier("notification_text", "id",
                        getPackageName()));
        // Notifications built here cancel themselves when tapped and use the default vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(getResources().getIdentifier(
                        "simple_notification_icon", "drawable",
                getPackageName()));

        // The builder is registered under id 1, the id pushes must name to use this layout.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }
    /**
     * The map SDK is initialised before locating starts. The location result arrives later through
     * the application observable in update().
     */
    private void initSdkAndLoadImage() {
        SDKInitializer.initialize(getApplicationContext());
        new BaiduLocator().startLocating();
        splashImage = (ImageView) findViewById(R.id.rt_launch_content_image_view);
        // 版本更新检查
        checkVersion();
        startPush();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a successful location is stored, as strings built by concatenating with "".
        if (observable instanceof NotificationCenter && data != null && data instanceof BDSdkLocationVo) {
            Logger.info("ICommMainActivity收到定位通知");
            BDSdkLocationVo locationVo = (BDSdkLocationVo) data;
            if (locationVo.isSuccess()) {
                Logger.info("定位成功");
                application.latitude = locationVo.getLatitude() + "";
                application.longitude = locationVo.getLongitude() + "";
            }
        }else  if (data instanceof PushPayload){
                Logger.info("收到消息点击通知");
                PushPayload payload=(PushPayload)data;
                messageType=payload.getMessageType();
                referenceId=payload.getReferenceId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code continues; the help screen can only return through its button. Saving
        // the version first means the help is shown once per version.
        if(requestCode == 0x9183){
            PrefsHelper.setGndhVersionName(this, ApkInstaller.getVersionName(getApplicationContext()));
            initSdkAndLoadImage();
        }
    }

    /**
     * The empty body makes the back key do nothing on the launch screen.
     */
    @Override
    public void onBackPressed() {
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override protected void onDestroy() {
        application.observable.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Only results for request code 37254 are handled. Codes -4, -3, -1 and 3 close the screen
     * after 100 ms. Codes 0 and 2 continue to the shop index when a saved user exists, or to login
     * otherwise. Any other code leaves the screen open.
     */
    @Override public void onResult(int requestCode, int resultCode, Object result) {
        if (requestCode == 37254) {
            switch (resultCode) {
                case -4:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                break;
                case -3:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                break;
                case -1:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                break;
                case 0:
                case 2:
                    UserInfoVo vo = application.loadUserInfo();
                    if (vo != null) {
                        application.userInfo = vo;
                        application.loggedIn = true;
                        try {
                            // The shop index class is loaded by name. If it cannot be found, the
                            // stack trace is printed and the launch screen stays open.
                            Intent indexIntent= new Intent(this, Class.forName("com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity"));
                            // Both extras go only when referenceId is set; messageType may still
                            // be null.
                            if(referenceId!=null) {
                                indexIntent.putExtra("referenceId", referenceId);
                                indexIntent.putExtra("messageType",messageType);
                            }
                            startActivity(indexIntent);
                            finish();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intents = new Intent(ICommLaunchActivity.this,
                                ICommLoginActivity.class);
                        startActivity(intents);
                        finish();
                    }
                break;
                case 3:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                break;
            }
        }
        //回收版本检查对象，确保没有版本检查没有被重复检查的可能性
        versionChecker = null;
    }

    private void checkVersion() {
        // An existing checker is reused until onResult clears it.
        if (versionChecker == null) {
            versionChecker = new UpdateChecker(this, this);
        }
        versionChecker.requestVersionCheck();
    }
}
