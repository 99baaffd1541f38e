/*
 * Extends the loading dialog with one white button below its content; callers set the button text
 * through setButtonText.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.calvora.sdk.account.DensityUtil;

public class SingleButtonPage extends LoadingDialog {
    private Button button;

    public SingleButtonPage(Activity activity) {
        super(activity, true, true);
    }
    
    public void setButtonText(String text) {
    	// Works only after createContentView has run, since the button is created there.
    	button.setText(text);
    }
    
    @SuppressLint("NewApi")
	@Override
    protected View createContentView() {
        // The cast requires LoadingDialog.createContentView to return a LinearLayout. The button
        // is appended after that layout's existing children.
        LinearLayout root = (LinearLayout)super.createContentView();
        button = new Button(activity);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // A 10dp margin on each side keeps the button off the dialog edges. Its text starts empty
        // until setButtonText is called.
        params.leftMargin = params.rightMargin = (int)DensityUtil.dpToPx(activity, 10);
        button.setLayoutParams(params);
        button.setBackgroundColor(Color.WHITE);
        button.setText("");
        root.addView(button);
        return root;
    }
}
