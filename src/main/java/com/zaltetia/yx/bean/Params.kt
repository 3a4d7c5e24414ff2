/*
 * Immutable holder of seven string values.
 */
package com.zaltetia.yx.bean

/**
 * Backticks let the keyword package serve as a property name.
 */
data class Params(val appid: String,
                  val noncestr: String,
                  val `package`: String,
                  val partnerid: String,
                  val prepayid: String,
                  val sign: String,
                  val timestamp: String)
