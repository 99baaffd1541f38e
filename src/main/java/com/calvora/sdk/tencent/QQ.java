/*
 * Implements QQ login and VIP purchase on the Tencent SDK and reports results to a LoginHandler.
 * login first tries qqAutoLogin, which reuses a valid stored session, and otherwise doLogin starts
 * an interactive login whose callbacks reach BaseUIListener and then QQLoginUiHandler. On success
 * that handler runs qqAutoLogin on a new thread, so both paths end in getUserInfo, then
 * UserInfoListener, then sendToService. initTencent creates the Tencent instance and listener
 * lazily, and they are shared across calls; activity results reach the listener only through
 * onActivityResult.
 */
package com.calvora.sdk.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.connect.webview.WebViewHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calvora.sdk.config.SdkConfig;
import com.calvora.sdk.model.SdkContext;
import com.calvora.sdk.net.LoginHandler;
import com.calvora.sdk.net.LoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QQ implements IQQ{

	private String aid;
	private int getUserinfoNum = 0;
	private Activity mContext;
	private Tencent mTencent;
	private IUiListener loginListener;
	/**
	 * Session JSON holding access_token, openid, pay_token and pfkey, read by sendToService;
	 * written by QQLoginUiHandler and qqAutoLogin.
	 */
	JSONObject logininfo;
    LoginHandler loginHandler;
	
	/**
	 * 设置上下文
	 */
	public void setContext(Activity context) {
		this.mContext = context;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before the first login or buyVip no listener exists, so results are dropped.
		if(loginListener!=null){
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}
	/**
	 * 登录接口。autoLogin为true时直接调起QQ登录；
	 * 为false时先用本地会话自动登录，失败再调起QQ登录。
	 */
	public void login(LoginHandler loginHandler, boolean autoLogin){
		this.loginHandler = loginHandler;
		if (autoLogin) {
			doLogin();
		} else {
			if (!qqAutoLogin()) {
				doLogin();
			}
		}
	}

	public void login(LoginHandler loginHandler){
		login(loginHandler, false);
	}
		
	private void doLogin(){
		initTencent();
		// A still-valid session is logged out first so the interactive login replaces it.
		if (mTencent.isSessionValid())
			mTencent.logout(mContext);
    	mTencent.login(mContext, "get_user_info", loginListener);
	}
	/* (non-Javadoc)
	 * @see com.calvora.sdk.tencent.IQQ#buyVip(java.lang.String, int, int)
	 */
	public void buyVip(String vipType, int vipMonth, int requestCode){
		initTencent();
		WebViewHelper.getInstance().setTencent(mTencent).openUrl(
				mContext,
				"https://mq.vip.qq.com/m/connect/open?code=" + vipType
						+ "&month=" + Integer.toString(vipMonth) + "&aid="
						+ SdkConfig.qqVipAid, requestCode);
	}
	
	private void sendToService(){
		LoginRequest loginRequest = new LoginRequest(
				loginHandler);
		try {
			// If any of the four keys is missing, the JSONException is only logged and
			// startQqLogin is not called.
			loginRequest.startQqLogin(logininfo.getString("access_token"),
					logininfo.getString("openid"),
					logininfo.getString("pay_token"),
					logininfo.getString("pfkey"));

		} catch (JSONException e) {
			Log.i("game.sdk.", "qqlogin === JSONException" + e);
		}
	}
	
	public boolean checkqqlogin() {
		return mTencent != null && mTencent.checkSessionValid(SdkConfig.qqAppId);
	}
	
	private void initTencent(){
		if(mTencent==null)
			mTencent = Tencent.createInstance(SdkConfig.qqAppId, mContext);
		if(loginListener==null)
			loginListener = new BaseUIListener(mContext);
	}
	
	/**
	 * Returns true only when a valid stored session exists; the login then finishes asynchronously
	 * through UserInfoListener, so the result says nothing about whether the server login
	 * succeeds.
	 */
	final boolean qqAutoLogin() {
		boolean isqqlogin = false;
		initTencent();
		if(checkqqlogin()){
			logininfo = mTencent.loadSession(SdkConfig.qqAppId);
			mTencent.initSessionCache(logininfo);
			getUserInfo();
			isqqlogin = true;
		}
		return isqqlogin;
	}
	
	private void getUserInfo(){
		new UserInfo(SdkContext.activity, mTencent.getQQToken()).getUserInfo(new UserInfoListener());
	}
	
	
	/**
	 * Builds the account name from the nickname, e.g. nickname Tom gives "QQ用户 Tom", or just the
	 * prefix if the field is missing, then starts the server login.
	 */
	public class UserInfoListener implements IUiListener {
		  
		@Override
		public void onComplete(Object o) {
			String qqLoginName;
			try {
				qqLoginName = "QQ用户 " + ((JSONObject) o).getString("nickname");
			} catch (JSONException e) {
				qqLoginName = "QQ用户";
				Log.i("game.sdk.",o.toString()+"get qquserinfo error"+"=================" + e + SdkConfig.qqAppId);
			}
			loginHandler.setAccountName(qqLoginName);
			sendToService();
		}

		@Override
		public void onError(UiError error) {
			// Failure is reported as what 1 and cancel as what 0, the same codes QQLoginUiHandler
			// sends.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new Object();
			loginHandler.handleMessage(msg);

			Log.i("game.sdk.",
					"qq getuserinfo error UiError ===" + error);
		}

		@Override
		public void onCancel() {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = new Object();
			loginHandler.handleMessage(msg);
		}
	}
	
	
	/**
	 * Forwards Tencent callbacks as messages 0, 1 and 2 to a QQLoginUiHandler bound to the Looper
	 * of the thread that constructs this listener, so the handling runs on that thread.
	 */
	public class BaseUIListener implements IUiListener {
	    private Context mContext;		
	    private static final int ON_COMPLETE = 0;
	    private static final int ON_ERROR = 1;
	    private static final int ON_CANCEL = 2;
	    private Handler mHandler = new QQLoginUiHandler(this);
	    /**
	     * Once cancel() sets this, every later callback is dropped.
	     */
	    private boolean mIsCanceled;
	    private String mScope;

	    public BaseUIListener(Context context) {
	        mContext = context;
	    }

	    public BaseUIListener(Context context, String scope) {
	        mContext = context;
	        mScope = scope;
	    }

	    public void cancel() {
	        mIsCanceled = true;
	    }

	    public void onComplete(Object response) {
	    	if (!mIsCanceled) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ON_COMPLETE;
	            msg.obj = response;
	            mHandler.sendMessage(msg);
	        }
	    }

	    public void onError(UiError e) {
	    	if (!mIsCanceled) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ON_ERROR;
	            msg.obj = e;
	            mHandler.sendMessage(msg);
	        }
	    }

	    public void onCancel() {
	        if (!mIsCanceled) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ON_CANCEL;
	            mHandler.sendMessage(msg);
	        }
	    }

		public Context getContext() {
			return mContext;
		}

		public void setContext(Context context) {
			this.mContext = context;
		}

		/**
		 * Gives QQLoginUiHandler access to the enclosing QQ's fields and qqAutoLogin.
		 */
		QQ getOwner(){
			return QQ.this;
		}
		
	} 
}
