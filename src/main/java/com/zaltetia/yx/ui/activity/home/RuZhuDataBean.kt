/*
 * Holds an audit_state string together with a name field typed Int.
 */
package com.zaltetia.yx.ui.activity.home

data class RuZhuDataBean(var audit_state: String,var name: Int )
