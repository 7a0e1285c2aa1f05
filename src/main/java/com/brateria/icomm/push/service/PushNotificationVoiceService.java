/*
 * Plays a push notification tone through PushController each time the service is started, unless
 * the ringer is in silent mode. onCreate registers a receiver for outgoing-call and phone-state
 * broadcasts and reads the music stream's maximum volume; onDestroy unregisters that receiver.
 * Calls pause, resume or stop playback through the same controller. The stop() callback from
 * PushController.PushCallListener puts the music volume back if this service raised it, then stops
 * the service. The saved volume and the raised flag carry state from onStartCommand to stop().
 */
package com.brateria.icomm.push.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.push.controller.PushController;

/**
 * 推送消息到达，播放声音的Service
 */
public class PushNotificationVoiceService extends Service implements PushController.PushCallListener  {

    /**
     * Created in onCreate and unregistered in onDestroy; both calls must use this same instance.
     */
    private PhoneStateReceiver callReceiver;
    /**
     * Fetched once per service instance by the null check in onCreate, and maxVolume is read at
     * the same time, so both are ready before onStartCommand runs.
     */
    private AudioManager audioManager = null;

    /** 最大音量 */
    private int maxVolume;
    /** 记录用户的音量 */
    private int savedVolume;
    /** 播放前是否调大了音量 */
    private boolean volumeRaised;

    public PushNotificationVoiceService(){
        Logger.debug("实例化PushService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug("PushNotificationVoiceService on create");
        /** 注册电话监听器*/
        callReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        // The highest priority lets this receiver see ordered call broadcasts before
        // lower-priority receivers.
        filter.setPriority(1000);
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(callReceiver, filter);

        if (audioManager ==null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.debug("PushNotificationVoiceService onStartCommand"+audioManager.getRingerMode());
        /** 非静音模式下才播放提示音 */
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT){

            // If the music stream is muted (volume 0), raise it to the maximum so the tone can be
            // heard; stop() puts it back. Flag 0 shows no volume UI.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Only a fully muted stream is raised, so any nonzero user volume is played at as it
            // is.
            if (savedVolume<= 0){
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                volumeRaised = true;
            }

            Logger.debug("intent-->"+intent);
            // The intent can be null when the system restarts the service after killing it; then
            // nothing plays, so the volume goes back at once. A missing resourceId extra arrives as -1.
            if (intent!=null) {
                // The AudioManager is passed along with the resource id, so the controller plays
                // on the stream whose volume was just checked.
                PushController.getInstance(this).playVoice(intent.getIntExtra("resourceId", -1),audioManager);
            } else {
                stop();
            }
        }
        // The default return value asks the system to restart a killed service without its intent,
        // which is why a null intent is handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        Logger.debug("PushNotificationVoiceService on destroy");
        unregisterReceiver(callReceiver);
        super.onDestroy();
    }

    @Override
    public void stop() {
        // 播放前调大了静音的音量，恢复静音
        if (volumeRaised) {
            // The flag is cleared first, so a second stop() call does not touch the volume again.
            volumeRaised = false;
            // Zero is the right value to restore, because the volume is only raised when it was
            // zero.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        // Stopping the service leads to onDestroy, which unregisters the call receiver.
        stopSelf();
    }

    /**
     * 电话状态广播接收者
     */
    class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.debug("intent.getAction() is : "+intent.getAction());
            // Placing a call pauses the tone; every other broadcast is sorted by the current call
            // state below.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                Logger.debug("拨打电话");
                PushController.getInstance(PushNotificationVoiceService.this).pause();
            }else{

                /** 电话相关 */
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                // IDLE resumes the tone, RINGING pauses it, and OFFHOOK (a call in progress) stops
                // it, which also ends the service through stop().
                switch(tm.getCallState()){
                    case TelephonyManager.CALL_STATE_IDLE:
                        Logger.debug("CALL_STATE_IDLE");
                        PushController.getInstance(PushNotificationVoiceService.this).resume();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        Logger.debug("CALL_STATE_RINGING");
                        PushController.getInstance(PushNotificationVoiceService.this).pause();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Logger.debug("CALL_STATE_OFFHOOK");
                        PushController.getInstance(PushNotificationVoiceService.this).stop();
                        break;
                }
            }
        }
    };
}
