/*
 * Shows a quick-login dialog for an account that was used before. The constructor preselects the
 * account whose uid is stored under "suid" in ConfigPrefs. The dropdown arrow opens a
 * SwitchAccountPopup, which reports the chosen uid back through onResult, and the login button
 * starts a login for whichever account is selected. Account type 1 logs in through QQModel and any
 * other type through a token login with LoginRequest; both report to a LoginHandler that gets this
 * page as its Callback. The constructor calls LoginHandler.setBusy and the close button calls
 * resetBusy, while the text link at the bottom replaces this dialog with a LoginMethodPage.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.graphics.Paint;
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

import com.calvora.sdk.tencent.QQModel;
import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ConfigPrefs;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.adapter.Callback;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.net.LoginHandler;
import com.calvora.sdk.net.LoginRequest;

public class AccountLoginPage extends NamedDialog implements OnClickListener, Callback {
    private Button loginButton;
    private EditText accountInput;
    private Button closeButton;
    private ImageView dropdownArrow;
    private TextView otherLoginView;
    /**
     * The account the next login uses. It stays null until a stored uid resolves through
     * AccountStore.findByUid, and it goes back to null when a picked uid resolves to nothing, even
     * though the input keeps showing the earlier name.
     */
    private LoginInfo selectedAccount;

    public AccountLoginPage(Activity activity) {
        super(AccountLoginPage.class.getSimpleName(), activity);
        // The widgets are assigned only in createContentView, so these calls depend on the
        // superclass constructor having built the content. For the same reason the widget fields
        // must stay without initializers: field initializers run after super() returns and would
        // overwrite them.
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        otherLoginView.setOnClickListener(this);
        dropdownArrow.setOnClickListener(this);
        // An empty string means no uid was saved, so nothing is preselected and the user has to
        // pick from the dropdown.
        String lastUid = ConfigPrefs.getString("suid", "");
        if (!lastUid.equals("")) {
        	this.selectedAccount = AccountStore.findByUid(lastUid);
        	if (this.selectedAccount != null) {
        		accountInput.setText(this.selectedAccount.getDisplayName());
        	}
        }
        LoginHandler.setBusy();
    }

    /**
     * Requires selectedAccount to be non-null, and onClick calls it only after that check. The two
     * branches build their LoginHandler from different activities: SdkContext.activity for the QQ
     * path and this dialog's activity for the token path.
     */
    public void loginWithSelectedAccount() {
    	showLoading("正在切换帐号登录...");
    	if (selectedAccount.getAccountType() == 1) {
			QQModel.getInstance().qqlogin(new LoginHandler(SdkContext.activity, this, 4, 1), true);
    	} else {
    		String at = selectedAccount.getVerifyToken();
    		LoginHandler handler = new LoginHandler(activity, this, 3, 0);
    		LoginRequest loginRequest = new LoginRequest(handler);
    		loginRequest.startTokenLogin(at);
    	}
    }
    
	@Override
    public void onClick(View view) {
        if (view == loginButton) {
        	// Both checks show the same toast. The input cannot be typed into, so empty text means
        	// nothing was ever selected, while a null selectedAccount can remain after a uid that
        	// AccountStore no longer knows.
        	if (accountInput.getText().toString().isEmpty()) {
        		Toast.makeText(activity, "请选择用户", Toast.LENGTH_LONG).show();
        	} else if (selectedAccount == null) {
        		Toast.makeText(activity, "请选择用户", Toast.LENGTH_LONG).show();
        	} else {
        		loginWithSelectedAccount();
        	}
        } else if (view == closeButton) {
            dismiss();
    		// Closing undoes the LoginHandler.setBusy call made in the constructor.
    		LoginHandler.resetBusy();
        } else if (view == otherLoginView) {
        	new LoginMethodPage(activity, 1).show();
        	dismiss();
        } else if (view == dropdownArrow) {
            // A new popup is built on each tap from a fresh copy of the stored accounts, so
            // accounts saved since the last tap appear. The input serves as the anchor, which
            // gives the popup its width and position.
            SwitchAccountPopup popup = new SwitchAccountPopup(activity, this);
            popup.setAnchor(accountInput);
            popup.setAccounts(AccountStore.getAccountsCopy());
            popup.buildContent(accountInput);
            popup.show();
        }
    }

	@Override
	public void onResult(String selectedUid) {
		if (selectedUid != null) {
        	this.selectedAccount = AccountStore.findByUid(selectedUid);
        	if (this.selectedAccount != null) {
        		accountInput.setText(this.selectedAccount.getDisplayName());
        	}
        }
	}

	@Override
	protected View createContentView() {
		LinearLayout content = ViewFactory.createLinearLayout(activity,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				LinearLayout.VERTICAL);
		RelativeLayout header = ViewFactory.createPaddedRelativeLayout(activity, 10);
		header.addView(ViewFactory.createLogoButton(activity));
		closeButton = ViewFactory.createCloseButton(activity);
		header.addView(closeButton);
		content.addView(header);
		
		LinearLayout line1 = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, true);
		RelativeLayout line1Content = ViewFactory.createRelativeLayout(activity);
		ImageView passwordImage = ViewFactory.createCenteredImageView(activity, "icon_header");
		line1Content.addView(passwordImage);
		accountInput = ViewFactory.createEditTextWithHint(activity, "用户帐号",
				DimensionConfig.inputWidth, passwordImage.getId());
		// With the cursor and focus turned off, the keyboard cannot edit the field, and its text
		// changes only through setText after a selection.
		accountInput.setCursorVisible(false);
		accountInput.setFocusable(false);
		accountInput.setFocusableInTouchMode(false);
		line1Content.addView(accountInput);

		dropdownArrow = new ImageView(activity);
		// The arrow is 20dp square, pinned to the right edge with a 10dp margin and centred
		// vertically in the row.
		int dropdownSize = (int)DensityUtil.dpToPx(activity, 20);
		RelativeLayout.LayoutParams dropdownParams = new RelativeLayout.LayoutParams(dropdownSize,dropdownSize);
		dropdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dropdownParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dropdownParams.rightMargin = (int)DensityUtil.dpToPx(activity, 10);
		dropdownArrow.setLayoutParams(dropdownParams);
		dropdownArrow.setImageDrawable(DrawableUtils.loadDrawable(activity, "xiala"));
		line1Content.addView(dropdownArrow);
		
		line1.addView(line1Content);
		content.addView(line1);
		
		LinearLayout line4 = ViewFactory.createStrokedLayout(activity, LinearLayout.HORIZONTAL, false);
		loginButton = ViewFactory.createSizedButton(activity, "登录",
				DimensionConfig.contentWidth, 0xfffc5934);
		line4.addView(loginButton);
		content.addView(line4);
		
		otherLoginView = new TextView(activity);
		otherLoginView.setText("使用其他帐号登录>");
		otherLoginView.setTextColor(0xff708090);
		otherLoginView.getPaint().setFakeBoldText(true);
		// setTextSize with a single argument takes scaled pixels, so this is 20sp.
		otherLoginView.setTextSize(20);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.topMargin = (int)DensityUtil.dpToPx(activity, 15);
		params.bottomMargin = (int)DensityUtil.dpToPx(activity, 23);
		params.gravity = Gravity.CENTER;
		otherLoginView.setLayoutParams(params);
		otherLoginView.setGravity(Gravity.CENTER);
		otherLoginView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		content.addView(otherLoginView);
		return content;
	}
}
