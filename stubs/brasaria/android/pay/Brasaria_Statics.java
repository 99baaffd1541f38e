/*
 * Stand-in for the aggregator's statics. What the channel tells the aggregator is appended to
 * `told` ("InitSuccess", "loginCheck:<platformId>", "switchloginCheck:<platformId>",
 * "PaymentSuccess", "PaymentOrderSuccess", "PaymentFail:<code>", "LogoutSuccess");
 * mHashMap_Login is kept as the channel set it. getContent, isNumeric and IsNull do real work.
 */
package brasaria.android.pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Brasaria_Statics {

	public interface CallBackListener {
		void Brasaria_InitSuccess();
	}

	public static List<String> told = Collections.synchronizedList(new ArrayList<String>());

	public static HashMap<String, String> mHashMap_Login;

	public static boolean IsExecute;

	public static boolean IsPayWxPay;

	/** The aggregator's own listener: records "InitSuccess". */
	public static CallBackListener mCallBackListener = new CallBackListener() {
		@Override
		public void Brasaria_InitSuccess() {
			told.add("InitSuccess");
		}
	};

	public static void loginCheck(String platformId) {
		told.add("loginCheck:" + platformId);
	}

	public static void switchloginCheck(String platformId) {
		told.add("switchloginCheck:" + platformId);
	}

	public static void PaymentSuccess() {
		told.add("PaymentSuccess");
	}

	public static void PaymentOrderSuccess() {
		told.add("PaymentOrderSuccess");
	}

	public static void PaymentFail(int code) {
		told.add("PaymentFail:" + code);
	}

	public static void LogoutSuccess() {
		told.add("LogoutSuccess");
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	public static boolean IsNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Which of SwitchAccount, Goto_UserCenter and logout the channel offers. */
	public static String GetEnableInterface(boolean switchAccount, boolean userCenter, boolean logout) {
		return "{\"SwitchAccount\":" + switchAccount + ",\"Goto_UserCenter\":" + userCenter
				+ ",\"logout\":" + logout + "}";
	}

	/** The text between begin and end; a null end takes the rest of the text. "" if not found. */
	public static String getContent(String text, String begin, String end) {
		if (text == null) {
			return "";
		}
		int from = text.indexOf(begin);
		if (from < 0) {
			return "";
		}
		from += begin.length();
		if (end == null) {
			return text.substring(from);
		}
		int to = text.indexOf(end, from);
		return to < 0 ? "" : text.substring(from, to);
	}
}
