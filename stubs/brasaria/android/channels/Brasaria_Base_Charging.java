/*
 * Stand-in for the aggregator's channel base type: the methods that Brasaria_Uwan_Charging
 * implements (Init, Pay and every @Override).
 */
package brasaria.android.channels;

import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public abstract class Brasaria_Base_Charging {

	public abstract void Init();

	public abstract boolean Pay();

	public abstract boolean Login();

	public abstract void SwitchAccount();

	public abstract void Goto_UserCenter();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onRestart();

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void Destroyed();

	public abstract void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data);

	public abstract void logout();

	public abstract boolean Analysis_ChargrInfo(JSONObject data);

	public abstract String GetEnableInterface();

	public abstract void ShowFloatFrame();

	public abstract void CloseFloatFrame();

	public abstract String Channel_Spreads(String... data);

	public abstract void sendRoleInfo(int type, String serverid, String rolename, String roleid);
}
