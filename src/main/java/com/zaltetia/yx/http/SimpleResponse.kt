/*
 * Server reply with no payload, convertible into a BaseResponse<Void> whose data stays null.
 */
package com.zaltetia.yx.http

data class SimpleResponse(var status:Int,var info:String){
    fun toBaseResponse(): BaseResponse<Void> {
       return BaseResponse(status ,info)
    }
}
