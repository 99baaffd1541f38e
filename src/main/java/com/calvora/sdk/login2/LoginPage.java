/*
 * Account-and-password login dialog. The constructor pre-fills the fields with the first saved
 * account that is not skipped, decrypting its password. A click on the login button sends the
 * field text to a LoginRequest whose results go to a LoginHandler. Other clicks either open the
 * register, password-recovery or login-method dialog and dismiss this one, or open an AccountPopup
 * anchored on the account field. That popup writes back into this page through getAccountField and
 * getPasswordField.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.crypto.DesCipher;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.net.LoginHandler;
import com.calvora.sdk.net.LoginRequest;

public class LoginPage extends NamedDialog implements View.OnClickListener {
	private Button loginButton;
	private Button forgetPasswordButton;
	private Button registerButton;
	private Button backButton;

	private EditText accountField;
	private EditText passwordField;
	private Button closeButton;
	private ImageView dropdownIcon;

	private Handler loginHandler = null;

	public LoginPage(String id, Activity activity) {
		super(id, activity);
		// These buttons and fields are assigned in createContentView, so that method must already
		// have run inside super(...) for these calls to work.
		loginButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		dropdownIcon.setOnClickListener(this);

		List<LoginInfo> users = AccountStore.getUsableAccounts();
		String username = "";
		String password = "";
		// With no saved accounts the drop-down icon is hidden; INVISIBLE keeps its space in the
		// row.
		if (users.size() > 0) {
			for (LoginInfo user : users) {
				// 跳过游客帐号
				if (user.getAccountType() == 1)
					continue;
				// The first account not skipped wins. If every saved account is skipped, both
				// fields end up set to empty strings.
				username = user.getUserName();
				password = user.getPwd();
				try {
					// A failed decryption leaves the stored value in place, and that value is what
					// the password field shows.
					password = DesCipher.decrypt(DesCipher.DEFAULT_KEY, password);
				} catch (Exception e) {
					e.printStackTrace();
				}
				passwordField.setText(password);
				break;
			}
			accountField.setText(username);
			passwordField.setText(password);
		} else {
			dropdownIcon.setVisibility(View.INVISIBLE);
		}
		// One handler is created per page and reused by every press of the login button.
		loginHandler = new LoginHandler(activity, this, 1, 0);

	}

	public EditText getAccountField() {
		return accountField;
	}

	public EditText getPasswordField() {
		return passwordField;
	}

	public LoginPage(Activity activity) {
		this(LoginPage.class.getSimpleName(), activity);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// Unlike the phone login page, no empty-field check happens here; the account and
			// password are sent exactly as typed.
			showLoading("正在登录...");
			new LoginRequest(loginHandler).startAccountLogin(accountField
					.getText().toString(), passwordField.getText().toString(),
					1, false);
		} else if (v == registerButton) {
			// Each navigation builds a new dialog, shows it, and only then dismisses this one.
			RegisterPage registerPage = new RegisterPage(activity);
			registerPage.show();
			dismiss();
		} else if (v == forgetPasswordButton) {
			FindPasswordPage findPasswordPage = new FindPasswordPage(activity);
			findPasswordPage.show();
			dismiss();
		} else if (v == backButton || v == closeButton) {
			LoginMethodPage loginMethod = new LoginMethodPage(activity);
			loginMethod.show();
			dismiss();
		} else if (v == dropdownIcon) {
			// Nothing opens when the store is empty, for example after every account was deleted
			// through an earlier popup.
			if (AccountStore.getAccountCount() > 0) {
				AccountPopup popup = new AccountPopup(activity, this);
				popup.setAnchorView(accountField);
				// Each popup gets a fresh list from the store; the popup's handler removes deleted
				// accounts from this list directly.
				List<LoginInfo> accounts = AccountStore.getUsableAccounts();
				popup.setAccounts(accounts);
				// The anchor and accounts are set first because setupContent reads both.
				popup.setupContent(accountField, passwordField);
				popup.show();
			}
		}
	}

	@Override
	protected View createContentView() {
		// Builds a vertical stack: a header with back, logo and close; the account row with the
		// drop-down icon; the password row; the login button; and a bottom row of two text links.
		// Every view field the constructor uses is assigned here.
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

		LinearLayout accountLayout = ViewFactory.createStrokedLayout(activity,
				LinearLayout.HORIZONTAL, true);
		RelativeLayout accountRow = ViewFactory.createRelativeLayout(activity);
		ImageView accountIcon = ViewFactory.createCenteredImageView(activity,
				"icon_header");
		accountRow.addView(accountIcon);
		accountField = ViewFactory.createEditTextWithHint(activity, "请输入帐号",
				DimensionConfig.inputWidth, accountIcon.getId());
		// Both the account and the password fields are capped at 20 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(20) };
		accountField.setFilters(filters);
		// The email-address variation only changes the soft keyboard layout; no format is
		// enforced.
		accountField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		accountRow.addView(accountField);
		dropdownIcon = new ImageView(activity);
		// The icon is a square sized in dp so it scales with screen density, pinned to the right
		// edge with a 10 dp margin.
		int dropdownSize = (int) DensityUtil.dpToPx(activity, 20);
		RelativeLayout.LayoutParams dropdownParams = new RelativeLayout.LayoutParams(
				dropdownSize, dropdownSize);
		dropdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dropdownParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dropdownParams.rightMargin = (int) DensityUtil.dpToPx(activity, 10);
		dropdownIcon.setLayoutParams(dropdownParams);
		dropdownIcon.setImageDrawable(DrawableUtils.loadDrawable(activity,
				"xiala"));
		accountRow.addView(dropdownIcon);
		accountLayout.addView(accountRow);
		rootLayout.addView(accountLayout);

		LinearLayout passwordLayout = ViewFactory.createStrokedLayout(activity,
				LinearLayout.HORIZONTAL, true);
		RelativeLayout passwordRow = ViewFactory.createRelativeLayout(activity);
		ImageView passwordIcon = ViewFactory.createCenteredImageView(activity,
				"icon_pass");
		passwordRow.addView(passwordIcon);
		passwordField = ViewFactory.createEditTextWithHint(activity, "请输入密码",
				DimensionConfig.inputWidth, passwordIcon.getId());
		// The password variation masks characters as they are typed.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		InputFilter[] passwordFilters = { new InputFilter.LengthFilter(20) };
		passwordField.setFilters(passwordFilters);
		passwordRow.addView(passwordField);
		passwordRow.addView(ViewFactory.createIconImageView(activity, "",
				passwordField.getId()));
		passwordLayout.addView(passwordRow);
		rootLayout.addView(passwordLayout);

		LinearLayout loginButtonContainer = ViewFactory.createStrokedLayout(
				activity, LinearLayout.HORIZONTAL, true);
		loginButton = ViewFactory.createSizedButton(activity, "登录",
				DimensionConfig.contentWidth, 0xFFFC5934);
		loginButtonContainer.addView(loginButton);
		rootLayout.addView(loginButtonContainer);

		RelativeLayout bottomRow = ViewFactory.createPaddedRelativeLayout(
				activity, 0);
		ImageView divider = ViewFactory.createVerticalDivider(activity);
		bottomRow.addView(divider);

		LinearLayout linksLayout = ViewFactory.createStrokedLayoutSwapped(
				activity, LinearLayout.HORIZONTAL, true, false);
		RelativeLayout.LayoutParams forgotParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		forgetPasswordButton = ViewFactory.createTextButton(activity, "忘记密码",
				0xFF666666);

		// Forgot-password sits left of the divider and register sits right of it, so the divider
		// must be in bottomRow before either button is placed against its id.
		forgotParams.addRule(RelativeLayout.ALIGN_BASELINE, divider.getId());
		forgotParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		forgotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		forgotParams.addRule(RelativeLayout.LEFT_OF, divider.getId());
		forgetPasswordButton.setLayoutParams(forgotParams);
		bottomRow.addView(forgetPasswordButton);

		registerButton = ViewFactory.createTextButton(activity, "注册帐号",
				0xFFF8B500);
		RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		registerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		registerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		registerParams.addRule(RelativeLayout.RIGHT_OF, divider.getId());
		// This addView overload applies registerParams on insertion, while the forgot button had
		// its params set before being added.
		bottomRow.addView(registerButton, registerParams);

		linksLayout.addView(bottomRow);
		rootLayout.addView(linksLayout);
		return rootLayout;
	}
}
