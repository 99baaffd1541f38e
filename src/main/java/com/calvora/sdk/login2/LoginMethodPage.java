/*
 * Shows the login method chooser: a header with optional back and exit buttons, a title, and a row
 * of three icons. The first icon is QQ login or guest quick play, depending on
 * SdkConfig.qqLoginEnabled, and the others are account login and phone login. The constructor
 * expects the views to exist once super(...) returns, and it then attaches the click listeners.
 * Because of that, the same config flag must pick the same first icon in both places. onClick
 * either opens another page and dismisses this one, or starts a guest or QQ login whose results go
 * to LoginHandler instances.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.net.LoginHandler;
import com.calvora.sdk.net.LoginRequest;
import com.calvora.sdk.tencent.QQModel;

public class LoginMethodPage extends NamedDialog implements View.OnClickListener {

    /**
     * Receives guest-login results. It is built at the end of the constructor with this page and
     * the value 3, and onClick uses it only in the quick-play branch.
     */
    private Handler handler = null;

    private ImageView qqLoginIcon;

    private Button backButton;

    private ImageView phoneLoginIcon;

    private ImageView uwanLoginIcon;

    /**
     * Read from UwanSdk in beforeCreate. It decides whether exitButton is built and whether it
     * gets a listener. It has no initializer, so a value set while the superclass constructor runs
     * is kept.
     */
    private boolean showExitButton;

    private Button exitButton;

    /**
     * Created on the first QQ tap by loginWithQQ and reused on later taps. The "= null"
     * initializer runs after super(...), which does no harm because the field is only set on
     * click.
     */
    private LoginHandler qqCallback = null;

    private ImageView quickPlayIcon;

    // constructor
    public LoginMethodPage(Activity activity) {
        // Delegates with openType 0.
        this(activity, 0);
    }

    public LoginMethodPage(Activity activity, int openType) {
        super(LoginMethodPage.class.getSimpleName(), activity, openType);

        // This must choose the same branch as createContentView. Only the icon built there exists,
        // and the other field stays null, so calling setOnClickListener on it would throw.
        if (SdkConfig.qqLoginEnabled) {
            qqLoginIcon.setOnClickListener(this);
        } else {
            quickPlayIcon.setOnClickListener(this);
        }

        uwanLoginIcon.setOnClickListener(this);
        phoneLoginIcon.setOnClickListener(this);

        // exitButton is non-null only when showExitButton was true when the header was built.
        if (this.showExitButton) {
            this.exitButton.setOnClickListener(this);
        }

        // Must exist before the first click is handled, because the quick-play branch passes it to
        // LoginRequest.
        this.handler = new LoginHandler(activity, this, 3);
    }

    @Override
    protected void beforeCreate() {
        super.beforeCreate();
        // Set here so that createContentView can read it while it builds the header.
        this.showExitButton = UwanSdk.getInstance().isExitButtonEnabled();
        Log.i("game.sdk.", "" + UwanSdk.getInstance().isExitButtonEnabled());
        Log.i("game.sdk.", "" + UwanSdk.getInstance().getSession().getStatus());
    }


    @Override
    protected View createContentView() {

        LinearLayout contentLayout = ViewFactory.createLinearLayout(this.activity, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL);

        RelativeLayout headerLayout = ViewFactory.createPaddedRelativeLayout(this.activity, 10);
        // Any positive windowFlag adds a back button. In onClick, only a windowFlag of 1 makes
        // back reopen AccountLoginPage.
        if (this.windowFlag > 0) {
            this.backButton = ViewFactory.createBackButton(this.activity);
            this.backButton.setOnClickListener(this);
            headerLayout.addView(this.backButton);
        }
        headerLayout.addView(ViewFactory.createLogoButton(this.activity));
        if (this.showExitButton) {
            this.exitButton = ViewFactory.createCloseButton(this.activity);
            headerLayout.addView(this.exitButton);
        }
        contentLayout.addView(headerLayout);

        LinearLayout titleLayout = ViewFactory.createStrokedLayoutWithFlag(this.activity, LinearLayout.VERTICAL, true, false, true);
        titleLayout.addView(ViewFactory.createTextView(this.activity, "选择登录方式"));
        contentLayout.addView(titleLayout);

        LinearLayout iconLayout = ViewFactory.createStrokedLayoutSwapped(this.activity, LinearLayout.HORIZONTAL, true, false);
        RelativeLayout quickRoot = ViewFactory.createRelativeLayout(this.activity);
        // Only one of the two icons is created. The field for the other stays null, and onClick
        // never matches it.
        if (SdkConfig.qqLoginEnabled) {
            qqLoginIcon = ViewFactory.createImageView(this.activity, "uwan_qq_login", 110, 110);
            quickRoot.addView(qqLoginIcon);
        } else {
            quickPlayIcon = ViewFactory.createImageView(this.activity, "quick_play", 110, 110);
            quickRoot.addView(quickPlayIcon);
        }
        iconLayout.addView(quickRoot);

        RelativeLayout accountLayout = ViewFactory.createRelativeLayout(this.activity);
        this.uwanLoginIcon = ViewFactory.createImageView(this.activity, "uwan_login", 110, 110);
        accountLayout.addView(this.uwanLoginIcon);
        iconLayout.addView(accountLayout);

        RelativeLayout phoneRoot = ViewFactory.createRelativeLayout(this.activity);
        this.phoneLoginIcon = ViewFactory.createImageView(this.activity, "phone_login", 110, 110);
        phoneRoot.addView(this.phoneLoginIcon);
        // The second image is placed relative to phoneLoginIcon through that view's id, so the
        // icon must be created first.
        phoneRoot.addView(ViewFactory.createPositionedImageView(this.activity, "", 55, 35, this.phoneLoginIcon.getId()));
        iconLayout.addView(phoneRoot);

        contentLayout.addView(iconLayout);

        return contentLayout;
    }

    @Override
    public void onClick(View v) {
        // Each branch compares view identity. A field for a view that was never built is null, so
        // it cannot equal the clicked view.
        if (v == this.uwanLoginIcon) {
            new LoginPage(this.activity).show();
            dismiss();
        } else if (v == this.phoneLoginIcon) {
            new PhoneLoginPage(this.activity).show();
            dismiss();
        } else if (v == this.exitButton) {
            if (this.showExitButton) {
                dismiss();
            }
            // The exit call runs whether or not the inner check dismissed this page.
            LoginHandler.exit();
        } else if (v == this.backButton) {
            // With windowFlag 1, back returns to AccountLoginPage. With any other positive flag,
            // it only closes this page.
            if (this.windowFlag == 1) {
                new AccountLoginPage(this.activity).show();
            }
            dismiss();
        } else if (v == this.quickPlayIcon) {
            // Quick play closes this page first, then shows loading and starts the guest login,
            // whose result reaches handler.
            dismiss();
            showLoading("");
            new LoginRequest(this.handler).startGuestLogin(3);
        } else if (v == this.qqLoginIcon) {
            // QQ login keeps this page open while it shows loading.
            showLoading("");
            loginWithQQ();
        }
    }

    private void loginWithQQ() {
        // The callback is built once, with this page and the values 4 and 1, and every later QQ
        // attempt reuses it.
        if (qqCallback == null)
            qqCallback = new LoginHandler(activity, this, 4, 1);
        QQModel.getInstance().qqlogin(qqCallback, true);
    }
}
