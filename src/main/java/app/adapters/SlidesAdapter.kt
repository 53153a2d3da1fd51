/*
 * Shows a list of slides, each bound by a SlideCardHolder inflated from one layout. Elements are
 * stored untyped and cast to SlidesModel.Cards at bind time, so any other element type throws
 * ClassCastException.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.databinding.LottieTextBinding
import bot.touchkin.model.SlidesModel

class SlidesAdapter(private val list: ArrayList<Any>,
                    private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    fun bind(holder: SlideCardHolder, position: Int) {
        // The adapter's own context is passed to every bind.
        holder.bind(list[position] as SlidesModel.Cards,context)
    }

    /**
     * Only one view type is used, so viewType is ignored. Kotlin allows the return type to be
     * narrowed to SlideCardHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideCardHolder {
        val binding = DataBindingUtil.inflate<LottieTextBinding>(
            LayoutInflater.from(parent.context), R.layout.lottie_text, parent, false)

        return SlideCardHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder as SlideCardHolder,position)
    }
}
