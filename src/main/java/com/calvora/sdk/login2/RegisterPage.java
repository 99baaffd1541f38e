/*
 * Account registration dialog with account and password fields, a show/hide password toggle, an
 * agreement checkbox with a link to the user agreement, and back, close and register buttons.
 * createContentView builds the views during the superclass constructor, and the constructor then
 * makes this page their click listener and creates an AccountPasswordHandler. onClick validates
 * the inputs in order; on success register() shows a loading message and runs RegisterTask on a
 * new thread, which sends the server response to handler. Back or close reopens LoginMethodPage
 * and dismisses this dialog.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.net.AccountPasswordHandler;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.StringCheckUtil;
import com.calvora.sdk.account.ViewFactory;

public class RegisterPage extends NamedDialog implements OnClickListener{
	/**
	 * Receives the message RegisterTask sends after the server call; package-private, like the two
	 * inputs, because RegisterTask reads them.
	 */
	Handler handler ;
	/**
	 * These inputs and the private view fields below have no initializers because
	 * createContentView assigns them while super() runs; an initializer would overwrite them after
	 * super() returns.
	 */
	EditText accountInput;
	EditText passwordInput;
	
	private Button backButton;
	private Button closeButton;
	private Button registerButton;
	private ImageView passwordToggle;
	private ImageView agreeCheck;

	public RegisterPage(Activity activity) {
		this(RegisterPage.class.getSimpleName(),activity);
	}

	public RegisterPage(String name, Activity activity) {
		super(name, activity);
		// Works only because super() already ran createContentView; handler is created last but
		// before any click can call register().
		this.registerButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.passwordToggle.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		this.agreeCheck.setOnClickListener(this);
		this.handler = new AccountPasswordHandler(activity,this);
	}
	
	@Override
	public void show(){
		super.show();
	}
	
    /**
     * Shows the loading message on the caller's thread, then runs the blocking network call on a
     * new thread; the result comes back as a message to handler, not as a return value.
     */
    public void register() {
    	showLoading("正在注册...");
        new Thread(new RegisterTask(this)).start();
    }
    
    public void sendCode(){
    	showLoading("正在获取验证码");
    }
	
	@Override
	public void onClick(View v) {
		// Checks run in order and stop at the first failure, each with its own long toast: empty
		// account, account under 4 characters, Chinese or emoji in the account, empty password,
		// password under 6 characters, then a password rejected by isValidPassword. The upper
		// limit of 20 comes from each input's LengthFilter, so it is not checked here. E.g.
		// account "abc" fails the second check even when the password is empty.
		if(v == this.registerButton){
			if(this.accountInput.getText().toString().isEmpty()){
				Toast.makeText(this.activity, "请填写帐号", Toast.LENGTH_LONG).show();
			}else if(this.accountInput.getText().toString().length()<4){
				Toast.makeText(this.activity, "帐号长度为4-20位", Toast.LENGTH_LONG).show();
			}else if(StringCheckUtil.containsChineseOrEmoji(this.accountInput.getText().toString())){
				Toast.makeText(this.activity, "帐号不支持中文或表情", Toast.LENGTH_LONG).show();
			}else if(this.passwordInput.getText().toString().isEmpty()){
				Toast.makeText(this.activity, "请填写密码", Toast.LENGTH_LONG).show();
			}else if(this.passwordInput.getText().toString().length()<6){
				Toast.makeText(this.activity, "密码长度为6-20位", Toast.LENGTH_LONG).show();
			}else if(!StringCheckUtil.isValidPassword(this.passwordInput.getText().toString())){
				Toast.makeText(this.activity, "密码只允许输入字母,数字,符号", Toast.LENGTH_LONG).show();
			}else{
				register();
			}
		}else if(v == this.backButton || v == this.closeButton){
			// Back and close do the same thing: the login method page is shown before this one is
			// dismissed.
			LoginMethodPage loginMethodPage = new LoginMethodPage(activity);
			loginMethodPage.show();
			dismiss();
		}else if(v == this.passwordToggle){
			// Compares the whole input type: exactly TYPE_CLASS_TEXT |
			// TYPE_TEXT_VARIATION_PASSWORD switches to plain text, and any other type switches to
			// password.
			if(this.passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
				this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
			}else{
				this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if(v == this.agreeCheck){
			// The tag holds the agreed state as a Boolean, so it must be set before any click.
			// Unchecking disables the register button and greys it; checking enables it and
			// restores the accent colour.
			if((Boolean)this.agreeCheck.getTag()){
				this.agreeCheck.setTag(false);
				this.agreeCheck.setImageDrawable(DrawableUtils.loadDrawable(this.activity,"agree_not"));
				this.registerButton.setEnabled(false);
				this.registerButton.setBackgroundColor(0xFFDDDDDD);
			}else{
				this.agreeCheck.setTag(true);
				this.agreeCheck.setImageDrawable(DrawableUtils.loadDrawable(this.activity, "agree"));
				this.registerButton.setEnabled(true);
				this.registerButton.setBackgroundColor(0xFFFC5934);
			}
		}
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected View createContentView() {
        // Runs during the superclass constructor, before handler is assigned, so it must not use
        // handler.
        LinearLayout detailLayout = ViewFactory.createLinearLayout(activity,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,LinearLayout.VERTICAL);
        RelativeLayout headerLayout = ViewFactory.createPaddedRelativeLayout(activity,10);
        this.backButton = ViewFactory.createBackButton(activity);
        headerLayout.addView(this.backButton);
        Button logoButton = ViewFactory.createLogoButton(activity);
        headerLayout.addView(logoButton);
        this.closeButton = ViewFactory.createCloseButton(activity);
        headerLayout.addView(this.closeButton);
        detailLayout.addView(headerLayout);
        
        LinearLayout accountLayout = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, true);
        RelativeLayout accountRelativeLayout = ViewFactory.createRelativeLayout(activity);
        ImageView accountImageView = ViewFactory.createCenteredImageView(activity,"icon_header");
        accountRelativeLayout.addView(accountImageView);
        // The input is positioned using the icon's id, so the icon is created first.
        this.accountInput = ViewFactory.createEditTextWithHint(activity, "请输入帐号", DimensionConfig.inputWidth, accountImageView.getId());
        // Caps typed length at 20, the upper bound that onClick's length checks leave to this
        // filter.
        this.accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        accountRelativeLayout.addView(this.accountInput);
        ImageView iconView = ViewFactory.createIconImageView(activity,"",accountInput.getId());
        accountRelativeLayout.addView(iconView);
        accountLayout.addView(accountRelativeLayout);
        detailLayout.addView(accountLayout);
        
        LinearLayout passwordLayout = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, true);
        RelativeLayout passwordRelativeLayout = ViewFactory.createRelativeLayout(activity);
        ImageView lockImageView = ViewFactory.createCenteredImageView(activity,"icon_pass");
        passwordRelativeLayout.addView(lockImageView);
        this.passwordInput = ViewFactory.createEditTextWithHint(activity, "请输入密码", DimensionConfig.inputWidth, lockImageView.getId());
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordRelativeLayout.addView(this.passwordInput);
        // Gets the password input's id for its position; onClick uses this view to switch password
        // visibility.
        this.passwordToggle = ViewFactory.createIconImageView(activity,"pass_v",this.passwordInput.getId());
        passwordRelativeLayout.addView(this.passwordToggle);
        passwordLayout.addView(passwordRelativeLayout);
        detailLayout.addView(passwordLayout);        
        
        LinearLayout buttonLayout = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, true);
        this.registerButton = ViewFactory.createSizedButton(activity, "注册", DimensionConfig.contentWidth,0xFFFC5934 );
        // Starts enabled to match the agree checkbox, which is created checked below.
        this.registerButton.setEnabled(true);
        this.registerButton.setBackgroundColor(0xFFFC5934);
        buttonLayout.addView(this.registerButton);
        detailLayout.addView(buttonLayout);
        
        LinearLayout agreeLayout = ViewFactory.createStrokedLayoutSwapped(activity, LinearLayout.HORIZONTAL, true, false);
        this.agreeCheck = new ImageView(activity);
        int iconSize = (int) DensityUtil.dpToPx(activity, 20);
        LayoutParams agreeParams = new LayoutParams(iconSize, iconSize);
        this.agreeCheck.setLayoutParams(agreeParams);
        // true means agreed; this matches the enabled register button above.
        this.agreeCheck.setTag(true);
        this.agreeCheck.setImageDrawable(DrawableUtils.loadDrawable(activity, "agree"));
        agreeLayout.addView(this.agreeCheck);
        
        TextView tipTextView = new TextView(activity);
        tipTextView.setText("我已阅读并同意");
        tipTextView.setTextColor(0xFF000000);
        tipTextView.getPaint().setFakeBoldText(true);//加粗
    	tipTextView.setTextSize(DimensionConfig.buttonTextSize);
    	LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
    	tipParams.leftMargin = (int) DensityUtil.dpToPx(activity, 3);
    	tipTextView.setLayoutParams(tipParams);
    	tipTextView.setGravity(Gravity.CENTER);
        agreeLayout.addView(tipTextView);
        
        TextView serviceTextView = new TextView(activity);
        serviceTextView.setText("乐享游戏用户服务协议");
        serviceTextView.setTextColor(0xFFF78C0D);
        serviceTextView.getPaint().setFakeBoldText(true);//加粗
        serviceTextView.setTextSize(DimensionConfig.buttonTextSize);
        serviceTextView.getPaint().setFlags(serviceTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
    	LayoutParams serviceParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
    	serviceParams.leftMargin = (int) DensityUtil.dpToPx(activity, 3);
    	serviceTextView.setLayoutParams(serviceParams);
    	serviceTextView.setGravity(Gravity.CENTER);
    	// Only this text is a link; clicking it opens the agreement without changing the checkbox.
    	serviceTextView.setOnClickListener(new AgreementLinkListener(this));
        agreeLayout.addView(serviceTextView);
        detailLayout.addView(agreeLayout);
        
    	return detailLayout;
	}

}
