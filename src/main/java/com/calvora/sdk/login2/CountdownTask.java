/*
 * Runs on a worker thread and posts a countdown to the phone login page's handler. It sends what
 * -1 once per second with the seconds left in arg1, from 60 down to 1, then sends what -2.
 */
package com.calvora.sdk.login2;

import android.os.Message;

class CountdownTask implements Runnable {

	final PhoneLoginPage page;

	CountdownTask(PhoneLoginPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		try {
			for (int i = 60; i > 0; i--) {
				Message msg = Message.obtain();
				msg.what = -1;
				msg.arg1 = i;
				page.handler.sendMessage(msg);
				Thread.sleep(1000);
			}
			Message msg = Message.obtain();
			msg.what = -2;
			page.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
