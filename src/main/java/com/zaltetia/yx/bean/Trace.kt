/*
 * Pairs an AcceptStation text with its AcceptTime, both kept as strings.
 */
package com.zaltetia.yx.bean

data class Trace(val AcceptStation: String, val AcceptTime: String)
