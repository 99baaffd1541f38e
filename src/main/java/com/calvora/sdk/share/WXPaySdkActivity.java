/*
 * Activity that receives WeChat SDK callbacks for payment. onCreate builds an IWXAPI for the app
 * id from UwanSdk and passes the launching intent to handleIntent, and onNewIntent does the same
 * for later intents, so the SDK calls back onReq or onResp. onResp reports responses of type 5 to
 * LoginCallbacks.onPayDone, with success meaning errCode 0, then closes the activity; other
 * responses are only logged.
 */
package com.calvora.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvora.sdk.core.LoginCallbacks;
import com.calvora.sdk.core.UwanSdk;
import com.calvora.sdk.model.SdkContext;

public class WXPaySdkActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, UwanSdk.getInstance()
				.getWxAppId());
		wxApi.handleIntent(getIntent(), this);
		// Registers this activity as the shared SDK activity only when none is set, so an existing
		// one is never replaced.
		if (SdkContext.activity == null) {
			SdkContext.activity = this;
			Log.i("game.sdk.", "system.error.1");
		}
	}

	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		Log.i("game.sdk.", "wx.pay.onNewIntent");
	}

	@Override
	public void onReq(BaseReq paramBaseReq) {
		Log.i("game.sdk.", "wx.pay.onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("game.sdk.", "wx.pay.onResp.type " + resp.getType());
		Log.i("game.sdk.", "wx.pay.onResp.errCode " + resp.errCode);
		Log.i("game.sdk.", "wx.pay.onResp.errStr " + resp.errStr);
		if (resp.getType() == 5) {
			LoginCallbacks.getInstance().onPayDone(resp.errCode == 0);
			this.finish();
		}
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		Log.i("game.sdk.", "wx.pay.onDestroy");
	}
}
