/*
 * Callback pair: onLQ passes back a coupon id, and onCancle carries no data.
 */
package com.zaltetia.yx.util;

public interface CouponCallBack {

    void onLQ(String couponId);

    void onCancle();
}
