/*
 * Builds its whole layout in code at construction and hands it out as view, for a host such as
 * DialogWidget to show. Each key tap goes through press, which edits the typed digits, redraws the
 * six boxes and reports to the listener: cancel at once, and the six digits once the last box
 * fills. The typed digits stay in memory after confirm, so further digit taps are ignored and
 * delete removes from them rather than starting over.
 */
package com.zaltetia.yx.util.paydialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

/** Six-digit pay-password keypad: six boxes, digit keys, delete and cancel; the sixth digit confirms. */
class PayPasswordView private constructor(money: String, activity: Activity, private val listener: OnPayListener) {

    interface OnPayListener {
        fun onSurePay(pay_password: String)
        fun onCancelPay()
    }

    private val password = StringBuilder()
    private val boxes = ArrayList<TextView>()
    val view: View

    init {
        val density = activity.resources.displayMetrics.density
        // Converts dp to whole pixels by truncating: at density 2.75, 44 dp gives 121 px.
        fun dp(v: Int) = (v * density).toInt()
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val title = TextView(activity)
        title.text = if (money.isEmpty()) "请输入支付密码" else "请输入支付密码  ¥$money"
        title.gravity = Gravity.CENTER
        title.textSize = 17f
        title.setPadding(0, dp(14), 0, dp(14))
        root.addView(title)
        val row = LinearLayout(activity)
        row.gravity = Gravity.CENTER
        for (i in 0 until 6) {
            val box = TextView(activity)
            box.gravity = Gravity.CENTER
            box.textSize = 20f
            box.setBackgroundColor(Color.rgb(238, 238, 238))
            row.addView(box, LinearLayout.LayoutParams(dp(44), dp(44)).apply { setMargins(dp(3), 0, dp(3), 0) })
            boxes.add(box)
        }
        root.addView(row)
        val keys = GridLayout(activity)
        keys.columnCount = 3
        keys.setPadding(0, dp(16), 0, 0)
        // Each key takes a third of the full screen width, whatever the dialog's own width or
        // padding.
        val width = activity.resources.displayMetrics.widthPixels / 3
        listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除").forEach { label ->
            val key = TextView(activity)
            key.text = label
            key.gravity = Gravity.CENTER
            key.textSize = 20f
            key.typeface = Typeface.DEFAULT_BOLD
            key.setOnClickListener { press(label) }
            keys.addView(key, GridLayout.LayoutParams().apply { this.width = width; height = dp(54) })
        }
        root.addView(keys)
        view = root
    }

    private fun press(label: String) {
        // Set only on the tap that adds the sixth digit, so the listener fires once each time the
        // sixth box fills.
        var full = false
        when (label) {
            "取消" -> listener.onCancelPay()
            "删除" -> if (password.isNotEmpty()) password.deleteCharAt(password.length - 1)
            else -> if (password.length < 6) {
                password.append(label)
                full = password.length == 6
            }
        }
        // Boxes are redrawn after every key, cancel included; with three digits typed, boxes 0-2
        // show a dot and 3-5 are blank.
        for (i in boxes.indices) boxes[i].text = if (i < password.length) "●" else ""
        if (full) listener.onSurePay(password.toString())
    }

    companion object {
        fun getInstance(money: String, activity: Activity, listener: OnPayListener) =
            PayPasswordView(money, activity, listener)
    }
}
