/*
 * Selects the dj tab. It gives dj bg_5 and white text, and gives all, xj and zj bg_5l with #004CBC
 * text.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zaltetia.yx.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.textColor

suspend fun CoroutineScope.selectDjTab(view: View?, type0: Ref.IntRef, all: TextView, xj: TextView, zj: TextView, dj: TextView) {
    // Because type0 is a Ref.IntRef, the caller sees this change. Across the four select functions
    // the codes are all 0, dj 1, zj 2 and xj 3.
    type0.element = 1
    dj.setBackgroundResource(R.drawable.bg_5)
    xj.setBackgroundResource(R.drawable.bg_5l)
    zj.setBackgroundResource(R.drawable.bg_5l)
    all.setBackgroundResource(R.drawable.bg_5l)
    dj.textColor = Color.parseColor("#ffffff")
    xj.textColor = Color.parseColor("#004CBC")
    zj.textColor = Color.parseColor("#004CBC")
    all.textColor = Color.parseColor("#004CBC")
}
