/*
 * The lit count lives only in count; touch is the only thing that changes it, and onDraw colors
 * stars by it. Drawing and hit-testing share cellWidth, five equal cells across the content width,
 * so a touch in a cell lights that star and all before it.
 */
package com.zaltetia.yx.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Five stars drawn in a row, none lit at first. Touching or sliding lights the stars up to the
 * finger and reports their count (1-5) to the TouchCheckListener.
 */
class MyRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface TouchCheckListener {
        fun touch(count: Int)
    }

    private val starCount = 5
    private var count = 0
    private var listener: TouchCheckListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    fun setOnTouchCheckListener(listener: TouchCheckListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Default size is 24 dp per star, five in a row, plus padding, used when the parent does
        // not impose a size.
        val star = (24 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(star * starCount + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(star + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    private fun cellWidth() = (width - paddingLeft - paddingRight).toFloat() / starCount

    override fun onDraw(canvas: Canvas) {
        val cell = cellWidth()
        // Outer radius is 45% of the smaller of cell width and content height, leaving a margin
        // between stars.
        val r = min(cell, (height - paddingTop - paddingBottom).toFloat()) * 0.45f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until starCount) {
            val cx = paddingLeft + cell * i + cell / 2
            path.reset()
            // Ten vertices alternate between the outer radius and 40% of it, 36 degrees apart,
            // starting straight up at -90 degrees.
            for (k in 0 until 10) {
                val radius = if (k % 2 == 0) r else r * 0.4f
                val a = Math.PI / 5 * k - Math.PI / 2
                val x = cx + (radius * cos(a)).toFloat()
                val y = cy + (radius * sin(a)).toFloat()
                if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            path.close()
            paint.color = if (i < count) Color.parseColor("#FFB400") else Color.parseColor("#DDDDDD")
            canvas.drawPath(path, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // A touch at x 130 with left padding 10 and cells 48 px wide gives 120 / 48 = 2.5,
                // truncated to 2, plus 1: three stars.
                val n = ((event.x - paddingLeft) / cellWidth()).toInt() + 1
                // Touches left of the first cell or right of the last clamp to 1 or 5, so a touch
                // never clears the rating.
                val c = n.coerceIn(1, starCount)
                if (c != count) {
                    count = c
                    invalidate()
                    listener?.touch(count)
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
