/*
 * Opens a named file from the app's assets through the context's AssetManager. The caller must
 * close the returned stream.
 */
package com.calvora.sdk.account;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

	public static InputStream openAsset(Context context, String fileName)
			throws IOException {
		AssetManager manager = context.getAssets();
		return manager.open(fileName);
	}
}
