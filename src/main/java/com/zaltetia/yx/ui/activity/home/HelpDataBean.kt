/*
 * Holds content, id and name as required non-null strings, all compared for equality.
 */
package com.zaltetia.yx.ui.activity.home

data class HelpDataBean(
    var content:String,
    var id:String,
    var name:String
)
