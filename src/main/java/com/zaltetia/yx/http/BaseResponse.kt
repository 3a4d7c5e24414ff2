package com.zaltetia.yx.http

/**
 * Reply envelope: numeric status, info message, optional data payload.
 */
data class BaseResponse<T>(
    var status:Int,
      var info:String,
       val data:T? =null
)
