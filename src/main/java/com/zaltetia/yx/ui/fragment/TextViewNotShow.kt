package com.zaltetia.yx.ui.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

/** Styles one category tab: title colour, size and typeface, and shows or hides its underline. */
fun textViewNotShow(title: TextView, color: Int, size: Float, typeface: Typeface, line: View, visibility: Int) {
    title.setTextColor(color)
    title.textSize = size
    title.typeface = typeface
    line.visibility = visibility
}

/** textViewNotShow with the size before the colour, as the second tab row calls it. */
fun textViewNotShow2(title: TextView, size: Float, color: Int, typeface: Typeface, line: View, visibility: Int) =
    textViewNotShow(title, color, size, typeface, line, visibility)
