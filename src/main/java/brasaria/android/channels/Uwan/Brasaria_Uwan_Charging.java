/*
 * Adapts the base charging class to the GameSDK singleton. Init reads an integer appId from
 * manifest metadata and starts the SDK with it and the app label. It registers one callback that
 * turns payment, login, logout and account-switch events into Brasaria_Statics calls. Pay, Login
 * and sendRoleInfo take game, role and order data from Brasaria_Entry_Model and pass it to SDK
 * dialogs, while resume, pause, destroy and activity results are forwarded to the SDK. Every SDK
 * call goes through GameSDK.getInstance with Brasaria_Entry_Model.mActivity, so that activity must
 * be set before any method here runs.
 */
package brasaria.android.channels.Uwan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.calvora.sdk.GameSDK;
import com.calvora.sdk.GameSdkPlugin;
import com.calvora.sdk.ISDKCallBack;

import java.util.HashMap;

import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Uwan_Charging extends Brasaria_Base_Charging {
	/**
	 * Stays null if the metadata lookup throws, and null is then passed to initSDK.
	 */
	private String mAppId; //游戏id
	private static final String PlatformId = "0335";
	
	public void Init() {

		ApplicationInfo appInfo = null;
		try {
			appInfo = Brasaria_Entry_Model.mActivity.getPackageManager()
					.getApplicationInfo(Brasaria_Entry_Model.mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (appInfo != null) {
			// Bundle.getInt yields 0 when "appId" is missing or not an integer; a value of 12345
			// becomes the string "12345".
			mAppId = Integer.toString(appInfo.metaData.getInt("appId"));
		}
		
		 // The application label from the manifest is used as the game name.
		 String gameName = Brasaria_Entry_Model.mActivity.getApplicationInfo().loadLabel(Brasaria_Entry_Model.mActivity.getPackageManager()).toString();  
		 
		 GameSDK.getInstance(Brasaria_Entry_Model.mActivity).initSDK(Brasaria_Entry_Model.mActivity, mAppId, gameName);
		 GameSDK.getInstance(Brasaria_Entry_Model.mActivity).setCallBack(new ISDKCallBack() {
			
			@Override
			public void paymentCallBack(int status) {
				Logs.i("info", "devlog paymentCallBack code ="+status);
				// Only status 0 counts as success; any other code is passed unchanged to
				// PaymentFail.
				if (status == 0) {
					Brasaria_Statics.PaymentOrderSuccess();
				} else {
					Brasaria_Statics.PaymentFail(status);
				}
			}
			
			@Override
			public void loginCallBack(int status, String uid, String token) {
				Logs.i("info", "devlog loginCallBack code ="+status +", userName="+ uid);
				
				// A fresh map is built on each login so no earlier entries remain, and it is
				// filled before loginCheck runs with PlatformId.
				Brasaria_Statics.mHashMap_Login = new HashMap<String, String>();
				Brasaria_Statics.mHashMap_Login.put("token",token);
				Brasaria_Statics.mHashMap_Login.put("userid",uid);
				Brasaria_Statics.loginCheck(PlatformId);
			}
			
			@Override
			public void loginOut() {
				Brasaria_Statics.LogoutSuccess();
			}
			@Override
			public void switchAccount(boolean status, String uid, String token) {
				// A false status is ignored; no logout or failure is reported.
				if(status){

					Logs.i("info", "devlog loginCallBack code ="+status+ ", uid="+uid);
					
					Brasaria_Statics.mHashMap_Login = new HashMap<String, String>();
					Brasaria_Statics.mHashMap_Login.put("token",token);
					Brasaria_Statics.mHashMap_Login.put("userid",uid);
					Brasaria_Statics.switchloginCheck(PlatformId);
				}
			}
		});
		 

		// Init success is reported only when a listener is set, right after the SDK calls return.
		if (Brasaria_Statics.mCallBackListener != null) {
			Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
		}
	}
	
	//点击计费时调用的方法
	public boolean Pay() {
		// Default used when the game server id is empty or not numeric.
		int serverId = 1;
		String szServerNum = Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerId();

		if (Brasaria_Statics.isNumeric(szServerNum) && !Brasaria_Statics.IsNull(szServerNum)) {
			serverId = Integer.valueOf(szServerNum);
		}

		String roleId = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId();
		String roleName = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName();
		String orderId = Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId();
		// The price text is parsed as a double, truncated, then integer-divided: "650.0" gives
		// 650, then 6; "99" gives 0.
		int price = (int) Double.parseDouble(Brasaria_Entry_Model.getInstance().mChargeInfo.getCombinePrice());
		price = price / 100;
		
		// The order id is passed twice, in the order slot and the final slot.
		GameSDK.getInstance(Brasaria_Entry_Model.mActivity).showMainPayDialog(serverId, roleId, roleName, orderId, price, orderId);
		return true;
	}

	@Override
	public boolean Login() {
		GameSDK.getInstance(Brasaria_Entry_Model.mActivity).showMainLoginDialog();
		// Cleared right after the login dialog is shown, before any login callback arrives.
		Brasaria_Statics.IsExecute = false;
		return true;
	}

	@Override
	public void SwitchAccount() {
	}

	@Override
	public void Goto_UserCenter() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
			GameSDK.getInstance(Brasaria_Entry_Model.mActivity).onResume();
	}

	@Override
	public void onPause() {
			GameSDK.getInstance(Brasaria_Entry_Model.mActivity).onPause();
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void Destroyed() {
			GameSDK.getInstance(Brasaria_Entry_Model.mActivity).onDestroy(); 
	}

	@Override
	public void onActivityResultBrasariaPay(int requestCode, int resultCode,
			Intent data) {
		GameSDK.getInstance(Brasaria_Entry_Model.mActivity).onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void logout() {
	}

	@Override
	public boolean Analysis_ChargrInfo(JSONObject data) {
		// Accepts any charge data without reading it.
		return true;
	}

	@Override
	public String GetEnableInterface() {
		// All three interface flags are passed as false.
		return Brasaria_Statics.GetEnableInterface(false, false, false);
	}

	@Override
	public void ShowFloatFrame() {

	}

	@Override
	public void CloseFloatFrame() {
	}

	@Override
	public String Channel_Spreads(final String... data) {
		String ret = "";
		Logs.i("info", " uwan Channel_Spreads data ="+data);
		// When the first entry matches, data must hold at least four entries: month, vip,
		// orientation code.
		if (data[0].equals("UwanBuyQQVip")) {
				 // The purchase runs later on the UI thread, so the empty ret is returned before
				 // buyQQVip is called.
				 Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable()  
		            {  
		                public void run()  
		                {  
		                     Logs.i("info", "uwan buyQQVip="+data[1]+",orient ="+data[3]);  
				    	    // The month text must be a valid integer, or Integer.valueOf throws
				    	    // inside the runnable.
				    	    int month = Integer.valueOf(data[1]);
				    		String vip = data[2];
				    		String sOrient = data[3];
		                	int orient = 0;
		        			// "0", "1" and "2" map to landscape, portrait and sensor; any other
		        			// code leaves 0, which equals SCREEN_ORIENTATION_LANDSCAPE, so it also
		        			// yields landscape.
		        			if(sOrient.equals("0")) {
		        				orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		        			} else if(sOrient.equals("1")) {
		        				orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		        			} else if(sOrient.equals("2")) {
		        				orient = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		        			}
			        	GameSdkPlugin.getInstance().buyQQVip(month, vip, orient);
		                }  
		            });  
		}
		return ret;
	}

	@Override
	public void sendRoleInfo(int type, String serverid, String rolename, String roleid) {
		// Server name, level and VIP level come from the model; the server id, role name and role
		// id come from the caller.
		String servername = Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerName();
		String rolelevel = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleLv();
		String roleViplevel = Brasaria_Entry_Model.getInstance().mGameInfo.getRoleVipLv();
		
		Logs.i("info", "uwan sendRoleInfo type = "+type);
		GameSDK.getInstance(Brasaria_Entry_Model.mActivity).setGameInfo(type, servername, serverid, rolename, roleid, rolelevel, roleViplevel);
			
	}

}
