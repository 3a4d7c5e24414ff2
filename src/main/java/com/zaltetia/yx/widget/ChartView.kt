/*
 * setValue copies the caller's data and asks for a redraw; onDraw redoes all the layout arithmetic
 * each time from the current size and padding. The y scale runs from zero at the bottom to the
 * largest tick at the top, and x positions are spread evenly by label index, not by value.
 */
package com.zaltetia.yx.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Line chart: y ticks on the left axis, x labels along the bottom, and one point per x label at
 * values[label], joined by a line.
 */
class ChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var values: Map<String, Int> = emptyMap()
    private var xLabels: List<String> = emptyList()
    private var yTicks: List<Int> = emptyList()
    private val density = resources.displayMetrics.density
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD"); strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#858A9D"); textSize = 10 * density }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF004CBC"); strokeWidth = 2 * density; style = Paint.Style.STROKE
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF004CBC") }

    fun setValue(values: HashMap<String, Int>, xLabels: ArrayList<String>, yTicks: ArrayList<Int>) {
        this.values = HashMap(values)
        this.xLabels = ArrayList(xLabels)
        this.yTicks = ArrayList(yTicks)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((300 * density).toInt(), widthMeasureSpec),
            resolveSize((200 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (xLabels.isEmpty() || yTicks.isEmpty()) return
        // maxOrNull cannot be null here because the list was checked non-empty; the floor of 1
        // avoids dividing by zero when every tick is 0 or negative.
        val maxTick = yTicks.maxOrNull()!!.coerceAtLeast(1)
        val left = paddingLeft + textPaint.measureText(maxTick.toString()) + 6 * density
        val right = width - paddingRight - 8 * density
        val top = paddingTop + textPaint.textSize
        val bottom = height - paddingBottom - textPaint.textSize * 2
        // Maps a value to a pixel row: with top 20, bottom 220 and maxTick 100, a value of 50
        // lands at 120; values above maxTick go above the top.
        fun y(v: Int) = bottom - (bottom - top) * v / maxTick
        for (t in yTicks) {
            canvas.drawLine(left, y(t), right, y(t), axisPaint)
            canvas.drawText(t.toString(), paddingLeft.toFloat(), y(t) + textPaint.textSize / 3, textPaint)
        }
        canvas.drawLine(left, top, left, bottom, axisPaint)
        // A single label gets no spacing and is centered instead.
        val step = if (xLabels.size > 1) (right - left) / (xLabels.size - 1) else 0f
        // Labels are thinned to at most ten: 25 labels give labelEvery 3, so labels 0, 3, ..., 24
        // are drawn, nine in all.
        val labelEvery = 1 + (xLabels.size - 1) / 10
        var px = 0f
        var py = 0f
        xLabels.forEachIndexed { i, label ->
            val x = if (xLabels.size > 1) left + step * i else (left + right) / 2
            // A label missing from values is plotted at 0.
            val yv = y(values[label] ?: 0)
            if (i > 0) canvas.drawLine(px, py, x, yv, linePaint)
            canvas.drawCircle(x, yv, 3 * density, dotPaint)
            if (i % labelEvery == 0) {
                canvas.drawText(label, x - textPaint.measureText(label) / 2, bottom + textPaint.textSize * 1.5f, textPaint)
            }
            px = x
            py = yv
        }
    }
}
