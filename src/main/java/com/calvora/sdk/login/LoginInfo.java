/*
 * Holds one login's account data: names, suid, token, password and integer type codes, with plain
 * getters and setters. The KEY_ constants are string names for these fields, and the LOGIN_TYPE_
 * and ACCOUNT_TYPE_ constants are their codes. getDisplayName picks the name shown to the user,
 * and describe renders six of the fields into one text line.
 */
package com.calvora.sdk.login;

/**
 * 登录信息
 */
public class LoginInfo implements Cloneable {	
	
	public static final String KEY_TMP_NAME = "tmpName";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_SUID = "suid";
	public static final String KEY_TIMESTAMP = "timestamp";	
	public static final String KEY_VERIFY_TOKEN = "verifyToken";	
	public static final String KEY_PWD = "pwd";	
	public static final String KEY_LOGIN_ACCOUNT_TYPE = "loginAccountType";	
	public static final String KEY_ACCOUNT_TYPE = "accountType";	
    public static final String KEY_AUTH_EFFECTIVE = "AuthEffective";
    
    public static final String EMPTY = "";
	
	public static final int LOGIN_TYPE_USERNAME = 1;
	
	public static final int LOGIN_TYPE_SUID = 2;
	public static final int LOGIN_TYPE_PHONE = 3;
	
	public static final int LOGIN_TYPE_THIRD = 4;
	
	/**
	 * getDisplayName compares accountType against ACCOUNT_TYPE_REGISTERED. An unset field reads 0,
	 * the guest code.
	 */
	public static final int ACCOUNT_TYPE_GUEST = 0;
	public static final int ACCOUNT_TYPE_REGISTERED = 1;
	
	
	private String userName;
	private String suid;
	private String verifyToken;
	private String pwd;
	
	
	private int loginAccountType;
	
	private int loginType;
	private int accountType;
	
	private int hadBind;
	
	private int authEffective;
	
	private String tmpName;
	
	
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly. Every field is a String or an int, so the copy
		// shares only immutable values.
		return super.clone();
	}
	
	public String getDisplayName(){
		// Returns userName unchanged, even when null or empty, if userName is non-empty, the
		// account is registered, or suid is null or empty. Otherwise it returns a guest label
		// followed by suid: userName null, accountType 0 and suid "123" give the label followed by
		// 123.
		if((userName!=null&&userName.length()>0)||(accountType == ACCOUNT_TYPE_REGISTERED)||suid==null||suid.length()<=0){
			return userName;
		}
		return "游客"+suid; 
		
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String getVerifyToken() {
		return verifyToken;
	}
	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
	
	public String describe(){
		// Lists userName, suid, pwd, verifyToken, loginType and hadBind in that order. Null
		// strings print as null and unset ints print as 0.
		StringBuilder sb = new StringBuilder();
		sb.append("userName:");
		sb.append(userName);
		sb.append(",suid:");
		sb.append(suid);
		sb.append(",pwd:");
		sb.append(pwd);
		sb.append(",verifyToken:");
		sb.append(verifyToken);
		sb.append(",loginType:");
		sb.append(loginType);
		sb.append(",hadBind:");
		sb.append(hadBind);

		return sb.toString();
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getLoginAccountType() {
		return loginAccountType;
	}

	public void setLoginAccountType(int loginAccountType) {
		this.loginAccountType = loginAccountType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getHadBind() {
		return hadBind;
	}

	public void setHadBind(int hadBind) {
		this.hadBind = hadBind;
	}

	public int getAuthEffective() {
		return authEffective;
	}

	public void setAuthEffective(int authEffective) {
		this.authEffective = authEffective;
	}

	public String getTmpName() {
		return tmpName;
	}

	public void setTmpName(String tmpName) {
		this.tmpName = tmpName;
	}
	

}
