/*
 * Plays one video full screen in landscape and hands the playback position and status back to the
 * caller. Every exit route goes through finishWithResult, so the caller always gets RESULT_OK:
 * close, error, completion, the exit-full-screen button and Back.
 */
package com.kp.vortex.controls.videoplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.kp.vortex.activity.BaseActivity;

/**
 * 横屏全屏播放："video"为视频地址，"position"为开始位置（毫秒）。退出全屏、播放结束或返回时
 * 以RESULT_OK结束，结果中带当前位置"position"和播放状态"platStatus"。
 */
public class FullVideoActivity extends BaseActivity {
	private VideoSuperPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		player = new VideoSuperPlayer(this);
		setContentView(player);
		player.setVideoPlayCallback(new VideoSuperPlayer.PlayerCallback() {
			@Override
			public void onCloseVideo() {
				finishWithResult();
			}

			@Override
			public void onPlayComplete() {
				finishWithResult();
			}

			@Override
			public void onFullScreenClick() {
				finishWithResult();
			}
		});

		String url = getIntent().getStringExtra("video");
		int position = getIntent().getIntExtra("position", 0);
		if (url != null) {
			player.loadAndPlay(VideoPlayHelper.getMediaPlayer(), url, position, true);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		Intent data = new Intent();
		// Reads 0 when the player was never prepared, or when the close button already ran
		// close(), which clears the player before the callback.
		data.putExtra("position", player.getCurrentPosition());
		data.putExtra("platStatus", player.getPlayStatus());
		setResult(RESULT_OK, data);
		finish();
	}
}
