/*
 * Holds three strings under backtick-quoted numeric property names 1, 2 and 3.
 */
package com.zaltetia.yx.ui.activity.home

data class GoodsLMDataBean(
    var `1`:String,
    var `2`:String,
    var `3`:String
)
