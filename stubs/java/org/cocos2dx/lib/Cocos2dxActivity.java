/*
 * Stand-in for the Cocos2d-x engine's activity, which is not part of this project. It has no GL
 * surface, renderer or native loop: init() only builds the frame layout that the game's views go
 * into, and onGLSurfaceKeyDown is the hook through which the engine hands on key events.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	public FrameLayout init() {
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return frameLayout;
	}

	public void onGLSurfaceKeyDown(int keyCode, KeyEvent event) {
	}
}
