/*
 * Static slots, shared across packages, for the current activity and the loaded notice.
 */
package com.calvora.sdk.model;

import android.app.Activity;

public class SdkContext {
	public static Activity activity;

	public static NoticeInfo notice;
}
