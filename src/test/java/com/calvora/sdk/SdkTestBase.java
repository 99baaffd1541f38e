package com.calvora.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import stubserver.SdkServer;

/**
 * Starts each test as the program starts: the server stand-in on loopback, a fresh game activity
 * handed to the aggregator, the channel created by the names in Brasaria_Channels_Info and its
 * Init() called. Static state a new process would not carry over is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected static final SdkServer server = SdkServer.shared();

	protected Activity activity;

	protected Brasaria_Base_Charging channel;

	@Before
	public void startGame() throws Exception {
		clearProcessState();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Brasaria_Entry_Model.mActivity = activity;
		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		channel = (Brasaria_Base_Charging) Class.forName(
				info.getPackageName() + "." + info.getClassName()).newInstance();
		beforeInit();
		channel.Init();
	}

	/** The channel's Login(), then the login-method page's quick play, until the aggregator hears it. */
	protected void loginAsGuest() throws Exception {
		channel.Login();
		((View) field(com.calvora.sdk.net.AutoLoginManager.loginDialog, "quickPlayIcon")).performClick();
		waitUntil("guest login", () -> Brasaria_Statics.told.contains("loginCheck:0335"));
	}

	/** Runs between the activity's start and Init(), e.g. to add manifest meta-data. */
	protected void beforeInit() throws Exception {
	}

	private static void clearProcessState() throws Exception {
		Brasaria_Statics.told.clear();
		Brasaria_Statics.mHashMap_Login = null;
		setStatic(com.calvora.sdk.account.AccountStore.class, "accounts", null);
		setStatic(com.calvora.sdk.account.LoadingManager.class, "dialog", null);
		setStatic(com.calvora.sdk.tencent.QQModel.class, "instance", null);
		setStatic(com.calvora.sdk.config.UserCache.class, "uid", null);
		com.calvora.sdk.net.BaseResultHandler.resetBusy();
		com.calvora.sdk.net.OnlineTimer.stop();
		com.calvora.sdk.login2.OptionDialogPage.isShown = false;
		com.calvora.sdk.model.SdkContext.notice = null;
		com.calvora.sdk.config.SdkConfig.qqLoginEnabled = false;
		Object sdk = com.calvora.sdk.core.UwanSdk.getInstance();
		for (String name : new String[] { "autoLoginPending", "floatController", "floatManager", "callback" }) {
			Field f = sdk.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(sdk, f.getType() == boolean.class ? Boolean.FALSE : null);
		}
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Idles the main looper until the condition holds; background work posts its results there. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	/** Idles the main looper for a while, for things that must not happen. */
	protected static void idleFor(long millis) throws Exception {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The dialog shown last that is still showing, or null. */
	protected static Dialog shownDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** Waits for a showing dialog whose texts contain the given text, and returns it. */
	protected static Dialog waitForDialogWith(final String text) throws Exception {
		waitUntil("a dialog showing " + text, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = shownDialog();
				return d != null && texts(d).contains(text);
			}
		});
		return shownDialog();
	}

	/** The non-empty texts of the dialog's views, in view order. */
	protected static List<String> texts(Dialog dialog) {
		List<String> out = new ArrayList<String>();
		for (TextView v : views(dialog.getWindow().getDecorView(), TextView.class)) {
			String s = v.getText().toString();
			if (s.length() > 0) {
				out.add(s);
			}
			if (v.getHint() != null && v.getHint().length() > 0) {
				out.add(v.getHint().toString());
			}
		}
		return out;
	}

	/** The views of a type below root, in view order. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root)) {
			out.add((T) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** Clicks the first view of the dialog that shows the text. */
	protected static void click(Dialog dialog, String text) {
		for (TextView v : views(dialog.getWindow().getDecorView(), TextView.class)) {
			if (text.equals(v.getText().toString())) {
				v.performClick();
				return;
			}
		}
		fail("no view shows " + text + " in " + texts(dialog));
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast shows the text. */
	protected static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		});
	}
}
