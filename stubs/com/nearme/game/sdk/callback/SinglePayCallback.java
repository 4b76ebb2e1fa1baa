package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for the Oppo game centre SDK's payment callback.
 */
public interface SinglePayCallback extends ApiCallback {
    void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay);
}
