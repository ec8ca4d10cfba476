/*
 * A custom View that draws progress as a ring. setProgress clamps the value and asks for a redraw.
 * onDraw fits an oval inside the view, inset by half the stroke. It paints a full gray ring and
 * then a red arc over it.
 */
package com.galmetra.biz.course.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring: gray all round, red over the part done (progress 0..100, from the top, clockwise).
 */
class BizCourseCircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        // Values out of range are clamped, so -5 draws nothing and 150 draws a full ring.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The half-stroke inset keeps the thick stroke inside the view's bounds.
        val half = paint.strokeWidth / 2
        oval.set(half, half, width - half, height - half)
        paint.color = 0xFFE6E6E6.toInt()
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = 0xFFE53935.toInt()
        // -90 starts at twelve o'clock. Each percent is 3.6 degrees, so 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, paint)
    }
}
