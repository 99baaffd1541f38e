/*
 * Asks for an account name whose password should be recovered. The next button shows a loading
 * text and starts a FindPasswordTask on a new thread. That task posts the server reply to the
 * ForgetPasswordHandler built in the constructor and kept in the package-visible handler field.
 * Back and cancel both return to a LoginMethodPage, and accountInput is package-visible so the
 * task can read it through getAccountInput.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.net.ForgetPasswordHandler;

public class FindPasswordPage extends NamedDialog implements OnClickListener {
    private Button backButton;
    private Button cancelButton;
    private Button nextButton;
    EditText accountInput;
    /**
     * This null initializer runs after super() returns and before the constructor body, so the
     * handler is assigned in the constructor and not in createContentView. accountInput has no
     * initializer, so a value set during super() is kept.
     */
    Handler handler = null;

    public EditText getAccountInput() {
    	return accountInput;
    }
    
    public FindPasswordPage(Activity activity) {
        this(FindPasswordPage.class.getSimpleName(), activity);
    }

    public FindPasswordPage(String name, Activity activity) {
        super(name, activity);
        // Listeners are attached after super() because the buttons are assigned only in
        // createContentView.
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The handler is created before any click can start the task, so FindPasswordTask finds a
        // handler to post to.
        handler = new ForgetPasswordHandler(activity, this);
    }

    private void findPassword() {
		// The account is not checked here, so an empty field is sent to the server as is.
		showLoading("正在找回密码");
    	
		// Each tap starts its own thread, so tapping again while a request is pending sends a
		// second request.
		Thread thread = new Thread(new FindPasswordTask(this));
		thread.start();
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
        	findPassword();
        } else if (view == backButton || view == cancelButton) {
            new LoginMethodPage(activity).show();
            dismiss();
        }
    }
    
	@Override
	protected View createContentView() {
		LinearLayout content = ViewFactory.createLinearLayout(activity,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				LinearLayout.VERTICAL);
		RelativeLayout header = ViewFactory.createPaddedRelativeLayout(activity, 10);
		backButton = ViewFactory.createBackButton(activity);
		header.addView(backButton);
		header.addView(ViewFactory.createLogoButton(activity));
		cancelButton = ViewFactory.createCloseButton(activity);
		header.addView(cancelButton);
		content.addView(header);
		
		LinearLayout line1 = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, false);
		TextView prompt = new TextView(activity);
		prompt.setText("如果已绑定手机,可接收手机短信找回密码");
		prompt.setTextColor(0xff626262);
		prompt.setTextSize(DimensionConfig.buttonTextSize);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)DensityUtil.dpToPx(activity, 3);
		prompt.setLayoutParams(params);
		prompt.setGravity(Gravity.CENTER);
		line1.addView(prompt);
		content.addView(line1);
		
		LinearLayout line2 = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, true);
		RelativeLayout line2Content = ViewFactory.createRelativeLayout(activity);
		ImageView passwordImage = ViewFactory.createCenteredImageView(activity, "icon_header");
		line2Content.addView(passwordImage);
		accountInput = ViewFactory.createEditTextWithHint(activity, "请输入帐号",
				DimensionConfig.inputWidth, passwordImage.getId());
		// Text input with the email-address variation gives an email-style keyboard, but any text
		// is still accepted.
		accountInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		line2Content.addView(accountInput);
		line2.addView(line2Content);
		line2Content.addView(ViewFactory.createIconImageView(activity,
				"", accountInput.getId()));
		content.addView(line2);
		
		LinearLayout line3 = ViewFactory.createStrokedLayoutSwapped(activity, LinearLayout.HORIZONTAL, true, false);
		nextButton = ViewFactory.createSizedButton(activity, "下一步",
				DimensionConfig.contentWidth, 0xfffc5934);
		line3.addView(nextButton);
		content.addView(line3);
		return content;
	}
}
