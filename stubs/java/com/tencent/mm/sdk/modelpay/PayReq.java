/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need: the fields of a pay request. WeChat is not installed
 * here, so IWXAPI.sendReq sends nothing and no payment is ever made.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A pay request, filled from the order that the server answers. */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /** Every field of the order filled. */
    @Override
    public boolean checkArgs() {
        for (String f : new String[] {appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}) {
            if (f == null || f.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
