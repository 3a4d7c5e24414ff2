/*
 * Immutable holder of six string fields, Serializable so instances can pass through Java
 * serialization.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class RZxx(
    val audit_status:String,
    val id:String,
    val idcard_back:String,
    val idcard_front:String,
    val idcard_num:String,
    val real_name:String
):Serializable
