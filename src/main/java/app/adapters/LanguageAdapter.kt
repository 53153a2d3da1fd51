/*
 * Shows a fixed list of language options in a RecyclerView, one language_option row per entry.
 * Each bind gives the option to the view holder for display. It also passes the option and the
 * constructor's listener to bindClick, so the holder can report a chosen row back to the caller.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.databinding.ImageLabelBinding
import app.viewholders.LanguageOptionViewHolder
import bot.touchkin.model.LanguageModel

class LanguageAdapter(
    private val list: List<LanguageModel.LanguageOptions>,
    private val callback: OnLanguageOptionSelectedListener
) : RecyclerView.Adapter<LanguageOptionViewHolder>() {

    override fun onBindViewHolder(holder: LanguageOptionViewHolder, position: Int) {
        val options = list[position]
        holder.bind(options)
        holder.bindClick(options, callback)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageOptionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ImageLabelBinding = DataBindingUtil.inflate(
            inflater, R.layout.language_option, parent, false
        )
        return LanguageOptionViewHolder(
            binding
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The callback type that the adapter hands to each holder's bindClick along with that row's
     * option.
     */
    interface OnLanguageOptionSelectedListener {
        fun onOptionSelected(option: LanguageModel.LanguageOptions)
    }

}
