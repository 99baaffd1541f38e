/*
 * Runs the example once as a JUnit test under Robolectric. Building the activity runs its
 * onCreate, which calls Init and Login. The test then idles the main looper until a dialog is
 * showing, walks that dialog's view tree through collectTexts, and draws the decor view into a
 * bitmap for the PNG.
 */
package com.calvora.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import brasaria.android.pay.Brasaria_Statics;
import stubserver.SdkServer;

/**
 * The start: Robolectric is the Android host. It starts the server stand-in on loopback, launches
 * ExampleGameActivity, prints the texts of the dialog on screen and what the aggregator was told,
 * and writes a screenshot of that dialog to target/example-dialog.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleStart {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + SdkServer.shared().baseUrl());
		Robolectric.buildActivity(ExampleGameActivity.class).setup();
		Dialog dialog = null;
		// Polls at most 500 times with a 10 ms sleep each, about five seconds, and stops once the
		// latest dialog is showing.
		for (int i = 0; i < 500 && (dialog == null || !dialog.isShowing()); i++) {
			Thread.sleep(10);
			// Idling runs the tasks posted to the main looper, so dialogs created from those posts
			// get shown.
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowDialog.getLatestDialog();
		}
		View decor = dialog.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(decor, texts);
		System.out.println("dialog texts:" + texts);
		System.out.println("aggregator told: " + Brasaria_Statics.told);
		// createBitmap throws for a zero width or height, so a decor view not yet laid out still
		// gets a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1),
				Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/example-dialog.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first in view order, skipping empty texts; TextViews showing "A" then "B" append " [A]
	 * [B]".
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
