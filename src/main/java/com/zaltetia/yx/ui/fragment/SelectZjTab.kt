/*
 * Selects the zj tab. It puts code 2 into the shared type0 holder, paints zj white on bg_5, and
 * returns all, xj and dj to #004CBC on bg_5l, so only one tab looks selected.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zaltetia.yx.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.textColor

suspend fun CoroutineScope.selectZjTab(view: View?, type0: Ref.IntRef, all: TextView, xj: TextView, zj: TextView, dj: TextView) {
    type0.element = 2
    zj.textColor = Color.parseColor("#ffffff")
    xj.textColor = Color.parseColor("#004CBC")
    all.textColor = Color.parseColor("#004CBC")
    dj.textColor = Color.parseColor("#004CBC")
    zj.setBackgroundResource(R.drawable.bg_5)
    xj.setBackgroundResource(R.drawable.bg_5l)
    dj.setBackgroundResource(R.drawable.bg_5l)
    all.setBackgroundResource(R.drawable.bg_5l)
}
