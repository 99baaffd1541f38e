/*
 * Phone-number and SMS-code login dialog. The constructor wires listeners on the views built in
 * createContentView and pre-fills the phone field from the first saved account that is not
 * skipped. Sending a code, logging in and the resend countdown each start their own background
 * thread. SmsCodeRequest and CountdownTask report back by posting Messages to the package-visible
 * handler, which only the one-argument constructor sets. resetSendCodeButton and showCountdown
 * change the send button's label and enabled state, so they must run on the UI thread.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.StringCheckUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.net.SmsCodeHandler;

public class PhoneLoginPage extends NamedDialog implements View.OnClickListener {
	/**
	 * Package-visible so SmsCodeRequest can read the number from its worker thread.
	 */
	EditText phoneField;
	EditText codeField;
	private Button sendCodeButton;
	private Button loginButton;
	private Button backButton;
	private Button closeButton;

	/**
	 * Stays null when the page is built through the two-argument constructor, yet the worker tasks
	 * post to it.
	 */
	Handler handler = null;

	public PhoneLoginPage(String id, Activity activity) {
		super(id, activity);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);

		List<LoginInfo> users = AccountStore.getAccountsByType();
		String phone = "";
		// With no saved accounts the field is left untouched; if every account is skipped, it is
		// set to an empty string.
		if (users.size() > 0) {
			for (LoginInfo user : users) {
				// 跳过游客帐号
				if (user.getAccountType() == 1)
					continue;
				// The account's user name is used as the phone number.
				phone = user.getUserName();
				break;
			}
			phoneField.setText(phone);
		}
	}

	public EditText getPhoneField() {
		return phoneField;
	}

	public EditText getCodeField() {
		return codeField;
	}

	public PhoneLoginPage(Activity activity) {
		this(PhoneLoginPage.class.getSimpleName(), activity);
		// Assigned only after this(...) returns, so the handler does not exist while the
		// constructor chain is running.
		handler = new SmsCodeHandler(activity, this);
	}

	public void startCountdown() {
		// Every call starts a new, independent thread that counts down 60 seconds.
		new Thread(new CountdownTask(this)).start();
	}

	public void login() {
		showLoading("正在登录...");
		// The loading indicator is shown on the UI thread before the worker starts.
		new Thread(new PhoneLoginTask(this)).start();
	}

	public void requestSmsCode() {
		showLoading("正在获取验证码");
		new Thread(new SmsCodeRequest(this)).start();
	}

	public void resetSendCodeButton() {
		this.sendCodeButton.setText("获取验证码");
		this.sendCodeButton.setEnabled(true);
	}

	public void showCountdown(int countdown) {
		// For example, 42 gives the label "42s", and the button stays disabled until
		// resetSendCodeButton runs.
		this.sendCodeButton.setText(countdown + "s");
		this.sendCodeButton.setEnabled(false);
	}

	public Button getSendCodeButton() {
		return sendCodeButton;
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// Login only checks that both fields are non-empty; the number's format is checked
			// only before a code is sent.
			if (phoneField.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写手机号", Toast.LENGTH_LONG).show();
			} else if (codeField.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写验证码", Toast.LENGTH_LONG).show();
			} else {
				login();
			}
		} else if (v == backButton || v == closeButton) {
			LoginMethodPage loginMethod = new LoginMethodPage(activity);
			loginMethod.show();
			dismiss();
		} else if (v == sendCodeButton) {
			if (phoneField.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写手机号码", Toast.LENGTH_LONG).show();
			} else if (!StringCheckUtil.isValidPhone(phoneField.getText()
					.toString())) {
				Toast.makeText(activity, "请填写正确手机号码", Toast.LENGTH_LONG).show();
			} else {
				requestSmsCode();
			}
		}
	}

	@Override
	protected View createContentView() {
		LinearLayout rootLayout = ViewFactory.createLinearLayout(activity,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL);

		RelativeLayout topHeader = ViewFactory.createPaddedRelativeLayout(
				activity, 10);
		backButton = ViewFactory.createBackButton(activity);
		topHeader.addView(backButton);
		topHeader.addView(ViewFactory.createLogoButton(activity));
		closeButton = ViewFactory.createCloseButton(activity);
		topHeader.addView(closeButton);
		rootLayout.addView(topHeader);

		LinearLayout phoneInputLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);
		RelativeLayout phoneRow = ViewFactory.createRelativeLayout(activity);
		ImageView phoneIcon = ViewFactory.createCenteredImageView(activity,
				"phone_1");
		phoneRow.addView(phoneIcon);
		phoneField = ViewFactory.createEditText(activity, "请输入手机号码",
				DimensionConfig.phoneInputWidth, phoneIcon.getId());
		// The phone number allows up to 15 characters; the code field below allows 8.
		InputFilter[] phoneFilter = { new InputFilter.LengthFilter(15) };
		phoneField.setFilters(phoneFilter);
		phoneField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneRow.addView(phoneField);
		// An unlabelled button placed after the phone field, sized like the send-code button in
		// the row below.
		phoneRow.addView(ViewFactory.createPlainRelativeButton(activity, "",
				DimensionConfig.codeButtonWidth, DimensionConfig.codeButtonHeight,
				phoneField.getId()));
		phoneInputLayout.addView(phoneRow);
		rootLayout.addView(phoneInputLayout);

		LinearLayout codeInputLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);
		RelativeLayout codeRow = ViewFactory.createRelativeLayout(activity);
		ImageView codeLabelIcon = ViewFactory.createCenteredImageView(activity,
				"phone_2");
		codeRow.addView(codeLabelIcon);
		codeField = ViewFactory.createEditText(activity, "请输入验证码",
				DimensionConfig.phoneInputWidth, codeLabelIcon.getId());
		codeField.setInputType(InputType.TYPE_CLASS_PHONE);
		InputFilter[] codeFilter = { new InputFilter.LengthFilter(8) };
		codeField.setFilters(codeFilter);
		codeRow.addView(codeField);

		// Positioned against the code field's id, so the code field must be added to the row
		// first.
		sendCodeButton = ViewFactory.createRelativeButton(activity, "获取验证码",
				DimensionConfig.codeButtonWidth, DimensionConfig.codeButtonHeight,
				codeField.getId());
		codeRow.addView(sendCodeButton);
		codeInputLayout.addView(codeRow);
		rootLayout.addView(codeInputLayout);

		LinearLayout loginButtonLayout = ViewFactory.createStrokedLayoutSwapped(
				activity, LinearLayout.HORIZONTAL, true, false);
		loginButton = ViewFactory.createSizedButton(activity, "登录",
				DimensionConfig.contentWidth, 0xFFFC5934);
		loginButtonLayout.addView(loginButton);
		rootLayout.addView(loginButtonLayout);
		return rootLayout;
	}

}
