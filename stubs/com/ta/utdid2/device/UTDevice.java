/*
 * Stand-in for the UTDID library (com.ta.utdid2.device.UTDevice): a device id made once and kept in
 * SharedPreferences, so it stays the same from call to call.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {

	public static synchronized String getUtdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("utdid_stub", Context.MODE_PRIVATE);
		String utdid = prefs.getString("utdid", null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("utdid", utdid).commit();
		}
		return utdid;
	}
}
