/*
 * Stand-in for the aggregator's crash handler: init registers it as the default uncaught-exception
 * handler; it logs the crash and hands it on to the handler that was there before.
 */
package brasaria.android.c;

import android.content.Context;
import android.util.Log;

public class Brasaria_CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final Brasaria_CrashHandler instance = new Brasaria_CrashHandler();

	private Thread.UncaughtExceptionHandler previous;

	public static Brasaria_CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("Brasaria_CrashHandler", "uncaught in " + thread.getName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
