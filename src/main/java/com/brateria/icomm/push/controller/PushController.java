/*
 * Plays one notification sound at a time through a single shared MediaPlayer. The instance is a
 * singleton, and each getInstance call refreshes its context and may register a listener.
 * playVoice releases any previous player, requests transient audio focus and starts the new sound.
 * Completion or stop() releases the player, abandons focus and notifies the listener once. pause
 * and resume only act on a player that exists, and the paused flag ties them together.
 */
package com.brateria.icomm.push.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brateria.android.toolkit.log.Logger;

/**
 * 推送提示音的播放控制：同一时间只播放一个提示音，播放结束或停止后通知 PushCallListener
 */
public class PushController {

	/**
	 * 提示音结束的回调
	 */
	public interface PushCallListener {
		void stop();
	}

	private static PushController instance;

	private Context context;

	private PushCallListener listener;

	private MediaPlayer mediaPlayer;

	private AudioManager audioManager;

	/** 被来电暂停 */
	private boolean paused = false;

	private PushController() {
	}

	/**
	 * context 为 PushCallListener 时（如播放提示音的 Service），播放结束后回调它
	 */
	public static synchronized PushController getInstance(Context context) {
		if (instance == null) {
			instance = new PushController();
		}
		// Only the application context is kept, so the singleton does not hold on to the caller.
		instance.context = context.getApplicationContext();
		// A caller that is not a PushCallListener leaves any earlier listener in place.
		if (context instanceof PushCallListener) {
			instance.listener = (PushCallListener) context;
		}
		return instance;
	}

	/**
	 * 播放 raw 资源中的提示音，正在播放的提示音先停止
	 */
	public void playVoice(int resourceId, AudioManager audioManager) {
		// The previous sound is released without notifying the listener, so replacing a sound does
		// not count as stopping.
		release();
		this.audioManager = audioManager;
		// With no valid resource, the listener is told at once that playback is over.
		if (resourceId <= 0) {
			Logger.debug("没有提示音资源");
			notifyStop();
			return;
		}
		mediaPlayer = MediaPlayer.create(context, resourceId);
		if (mediaPlayer == null) {
			Logger.error("提示音无法播放：" + resourceId);
			notifyStop();
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		if (audioManager != null) {
			// Focus is requested with no change listener, and the ducking hint allows other audio
			// to keep playing quietly. It is abandoned in release.
			audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
		paused = false;
		mediaPlayer.start();
	}

	/** 暂停（来电、去电时） */
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// paused is only set when something was actually playing, so resume never starts a
			// player that was stopped for another reason.
			mediaPlayer.pause();
			paused = true;
		}
	}

	/** 继续被暂停的提示音 */
	public void resume() {
		if (mediaPlayer != null && paused) {
			paused = false;
			mediaPlayer.start();
		}
	}

	/** 停止播放并回调 PushCallListener */
	public void stop() {
		release();
		notifyStop();
	}

	private void release() {
		if (mediaPlayer != null) {
			try {
				// stop() on a player in the wrong state throws IllegalStateException. It is caught
				// so that release and focus abandonment still happen.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			// Focus is abandoned only when a player existed, matching the request made after a
			// successful create.
			if (audioManager != null) {
				audioManager.abandonAudioFocus(null);
			}
		}
		paused = false;
	}

	private void notifyStop() {
		if (listener != null) {
			PushCallListener callListener = listener;
			// Clearing the field before the call makes each registration fire only once, even if
			// stop() is reached again from inside the callback.
			listener = null;
			callListener.stop();
		}
	}
}
