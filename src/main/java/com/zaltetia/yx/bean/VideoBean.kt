/*
 * Pairs an integer state with an image string and supports Java serialization.
 */
package com.zaltetia.yx.bean

import java.io.Serializable

data class VideoBean(val state: Int, val image:String):Serializable
