/*
 * Stand-in for the WeChat SDK's request base type (com.tencent.mm.opensdk.modelbase.BaseReq).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
