/*
 * Tells the user that an account has no bound phone and shows SdkConfig.CONTACT_TEXT on a button.
 * The page is shown through setAccountName, which fills the {name} placeholder of the static
 * template before showing. Back and close both open a new FindPasswordPage and dismiss this one.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.config.SdkConfig;

public class UnboundPhonePage extends NamedDialog implements OnClickListener {
    /**
     * Only the copy returned by replace is displayed, so the template keeps its {name} placeholder
     * for every later page.
     */
    private static String unboundMessage = "帐号{name}未绑定手机,您可以联系人工客服找回密码";
    private Button backButton;
    private Button closeButton;
    private TextView messageView;
    
    public UnboundPhonePage(Activity activity) {
        this(UnboundPhonePage.class.getSimpleName(), activity);
    }
    
    public UnboundPhonePage(String name, Activity activity) {
        super(name, activity);
        // Listeners are attached after super() because both buttons are assigned only in
        // createContentView.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    
    /**
     * Fills in the account name and shows the page, so call this instead of show. A null name
     * throws, because String.replace rejects a null replacement.
     */
    public void setAccountName(String name) {
    	messageView.setText(unboundMessage.replace("{name}", name));
    	super.show();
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
        closeButton = ViewFactory.createCloseButton(activity);
        header.addView(closeButton);
        content.addView(header);
        
        LinearLayout line1 = ViewFactory.createStrokedLayoutWithGravity(activity, LinearLayout.HORIZONTAL, false, Gravity.LEFT);
        TextView prompt = new TextView(activity);
        prompt.setText("尊敬的玩家,您好");
        prompt.setGravity(Gravity.LEFT);
        line1.addView(prompt);
        content.addView(line1);
        
        LinearLayout line2 = ViewFactory.createStrokedLayoutWithGravity(activity, LinearLayout.HORIZONTAL, false, Gravity.LEFT);
        messageView = new TextView(activity);
        // Until setAccountName runs, the raw template with its placeholder is what appears.
        messageView.setText(unboundMessage);
        messageView.setTextColor(0xff626262);
        messageView.setTextSize(DimensionConfig.buttonTextSize);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        line2.addView(messageView);
        content.addView(line2);
        
        LinearLayout line3 = ViewFactory.createStrokedLayoutSwapped(activity, LinearLayout.HORIZONTAL, true, false);
        Button callBtn = ViewFactory.createSizedButton(activity, SdkConfig.CONTACT_TEXT,
                DimensionConfig.contentWidth, 0xfffc5934);
        line3.addView(callBtn);
        content.addView(line3);
        return content;
    }

    @Override
    public void onClick(View view) {
        // Back and close act the same way, going one step back to the account-entry page.
        if (view == backButton || view == closeButton) {
            new FindPasswordPage(activity).show();
            dismiss();
        }
    }
}
