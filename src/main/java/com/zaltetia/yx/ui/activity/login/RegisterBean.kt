/*
 * Holds a token and user id as strings, and is Java-Serializable.
 */
package com.zaltetia.yx.ui.activity.login

import java.io.Serializable

data class RegisterBean(
    var token:String,
    var user_id:String
): Serializable
