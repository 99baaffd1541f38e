/*
 * Gives the current Unix time in whole seconds as an int.
 */
package com.calvora.sdk.account;

/**
 * 通用公共方法
 */
public class TimeUtils {
	
	/**
	 * 取得当前时间的秒数。
	 */
	public static int currentTimeSeconds(){
		return (int) (System.currentTimeMillis()/1000);
	}

}
