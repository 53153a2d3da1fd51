/*
 * Shows each testimonial's text as one row of the item_testimonial layout, looking up the text
 * view once per holder. A null list gives zero rows, and a null testimonial or null text shows an
 * empty string.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import bot.touchkin.model.Testimonial

class TestimonialAdapter(private val testimonials: List<Testimonial>?) :
    RecyclerView.Adapter<TestimonialAdapter.TestimonialViewHolder>() {

    class TestimonialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is found once when the holder is created, so each bind only sets text.
         */
        val textView: TextView = itemView.findViewById(R.id.simple_text_vp)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestimonialViewHolder {
        return TestimonialViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_testimonial, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return testimonials?.size ?: 0
    }

    override fun onBindViewHolder(holder: TestimonialViewHolder, position: Int) {
        holder.textView.text = testimonials?.get(position)?.text ?: ""

    }
}
