/*
 * Holds a notice filled by NoticeLoader; notified records that LoginCallbacks has already shown
 * it.
 */
package com.calvora.sdk.model;

public class NoticeInfo {
	public String title = "";
	public String content = "";
	public int startTime;
	public int endTime;
	public int intercept;
	public String sureLink;
	public String buttonText = "确定";

	public boolean notified;
}
