/*
 * Builds an account registration form. Through createContentView, the superclass constructor
 * builds the header, the account and password rows, the submit button and the agreement row,
 * storing the widgets in fields that this constructor then wires to onClick. Submitting runs a
 * fixed chain of checks. If every check passes, it shows a loading page and starts
 * LoginRequest.startAccountLogin through a LoginHandler bound to this dialog. The agreement
 * checkbox keeps its state as a Boolean view tag and enables or disables submit to match. The back
 * button replaces this dialog with a BindPhoneDialog.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.StringCheckUtil;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.net.LoginHandler;
import com.calvora.sdk.net.LoginRequest;

public class RegisterDialog extends NamedDialog implements OnClickListener   {

	/**
	 * Set in createContentView during the super constructor; none of these fields may carry an
	 * initializer, which would run later and reset it to null.
	 */
	private Button submitButton;// 注册按钮
	private Button closeButton;// 关闭按钮
	private Button phoneBindButton;
	private EditText accountInput;// 账号输入框
	private EditText passwordInput;// 密码输入框
	private ImageView passwordToggle;// 密码可视切换按钮
	private ImageView agreeCheckbox;// 是否同意协议按钮

	/**
	 * Its null initializer runs after super, and the constructor then replaces it with the
	 * LoginHandler.
	 */
	private Handler requestHandler = null;

	public RegisterDialog(String prefix, Activity activity) {
		super(prefix, activity);
		
		// Wiring happens here because the widgets exist only after super has run
		// createContentView.
		submitButton.setOnClickListener(this);// 注册按钮监听器
		phoneBindButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);// 关闭按钮监听器
		passwordToggle.setOnClickListener(this);// 密码可视切换按钮
		agreeCheckbox.setOnClickListener(this);// 是否同意协议按钮监听器

		
		// A saved user name pre-fills the account field; the default empty string leaves it
		// showing its hint.
		String userName = ConfigPrefs.getString("userName", "");
		if (!userName.equals("")) {
			accountInput.setText(userName);
		}
		
		// Built with this dialog and fixed arguments 1 and 0; onClick passes it to each
		// LoginRequest.
		requestHandler = new LoginHandler(activity, this, 1, 0);
	}
	
	public EditText getAccountInput() {
		return accountInput;
	}

	public EditText getPasswordInput() {
		return passwordInput;
	}

	public RegisterDialog(Activity activity) {
		this(RegisterDialog.class.getSimpleName(), activity);
	}
	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first failure. For example, account "abc" fails the
		// 4-character minimum before the password is looked at, and account "abcd" with password
		// "12345" fails the 6-character minimum. The 20-character maxima are not checked here
		// because the input filters already cap both fields.
		if (v == submitButton) {
			if (accountInput.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写用户名", Toast.LENGTH_LONG).show();
			} else if (accountInput.getText().toString().length() < 4) {
				Toast.makeText(activity, "帐号长度为4-20位", Toast.LENGTH_LONG).show();
			} else if (StringCheckUtil.containsChineseOrEmoji(accountInput.getText().toString())) {
				Toast.makeText(activity, "帐号不支持中文或表情", Toast.LENGTH_LONG)
						.show();
			} else if (passwordInput.getText().toString().isEmpty()) {
				Toast.makeText(activity, "请填写密码", Toast.LENGTH_LONG).show();
			} else if (passwordInput.getText().toString().length() < 6) {
				Toast.makeText(activity, "密码长度为6-20位", Toast.LENGTH_LONG).show();
			} else if (!StringCheckUtil.isValidPassword(passwordInput.getText()
					.toString())) {
				Toast.makeText(activity, "密码只允许输入字母,数字,符号", Toast.LENGTH_LONG)
						.show();
			} else {
				// The loading page stays up until hideLoading is called; the request carries the
				// typed account and password plus the fixed arguments 1 and true.
				this.showLoading("正在绑定...");
				LoginRequest request = new LoginRequest(requestHandler);
				request.startAccountLogin(accountInput.getText().toString(), 
						passwordInput.getText().toString(),
						1, true);
			}
		} else if (v == phoneBindButton) {
			// The back button leads to the phone-binding dialog; this one is dismissed and, as a
			// NamedDialog, cannot be shown again.
			new BindPhoneDialog(activity).show();
			RegisterDialog.this.dismiss();
		} else if (v == closeButton) {
			 this.dismiss();
		} else if (v == passwordToggle) {
			// The password type is the one set in createContentView, so the first tap switches to
			// plain text and shows the "pass_v" icon.
			if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordToggle.setImageDrawable(DrawableUtils.loadDrawable(activity, "pass_v"));
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordToggle.setImageDrawable(DrawableUtils.loadDrawable(activity, "pass_inv"));
			}
		} else if (v == agreeCheckbox) {
			// The cast relies on the tag always being a Boolean: it is set to true in
			// createContentView and replaced only here. Unchecking disables submit and greys it;
			// checking re-enables it and restores the colour it was created with.
			if ((Boolean) agreeCheckbox.getTag()) {
				agreeCheckbox.setTag(false);
				agreeCheckbox.setImageDrawable(DrawableUtils.loadDrawable(activity, "agree_not"));
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xffdddddd);
			} else {
				agreeCheckbox.setTag(true);
				agreeCheckbox.setImageDrawable(DrawableUtils.loadDrawable(activity, "agree"));
				submitButton.setEnabled(true);
				submitButton.setBackgroundColor(0xfffc5934);
			}
		}
	}
	
	/**
	 * Rows are added top to bottom: a header with back, logo and close buttons, the account row,
	 * the password row with its visibility toggle, the submit button, and the agreement row.
	 */
	@Override
	protected View createContentView() {

		LinearLayout mainLayout = ViewFactory.createLinearLayout(activity, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,LinearLayout.VERTICAL);
		
		// 第一排布局:头部布局
		RelativeLayout headerRelativeLayout = ViewFactory.createPaddedRelativeLayout(activity, 10);

		//标题左侧按钮
		phoneBindButton = ViewFactory.createBackButton(activity);
		headerRelativeLayout.addView(phoneBindButton);

		//第一排布局,中部Title按钮
		Button logoButton = ViewFactory.createLogoButton(activity);
		headerRelativeLayout.addView(logoButton);
		
		// 第一排右侧按钮
		closeButton = ViewFactory.createCloseButton(activity);
		headerRelativeLayout.addView(closeButton);

		mainLayout.addView(headerRelativeLayout);

		


		// 第二排布局：包围用户输入框
		LinearLayout accountLinearLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);

		// 第二排子布局：用户输入框相关
		RelativeLayout accountInputLayout = ViewFactory
				.createRelativeLayout(activity);

		// 用户头像
		ImageView accountHeadImageView = ViewFactory.createCenteredImageView(
				activity, "icon_header");
		accountInputLayout.addView(accountHeadImageView);
		
		// 用户输入框
		accountInput = ViewFactory.createEditTextWithHint(
				activity, "请输入帐号",
				DimensionConfig.inputWidth,
				accountHeadImageView.getId());
		// The account field takes at most 20 characters, with the email-address keyboard
		// variation.
		accountInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });// 帐号长度为20位
		accountInput
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		
		accountInputLayout.addView(accountInput);

		// 用户输入框"文本清除按钮"
		ImageView accountInputClearImageview = ViewFactory
				.createIconImageView(activity, "",
						accountInput.getId());
		accountInputLayout.addView(accountInputClearImageview);

		// 第二排布局添加子布局
		accountLinearLayout.addView(accountInputLayout);

		mainLayout.addView(accountLinearLayout);

		// 第三排布局：包围密码输入框
		LinearLayout passwordLinearLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);

		// 第三排子布局：密码输入框相关
		RelativeLayout passwordInputLayout = ViewFactory
				.createRelativeLayout(activity);

		// 密码头像
		ImageView passwordHeadImageView = ViewFactory.createCenteredImageView(
				activity, "icon_pass");
		passwordInputLayout.addView(passwordHeadImageView);

		
		// 密码输入框
		passwordInput = ViewFactory.createEditTextWithHint(
						activity, "请输入密码",
						DimensionConfig.inputWidth,
						passwordHeadImageView.getId());
		// onClick compares against this type to toggle visibility.
		passwordInput
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置为密码输入类型
		passwordInput
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });// 密码长度为20位
		
		passwordInputLayout.addView(passwordInput);

		// 密码可视切换按钮
		passwordToggle = ViewFactory.createIconImageView(activity,
				"pass_inv", passwordInput.getId());
		passwordInputLayout.addView(passwordToggle);

		// 第三排布局添加子布局
		passwordLinearLayout.addView(passwordInputLayout);

		mainLayout.addView(passwordLinearLayout);

		// 第四排布局：包围注册按钮
		LinearLayout loginLinearLayout = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);

		// Starts enabled, because the agreement checkbox below starts checked.
		submitButton = ViewFactory.createSizedButton(activity,
				"升级并注册", DimensionConfig.contentWidth, 0xfffc5934);
		loginLinearLayout.addView(submitButton);
		mainLayout.addView(loginLinearLayout);

		// 第五排布局：包围协议链接
		LinearLayout linkLinearLayout = ViewFactory.createStrokedLayoutSwapped(
				activity, LinearLayout.HORIZONTAL, true, false);
		
		// 同意协议按钮
		agreeCheckbox = new ImageView(activity);
		agreeCheckbox.setImageDrawable(DrawableUtils.loadDrawable(activity, "agree"));
		// The tag is the checkbox state read by onClick; starting at true matches the agree icon
		// and the enabled submit button.
		agreeCheckbox.setTag(true);
		int checkboxSize = (int) DensityUtil.dpToPx(activity, 20);
		LinearLayout.LayoutParams agreeCheckboxParams = new LinearLayout.LayoutParams(
				checkboxSize, checkboxSize);
		agreeCheckbox.setLayoutParams(agreeCheckboxParams);
		linkLinearLayout.addView(agreeCheckbox);
		
        TextView agreeText = new TextView(activity);
        // 设置按钮内容
        agreeText.setText("我已阅读并同意");
        agreeText.setTextColor(android.graphics.Color.BLACK);
        agreeText.getPaint().setFakeBoldText(true);// 字体粗体
        agreeText.setTextSize(DimensionConfig.buttonTextSize);// 设置按钮文字大小
        // 设置按钮位置属性(该参数未应用到控件上)
        LinearLayout.LayoutParams agreeTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreeTextParams.leftMargin = (int) (DensityUtil.dpToPx(activity, 3));
        agreeText.setGravity(Gravity.CENTER);
        linkLinearLayout.addView(agreeText);

        TextView agreementLink = new TextView(activity);
        // 设置按钮内容
        agreementLink.setText("示例游戏用户服务协议");
        agreementLink.setTextColor(0xfff78c0d);
        agreementLink.getPaint().setFakeBoldText(true);// 字体粗体
        agreementLink.setTextSize(DimensionConfig.buttonTextSize);// 设置按钮文字大小
        // 设置按钮位置属性
        LinearLayout.LayoutParams agreementLinkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreementLinkParams.leftMargin = (int) (DensityUtil.dpToPx(activity, 3));
        agreementLink.setLayoutParams(agreementLinkParams);
        agreementLink.setGravity(Gravity.CENTER);
        //触发器
        agreementLink.setOnClickListener(new RegisterDialogAgreementListener(this));
        linkLinearLayout.addView(agreementLink);
		mainLayout.addView(linkLinearLayout);
		return mainLayout;
	}

}
