/*
 * Shows a semi-transparent, rounded white square with a spinning loading image. The superclass
 * builds the Dialog with the default theme and calls createContentView. The constructor then
 * lowers the alpha of the whole window to 0.7.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.calvora.sdk.account.AnimationUtil;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;

public class LoadingDialog extends BaseDialog{

	protected LoadingDialog(Activity activity, boolean transparent,
			boolean cancelable) {
		super(activity, transparent, 0, cancelable,0);
		// This must run after super, because the Dialog and its window exist only once the
		// BaseDialog constructor returns; alpha 0.7 fades the window together with its content.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
		wmlp.alpha = 0.7f;
		dialogWindow.setAttributes(wmlp);
	}

	@SuppressLint("NewApi")
	@Override
	protected View createContentView() {
		// The square uses DimensionConfig.loadingWidth for both sides, with a 10dp top margin and
		// a filled white rounded background.
		LinearLayout mainlayout = new LinearLayout(activity);
		LinearLayout.LayoutParams mainlayoutparams = new LinearLayout.LayoutParams(
				DimensionConfig.loadingWidth,
				DimensionConfig.loadingWidth);
		mainlayoutparams.topMargin = (int) (DensityUtil.dpToPx(activity, 10));
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		mainlayout.setLayoutParams(mainlayoutparams);
		DrawableUtils.setViewBackground(mainlayout, ViewFactory.createRoundedDrawable(
				activity,
				Color.WHITE, Paint.Style.FILL_AND_STROKE));
		ImageView loadingImageView = new ImageView(activity);
		LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(
				DimensionConfig.thumbWidth,
				DimensionConfig.thumbHeight);
		loadingImageParams.gravity = Gravity.CENTER;
		loadingImageParams.topMargin = (int) (DensityUtil.dpToPx(activity, 10));
		loadingImageView.setLayoutParams(loadingImageParams);
		Drawable loadingDrawable = DrawableUtils.loadDrawable(activity, "loading");
		DrawableUtils.setViewBackground(loadingImageView, loadingDrawable);
		// The spin animation is started while the view is being built, so the image spins as soon
		// as the dialog is drawn.
		Animation animation = AnimationUtil.createSpinAnimation(activity);
		loadingImageView.startAnimation(animation);
		mainlayout.addView(loadingImageView);
		return mainlayout;
	}

}
