/*
 * Holds is_certification and is_rider as Strings rather than Booleans, so callers compare text.
 */
package com.zaltetia.yx.bean

data class ZTBean(val is_certification: String, val is_rider: String)
