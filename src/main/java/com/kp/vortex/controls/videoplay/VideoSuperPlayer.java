/*
 * Plays a video from a caller-supplied MediaPlayer on a SurfaceView with an overlaid control bar.
 * loadAndPlay resets the player, wires its prepared, completion and error listeners to this view
 * and prepares asynchronously; onPrepared then seeks, starts and sets status 1. The surface
 * callback and loadAndPlay can run in either order, since each attaches the display when the other
 * has already happened. A posted task refreshes the seek bar and time text every half second while
 * the status is not 0. close stops the player, drops it and cancels that task.
 */
package com.kp.vortex.controls.videoplay;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 视频播放控件：上面是画面，下面是控制条（播放/暂停、进度条、时间、全屏、关闭）。
 * 播放用VideoPlayHelper共享的MediaPlayer；状态：0已关闭，1播放中，2已暂停。
 * 播放完成、出错、点全屏、点关闭时回调PlayerCallback。
 */
public class VideoSuperPlayer extends FrameLayout {

	/** 播放事件回调；每个事件有两个方法名，覆写其一即可 */
	public interface PlayerCallback {
		/** 点了关闭 */
		default void onCloseVideo() {
		}

		/** 播放出错，默认按关闭处理 */
		default void onPlayError() {
			// Because of this default, a callback that only handles closing also ends on a
			// playback error.
			onCloseVideo();
		}

		/** 播放完成 */
		default void onPlayFinish() {
			// The view itself calls onPlayFinish, onPlayError and onSwitchFullScreen, so
			// overriding one of these replaces the delegation to its partner.
			onPlayComplete();
		}

		default void onPlayComplete() {
		}

		/** 点了全屏 */
		default void onSwitchFullScreen() {
			onFullScreenClick();
		}

		default void onFullScreenClick() {
		}
	}

	private static final int PROGRESS_INTERVAL = 500;

	private final SurfaceView surfaceView;
	private final LinearLayout controlBar;
	private final TextView playButton;
	private final SeekBar seekBar;
	private final TextView timeView;
	private final TextView fullScreenButton;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private PlayerCallback callback;
	private String videoUrl;
	private int playStatus = 0;
	/**
	 * Set only in onPrepared, and cleared by loadAndPlay and close. Until it is set, seeking,
	 * pausing, position reads and progress updates are skipped.
	 */
	private boolean prepared;

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			// A paused player (status 2) keeps the loop polling; completion, error and close set
			// 0, and the loop then stops rescheduling itself.
			if (playStatus != 0) {
				postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public VideoSuperPlayer(Context context) {
		this(context, null);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Kept so a later loadAndPlay can attach the display to a surface that already
				// exists.
				surfaceHolder = holder;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceHolder = null;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(null);
				}
			}
		});

		controlBar = new LinearLayout(context);
		controlBar.setOrientation(LinearLayout.HORIZONTAL);
		controlBar.setGravity(Gravity.CENTER_VERTICAL);
		controlBar.setBackgroundColor(Color.parseColor("#80000000"));
		playButton = createButton("暂停");
		seekBar = new SeekBar(context);
		timeView = createButton("00:00/00:00");
		fullScreenButton = createButton("全屏");
		TextView closeButton = createButton("关闭");
		controlBar.addView(playButton);
		controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		controlBar.addView(timeView);
		controlBar.addView(fullScreenButton);
		controlBar.addView(closeButton);
		addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		fullScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onSwitchFullScreen();
				}
			}
		});
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// close runs first, so inside onCloseVideo the position and status already read 0.
				close();
				if (callback != null) {
					callback.onCloseVideo();
				}
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// setProgress from updateProgress also lands here, with fromUser false, so only
				// drags seek. Progress is in milliseconds because the max is the duration.
				if (fromUser && prepared && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// 点画面显示/隐藏控制条
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				controlBar.setVisibility(controlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
	}

	private TextView createButton(String text) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(12);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		return button;
	}

	public void setVideoPlayCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 用给定的MediaPlayer加载并播放视频
	 *
	 * @param position   开始播放的位置（毫秒）
	 * @param fullScreen 是否是全屏页面里的播放器（全屏按钮显示为"退出全屏"）
	 */
	public void loadAndPlay(MediaPlayer player, String url, final int position, boolean fullScreen) {
		this.mediaPlayer = player;
		this.videoUrl = url;
		this.prepared = false;
		fullScreenButton.setText(fullScreen ? "退出全屏" : "全屏");
		try {
			// reset returns the shared player to its idle state, which setDataSource requires when
			// the player held an earlier video.
			player.reset();
			player.setDataSource(url);
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
			}
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					seekBar.setMax(mp.getDuration());
					if (position > 0) {
						mp.seekTo(position);
					}
					mp.start();
					// setPlayStatus also relabels the play button; completion and error below
					// write the field directly and leave the label as it was.
					setPlayStatus(1);
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playStatus = 0;
					if (callback != null) {
						callback.onPlayFinish();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					playStatus = 0;
					if (callback != null) {
						callback.onPlayError();
					}
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call the completion listener.
					return true;
				}
			});
			player.prepareAsync();
			// Status is 1 before preparation finishes so the progress loop keeps rescheduling;
			// updateProgress does nothing until prepared is set. Removing the task first keeps
			// repeated loads from running two loops.
			playStatus = 1;
			removeCallbacks(progressTask);
			post(progressTask);
		} catch (Exception e) {
			// Failures from reset or setDataSource, such as an unusable URL, go to onPlayError,
			// whose default is to close.
			playStatus = 0;
			if (callback != null) {
				callback.onPlayError();
			}
		}
	}

	private void togglePlay() {
		if (mediaPlayer == null || !prepared) {
			return;
		}
		// Status 0 after completion falls through both branches, so replaying needs a new
		// loadAndPlay.
		if (playStatus == 1) {
			mediaPlayer.pause();
			setPlayStatus(2);
		} else if (playStatus == 2) {
			mediaPlayer.start();
			setPlayStatus(1);
		}
	}

	/** 停止播放，状态回到0；MediaPlayer由VideoPlayHelper释放 */
	public void close() {
		removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				// 未准备好时stop会抛出，忽略
			}
			mediaPlayer.setDisplay(null);
		}
		// Later calls then see no player: getCurrentPosition returns 0, and the toggle and the
		// progress update do nothing.
		mediaPlayer = null;
		prepared = false;
		playStatus = 0;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getCurrentPosition() {
		if (mediaPlayer != null && prepared) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int status) {
		this.playStatus = status;
		playButton.setText(status == 1 ? "暂停" : "播放");
	}

	private void updateProgress() {
		if (mediaPlayer == null || !prepared) {
			return;
		}
		int current = mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();
		seekBar.setProgress(current);
		timeView.setText(formatTime(current) + "/" + formatTime(duration));
	}

	private static String formatTime(int millis) {
		// Minutes are not capped at 59: 125000 ms prints 02:05 and 3725000 ms prints 62:05.
		// Negative input prints 00:00.
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(progressTask);
		super.onDetachedFromWindow();
	}
}
