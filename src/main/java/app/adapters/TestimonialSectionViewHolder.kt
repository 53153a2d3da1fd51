/*
 * Binds a Section as a header plus a paged testimonial carousel, with the tab row kept in step
 * with the pager by TabLayoutMediator.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.loadImage
import app.databinding.HeaderTabsBinding
import bot.touchkin.model.Section
import bot.touchkin.model.Testimonial
import com.google.android.material.tabs.TabLayoutMediator

class TestimonialSectionViewHolder(private val binding: HeaderTabsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Section) {
        item.header?.let {
            binding.header = it
        }
        // Each item with testimonials rebuilds the pager, so the last one wins. An empty
        // testimonial list is skipped.
        item.items?.forEach { it ->
            it.testimonials?.takeIf { it.isNotEmpty() }?.let { testimonials ->
                binding.icon.loadImage((testimonials[0] as Testimonial).image)
                // The icon shows the first testimonial's image, and that element must be a
                // Testimonial or the cast above throws.
                val pagerAdapter = TestimonialAdapter(testimonials)
                binding.viewPager.adapter = pagerAdapter

                // Configure TabLayout with ViewPager2
                binding.tabLayout.visibility = View.VISIBLE
                // The tab configuration block is empty, so the mediator creates one tab per page
                // with no text.
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
                }.attach()
            }
        }
    }
}
