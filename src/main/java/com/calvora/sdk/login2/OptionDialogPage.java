/*
 * Shows a modal choice dialog whose title, message and button labels come from the static
 * dialogConfig. That field must be set before the content view is built, because createContentView
 * reads it. Each button's id is its index in dialogConfig.buttons, so onClick passes the tapped
 * index to dialogConfig.onCallback, then clears isShown and dismisses. show() sets isShown, and
 * since the flag is static, it can be checked without holding an instance.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.model.DialogInfo;

public class OptionDialogPage extends NamedDialog implements View.OnClickListener {

    /**
     * Static and shared by all instances. onClick reads it at tap time, so replacing it while a
     * dialog is open changes which callback the tap reaches.
     */
    public static DialogInfo dialogConfig;

    /**
     * Set to true by show() and back to false when any button is tapped.
     */
    public static boolean isShown;

    public OptionDialogPage(Activity activity) {
        super(OptionDialogPage.class.getSimpleName(), activity);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected View createContentView() {
        LinearLayout contentLayout = ViewFactory.createLinearLayoutWithBackground(this.activity, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL, false);

        RelativeLayout headerLayout = ViewFactory.createPaddedRelativeLayout(this.activity, 0);
        headerLayout.setBackgroundColor(0xFFECECEC);

        TextView titleView = new TextView(this.activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DensityUtil.dpToPx(this.activity, 45));
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setText(dialogConfig.title);
        titleView.setTextSize(18.0F);
        titleView.setGravity(Gravity.CENTER);
        headerLayout.addView(titleView);
        contentLayout.addView(headerLayout);

        RelativeLayout messageLayout = ViewFactory.createPaddedRelativeLayout(this.activity, 0);

        TextView messageView = new TextView(this.activity);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DensityUtil.dpToPx(this.activity, 45));
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.setLayoutParams(messageParams);
        messageView.setText(dialogConfig.message);
        messageView.setTextSize(DimensionConfig.hintTextSize);
        messageView.setGravity(Gravity.CENTER);
        messageLayout.addView(messageView);
        contentLayout.addView(messageLayout);

        LinearLayout buttonLayout = ViewFactory.createStrokedLayoutSwapped(this.activity, LinearLayout.HORIZONTAL, true, false);

        // This cast only succeeds if ViewFactory gave buttonLayout LinearLayout.LayoutParams. The
        // 20dp margins are written into that object in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        params.bottomMargin = ((int) DensityUtil.dpToPx(this.activity, 20));
        params.topMargin = ((int) DensityUtil.dpToPx(this.activity, 20));

        int len = dialogConfig.buttons.length;
        for (int i = 0; i < len; i++) {
            // Buttons share the content width with some slack. For example, with contentWidth 600
            // and two buttons, each is (int)(600 / 2.6) = 230 px wide.
            int width = (int) (DimensionConfig.contentWidth / (len + 0.6D));

            int backgroundColor;
            // The first button is light grey with grey text, and every later button is orange-red
            // with white text.
            if (i == 0) {
                backgroundColor = 0xFFECECEC;
            } else {
                backgroundColor = 0xFFFC5934;
            }

            int textColor;
            if (i == 0) {
                textColor = Color.GRAY;
            } else {
                textColor = Color.WHITE;
            }

            float[] radius;
            // Radii come as eight floats. The first button fills the first two and last two slots,
            // the last button fills the middle four, and middle buttons get zeros. With one
            // button, the i == 0 branch wins, so it gets the first-button radii.
            if (i == 0) {
                radius = new float[]{
                        DensityUtil.dpToPx(this.activity, 19), DensityUtil.dpToPx(this.activity, 19), 0.0F, 0.0F,
                        0.0F, 0.0F, DensityUtil.dpToPx(this.activity, 19), DensityUtil.dpToPx(this.activity, 19)};
            } else if (i == len - 1) {
                radius = new float[]{0.0F, 0.0F, DensityUtil.dpToPx(this.activity, 19), DensityUtil.dpToPx(this.activity, 19),
                        DensityUtil.dpToPx(this.activity, 19), DensityUtil.dpToPx(this.activity, 19), 0.0F, 0.0F};
            } else {
                radius = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            }

            Button button = ViewFactory.createRoundedButton(this.activity, dialogConfig.buttons[i], width, backgroundColor, textColor, radius);
            // Using the index as the id is how onClick learns which label was tapped. Ids
            // therefore run 0 to len-1 within this dialog.
            button.setId(i);
            buttonLayout.addView(button);
            button.setOnClickListener(this);
        }

        contentLayout.addView(buttonLayout);
        return contentLayout;
    }

    @Override
    public void show() {
        super.show();
        isShown = true;
    }

    @Override
    public void onClick(View v) {
        Log.i("game.sdk.", "+===========" + v.getId());
        // The callback runs before the flag is cleared and the dialog is dismissed, so it still
        // sees isShown as true.
        dialogConfig.onCallback(v.getId());
        isShown = false;
        dismiss();
    }
}
