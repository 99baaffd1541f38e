/*
 * Shows a payment-method picker for a PayOrder. showWithOrder stores the order and shows the
 * dialog. A click on either method row writes that row's channel index into the same order, opens
 * a new PayPage with it and dismisses this dialog. The close button also passes the order to a
 * PayPage, unchanged. Views are built by createContentView during the superclass constructor, and
 * the constructor then attaches this dialog as their click listener.
 */
package com.calvora.sdk.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import com.calvora.sdk.account.DensityUtil;
import com.calvora.sdk.account.DrawableUtils;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.pay.PayOrder;

public class RechargeDialog extends AbstractNamedDialog implements OnClickListener{

	/**
	 * Null until showWithOrder is called; the same reference is handed to PayPage after onClick
	 * sets channelIndex on it.
	 */
	protected PayOrder order;
	
	/**
	 * Set in createContentView during the super constructor, so these fields must have no
	 * initializer, or they would be reset to null afterwards.
	 */
	private RelativeLayout alipayRow;
	private RelativeLayout wechatRow;
	private Button closeButton;

	public RechargeDialog(Activity activity) {
		// Transparent window, default theme, not cancelable, named after the class.
		super(RechargeDialog.class.getSimpleName(), activity, true);
		
		// Attached here because the rows and the close button exist only after super has run
		// createContentView.
		alipayRow.setOnClickListener(this);
		wechatRow.setOnClickListener(this);
		closeButton.setOnClickListener(this);//关闭按钮监听器
		
	}

	/**
	 * The order is stored even when show does nothing, e.g. after this instance was dismissed,
	 * because NamedDialog.dismiss drops its Dialog.
	 */
	public void showWithOrder(PayOrder order) {
		this.order=order;
		super.show();
	}


	@SuppressLint("NewApi")
	@Override
	protected View createContentView() {
		// 主布局
		LinearLayout mainLayout = ViewFactory.createLinearLayoutWithBackground(activity, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.VERTICAL, false);
		// 第一排布局
		RelativeLayout firstLayout = ViewFactory.createPaddedRelativeLayout(activity, 0);
		// A grey header holds a centred title 45dp high and a 20dp close button at the right edge.
		firstLayout.setBackgroundColor(0xffececec);
		TextView centerTextView = new TextView(activity);
		RelativeLayout.LayoutParams centerTextViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (DensityUtil.dpToPx(activity, 45)));
		centerTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerTextView.setLayoutParams(centerTextViewLayoutParams);
		centerTextView.setText("充值中心");
		centerTextView.setTextSize(18);
		centerTextView.setGravity(Gravity.CENTER);
		firstLayout.addView(centerTextView);
		// 第一排右侧按钮
		closeButton = new Button(activity);
		int closeSize = (int) (DensityUtil.dpToPx(activity, 20));
		LayoutParams closeButtonLayoutParams = new LayoutParams(closeSize, closeSize);
		closeButtonLayoutParams.topMargin = (int) DensityUtil.dpToPx(activity, 10);
		closeButtonLayoutParams.rightMargin = (int) DensityUtil.dpToPx(activity, 10);
		closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(closeButtonLayoutParams);
		// The close icon is the asset right_close, drawn as the button background.
		DrawableUtils.setBackgroundFromAsset(closeButton, activity,
				"right_close");
		firstLayout.addView(closeButton);

		mainLayout.addView(firstLayout);

		// 第二排布局
		RelativeLayout secondLayout = ViewFactory.createSizedRelativeLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil.dpToPx(activity, 45)));
		TextView selectPaymentTextView = new TextView(activity);
		RelativeLayout.LayoutParams selectPaymentTextViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		selectPaymentTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		selectPaymentTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		selectPaymentTextViewLayoutParams.leftMargin = (int) DensityUtil.dpToPx(activity, 10);
		selectPaymentTextView.setLayoutParams(selectPaymentTextViewLayoutParams);
		selectPaymentTextView.setText("选择充值方式");
		selectPaymentTextView.setTextSize(18);
		selectPaymentTextView.getPaint().setFakeBoldText(true);
		selectPaymentTextView.setGravity(Gravity.CENTER);
		secondLayout.addView(selectPaymentTextView);
		mainLayout.addView(secondLayout);

		mainLayout.addView(ViewFactory.createHorizontalDivider(activity));

		// 第三排布局
		alipayRow = ViewFactory.createSizedRelativeLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil.dpToPx(activity, 45)));
		TextView alipayTextView = new TextView(activity);
		RelativeLayout.LayoutParams alipayTextViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		alipayTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		alipayTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		alipayTextViewLayoutParams.leftMargin = (int) DensityUtil.dpToPx(activity, 10);
		alipayTextView.setLayoutParams(alipayTextViewLayoutParams);
		alipayTextView.setText("支付宝");
		alipayTextView.setTextSize(18);
		alipayRow.addView(alipayTextView);
		alipayTextView.setGravity(Gravity.CENTER);
		mainLayout.addView(alipayRow);

		mainLayout.addView(ViewFactory.createHorizontalDivider(activity));

		// 第四排布局
		wechatRow = ViewFactory.createSizedRelativeLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil.dpToPx(activity, 45)));
		TextView wechatLayoutTextView = new TextView(activity);
		RelativeLayout.LayoutParams wechatLayoutTextViewLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		wechatLayoutTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		wechatLayoutTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		wechatLayoutTextViewLayoutParams.leftMargin = (int) DensityUtil.dpToPx(activity, 10);
		wechatLayoutTextView.setLayoutParams(wechatLayoutTextViewLayoutParams);
		wechatLayoutTextView.setText("微信");
		wechatLayoutTextView.setTextSize(18);
		wechatRow.addView(wechatLayoutTextView);
		wechatLayoutTextView.setGravity(Gravity.CENTER);
		mainLayout.addView(wechatRow);

		mainLayout.addView(ViewFactory.createHorizontalDivider(activity));

		// An empty stroked layout closes the list below the last divider.
		mainLayout.addView(ViewFactory.createStrokedLayoutSwapped(activity, LinearLayout.HORIZONTAL, true, false));

		return mainLayout;
	}

	@Override
	public void onClick(View v) {
		// Every branch dereferences order, so it must be set through showWithOrder before any row
		// is clicked. channelIndex is set before showOrder so that PayPage receives the chosen value: 1
		// for the first row, 2 for the second.
		if (v==alipayRow) {
			PayPage alipayPage =new PayPage(activity);
			order.channelIndex=1;
			alipayPage.showOrder(order);
			this.dismiss();
		} else if (v==wechatRow) {
			order.channelIndex=2;
			new PayPage(activity).showOrder(order);
			this.dismiss();
		} else if (v==closeButton) {
			// Closing also opens PayPage, with channelIndex left as it was.
			this.dismiss();
			new PayPage(activity).showOrder(order);
		} 
		
	}

}
