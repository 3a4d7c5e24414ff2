/*
 * Holds five non-null string fields describing a version, none of them parsed.
 */
package com.zaltetia.yx.bean

data class VersionBean(
    val add_time: String,
    val version: String,
    val version_desc: String,
    val version_link: String,
    val version_type: String
)
