/*
 * Each setter stores its value and calls invalidate, so a change redraws on the next frame. onDraw
 * then picks a solid bar or a column of dots.
 */
package bot.touchkin.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.floor

/**
 * DottedLineView — draws a vertical line of 20px rounded dots spread over the view's height,
 * or a solid bar when [filled] is set.
 */
class DottedLineView(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    /**
     * Created once and restyled on each draw instead of being allocated inside onDraw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Parsed with Color.parseColor on every draw, so a malformed string throws at draw time rather
     * than when it is set.
     */
    var dotColor: String = "#8D8D8D"
        set(value) { field = value; invalidate() }

    var filled: Boolean = false
        set(value) { field = value; invalidate() }

    private val dotSize    = 20f
    private val gapHint    = 10f
    private val strokeSize = 8f

    private fun drawDots(canvas: Canvas) {
        val cx = width / 2f
        val totalHeight = height.toFloat()
        // Example: a height of 100 gives floor(110 / 30) = 3 dots, with a gap of (100 - 60) / 2 =
        // 20, so the tops fall at 0, 40 and 80 and the last dot ends exactly at 100. Whenever
        // there are two or more dots the stretched gap is never smaller than gapHint. Heights
        // below 20 give 0 dots and nothing is drawn.
        val dotCount = floor((totalHeight + gapHint) / (dotSize + gapHint)).toInt()

        // edge case where it makes no sense to stretch to fill the whole space
        val gap = if (dotCount > 1)
            (totalHeight - dotCount * dotSize) / (dotCount - 1)
        else 0f

        paint.color = Color.parseColor(dotColor)
        paint.style = Paint.Style.FILL

        for (i in 0 until dotCount) {
            val top = i * (dotSize + gap)
            // Each dot is a pill strokeSize wide and dotSize tall, with corner radius 4.
            canvas.drawRoundRect(
                RectF(cx - strokeSize / 2, top, cx + strokeSize / 2, top + dotSize),
                strokeSize / 2, strokeSize / 2, paint
            )
        }
    }

    private fun drawSolidBar(canvas: Canvas) {
        val cx = width / 2f
        paint.color = Color.parseColor(dotColor)
        paint.style = Paint.Style.FILL
        // The bar is 20 wide with radius 10, so its ends are fully rounded.
        canvas.drawRoundRect(
            RectF(cx - 10f, 0f, cx + 10f, height.toFloat()),
            10f, 10f, paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (filled) drawSolidBar(canvas) else drawDots(canvas)
    }
}
