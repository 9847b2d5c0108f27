/*
 * Keeps one lazily created MediaPlayer in a static field shared by all callers; play creates it
 * when absent, pause ignores state errors, and release frees it.
 */
package com.kp.vortex.controls.videoplay;

import android.media.MediaPlayer;

public class VideoPlayHelper {

	private static MediaPlayer mediaPlayer;

	public static MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}



	public static void play() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		} else {
			mediaPlayer = getMediaPlayer();
			mediaPlayer.start();
		}
	}

	public static void pause() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			}catch (Exception e){
				// pausing in an invalid player state is ignored
			}

		}
	}

	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Clearing the field lets the next getMediaPlayer or play call build a fresh player.
			mediaPlayer = null;
		}
	}
	
}
