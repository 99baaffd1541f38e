/*
 * Modal notice dialog built from the shared SdkContext.notice: a header with the title and a close
 * button, the notice body, and one confirm button. The superclass constructor builds the views
 * through createContentView, and this constructor then attaches the page as the click listener for
 * both buttons. Confirm opens the notice's link in an outside viewer when one is set, and either
 * button dismisses the dialog.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.config.DimensionConfig;
import com.calvora.sdk.model.NoticeInfo;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.pay.PayOrder;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.ViewFactory;

public class NoticePage extends NamedDialog implements OnClickListener {

	/**
	 * These fields have no initializers because they are assigned inside createContentView while
	 * super() runs; a Java field initializer would run after super() returns and overwrite them.
	 */
	private TextView contentText;
	private Button confirmButton;
	private Button closeButton;
    protected PayOrder tipDialog;
	
	public NoticePage(Activity activity) {
		super(NoticePage.class.getSimpleName(), activity);
		// Both buttons are non-null here only because createContentView ran during super();
		// listeners can be attached only after that.
		this.closeButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected View createContentView() {
        // SdkContext.notice must already be set when the page is built; title, body and button
        // label are read once here and are not refreshed later.
        NoticeInfo noticeInfo = SdkContext.notice;

        LinearLayout detailLayout = ViewFactory.createLinearLayoutWithBackground(activity,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,LinearLayout.VERTICAL, false);
        RelativeLayout headerLayout = ViewFactory.createPaddedRelativeLayout(activity,0);
        headerLayout.setBackgroundColor(0xFFECECEC);
        
        TextView titleView = new TextView(activity);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int)DensityUtil.dpToPx(activity,45)
        );
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleView.setText(noticeInfo.title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        headerLayout.addView(titleView);
        
        this.closeButton = ViewFactory.createCloseButton(activity);
        headerLayout.addView(this.closeButton);
        detailLayout.addView(headerLayout);
        
        LinearLayout contentLayout = ViewFactory.createStrokedLayoutWithGravity(activity, LinearLayout.HORIZONTAL, false,Gravity.LEFT);
        this.contentText = new TextView(activity);
        this.contentText.setText(noticeInfo.content);
        this.contentText.setTextColor(0xFF626262);
        this.contentText.setTextSize(DimensionConfig.buttonTextSize);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentText.setLayoutParams(contentParams);
        this.contentText.setGravity(Gravity.LEFT | Gravity.RIGHT | Gravity.TOP |  Gravity.BOTTOM );
        
        contentLayout.addView(this.contentText);
        detailLayout.addView(contentLayout);
        
        detailLayout.addView(ViewFactory.createHorizontalDivider(activity));        
        LinearLayout buttonLayout = ViewFactory.createStrokedLayoutSwapped(activity, LinearLayout.HORIZONTAL, true, false);
        LayoutParams buttonParams  = (LayoutParams) buttonLayout.getLayoutParams();
        // The cast relies on createStrokedLayoutSwapped giving the layout LinearLayout params,
        // which is where the 10 dp bottom margin is set.
        buttonParams.bottomMargin = (int) DensityUtil.dpToPx(activity, 10);
        
        this.confirmButton = ViewFactory.createSizedButton(activity, noticeInfo.buttonText, DimensionConfig.contentWidth,0xFFFC5934 );
        buttonLayout.addView(this.confirmButton);
        detailLayout.addView(buttonLayout);
    	return detailLayout;
	}
	
	@Override
	public void onClick(View v) {
        NoticeInfo notice = SdkContext.notice;
        // The link opens only for the confirm button and only when sureLink is non-null and
        // non-empty; an empty sureLink makes confirm just close the dialog.
        if (v == this.confirmButton && notice.sureLink != null && notice.sureLink.length() > 0){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(notice.sureLink));
            // Hands the link to whatever app handles ACTION_VIEW; startActivity throws
            // ActivityNotFoundException if no app can handle it.
            activity.startActivity(intent);
        }
        
       // Runs after any link launch, so confirm both opens the link and closes the dialog; clicks
       // from other views do nothing.
       if(v == this.closeButton || v == this.confirmButton){
    	   dismiss();
       }
        
	}

}
