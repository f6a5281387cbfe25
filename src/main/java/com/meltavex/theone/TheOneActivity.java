/*
 * Main game activity built on the Cocos2d-x activity. It lays the indicator and video view over
 * the Cocos2d-x frame layout. Lifecycle events are passed to the SDK controller, the network
 * receiver, the daily notification and the video. Its public helpers cover email, toast, version,
 * device id, network, storage path and exit. Work that touches the UI is posted to the main looper
 * through KeyDownRunnable and ToastRunnable. The back key opens an exit prompt whose yes button
 * kills the process.
 */
package com.meltavex.theone;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;

import com.mf.eod.uc.R;
import com.meltavex.theone.assets.AssetsManager;
import com.meltavex.theone.utils.JNIUtil;
import com.meltavex.theone.utils.MountViewManager;
import com.meltavex.theone.utils.NetworkReceiver;
import com.meltavex.theone.utils.NotificationScheduler;
import com.meltavex.thirdparty.commonsdk.CommonSdkController;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TheOneActivity extends Cocos2dxActivity {
	private static final String TAG = "TheOneActivity" ;

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The SDK controller is initialized before layout and environment setup, and before any
        // lifecycle callback below forwards to it.
        CommonSdkController.getInstance().init(this);

        initLayout();
        setupEnvironment();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        // The receiver is initialized and registered on every resume and unregistered in onPause,
        // so it only listens while the activity is in the foreground.
        NetworkReceiver.initialize(this);
        NetworkReceiver.registerReceiver();
        // createInstance here pairs with getInstance in onPause, which relies on onResume having
        // run first.
        NotificationScheduler.createInstance(this).scheduleDaily();
        MountViewManager.getInstance().resumeVideo();

        CommonSdkController.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkReceiver.unregisterReceiver();
        NotificationScheduler.getInstance().cancelDaily();
        MountViewManager.getInstance().pauseVideo();
        
        CommonSdkController.getInstance().onPause();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    	CommonSdkController.getInstance().onStop();
    }
    
    @Override
    protected void onDestroy() {
        CommonSdkController.getInstance().onDestroy();
        super.onDestroy();
    }

	private void initLayout() {
		// super.init returns the Cocos2d-x frame layout. The manager gets the activity and that
		// container before adding the indicator and video view, and only then does the layout
		// become the content view.
		FrameLayout frameLayout = super.init();
        MountViewManager manager = MountViewManager.getInstance();
        manager.setActivity(this);
        manager.setContainer(frameLayout);
        manager.addIndicator();
        manager.addVideoView();
        this.setContentView(frameLayout);
	}
	
	public void setupEnvironment() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		JNIUtil.init(this);
		// WelcomeActivity.startMainActivity sets this extra; when it is true, the native version
		// is reset before AssetsManager.reset runs.
		boolean coverVersion = getIntent().getBooleanExtra("needCoverVersionToCCUserDefault", false);
		if (coverVersion) {
			AssetsManager.resetVersionInNative();
		}
		AssetsManager.reset();
    }
	
	@Override
	public void onGLSurfaceKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "---onGLSurfaceKeyDown");
		// Posting to a main-looper Handler makes onKeyDown, and the dialog it may show, run on the
		// UI thread, whatever thread calls this.
		Handler mainHandler = new Handler(this.getMainLooper());
		mainHandler.post(new KeyDownRunnable(this, keyCode, event));
	}
	
	public void showToast(String message) {
		Handler mainHandler = new Handler(this.getMainLooper());
		mainHandler.post(new ToastRunnable(this, message));
	}
	
	public void sendEmail(String receiver, String title, String content) {
    	try {
	        Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("plain/text");
	        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { receiver });
	        intent.putExtra(Intent.EXTRA_SUBJECT, title);
	        intent.putExtra(Intent.EXTRA_TEXT, content);
	        // A chooser is shown; if no app handles the intent, the exception is logged and a
	        // toast reports the failure instead.
	        startActivity(Intent.createChooser(intent, getString(R.string.choose_email_app)));
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    		showToast(getString(R.string.send_email_error));
    	}
	}

	public String getAppVersion() {
		String version = "";
    	try {
    		version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    		// A null or empty versionName and any exception both yield an empty string, so callers
    		// never get null.
    		if (version != null && version.length() > 0) return version;
    		version = "";
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	return version;
    }
	
	public void reCreateVerifyXml(String version) {
		AssetsManager.writeVerifyXml(version);
	}
	
	public void showAlertDialog(String message, String title, String okBtnLabel) {
		new AlertDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(message).setPositiveButton(okBtnLabel, new ExitGameDialogListener(this)).create().show();
	}
	
	public String getUDID() {
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to the secure ANDROID_ID when the telephony device id is null or empty.
		String deviceid = tm.getDeviceId();
		if (deviceid == null || deviceid.length() == 0) {
			deviceid = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}
		return deviceid;
	}
	
	public boolean isNetworkAvailable() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkavailable = false;
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		if (activeNetwork != null) {
			// Any active network that is not Wi-Fi shows the wifi-needed toast, but the result
			// still reports its availability; with no active network it returns false and shows no
			// toast.
			if (ConnectivityManager.TYPE_WIFI != activeNetwork.getType()) {
				showToast(getString(R.string.need_wifi));
			}
			networkavailable = activeNetwork.isAvailable();
		}

		return networkavailable;
	}
	
	public String getSdCardPath() {
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();//获取根目录
			path = sdDir.getAbsolutePath();
			// The result ends with '/', e.g. /storage/emulated/0 becomes /storage/emulated/0/; an
			// unmounted card or an empty path gives an empty string.
			if (path != null && path.length() != 0) {
				if (path.charAt(path.length() - 1) != '/') {
					path += "/";
				}
				Log.d(TAG, "sd path - " + path);
			} else {
				path = "";
			}
		}
		return path;
	}
	
	public void exitApp() {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		// The home intent is issued first, then the process is killed at once rather than
		// finishing the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitGame is called as soon as back is pressed, before the prompt; yes calls it again
			// through ExitGameConfirmListener and exits, while no just dismisses the prompt.
			CommonSdkController.getInstance().exitGame();
			new AlertDialog.Builder(this)
					.setTitle(R.string.exit_game)
					.setIcon(R.drawable.icon)
					.setPositiveButton(R.string.yes,
							new ExitGameConfirmListener(this))
					.setNegativeButton(R.string.no, null).show();
			// super is skipped for back, so the default back handling never starts and the prompt
			// stays the only path out.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
    static {
        System.loadLibrary("game");
    }
    
}
