/*
 * Counts down on a background thread for a BindPhoneDialog. Once a second it posts a what=-1
 * message to the dialog's requestHandler, with arg1 running 60, 59 and so on down to 1, and it
 * posts a what=-2 message one second after the last tick.
 */
package com.calvora.sdk.login2;

import android.os.Message;

class BindPhoneCountdownTask implements Runnable {

    BindPhoneCountdownTask(BindPhoneDialog page) {
		this.page = page;
    }

	@Override
	public void run() {
		int i = 60;
		try {
			while (true) {
				Message msg = Message.obtain();
				msg.what = -1;
				msg.arg1 = i--;
				page.requestHandler.sendMessage(msg);
				
				Thread.sleep(1000);
				
				if (i <= 0) {
					break;
				}
			}
			Message msg = Message.obtain();
			msg.what = -2;
			page.requestHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	final BindPhoneDialog page;
}
