/*
 * Builds and drives overlay views on the activity: a notice web view, a loading indicator and an
 * intro video player. One lazily created instance is shared, and setActivity and setContainer must
 * be called before the view methods. Views are added to the container under fixed ids and looked
 * up again by those ids, so addIndicator and addVideoView must run before the methods that use
 * them. The instance also listens for video completion, hiding the player and telling native code.
 */
package com.meltavex.theone.utils;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mf.eod.uc.R;
import com.meltavex.theone.TheOneActivity;

public class MountViewManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	
	protected FrameLayout container;
	protected TheOneActivity activity;
	private static MountViewManager instance;
	/**
	 * A value of -1 means nothing has been saved yet, and resumeVideo does nothing until
	 * pauseVideo has stored a position.
	 */
	private int videoPosition = -1; // 记录播放暂停时候的播放位置

	private MountViewManager() {

	}

	public static MountViewManager getInstance() {
		if (instance == null) {
			instance = new MountViewManager();
		}

		return instance;
	}

	public void setContainer(FrameLayout container) {
		this.container = container;
	}

	public void setActivity(TheOneActivity activity) {
		this.activity = activity;
	}

	public void showWebView(String url, int leftMargin, int topMargin,
			int width, int height) {
		// Removing any earlier overlay first keeps at most one notice on screen, so a second call
		// replaces the first.
		this.removeWebView();
		FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		parentParams.gravity = Gravity.CENTER;
		
		RelativeLayout parent = new RelativeLayout(this.activity);
		parent.setLayoutParams(parentParams);
		parent.setId(2147483631);
		
		this.container.addView(parent);
		
		RelativeLayout.LayoutParams childRl = new RelativeLayout.LayoutParams(
				width, height);
		// The margins place the web view inside the full-screen parent: left 40, top 30, width 400
		// and height 300 cover x 40 to 440 and y 30 to 330.
		childRl.leftMargin = leftMargin;
		childRl.topMargin = topMargin;

		WebView webView = new WebView(this.activity);
		webView.setLayoutParams(childRl);
		webView.setId(2147483630);
		webView.clearCache(true);
		webView.setBackgroundColor(Color.argb(255, 231, 223, 186));
		webView.loadUrl(url);
		parent.addView(webView);
	}

	public void setIndicatorVisible(boolean visible) {
		View indicatorView = this.activity.findViewById(2147483633);
		if (indicatorView != null) {
			if (visible) {
				indicatorView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the indicator's layout slot, whereas addIndicator starts it as
				// GONE.
				indicatorView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void addIndicator() {
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.gravity = Gravity.CENTER;
		ProgressBar pb = new ProgressBar(this.activity);
		pb.setLayoutParams(rl);
		pb.setIndeterminate(true);
		pb.setVisibility(ProgressBar.GONE);
		pb.setId(2147483633);

		this.container.addView(pb);
	}

	public void addVideoView() {
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		fl.gravity = Gravity.CENTER;
		VideoView videoView = new VideoView(this.activity);
		videoView.setLayoutParams(fl);
		videoView.setVisibility(VideoView.INVISIBLE);
		videoView.setId(2147483632);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setZOrderOnTop(true);
		videoView.setMediaController(new MediaController(this.activity));
		
		this.container.addView(videoView);
	}

	public void playVideo() {
		VideoView videoView = (VideoView) this.activity
				.findViewById(2147483632);
		videoView.setVisibility(VideoView.VISIBLE);
		videoView.setVideoPath("android.resource://" + this.activity.getPackageName() + "/" + R.raw.intro);
		videoView.requestFocus();
		videoView.start();
	}
	
	public void resumeVideo(){
		VideoView videoView = (VideoView) this.activity.findViewById(2147483632);
		// GONE marks a finished video, so a completed intro is not restarted; -1 means no pause
		// was recorded.
		if(videoView!=null && videoView.getVisibility()!=VideoView.GONE && this.videoPosition!=-1 ){
			videoView.seekTo(this.videoPosition);
			videoView.start();
		}
	}
	
	public void pauseVideo(){
		VideoView videoView = (VideoView) this.activity.findViewById(2147483632);
		// The position is saved only while the video is playing, so pausing an already paused
		// video keeps the earlier position.
		if(videoView!=null && videoView.getVisibility()!=VideoView.GONE && videoView.isPlaying()){ 
			this.videoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	public void removeWebView() {
		View webView = this.activity.findViewById(2147483631);
		if (webView != null) {
			this.container.removeView(webView);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		VideoView videoView = (VideoView) this.activity.findViewById(2147483632);
		// GONE also keeps later pause and resume calls from acting on the finished player.
		videoView.setVisibility(VideoView.GONE);
		JNIUtil.onVideoCompletionNative();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("MountViewManager", "erro is - what = " + what + ", extra = " + extra);
		// Returning false reports the error as not handled, which leaves the default error
		// handling in place.
		return false;
	}
}
