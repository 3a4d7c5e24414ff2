/*
 * Builds a new OkGo parameter set for each call, adding the stored user's token only while
 * LoginUtils reports a login.
 */
package com.zaltetia.yx.http

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.util.LoginUtils

object HttpParamsUtils {
    fun getParams():HttpParams{
        val params=HttpParams()
        if(LoginUtils.isLogin()){
            // The value passed is null when getUser() returns null.
            params.put("token",LoginUtils.getUser()?.token)
        }
        return params
    }

}
