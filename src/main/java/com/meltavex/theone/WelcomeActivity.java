/*
 * Splash activity that runs a timed sequence, each step posted 2000 ms after the one before: two
 * logos, then the assets screen and the assets check. It also offers an error dialog that exits,
 * storage and data paths, and the app version. startMainActivity opens TheOneActivity with the
 * cover-version flag and finishes this activity.
 */
package com.meltavex.theone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import com.mf.eod.uc.R;
import com.meltavex.theone.assets.AssetsManager;

public class WelcomeActivity extends Activity {
	
	private void showLogoDelayed(int index) {
		// Handler() binds to the calling thread's looper; onCreate calls this on the main thread,
		// so each step runs there too.
		new Handler().postDelayed(new LogoStepRunnable(this, index), 2000);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		// Timeline: step 0 at 2 s shows the first logo, step 1 at 4 s the second, and step 2 at 6
		// s the assets screen.
		showLogoDelayed(0);
	}
	
	protected void showAssetsManager() {
		findViewById(R.id.companyLogoView).setVisibility(View.GONE);
		findViewById(R.id.assetsManagerLayout).setVisibility(View.VISIBLE);
	}
	
	final void showLogo(int index) {
		ImageView view = (ImageView) findViewById(R.id.companyLogoView);
		if (index == 0) {
			view.setImageResource(R.drawable.meltavex_logo);
		} else if (index == 1) {
			view.setImageResource(R.drawable.uc_logo);
		}
		
		// Only this method continues the chain; index 2 reaches LogoStepRunnable's else branch,
		// which schedules nothing further.
		showLogoDelayed(index + 1);
	}
	
	public void startAssetsUpdate() {
		AssetsManager.init(this);
		AssetsManager.startVerify();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed without calling super, so the splash cannot be left with the back
			// key.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void showErrorDialog(String message) {
		new AlertDialog.Builder(this)
				.setTitle("Warning")
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton(getString(R.string.yes),
						new ErrorDialogListener(this))
				.create().show();
	}

	public void startMainActivity(boolean needCoverVersion) {

		Intent intent = new Intent();

		intent.setClass(this, TheOneActivity.class);
		intent.putExtra("needCoverVersionToCCUserDefault", needCoverVersion);
		startActivity(intent);
		finish();
	}

	public String getSdCardPath() {
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();//获取根目录
			path = sdDir.getAbsolutePath();
			if (path != null && path.length() != 0) {
				if (path.charAt(path.length() - 1) != '/') {
					path += "/";
				}
				Log.d("WelcomeActivity", "sd path - " + path);
			} else {
				// Unlike TheOneActivity's version, an unmounted card gives null with an error
				// dialog, while an empty mounted path gives an empty string with the dialog.
				showErrorDialog(getString(R.string.sdcard_error));
			}
		} else {
			showErrorDialog(getString(R.string.sdcard_error));
			path = null;
		}

		return path;
	}

	public String getDataPath() {
		return "/data/data/" + this.getApplication().getPackageName() + "/";
	}

	public void exitApp() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public String getAppVersion() {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (version != null && version.length() > 0) return version;
			version = "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}
}
