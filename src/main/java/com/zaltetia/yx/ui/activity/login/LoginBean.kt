/*
 * Holds login response fields as strings; is_certification defaults to "0" when omitted.
 */
package com.zaltetia.yx.ui.activity.login

import java.io.Serializable

data class LoginBean(
    var is_return:String,
    var return_text:String,
    var mobile:String,
    var token:String,
    var is_rider:String,
    var is_certification:String = "0",
    var user_id:String
): Serializable
