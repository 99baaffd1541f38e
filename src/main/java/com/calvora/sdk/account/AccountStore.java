/*
 * Keeps the list of accounts that have logged in on this device, stored in the userinfo table
 * through DbHelper and mirrored in a static in-memory list. init must run first so that dbHelper
 * exists. After that, every lookup lazily fills the list with loadAccounts, newest logintime
 * first. saveLoginInfo parses a server login reply, writes the latest account to ConfigPrefs, then
 * inserts or updates the table row keyed by suid and keeps the cached list in step. The filtering
 * getters build new lists from that same cache.
 */
package com.calvora.sdk.account;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.calvora.sdk.crypto.DesCipher;
import com.calvora.sdk.db.DbHelper;
import com.calvora.sdk.login.LoginInfo;

/**
 * 处理登录信息的类 1，存数据到数据库和SharedPreferences 2，获取帐号列表
 */
public class AccountStore {

	/**
	 * Cache of table rows: null until the first load, and replaced whole by each loadAccounts
	 * call.
	 */
	private static List<LoginInfo> accounts;
	public static DbHelper dbHelper;

	public static void init(Activity activity) {
		dbHelper = new DbHelper(activity);
	}

	/**
	 * 登录成功后，把登录信息或注册信息保存到数据库
	 * 
	 * @param injsonObj
	 *            通过服务器认证登录得到的信息或注册的信息
	 * @param pwd
	 *            密码，加密后保存
	 * @param loginType
	 *            登录类型
	 * @param accountType
	 *            帐号类型
	 * @return 登录信息
	 */
	public static final LoginInfo saveLoginInfo(JSONObject injsonObj,
			String pwd, int loginType, int accountType) {
		int inTime;
		LoginInfo loginInfo = new LoginInfo();
		JSONObject jsonObj;
		try {
			jsonObj = injsonObj.getJSONObject("data");
			String name, suid, verifyToken,tmpName;

			// 这部分保存个人信息到SharedPreferences
			name = jsonObj.getString("account");
			// 帐号类型为1时，用户名取报文外层的account
			if (accountType == 1) {
				// If the outer account field is missing, the name read from data is kept and the
				// error is only logged.
				try {
					name = injsonObj.getString("account");
				} catch (JSONException e) {
					Log.i("game.sdk.", "======nickname= JSONException=="+e);
				}
			}
			suid = jsonObj.getString("uid");
			inTime = jsonObj.getInt("timestamp");
			verifyToken = jsonObj.getString("token");
			tmpName = jsonObj.getString("tmp");

			// Reached only when every field has parsed. A missing key jumps to the catch at the
			// end, so nothing is stored and an empty LoginInfo is returned.
			loginInfo.setUserName(name);
			loginInfo.setSuid(suid);
			loginInfo.setAuthEffective(inTime);
			loginInfo.setVerifyToken(verifyToken);
			loginInfo.setLoginType(loginType);
			loginInfo.setTmpName(tmpName);
			loginInfo.setAccountType(accountType);

			ConfigPrefs.saveAccount(loginInfo); // 最近一次登录信息存入SharedPreferences

			// 这部分保存个人信息到DB
			ContentValues values = new ContentValues();
			values.put("userName", name);
			// Login type 3 and empty passwords save no pwd column. If encryption fails, the
			// password is left out of both the row and the LoginInfo.
			if(loginType != 3 && pwd != null && pwd.length() > 0){
				String encryptedPwd = null;
				try {
					encryptedPwd = DesCipher.encrypt(DesCipher.DEFAULT_KEY, pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (encryptedPwd != null) {
					values.put("pwd", encryptedPwd);
					loginInfo.setPwd(encryptedPwd);
				}
			}
			values.put("time_stamp", inTime);
			values.put("suid", suid);
			values.put("verifyToken", verifyToken);
			values.put("accounttype", accountType);
			// Device clock in seconds. loadAccounts orders by this column, so the account saved
			// last comes first.
			int logintime = (int) (System.currentTimeMillis()/1000);
			values.put("logintime", logintime);
			// 查重
			LoginInfo oldAccount = findByUid(suid);
			if (oldAccount == null) { // 不存在则新插入一条数据
				values.put("logintype", loginType);
				long rowId = dbHelper.insertRow("userinfo", values);
				if (rowId > 0) {
					// The account goes to the head of the cache only after a successful insert,
					// which matches the logintime DESC order.
					insertAccountFirst(loginInfo);
				}
			} else { // 存在则更新
				oldAccount.setUserName(name);
				oldAccount.setVerifyToken(loginInfo.getVerifyToken());
				// With a new encrypted password, the cached entry switches to login type 1 and
				// account type 0, and that login type is written too. Otherwise the row keeps its
				// old logintype and pwd, because values lacks those columns.
				if(loginInfo.getPwd() != null && loginInfo.getPwd().length() > 0){
					oldAccount.setPwd(loginInfo.getPwd());
					oldAccount.setLoginType(1);
					oldAccount.setUserName(name);
					oldAccount.setAccountType(0);
					values.put("logintype", oldAccount.getLoginType());
				}

				// The update matches on suid. The cached entry keeps its list position until the
				// next loadAccounts.
				String whereClause = "suid" + "=?";
				String[] whereArgs = new String[] { suid };
				int ret = dbHelper.updateRows("userinfo", values, whereClause,
						whereArgs, 0);
				if (ret > 0) {
					Log.i("game.sdk.", "======saveLoginInfo uid>>>0===="+ret);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginInfo;
	}

	/**
	 * Changes only the in-memory list. The userinfo row stays, so a later loadAccounts brings the
	 * account back.
	 */
	public static void removeAccount(LoginInfo account) {
		accounts.remove(account);
	}

	static void removeAccountByName(String userName) {
		LoginInfo info = findByName(userName);
		if (info != null) {
			removeAccount(info);
		}
	}

	/**
	 * Linear scan that returns the first entry whose user name equals the given one, or null.
	 */
	private static LoginInfo findByName(String userName) {
		if (accounts == null)
			loadAccounts();
		for (LoginInfo account : accounts) {
			if (account.getUserName().equals(userName))
				return account;
		}
		return null;
	}

	/**
	 * Same linear scan as findByName, matched on suid.
	 */
	public static LoginInfo findByUid(String suid) {
		if (accounts == null) {
			loadAccounts();
		}
		for (LoginInfo account : accounts) {
			if (account.getSuid().equals(suid)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * 获取列表
	 * 
	 * @return 帐号列表
	 */
	public static List<LoginInfo> getAccounts() {
		if (accounts == null) {
			loadAccounts();
		}
		// Returns the live cache, so changes made by the caller alter what every other method
		// sees.
		return accounts;
	}
	
	/**
	 * 获取列表的副本
	 * 
	 * @return 帐号列表副本
	 */
	public static List<LoginInfo> getAccountsCopy() {
		if (accounts == null) {
			loadAccounts();
		}
		List<LoginInfo> accountsTmp = new ArrayList<LoginInfo>();
		if(accounts != null){
			// Copies the list only; the LoginInfo objects are shared with the cache.
			accountsTmp.addAll(accounts);
		}
		return accountsTmp;
	}
	

	/**
	 * 获取可用列表（帐号类型不为1且登录类型不为3）
	 * 
	 * @return 可用帐号列表
	 */
	public static List<LoginInfo> getUsableAccounts() {
		if (accounts == null) {
			loadAccounts();
		}
		List<LoginInfo> accountsTmp = new ArrayList<LoginInfo>();
		if(accounts != null){
			for (LoginInfo account : accounts) {
				// Example: an entry with account type 0 and login type 1 is kept, while one with
				// login type 3 is not.
				if(account.getAccountType() != 1 && account.getLoginType() != 3){
					accountsTmp.add(account);
				}
			}
		}
		return accountsTmp;
	}
	
	/**
	 * 获取登录类型为2的列表
	 * 
	 * @return 帐号列表
	 */
	public static List<LoginInfo> getAccountsByType() {
		if (accounts == null) {
			loadAccounts();
		}
		List<LoginInfo> accountsTmp = new ArrayList<LoginInfo>();
		if(accounts != null){
			for (LoginInfo account : accounts) {
				if(account.getLoginType() == 2){
					accountsTmp.add(account);
				}
			}
		}
		return accountsTmp;
	}

	/**
	 * 获取数量
	 * 
	 * @return 帐号数量
	 */
	public static int getAccountCount() {
		if (accounts == null)
			loadAccounts();
		return accounts.size();
	}

	/**
	 * 从数据库中加载历史帐号列表
	 */
	public static void loadAccounts() {
		// Needs init to have set dbHelper.
		accounts = new ArrayList<LoginInfo>();

		Cursor cursor = dbHelper.queryRows("userinfo", null, null, null, null, "logintime DESC");
		// On an empty table the cursor is already past the last row, so the loop never runs and
		// the cache ends up empty.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			LoginInfo account = new LoginInfo();
			account.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			// The row's _id column goes into setLoginAccountType.
			account.setLoginAccountType(cursor.getInt(cursor.getColumnIndex("_id")));
			account.setLoginType(cursor.getInt(cursor.getColumnIndex("logintype")));
			account.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
			account.setSuid(cursor.getString(cursor.getColumnIndex("suid")));
			account.setVerifyToken(cursor.getString(cursor.getColumnIndex("verifyToken")));
			account.setAccountType(cursor.getInt(cursor.getColumnIndex("accounttype")));
			accounts.add(account);
			cursor.moveToNext();

		}
		cursor.close();
	}

	private static void insertAccountFirst(LoginInfo account) {
		if (accounts == null)
			loadAccounts();
		accounts.add(0, account);
	}

}
