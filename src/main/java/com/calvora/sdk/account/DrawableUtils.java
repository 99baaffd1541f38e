/*
 * Loads PNG images from the app's assets under the fixed uwansdk/drawable/ folder and installs
 * drawables as view backgrounds, picking the background setter by the running API level.
 * setBackgroundFromAsset chains the two steps, so a failed load ends up as a null background.
 */
package com.calvora.sdk.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

    public static void setBackgroundFromAsset(View view, Context context, String name) {
        setViewBackground(view, loadDrawable(context, name));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setViewBackground(View view, Drawable drawable) {
        // setBackground exists only from JELLY_BEAN on; older devices use setBackgroundDrawable. A
        // null drawable removes the current background on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns null when opening the asset throws IOException or when createFromStream cannot
     * decode the bytes. The stream is closed in finally whether decoding succeeded or not.
     */
    public static Drawable loadDrawable(Context context, String name) {
        Drawable drawable = null;
        InputStream stream = null;
        try {
            stream = AssetUtils.openAsset(context, "uwansdk/drawable/" + name + ".png");
            drawable = Drawable.createFromStream(stream, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return drawable;
    }
}
