/*
 * Draws a divider under each list item: getItemOffsets reserves heightPx below every child and
 * onDraw paints that band gray, so both must use the same heightPx.
 */
package com.galmetra.lib.base.weiget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A light gray line of heightPx (1 px unless given) below every item of a vertical list.
 */
class RecycleViewDivider @JvmOverloads constructor(private val heightPx: Int = 1) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0xFFE6E6E6.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, heightPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Fills from the child's bottom to bottom + heightPx; for example, a child ending at
            // 300 with heightPx 2 fills 300 to 302.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + heightPx).toFloat(), paint)
        }
    }
}
