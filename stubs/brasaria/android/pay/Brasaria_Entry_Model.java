/*
 * Stand-in for the aggregator's entry model: the game activity, and the game and charge info the
 * game hands the aggregator (plain public fields, set by the example and the tests).
 */
package brasaria.android.pay;

import android.app.Activity;

public class Brasaria_Entry_Model {

	public static Activity mActivity;

	private static Brasaria_Entry_Model instance;

	public GameInfo mGameInfo = new GameInfo();
	public ChargeInfo mChargeInfo = new ChargeInfo();

	public static synchronized Brasaria_Entry_Model getInstance() {
		if (instance == null) {
			instance = new Brasaria_Entry_Model();
		}
		return instance;
	}

	public static class GameInfo {
		public String gameServerId;
		public String gameServerName;
		public String roleId;
		public String roleName;
		public String roleLv;
		public String roleVipLv;

		public String getGameServerId() { return gameServerId; }
		public String getGameServerName() { return gameServerName; }
		public String getRoleId() { return roleId; }
		public String getRoleName() { return roleName; }
		public String getRoleLv() { return roleLv; }
		public String getRoleVipLv() { return roleVipLv; }
	}

	public static class ChargeInfo {
		public String orderId;
		/** combined price in cents */
		public String combinePrice;

		public String getOrderId() { return orderId; }
		public String getCombinePrice() { return combinePrice; }
	}
}
