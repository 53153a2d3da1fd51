/*
 * Decorates a ViewGroup in one of two ways, either a border or a shadow. The border is a gradient
 * background whose stroke draws the border, with padding matching the border width. The shadow
 * uses CardView elevation, or a drawable that draws a shadow-layer paint for other layouts. Each
 * method writes a marker string into the view's tag so that repeat calls return early. Both
 * methods share that single tag, so applying the shadow overwrites the border marker and a later
 * applyBorder would run again. Any exception inside either method is swallowed, which leaves the
 * layout partly changed if it fails midway.
 */
package bot.touchkin.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.ViewGroup
import androidx.cardview.widget.CardView

object LayoutDecorator {

    fun applyBorder(
        layout: ViewGroup,
        colors: IntArray,
        borderWidth: Int,
        cornerRadius: Int,
        context: Context
    ) {
        try {
            // The tag is compared as a string; any tag already on the layout for another purpose
            // is replaced at the end.
            if (layout.tag == "border_applied") return

            // Clear the CardView's own background and elevation
            if (layout is CardView) {
                // The card's own fill and shadow would otherwise sit over or around the new
                // drawable, so both are cleared.
                layout.setCardBackgroundColor(Color.TRANSPARENT)
                layout.cardElevation = 0f
            }

            // Set padding to show the border around content
            val padding = dpToPx(context, borderWidth.toFloat())
            // For example, borderWidth 2 at density 3 gives 6px on every side; this replaces any
            // padding the layout already had.
            layout.setPadding(padding, padding, padding, padding)

            // Gradient drawable whose stroke draws the border
            val borderDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            // setStroke takes pixels, so the stroke is borderWidth px in the first colour; an
            // empty colours array throws here, after the padding is set, and the catch leaves the
            // tag unset.
            borderDrawable.setStroke(borderWidth, colors[0])

            //This is the corner radius of the outer border
            borderDrawable.cornerRadius = dpToPx(context, cornerRadius.toFloat()).toFloat()

            // Apply the border as the background of the layout
            layout.background = borderDrawable

            // The marker is set only after every step has succeeded, so a failed attempt can be
            // retried.
            layout.tag = "border_applied"
        } catch (_: Exception) {
        }
    }

    fun applyShadow(
        layout: ViewGroup,
        shadowColor: Int,
        shadowAlpha: Float,
        offsetX: Int,
        offsetY: Int,
        blurRadius: Float

    ) {
        try {
            if (layout.tag == "shadow_applied") return

            // For a CardView only blurRadius is used; shadowColor, shadowAlpha and the offsets
            // have no effect.
            if (layout is CardView) {
                layout.cardElevation = blurRadius * 2f // CardView supports elevation directly
                layout.setCardBackgroundColor(Color.TRANSPARENT)
            } else {
                // Using a custom ShadowDrawable for the layout background
                val shadowDrawable = ShadowDrawable(
                    shadowColor,
                    shadowAlpha,
                    offsetX,
                    offsetY,
                    blurRadius * 2,
                    cornerRadiusDp = 0f,
                    layout.context
                )
                // This replaces any existing background, including a border drawable set by
                // applyBorder.
                layout.background = shadowDrawable
            }
            layout.tag = "shadow_applied"
        } catch (_: Exception) {
        }
    }

    /**
     * Draws its shape with a shadow-layer paint. applyShadow always passes a zero corner radius,
     * so that caller only gets the rectangle branch.
     */
    private class ShadowDrawable(
        private val shadowColor: Int,
        private val shadowAlpha: Float,
        private val offsetX: Int,
        private val offsetY: Int,
        private val blurRadius: Float,
        private val cornerRadiusDp: Float,
        private val context: Context
    ) : Drawable() {
        /**
         * shadowAlpha is expected in 0–1, so 0.3 gives alpha 76. Setting alpha after colour
         * overrides the colour's own alpha, and setShadowLayer draws a blurred copy shifted by the
         * offsets.
         */
        private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = shadowColor
            alpha = (255 * shadowAlpha).toInt()
            style = Paint.Style.FILL
            setShadowLayer(blurRadius, offsetX.toFloat(), offsetY.toFloat(), shadowColor)
        }

        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = shadowColor
            alpha = (255 * shadowAlpha).toInt()
            style = Paint.Style.FILL
        }

        override fun draw(canvas: Canvas) {
            val bounds: Rect = bounds
            // The dp radius is converted on every draw; a radius under 1px truncates to 0 and
            // takes the rectangle branch.
            val radius = dpToPx(context, cornerRadiusDp)
            if (radius > 0) {
                canvas.drawRoundRect(
                    bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.right.toFloat(),
                    bounds.bottom.toFloat(),
                    radius.toFloat(),
                    radius.toFloat(),
                    shadowPaint
                )
            } else {
                // Inset so the blurred, offset shadow stays inside the bounds, and clip out the
                // shape so only the shadow around it shows.
                val left = bounds.left + blurRadius + maxOf(0, -offsetX)
                // Worked example: bounds 0 to 100, blurRadius 8 (already doubled by applyShadow)
                // and offsetX 4 give left 8 and right 100 − 8 − 4 = 88.
                val top = bounds.top + blurRadius + maxOf(0, -offsetY)
                val right = bounds.right - blurRadius - maxOf(0, offsetX)
                val bottom = bounds.bottom - blurRadius - maxOf(0, offsetY)
                // save and restore keep the difference clip from affecting anything drawn on the
                // canvas afterwards.
                canvas.save()
                canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE)
                canvas.drawRect(
                    left,
                    top,
                    right,
                    bottom,
                    shadowPaint
                )
                canvas.restore()
            }
        }

        override fun setAlpha(alpha: Int) {
            // This replaces the alpha worked out from shadowAlpha at construction.
            shadowPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            shadowPaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int {
            // The shadow is partly transparent, so the drawable reports itself as translucent.
            return PixelFormat.TRANSLUCENT
        }
    }

    /**
     * The result is truncated toward zero; for example, 1.5dp at density 1 gives 1px.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }


}
