/*
 * Binds a Section as a header plus a nested list of its cards, which a SectionAdapter2 renders
 * inside this holder's RecyclerView. The header's optional accessory becomes either a tappable CTA
 * footer or a row of progress dots. The RecyclerView's layout manager depends on the section's
 * layoutType. A "grid" tag on the view records that the two-column setup is already in place, so
 * rebinding a grid holder to another grid section keeps that setup.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.databinding.HeaderBinding
import bot.touchkin.model.AccessoryView
import bot.touchkin.model.Section
import bot.touchkin.utils.AppUtils

class NestedTodayViewHolder(private val binding: HeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Section, itemClick: ItemActionListener) {
        // A missing layoutType is treated as simple, which takes the linear-list path below.
        val layoutType = item.layoutType ?: "simple"
        val progress = item.progress

        val nestedTodayAdapter = SectionAdapter2(item, itemClick)

        item.header?.let {header ->
            binding.header = header
            header.accessoryView?.let {
                bindAccessory(it, itemClick)
            }
        }

        // Once a RecyclerView is tagged "grid", later grid binds leave its layout manager and
        // decorations as they are. Untagged views and non-grid sections are set up here.
        if (binding.recyclerView.tag != "grid" || layoutType != "grid") {
            when (layoutType) {
                "grid" -> {
                    binding.recyclerView.apply {
                        tag = "grid"
                        val horizontalPadding = AppUtils.dipToPxRounded(12f, binding.root.context)
                        setPadding(horizontalPadding, 0, 0, 0)
                        clipToPadding = false
                        // The grid has two columns laid out vertically. Only the left edge gets
                        // the 12dp padding, and turning clipToPadding off lets items draw into
                        // that padding while scrolling.
                        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    }
                }

                else -> {
                    // Clearing the tag makes a later grid bind rebuild the grid setup.
                    binding.recyclerView.tag = null
                    binding.recyclerView.layoutManager =
                        LinearLayoutManager(binding.root.context)
                }
            }

            // The spacing decoration is added only once per RecyclerView, so repeated binds do not
            // stack extra spacing.
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(SpacingItemDecoration(16))
            }
        }

        binding.recyclerView.adapter = nestedTodayAdapter
    }

    private fun bindAccessory(accessoryView: AccessoryView, itemClick: ItemActionListener) {
        // A null or empty cardType skips the accessory entirely, and so does any type other than
        // cta or counter. In those cases both footer views keep their previous state.
        accessoryView.cardType?.takeIf {
            it.isNotEmpty()
        }?.let {
            when (it) {
                "cta" -> {
                    binding.secondLayout.visibility = View.GONE
                    binding.footerView.apply {
                        visibility = View.VISIBLE
                        text = accessoryView.title
                        setTextColor(Color.parseColor(accessoryView.titleColor))
                        setOnClickListener {
                            itemClick.onAction(
                                accessoryView.toolpackId ?: "",
                                accessoryView.action ?: ""
                            )
                        }
                    }
                }

                "counter" -> {
                    val context = binding.root.context
                    binding.footerView.visibility = View.GONE
                    binding.secondLayout.visibility = View.VISIBLE
                    binding.subtitleView.apply {
                        text = accessoryView.title
                        setTextColor(Color.parseColor(accessoryView.titleColor))
                    }

                    // Old dots are removed first so that a rebound holder does not append to the
                    // previous row.
                    binding.firstLayout.removeAllViews()
                    // Draws one dot for each unit of totalCount, each 33 by 33 pixels with 6 pixel
                    // side margins and equal weight. Dots with an index below completedCount take
                    // filledColor, for example totalCount 5 and completedCount 2 give two filled
                    // dots and then three unfilled ones.
                    for (i in 0 until accessoryView.totalCount!!) {
                        val dot = View(context)
                        val params = LinearLayout.LayoutParams(
                            33,
                            33,
                            1f
                        )
                        params.setMargins(6, 0, 6, 0)
                        dot.layoutParams = params

                        val color = if (i < accessoryView.completedCount!!)
                            accessoryView.filledColor else
                            accessoryView.unfilledColor

                        dot.background = makeDotBackground(color!!)

                        binding.firstLayout.addView(dot)
                    }
                }


                else -> {}
            }
        }
    }

    fun makeDotBackground(fillHex: String): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor(fillHex))
        }
    }
}
