/*
 * Shows feedback categories as toggleable chips and records the chosen ones in selectedTexts,
 * keyed by text. The caller reads the choices through getSelectedTexts. onBindViewHolder derives
 * each chip's look from that list, so recycled holders show the right state. A click toggles the
 * entry and then rebinds every row.
 */
package bot.touchkin.utils

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import bot.touchkin.model.FeedbackCategory
import app.databinding.CategoryItemBinding

class FeedbackCategoryAdapter(private val items: List<FeedbackCategory>?) :
    RecyclerView.Adapter<FeedbackCategoryAdapter.CategoryViewHolder>() {

    /**
     * Entries are category texts, so two categories with equal text select and deselect together.
     * A null text is never stored.
     */
    private val selectedTexts = ArrayList<String>()

    fun getSelectedTexts(): ArrayList<String> {
        // Returns the live list, not a copy, so later toggles show up in it and edits by the
        // caller affect the chips.
        return selectedTexts
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding: CategoryItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.category_item,
            parent,
            false
        )
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // The list must be non-null; with null, both this line and getItemCount fail at !!.
        val category = items!![position]
        holder.bind(category)

        val selected = selectedTexts.contains(category.text)
        holder.binding.category.isSelected = selected
        holder.binding.category.background = ContextCompat.getDrawable(
            holder.binding.category.context,
            if (selected) R.drawable.single_item_selected else R.drawable.single_item_unselected
        )
        holder.binding.category.setTextColor(if (selected) Color.BLACK else Color.GRAY)

        holder.binding.category.setOnClickListener {
            toggleCategory(category, holder.binding.category)
            // Rebinding every row reapplies the style from selectedTexts, so the chip ends up
            // matching the list even though toggleCategory also restyles it directly.
            notifyDataSetChanged()

        }
    }

    private fun toggleCategory(category: FeedbackCategory, view: TextView) {
        // The same drawable and colour pairs as in onBindViewHolder, so the immediate restyle and
        // the later rebind agree.
        if (selectedTexts.contains(category.text)) {
            // Unselect the category
            view.background = ContextCompat.getDrawable(view.context, R.drawable.single_item_unselected)
            view.setTextColor(Color.GRAY)
            selectedTexts.remove(category.text)
        } else {
            // Select the category
            view.background = ContextCompat.getDrawable(view.context, R.drawable.single_item_selected)
            view.setTextColor(Color.BLACK)
            category.text?.let { selectedTexts.add(it) }
        }
    }


    override fun getItemCount(): Int {
        return items!!.size
    }

    class CategoryViewHolder(val binding: CategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FeedbackCategory) {
            // Sets only the label; selection styling is applied by onBindViewHolder.
            binding.category.text = item.text
        }
    }
}
