package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.model.DialogInfo;

public class OptionDialogPage extends NamedDialog implements View.OnClickListener {

    public static DialogInfo dialogConfig;

    public static boolean isShown;

    public OptionDialogPage(Activity activity) {
        super(OptionDialogPage.class.getSimpleName(), activity);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected View createContentView() {
        DialogInfo localDialogInfo = dialogConfig;

        LinearLayout contentLayout = ViewFactory.createLinearLayoutWithBackground(this.activity, -1, -1, 1, false);

        RelativeLayout headerLayout = ViewFactory.createPaddedRelativeLayout(this.activity, 0);
        headerLayout.setBackgroundColor(-1250068);

        TextView textView1 = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-2, (int) DensityUtil.dpToPx(this.activity, 45));
        layoutParams1.addRule(13);
        textView1.setLayoutParams(layoutParams1);
        textView1.setText(localDialogInfo.title);
        textView1.setTextSize(18.0F);
        textView1.setGravity(17);
        headerLayout.addView(textView1);
        contentLayout.addView(headerLayout);

        RelativeLayout messageLayout = ViewFactory.createPaddedRelativeLayout(this.activity, 0);

        TextView textView2 = new TextView(this.activity);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, (int) DensityUtil.dpToPx(this.activity, 45));
        layoutParams2.addRule(13);
        textView2.setLayoutParams(layoutParams2);
        textView2.setText(localDialogInfo.message);
        textView2.setTextSize(DimensionConfig.hintTextSize);
        textView2.setGravity(17);
        messageLayout.addView(textView2);
        contentLayout.addView(messageLayout);

        LinearLayout buttonLayout = ViewFactory.createStrokedLayoutSwapped(this.activity, 0, true, false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        params.bottomMargin = ((int) DensityUtil.dpToPx(this.activity, 20));
        params.topMargin = ((int) DensityUtil.dpToPx(this.activity, 20));

        int len = localDialogInfo.buttons.length;
        for (int i = 0; i < len; i++) {
            int width = (int) (DimensionConfig.contentWidth / (len + 0.6D));

            int textColor;
            if (i == 0) {
                textColor = -1250068;
            } else {
                textColor = -239308;
            }

            int strokeColor;
            if (i == 0) {
                strokeColor = Color.GRAY;
            } else {
                strokeColor = Color.WHITE;
            }

            float[] radius;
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

            Button button = ViewFactory.createRoundedButton(this.activity, localDialogInfo.buttons[i], width, textColor, strokeColor, radius);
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
        dialogConfig.onCallback(v.getId());
        isShown = false;
        dismiss();
    }
}
