/*
 * Listens for connectivity changes and forwards to native code whether a network is usable. The
 * static methods share one receiver, filter and context, so initialize must run before
 * registerReceiver or unregisterReceiver, since both use those fields.
 */
package com.meltavex.theone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.mf.eod.uc.R;

public class NetworkReceiver extends BroadcastReceiver {

	private static IntentFilter filter = null;
	private static BroadcastReceiver receiver = null;
	private static Context context = null;

	public static void registerReceiver() {
		context.registerReceiver(receiver, filter);
	}

	public static void initialize(Context context) {
		NetworkReceiver.context = context;
		filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		receiver = new NetworkReceiver();
	}

	public static void unregisterReceiver() {
		context.unregisterReceiver(receiver);
	}

	public void showToast(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isConnect = false;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = connectMgr.getActiveNetworkInfo();
		if (netinfo != null) {
			// Any active network that is not Wi-Fi, such as mobile data, shows a toast but still
			// counts as connected if it is available.
			if (ConnectivityManager.TYPE_WIFI != netinfo.getType()) {
				showToast(context, context.getString(R.string.need_wifi));
			}
			isConnect = netinfo.isAvailable();
		}

		// With no active network, netinfo is null and false is sent.
		JNIUtil.setNetworkStateNative(isConnect);
		Log.d("NetworkCheckBroadcast", "NetworkCheckBroadcast------------- isConnect=" + isConnect);
	}
}
