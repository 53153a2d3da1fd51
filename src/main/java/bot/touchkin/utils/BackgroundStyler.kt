/*
 * Turns a Background description into a GradientDrawable and sets it as a view's background. The
 * description is either a solid colour with optional opacity or a multi-colour gradient with an
 * orientation and direction. A CardBorder, if given, can add a solid or dashed stroke to that
 * drawable before it is set. When background is null, or a gradient type has no gradient object,
 * the method returns without touching the view. Any other type, or a gradient with no colours,
 * sets the view's background to null. Colour strings go through the parseColor extension, which
 * falls back to a default colour instead of throwing.
 */
package bot.touchkin.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import bot.touchkin.model.Background
import bot.touchkin.model.CardBorder
import java.util.Locale
import kotlin.math.roundToInt

object BackgroundStyler {

    fun applyBackground(
        view: View,
        background: Background?,
        cardBorder: CardBorder?,
        cornerRadiusDp: Float? = 16f
    ) {
        if (background == null) return

        val density = view.resources.displayMetrics.density
        // Corner radius arrives in dp and becomes pixels through the screen density; for example,
        // 16dp at density 2.75 gives 44px, and a null radius also falls back to 16dp.
        val cornerRadiusPx = (cornerRadiusDp ?: 16f) * density

        // The type is matched case-insensitively, so "Solid" also works; a null type goes to the
        // else branch.
        val shapeDrawable = when (background.type?.lowercase(Locale.ROOT)) {
            "solid" -> {
                // A null solidColor gives 0, which is fully transparent black, while a non-null
                // string that cannot be parsed gives white through the parseColor default.
                val colorInt = background.solidColor?.parseColor() ?: 0
                // Opacity is a percentage; the resulting fraction is clamped to 0–1 and used as the color's alpha
                val finalColor = background.opacity?.let { opacity ->
                    val raw = opacity / 100f
                    // Worked numbers: opacity 50 gives raw 0.5 and alpha 128; opacity 5000 gives
                    // raw 50, which is above 1, so it is divided again to 0.5; negative values
                    // clamp to alpha 0.
                    val fraction = if (raw > 1f) (raw / 100f).coerceIn(0f, 1f) else raw.coerceIn(0f, 1f)
                    val alpha = (255 * fraction).roundToInt().coerceIn(0, 255)
                    // Only the alpha is replaced; the red, green and blue of the parsed colour are
                    // kept.
                    Color.argb(alpha, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt))
                } ?: colorInt

                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = cornerRadiusPx
                    setColor(finalColor)
                }
            }

            "gradient" -> {
                // This return leaves applyBackground entirely, so the border step is skipped and
                // the view keeps whatever background it already had.
                val gradient = background.gradient ?: return
                // Colour strings that cannot be parsed become white rather than being dropped, so
                // the colour count is preserved.
                val colors = gradient.colors?.map { it.parseColor() }?.toIntArray()
                if (colors == null || colors.isEmpty()) {
                    // A null drawable here means the view's background ends up cleared, and the
                    // border step has nothing to stroke.
                    null
                } else {
                    val orientation = when {
                        gradient.orientation.equals("horizontal", ignoreCase = true) -> {
                            // Direction is compared case-sensitively, unlike orientation, and
                            // names the side where the first colour starts; any unmatched
                            // direction falls back to LEFT_RIGHT.
                            when (gradient.direction) {
                                "left" -> GradientDrawable.Orientation.LEFT_RIGHT
                                "right" -> GradientDrawable.Orientation.RIGHT_LEFT
                                else -> GradientDrawable.Orientation.LEFT_RIGHT
                            }
                        }

                        gradient.orientation.equals("vertical", ignoreCase = true) -> {
                            when (gradient.direction) {
                                "top" -> GradientDrawable.Orientation.TOP_BOTTOM
                                "bottom" -> GradientDrawable.Orientation.BOTTOM_TOP
                                else -> GradientDrawable.Orientation.LEFT_RIGHT
                            }
                        }

                        gradient.orientation.equals("diagonal", ignoreCase = true) -> {
                            when (gradient.direction) {
                                "top_right" -> GradientDrawable.Orientation.TR_BL
                                "bottom_right" -> GradientDrawable.Orientation.BR_TL
                                "bottom" -> GradientDrawable.Orientation.BL_TR
                                "top" -> GradientDrawable.Orientation.TL_BR
                                else -> GradientDrawable.Orientation.LEFT_RIGHT
                            }
                        }

                        else -> GradientDrawable.Orientation.LEFT_RIGHT
                    }

                    // The corner radius and alpha are set on the drawable itself; opacity 50 gives
                    // (0.5 × 255).toInt() = 127, truncated and without the clamping used in the
                    // solid branch.
                    GradientDrawable(orientation, colors).apply {
                        this.cornerRadius = cornerRadiusPx
                        // Opacity is a percentage; apply it as this drawable's own alpha
                        alpha = background.opacity?.let { (it / 100f * 255f).toInt() }
                            ?: 255
                    }
                }
            }

            else -> {
                // Clear the background tint; the background itself is removed below
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // backgroundTintList only exists from API 21, so the version check is needed
                    // before clearing it.
                    view.backgroundTintList = null
                }
                null
            }
        }

        // Apply Border
        cardBorder?.let { border ->
            val widthPx = (border.width ?: 1).let { (it * density).toInt() }
            val borderColors =
                border.colors?.map { colorStr -> colorStr.parseColor() }
            // Any style other than "solid" or "dashed" adds no stroke.
            val style = border.style?.lowercase(Locale.ROOT)

            if (style == "solid") {
                if (!borderColors.isNullOrEmpty()) {
                    // The solid stroke uses the second colour when there is one, otherwise the
                    // first; for ["#000000", "#FF0000"] the stroke is red.
                    val borderColor = borderColors.getOrElse(1) { borderColors[0] }
                    // If the background step produced no drawable, the safe call skips the stroke.
                    shapeDrawable?.setStroke(widthPx, borderColor)
                }
            } else if (style == "dashed") {
                if (!borderColors.isNullOrEmpty()) {
                    val borderColor = borderColors[0]
                    // Dash and gap scale with the stroke width; a 2px stroke gives 12px dashes and
                    // 8px gaps.
                    val dashLength = (widthPx * 6).toFloat()
                    val gapLength = (widthPx * 4).toFloat()
                    shapeDrawable?.setStroke(widthPx, borderColor, dashLength, gapLength)
                }
            }
        }

        // The drawable is assigned last, so any stroke is already set on it; a null value removes
        // the view's background.
        view.background = shapeDrawable
    }

    /**
     * The extension below compiles to the same JVM signature (String, int) in this object, so the
     * rename avoids a clash; Java callers use parseColorString.
     */
    @JvmStatic
    @JvmName("parseColorString")
    fun parseColor(color: String?, default: Int = Color.WHITE): Int = color.parseColor(default)

    /**
     * Returns the default for null and for any string that Color.parseColor rejects with
     * IllegalArgumentException.
     */
    fun String?.parseColor(default: Int = Color.WHITE): Int {
        if (this == null) return default
        return try {
            Color.parseColor(this)
        } catch (_: IllegalArgumentException) {
            default
        }
    }
}
