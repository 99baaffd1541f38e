/*
 * Stand-in for WeChat pay (com.tencent.mm.opensdk.openapi.WXAPIFactory and its IWXAPI). A billing
 * stand-in that answers UNPAID: WeChat is reported installed and able to pay; sendReq of a PayReq
 * for the registered app id starts <context package>.wxapi.WXPayEntryActivity with a pay response
 * (type 5, errCode -2 = user cancelled) in the intent extras EXTRA_TYPE, EXTRA_ERR_CODE and
 * EXTRA_ERR_STR, and returns true; handleIntent reads those extras back and calls onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

	public static final String EXTRA_TYPE = "wxstub_resp_type";
	public static final String EXTRA_ERR_CODE = "wxstub_resp_errcode";
	public static final String EXTRA_ERR_STR = "wxstub_resp_errstr";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StubWXAPI(context, appId);
	}

	private static class StubWXAPI implements IWXAPI {
		private final Context context;
		private String appId;

		StubWXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0x22000001;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq) || appId == null || !appId.equals(((PayReq) req).appId)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_TYPE, 5);
			intent.putExtra(EXTRA_ERR_CODE, -2);
			intent.putExtra(EXTRA_ERR_STR, "user cancelled");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
