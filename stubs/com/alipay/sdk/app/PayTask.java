package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). No payment can be
 * made: payV2 always answers as when the user leaves the payment (resultStatus 6001, unpaid).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Always answers unpaid 6001, unlike Alipay's payV2, which runs a real payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
