package com.calvora.sdk.pay;

/**
 * One payment order, filled by UwanSdk.startPayment and read by PayPage. channelIndex is the
 * chosen method: 1 Alipay, 2 WeChat.
 */
public class PayOrder {
	public int serverId;
	public String roleId;
	public String roleName;
	public String attachData;
	public int amount;
	public String extra;
	public int channelIndex;
	public String channelLabel;
}
