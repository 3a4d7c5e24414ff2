/*
 * Generic server reply: numeric status, info text and an optional typed payload.
 */
package com.zaltetia.yx.http

data class BaseResponse<T>(
    var status:Int,
      var info:String,
       @get:JvmName("data") val data:T? =null
) {
    fun getData() = data
}
