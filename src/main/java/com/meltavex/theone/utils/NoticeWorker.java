/*
 * Runs on NoticeService's thread, waits until five seconds have passed, then stops the service.
 */
package com.meltavex.theone.utils;

/**
 * 通知执行工作
 * 
 */
class NoticeWorker implements Runnable {

	final NoticeService service;

	NoticeWorker(NoticeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		final long duration = 5 * 1000;
		final long stopTime = System.currentTimeMillis() + duration;

		// Because wait may return early and exceptions are swallowed, the clock is re-checked: a
		// return at 3000 ms leaves 2000 ms to wait.
		while (System.currentTimeMillis() < stopTime) {
			synchronized (service.binder) {
				try {
					long remaining = stopTime - System.currentTimeMillis();
					// wait(0) would wait until notified, and nothing notifies the binder.
					if (remaining > 0) {
						service.binder.wait(remaining);
					}
				} catch (Exception e) {
				}
			}
		}
		service.stopSelf();
	}
}
