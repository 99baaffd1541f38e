/*
 * Shows a drop-down list of saved accounts beneath the account field of a login dialog.
 * setAnchorView and setAccounts must be called before setupContent, because it reads both to size
 * the popup and build the adapter; show then opens it under the anchor. The adapter posts
 * selection and deletion messages to AccountHandler. That handler either fills the login page's
 * fields, or deletes the account from the database, the account store and the shared list, then
 * refreshes or dismisses the popup.
 */
package com.calvora.sdk.login2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import com.calvora.sdk.account.AccountStore;
import com.calvora.sdk.account.ViewFactory;
import com.calvora.sdk.adapter.AccountAdapter;
import com.calvora.sdk.crypto.DesCipher;
import com.calvora.sdk.login.LoginInfo;

public class AccountPopup extends PopupWindow {
	private Handler handler = null;
	private ListView listView;
	private AccountAdapter adapter;
	private View anchorView; // 下拉框的锚点控件
	private List<LoginInfo> accounts;
	private BaseDialog owner;
	private final Activity activity;

	public AccountPopup(Activity activity, BaseDialog owner) {
		this.activity = activity;
		this.owner = owner;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	public void setAccounts(List<LoginInfo> accounts) {
		this.accounts = accounts;
	}

	// 构建布局
	public void setupContent(EditText accountField, EditText passwordField) {
		// 水平布局
		LinearLayout horizontalLayout = ViewFactory
				.createHorizontalLayout(activity);

		listView = ViewFactory.createListView(activity);
		horizontalLayout.addView(listView);

		// 使用自定义适配器
		adapter = new AccountAdapter(activity, accounts, true);
		// The handler is given the same list object as the adapter, so a removal made in
		// handleMessage is visible when the adapter is refreshed.
		handler = new AccountHandler(this, activity, owner, adapter, accounts);
		adapter.setHandler(handler);

		listView.setAdapter(adapter);

		setContentView(horizontalLayout);
		// The popup takes the anchor's current width, so the anchor must already be measured when
		// this runs.
		setWidth(anchorView.getWidth());
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with a transparent background and outside touches enabled lets a tap
		// outside the list close the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void show() {
		if (!isShowing()) {
			// The isShowing check stops a second tap from showing the popup again; the 5-pixel y
			// offset leaves a small gap below the anchor.
			showAsDropDown(anchorView, 0, 5);
		}
	}

	static class AccountHandler extends Handler {
		private AccountAdapter adapter;
		private PopupWindow popup;
		private LoginPage loginPage;
		private List<LoginInfo> accounts;

		public AccountHandler(PopupWindow popup, Context context,
				BaseDialog dialog, AccountAdapter adapter,
				List<LoginInfo> accounts) {
			this.adapter = adapter;
			this.accounts = accounts;
			this.popup = popup;
			if (dialog instanceof LoginPage) {
				loginPage = (LoginPage) dialog;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// A what of 1 selects an account and a what of 2 deletes it; any other value is
			// ignored.
			if (msg.what == 1) {
				// 选中帐号：填入帐号和解密后的密码
				LoginInfo user = (LoginInfo) msg.obj;
				loginPage.getAccountField().setText(user.getUserName());
				String password = user.getPwd();
				try {
					// If decryption throws, the stored value is left as it was and written into
					// the password field unchanged.
					password = DesCipher.decrypt(DesCipher.DEFAULT_KEY, password);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loginPage.getPasswordField().setText(password);
				popup.dismiss();
			} else if (msg.what == 2) {
				// 删除帐号
				LoginInfo user = (LoginInfo) msg.obj;
				String whereClause = "userName=?";
				String[] whereArgs = { user.getUserName() };
				int n = AccountStore.dbHelper.deleteRows("userinfo",
						whereClause, whereArgs);
				// Only a successful row delete removes the account from the store and the list;
				// the count check below runs either way.
				if (n > 0) {
					AccountStore.removeAccount(user);
					this.accounts.remove(user);
				}
				// With nothing left, for example after deleting the only saved account, both
				// fields are cleared and the popup closes.
				if (AccountStore.getAccountCount() == 0) {
					loginPage.getAccountField().setText("");
					loginPage.getPasswordField().setText("");
					popup.dismiss();
				} else {
					adapter.setAccounts(this.accounts);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
