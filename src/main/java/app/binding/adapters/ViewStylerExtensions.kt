/*
 * Each function passes its receiver as the first argument to the ViewStyler function of the same
 * name, with the other arguments, nulls included, passed through unchanged.
 */
package app.binding.adapters

import android.view.View
import android.widget.ImageView

// Extension forms of the ViewStyler helpers, as the Kotlin view holders call them on the view.

fun ImageView.loadImage(url: String?) = ViewStyler.loadImage(this, url)

fun View.setGradientByDirection(colors: List<String>?, direction: String?, cornerRadius: Float?) =
    ViewStyler.setGradientByDirection(this, colors, direction, cornerRadius)

fun View.setRoundedColorWithAlpha(colorHex: String?, cornerRadius: Float?, alpha: Int?) =
    ViewStyler.setRoundedColorWithAlpha(this, colorHex, cornerRadius, alpha)
