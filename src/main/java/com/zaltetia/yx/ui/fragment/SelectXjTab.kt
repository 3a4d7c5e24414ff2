/*
 * Selects the xj tab by storing code 3 in type0. The caller reads that code back through the Ref.
 * Then xj gets white text and bg_5, and all, zj and dj get #004CBC text and bg_5l.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zaltetia.yx.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.textColor

suspend fun CoroutineScope.selectXjTab(view: View?, type0: Ref.IntRef, all: TextView, xj: TextView, zj: TextView, dj: TextView) {
    type0.element = 3
    xj.textColor = Color.parseColor("#ffffff")
    all.textColor = Color.parseColor("#004CBC")
    zj.textColor = Color.parseColor("#004CBC")
    dj.textColor = Color.parseColor("#004CBC")
    xj.setBackgroundResource(R.drawable.bg_5)
    dj.setBackgroundResource(R.drawable.bg_5l)
    zj.setBackgroundResource(R.drawable.bg_5l)
    all.setBackgroundResource(R.drawable.bg_5l)
}
