/*
 * Like CouponCallBack, except that onLQ also passes the coupon's name and key.
 */
package com.zaltetia.yx.util;

public interface CouponCallBack2 {

    void onLQ(String couponId, String CouponName,String couponKey);

    void onCancle();
}
