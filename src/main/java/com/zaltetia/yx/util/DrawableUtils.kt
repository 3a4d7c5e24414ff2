/*
 * Puts a drawable resource on one side of a TextView at the drawable's minimum size.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.widget.TextView

object DrawableUtils {
    fun setTextImage(context: Context, image: Int, textView: TextView, position: Int) {
        val drawable = context.resources.getDrawable(image)
        // setCompoundDrawables draws nothing for a drawable with no bounds, so the bounds are set
        // first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // Codes 0 to 3 mean left, top, right and bottom. Any other code leaves the view unchanged.
        when (position) {
            0 -> //左侧添加一个drawable
                textView.setCompoundDrawables(drawable, null, null, null)
            1 -> //  上-绘制
                textView.setCompoundDrawables(null, drawable, null, null)
            2 ->
                //右-绘制
                textView.setCompoundDrawables(null, null, drawable, null)
            3 ->                     //下-绘制
                textView.setCompoundDrawables(null, null, null, drawable)
        }
    }
}
