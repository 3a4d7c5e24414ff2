/*
 * Selects the all tab out of four text tabs. It writes code 0 into the shared type0 holder, gives
 * all the bg_5 background and white text, and gives xj, zj and dj bg_5l with #004CBC text.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zaltetia.yx.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.textColor

suspend fun CoroutineScope.selectAllTab(view: View?, type0: Ref.IntRef, all: TextView, xj: TextView, zj: TextView, dj: TextView) {
    type0.element = 0
    all.setBackgroundResource(R.drawable.bg_5)
    all.textColor = Color.parseColor("#ffffff")
    xj.textColor = Color.parseColor("#004CBC")
    zj.textColor = Color.parseColor("#004CBC")
    dj.textColor = Color.parseColor("#004CBC")
    xj.setBackgroundResource(R.drawable.bg_5l)
    zj.setBackgroundResource(R.drawable.bg_5l)
    dj.setBackgroundResource(R.drawable.bg_5l)
}
