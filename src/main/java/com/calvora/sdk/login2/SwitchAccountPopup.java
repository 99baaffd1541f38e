/*
 * Shows the saved accounts in a dropdown list under an anchor view and reports back the one that
 * is tapped. Callers must call setAnchor and setAccounts, then buildContent, then show:
 * buildContent reads the anchor width and the account list, and show positions the popup against
 * the anchor. An AccountAdapter posts a what=1 message carrying the tapped LoginInfo to
 * AccountPopupHandler. The handler passes that account's suid to the Callback and dismisses the
 * popup.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.login.LoginInfo;
import com.calvora.sdk.adapter.AccountAdapter;
import com.calvora.sdk.adapter.Callback;

public class SwitchAccountPopup extends PopupWindow {
	private View anchor;
	private List<LoginInfo> accounts;
	private Handler handler = null;
	private final Activity activity;
	private ListView listView;
	private AccountAdapter adapter;
	private Callback listener;
	
    static class AccountPopupHandler extends Handler {
    	private PopupWindow popup;
    	private com.calvora.sdk.adapter.Callback listener;
    	
    	public AccountPopupHandler(PopupWindow popup, Context context, com.calvora.sdk.adapter.Callback listener) {
    		this.listener = listener;
    		this.popup = popup;
    	}

		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
	    		LoginInfo account = (LoginInfo)message.obj;
	    		listener.onResult(account.getSuid());
	    		popup.dismiss();
			} else if (message.what == 2) {
			}
		}
    	
    }
	
	public SwitchAccountPopup(Activity activity, Callback listener) {
		this.activity = activity;
		this.listener = listener;
	}
	
	public void setAnchor(View anchor) {
		this.anchor = anchor;
	}
	
	public void setAccounts(List<LoginInfo> accounts) {
		this.accounts = accounts;
	}
	
	public void buildContent(EditText accountInput) {
		LinearLayout container = ViewFactory.createHorizontalLayout(activity);
		listView = ViewFactory.createListView(activity);
		container.addView(listView);
		
		adapter = new AccountAdapter(activity, this.accounts);
		// The no-argument Handler constructor binds to the looper of the calling thread.
		// buildContent therefore has to run on the UI thread for the adapter's messages to be
		// handled there.
		handler = new AccountPopupHandler(this, activity, listener);
		adapter.setHandler(handler);
		listView.setAdapter(adapter);
		
		setContentView(container);
		// The width is read once, here, so an anchor that has not yet been laid out gives a width
		// of 0.
		setWidth(anchor.getWidth());
		setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable, with a background set and outside touches allowed, lets a tap outside
		// the list dismiss the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
	
	public void show() {
		// Calls to show while the popup is already open are ignored.
		if (this.isShowing()) {
			return;
		}

		int yOffset = 5;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
		    showAsDropDown(anchor, 0, yOffset);
		} else {
		    // From API 24 on the popup is placed below the anchor by its window position
		    int[] location = new int[2];
		    anchor.getLocationInWindow(location);

		    // Example: an anchor at window position (40, 300) that is 80 pixels tall puts the
		    // popup's top left at (40, 385), which is 5 pixels below the anchor's bottom edge.
		    showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
		                   location[1] + anchor.getHeight() + yOffset);
		}
	}
}
