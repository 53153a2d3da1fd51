/*
 * Shows the coach feed as a list of sections. Each section has header text, a styled background
 * and a nested vertical list of cards driven by CoachFeedAdapter. The outer adapter keeps a map
 * from section position to the nested layout manager's saved state. onViewRecycled writes into it
 * through saveState and bind reads it back, so each inner list returns to its scroll offset when
 * its section is bound again. restoreScrollStates lets a caller refill the map.
 */
package app.adapters

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListScreenBinding
import bot.touchkin.application.AnalyticsUtils
import bot.touchkin.application.ChatApplication
import bot.touchkin.model.CoachFeedSection
import bot.touchkin.utils.BackgroundStyler

class CoachFeedSectionAdapter(
    private val data: List<CoachFeedSection>,
    private val itemCLick: CoachFeedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by bindingAdapterPosition; a value is null when the nested layout manager returned no
     * state.
     */
    val scrollStates = hashMapOf<Int, Parcelable?>()

    fun restoreScrollStates(states: HashMap<Int, Parcelable?>){
        // Clearing first makes the map mirror the given states exactly, dropping positions absent
        // from them.
        scrollStates.clear()
        scrollStates.putAll(states)
    }
  
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder)
            holder.bind(data[position], itemCLick,scrollStates)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
               ListScreenBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

        return SectionViewHolder(binding)
    }

    /**
     * Saving here, when a section leaves the screen, is what fills scrollStates; a section that is
     * never recycled has no entry.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is SectionViewHolder) {
         holder.saveState(scrollStates)
        }
        super.onViewRecycled(holder)
    }

    /** ViewHolder */
    class SectionViewHolder(binding: ListScreenBinding) : RecyclerView.ViewHolder(binding.root) {

        private val titleView = binding.tvTitle
        private val subtitleView = binding.tvSubtitle
        private val nestedRecycler = binding.rvNested
        private val rootLayout = binding.rootLayout


        fun bind(section: CoachFeedSection, itemCLick: CoachFeedListener, stateMap: HashMap<Int, Parcelable?>) {

            // Title
            if (!section.header?.title.isNullOrEmpty()) {
                titleView.visibility = View.VISIBLE
                titleView.text = section.header?.title
                titleView.setTextColor(BackgroundStyler.parseColor(section.header?.titleColor))
            } else {
                titleView.visibility = View.GONE
            }

            // Subtitle
            if (!section.header?.subtitle.isNullOrEmpty()) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = section.header?.subtitle
                subtitleView.setTextColor(BackgroundStyler.parseColor(section.header?.subtitleColor))
            } else {
                subtitleView.visibility = View.GONE
            }

            BackgroundStyler.applyBackground(rootLayout,section.background,null,24f)

            // Every bind creates a fresh layout manager and adapter, so the inner list starts at
            // the top unless a saved state is restored below.
            nestedRecycler.layoutManager = LinearLayoutManager(rootLayout.context)
            nestedRecycler.adapter = CoachFeedAdapter(section.items ?: emptyList(),itemCLick)

            // The restore must follow the layoutManager assignment above; applied earlier, it
            // would land on the manager being replaced.
            stateMap[bindingAdapterPosition]?.let {
                nestedRecycler.layoutManager?.onRestoreInstanceState(it)
            }
            // This analytics event fires on every bind, so a section bound again logs it again.
            val bundle = Bundle()
            bundle.putString("VIEW_ID", section.viewId ?: "")
            ChatApplication.logEvent(
                AnalyticsUtils.AnalyticsEvent(
                    "COACH_FEED_SECTIONS_LOADED",
                    bundle
                )
            )

        }

        fun saveState(stateMap: HashMap<Int, Parcelable?>){
            val position = bindingAdapterPosition
            val state = nestedRecycler.layoutManager?.onSaveInstanceState()
            stateMap[position] = state
        }
    }

}
