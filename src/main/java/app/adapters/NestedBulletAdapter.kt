/*
 * Shows a fixed list of strings as rows, inflating the base_text layout through data binding for
 * each holder and passing the string at each position to its binding's text variable. An empty
 * list gives no rows.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BaseTextBinding
import bot.touchkin.R

class NestedBulletAdapter(private val bullets: List<String>) :
    RecyclerView.Adapter<NestedBulletAdapter.BulletViewHolder>() {

    class BulletViewHolder(private val binding: BaseTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String){
            binding.text = item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletViewHolder {
        // The inflated view is not attached to the parent here, because RecyclerView attaches it
        // itself.
        val binding = DataBindingUtil.inflate<BaseTextBinding>(LayoutInflater.from(parent.context), R.layout.base_text, parent, false)
        return BulletViewHolder(binding)
    }

    override fun getItemCount(): Int = bullets.size

    override fun onBindViewHolder(holder: BulletViewHolder, position: Int) {
        val item = bullets[position]
        holder.bind(item)
    }
}
