/*
 * Binder handed out by NoticeService; it keeps a reference to the service and passes every
 * transaction unchanged to the base Binder.
 */
package com.meltavex.theone.utils;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 通知Binder类
 * 
 * 
 */
class NoticeBinder extends Binder {

	final NoticeService service;

	NoticeBinder(NoticeService service) {
		super();
		this.service = service;
	}

	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		return super.onTransact(code, data, reply, flags);
	}

}
