/*
 * Stand-in for the WeChat SDK's response (com.tencent.mm.opensdk.modelbase.BaseResp): its type
 * (5 = pay), errCode (0 = paid) and errStr.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;

	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
