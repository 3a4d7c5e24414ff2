/*
 * Pairs a name string with an integer is_selected value that defaults to 0.
 */
package com.zaltetia.yx.ui.activity.home

data class PopListDataBean(var is_selected: Int=0,var name:String)
