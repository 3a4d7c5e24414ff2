/*
 * Adds a fixed static-resource base URL in front of non-blank paths; blank strings come back
 * unchanged.
 */
package com.zaltetia.yx.util

object StringUrlUtils {
    fun addString(str : String): String {

        return when {
           str.isNotBlank() -> { StringBuffer().append("http://static.shop.example/").append(str).toString()
            }
            else -> str
        }
    }
}
