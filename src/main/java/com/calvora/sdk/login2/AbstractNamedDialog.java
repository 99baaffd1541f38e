/*
 * Abstract NamedDialog base that fixes the default theme and non-cancelable, leaving only
 * transparency open.
 */
package com.calvora.sdk.login2;

import android.app.Activity;

/**
 * An abstract dialog.
 */
abstract public class AbstractNamedDialog extends NamedDialog {

	protected AbstractNamedDialog(String name, Activity activity, boolean transparent) {
		super(name, activity, transparent, 0, false);
	}

}
