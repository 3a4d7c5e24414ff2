/*
 * Stores the logged-in user as a JSON string under Constants.USERINFO in the default MMKV store,
 * using fastjson to write and read it. Every reader goes through getUser. Every method catches
 * exceptions, prints them and returns a fallback: null, false or an empty string.
 */
package com.zaltetia.yx.util;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.zaltetia.yx.ui.activity.login.LoginBean;

import java.util.Objects;

public class AccountUtils {
    public static @Nullable
    LoginBean getUser() {
        try {
            final MMKV instance = MMKV.defaultMMKV();
            final String userJsonString = instance.decodeString(Constants.USERINFO);
            // A parse failure is caught below and turned into null, which isLogin then treats as
            // logged out.
            return JSON.parseObject(userJsonString, LoginBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLogin() {
        try {
            if (getUser() != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String getUserToken() {
        try {
            final LoginBean user = getUser();
            // requireNonNull turns a missing user into an exception, so the catch path returns an
            // empty string instead.
            return Objects.requireNonNull(user).getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUserId() {
        try {
            final LoginBean user = getUser();
            return Objects.requireNonNull(user).getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Overwrites any previously stored user; returns false only if serialising or writing throws.
     */
    public static boolean saveUserCache(LoginBean user) {
        try {
            final String userJsonString = JSON.toJSONString(user);
            MMKV.defaultMMKV().encode(Constants.USERINFO, userJsonString);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
