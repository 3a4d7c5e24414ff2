/*
 * Holds id, nav_ico and nav_title strings; Serializable allows Java object serialization.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class Nav(val id: String,  val nav_ico: String,val nav_title: String): Serializable
