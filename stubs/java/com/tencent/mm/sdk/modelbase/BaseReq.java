/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need. WeChat is not installed here: nothing is sent.
 */
package com.tencent.mm.sdk.modelbase;

/** A request handed to IWXAPI.sendReq. */
public abstract class BaseReq {

    /** Set by the caller to match the answer to the request. */
    public String transaction;

    /** Whether the request is complete and within WeChat's limits (sendReq refuses it otherwise). */
    public abstract boolean checkArgs();
}
