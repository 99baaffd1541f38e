/*
 * Builds and drives a phone-binding form. The superclass constructor calls createContentView,
 * which builds the rows and stores the widgets in fields; this constructor then wires those
 * widgets to onClick and pre-fills the phone number from the saved user name. onClick validates
 * input on the UI thread, shows a loading page, and hands the work to task objects run on new
 * threads. SmsCodeHandler is given this dialog, whose getters and countdown methods expose the
 * inputs and the send-code button. The upgrade link replaces this dialog with a RegisterDialog.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.StringCheckUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.net.SmsCodeHandler;

public class BindPhoneDialog extends NamedDialog implements OnClickListener{

	/**
	 * Assigned inside createContentView, which runs during the super constructor, so these fields
	 * must keep no initializer: one would run afterwards and reset them to null.
	 */
	private Button bindButton;
	private Button loginLinkButton;
	private Button closeButton;
	private TextView upgradeLink;
	private Button sendCodeButton;
	EditText phoneInput;
	EditText codeInput;
	
	/**
	 * Its null initializer runs after the super constructor; the real handler is set in the
	 * constructor body.
	 */
	Handler requestHandler = null;
	
	
	/**
	 * Listeners can only be attached here, after super has built the views; prefix becomes the
	 * dialog name.
	 */
	public BindPhoneDialog(String prefix, Activity activity) {
		super(prefix, activity);
		
		requestHandler = new SmsCodeHandler(activity, this);
		
		// 登陆按钮监听器
		bindButton.setOnClickListener(this);
		// 关闭按钮监听器
		closeButton.setOnClickListener(this);
		// 发送按钮监听器
		sendCodeButton.setOnClickListener(this);
		// 升级帐号监听器
		upgradeLink.setOnClickListener(this);
		
		// When no user name is stored, the default empty string is returned and the field keeps
		// its hint.
		String userName = ConfigPrefs.getString("userName", "");
		if (!userName.equals("")) {
			phoneInput.setText(userName);
		}
	}
	
	public EditText getPhoneInput() {
		return phoneInput;
	}

	public EditText getCodeInput() {
		return codeInput;
	}

	public BindPhoneDialog(Activity activity) {
		this(BindPhoneDialog.class.getSimpleName(), activity);
	}
	
	/**
	 * Runs BindPhoneCountdownTask on a fresh thread, with no loading page.
	 */
	public void checkPhone() {
		new Thread(new BindPhoneCountdownTask(this)).start();
	}
	
	/**
	 * The loading page is shown on the calling thread and stays up until hideLoading is called;
	 * the bind work itself runs on a new thread.
	 */
	public void bindPhone() {
		this.showLoading("正在绑定...");
		new Thread(new BindPhoneTask(this)).start();
	}
	
	public void requestCode() {
		this.showLoading("正在获取验证码");
		new Thread(new SmsCodeTask(this)).start();
	}
	
	/**
	 * Restores the original label and re-enables the button; it changes a view, so callers on
	 * worker threads must post it to the UI thread.
	 */
	public void resetSendCodeButton() {
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setEnabled(true);
	}
	
	/**
	 * Shows the remaining seconds, e.g. 45 gives "45s", and keeps the button disabled; it must
	 * also run on the UI thread.
	 */
	public void startCountdown(int delay) {
		sendCodeButton.setText(delay + "s");
		sendCodeButton.setEnabled(false);
	}

	public Button getSendCodeButton() {
		return sendCodeButton;
	}
	
	@Override
	public void onClick(View v) {
		if (v == bindButton) {
			// Only emptiness is checked before binding, phone first and then code, so with both
			// empty only the phone message appears; the phone format is not checked on this path.
			if (phoneInput.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写手机号", Toast.LENGTH_LONG).show();
			} else if (codeInput.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写验证码", Toast.LENGTH_LONG).show();
			} else {
				bindPhone();
			}
		} else if (v == loginLinkButton) {
			new LoginMethodPage(activity).show();
			this.dismiss();
		} else if (v == closeButton) {
			 this.dismiss();
		} else if (v == sendCodeButton) {
			// Requesting a code needs a non-empty number that passes
			// StringCheckUtil.isPhoneNumber; an empty field stops at the first toast and never
			// reaches the format check.
			if (phoneInput.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写手机号码", Toast.LENGTH_LONG).show();
			} else if (!StringCheckUtil.isPhoneNumber(phoneInput.getText().toString())) {
				Toast.makeText(activity, "请填写正确手机号码", Toast.LENGTH_LONG).show();
			} else {
				requestCode();
			}
		} else if (v == upgradeLink) {
			// The next dialog is shown before this one is dismissed, and as a NamedDialog this one
			// cannot be shown again.
			new RegisterDialog(activity).show();
			this.dismiss();
		}
	}

	/**
	 * Builds stacked rows: a header with logo and close button, a hint line, the phone row, the
	 * code row with the send-code button, the bind button, then an underlined upgrade link.
	 */
	@Override
	protected View createContentView() {
		// 主布局
		LinearLayout mainLayout = ViewFactory.createLinearLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL);
		// 第一排布局
		RelativeLayout firstLayout = ViewFactory.createPaddedRelativeLayout(activity, 10);

		// 第一排布局,中部Title按钮
		firstLayout.addView(ViewFactory.createLogoButton(activity));


		// 第一排右侧按钮
		closeButton = ViewFactory.createCloseButton(activity);
		firstLayout.addView(closeButton);

		mainLayout.addView(firstLayout);

		// 第二排布局
		TextView textView = new TextView(activity);
		textView.setText("绑定手机号,可以提高帐号安全");
		textView.setTextColor(android.graphics.Color.BLACK);
		textView.setTextSize(15);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Margins are given in dp and converted to pixels with DensityUtil, so spacing scales with
		// screen density.
		textViewLayoutParams.topMargin = (int) (DensityUtil.dpToPx(activity, 8));
		textViewLayoutParams.gravity = Gravity.CENTER;
		textView.setLayoutParams(textViewLayoutParams);
		textView.setGravity(Gravity.CENTER);
		mainLayout.addView(textView);

		
		// 第三排布局：包围手机号码输入框
		LinearLayout phoneNumberLinearLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);

		// 第三排子布局：手机号码输入框相关
		RelativeLayout phoneNumberInputLayout = ViewFactory
				.createRelativeLayout(activity);

		// 手机头像图标
		ImageView phoneNumberHeadImageView = ViewFactory.createCenteredImageView(
				activity, "phone_1");
		phoneNumberInputLayout.addView(phoneNumberHeadImageView);

		// 手机号码输入框
		phoneInput = ViewFactory.createEditText(
				activity, "请输入手机号码",
				DimensionConfig.phoneInputWidth,
				phoneNumberHeadImageView.getId());
		// Up to 15 characters, with the phone keypad and a Done action on the soft keyboard.
		phoneInput
		.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });// 帐号长度为15位
		phoneInput
		.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput
		.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneNumberInputLayout.addView(phoneInput);

		// 手机号码输入框"文本清除按钮"
		Button phoneNumberClearButton = ViewFactory
				.createPlainRelativeButton(activity, "",
						DimensionConfig.codeButtonWidth, DimensionConfig.codeButtonHeight,
						phoneInput.getId());
		phoneNumberInputLayout.addView(phoneNumberClearButton);

		// 第三排布局添加子布局
		phoneNumberLinearLayout.addView(phoneNumberInputLayout);

		mainLayout.addView(phoneNumberLinearLayout);

		// 第四排布局：包围验证码输入框
		LinearLayout verificationCodeLinearLayout = ViewFactory
				.createStrokedLayout(activity, LinearLayout.HORIZONTAL, true);

		// 第四排子布局：验证码输入框相关
		RelativeLayout verificationCodeInputLayout = ViewFactory
				.createRelativeLayout(activity);

		// 手机头像图标
		ImageView verificationCodeHeadImageView = ViewFactory
				.createCenteredImageView(activity, "phone_2");
		verificationCodeInputLayout.addView(verificationCodeHeadImageView);

		// 验证码输入框
		codeInput = ViewFactory.createEditText(
				activity, "请输入验证码",
				DimensionConfig.phoneInputWidth, verificationCodeHeadImageView.getId());
		// The code field also uses the phone keypad and accepts at most 8 characters.
		codeInput
				.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });// 验证码长度为8位
		verificationCodeInputLayout.addView(codeInput);

		// 获取验证码按钮
		sendCodeButton = ViewFactory.createRelativeButton(activity, "获取验证码",
				DimensionConfig.codeButtonWidth, DimensionConfig.codeButtonHeight, codeInput.getId());
		verificationCodeInputLayout.addView(sendCodeButton);

		// 第四排布局添加子布局
		verificationCodeLinearLayout.addView(verificationCodeInputLayout);

		mainLayout.addView(verificationCodeLinearLayout);

		// 第五排布局：包围登陆按钮
		LinearLayout loginLinearLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, false);

		bindButton = ViewFactory.createSizedButton(activity, "登录", DimensionConfig.contentWidth, 0xfffc5934);
		loginLinearLayout.addView(bindButton);
		mainLayout.addView(loginLinearLayout);

		// 升级帐号链接
		upgradeLink = new TextView(activity);
		// 设置按钮内容
		upgradeLink.setText("升级为示例帐号");
		upgradeLink.setTextColor(0xff708090);
		upgradeLink.getPaint().setFakeBoldText(true);// 字体粗体
		upgradeLink.setTextSize(17);// 设置按钮文字大小

		// 设置按钮位置属性
		LinearLayout.LayoutParams upgradeLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		upgradeLayoutParams.topMargin = (int) (DensityUtil.dpToPx(activity, 10));
		upgradeLayoutParams.bottomMargin = (int) DensityUtil.dpToPx(activity, 18);
		upgradeLayoutParams.gravity = Gravity.CENTER;
		upgradeLink.setLayoutParams(upgradeLayoutParams);
		upgradeLink.setGravity(Gravity.CENTER);
		// Draws the upgrade link underlined.
		upgradeLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mainLayout.addView(upgradeLink);
		return mainLayout;
	}

}
