package com.zaltetia.yx.util

import android.os.CountDownTimer
import android.widget.TextView

/** Countdown shown on the "get code" button after an SMS code is sent; the button is off until it ends. */
object RxTimerUt {
    /** Counts from [start] to [end] seconds after [delay] s, one step every [period] s, on [tv]. */
    fun countDown(start: Long, end: Long, delay: Long, period: Long, tv: TextView) {
        val text = tv.text
        tv.isEnabled = false
        object : CountDownTimer((delay + end - start) * 1000, period * 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                tv.text = text
                tv.isEnabled = true
            }
        }.start()
    }
}
