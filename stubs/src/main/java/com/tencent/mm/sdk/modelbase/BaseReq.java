/*
 * Stand-in for the WeChat SDK's BaseReq: the base of the requests sent through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
