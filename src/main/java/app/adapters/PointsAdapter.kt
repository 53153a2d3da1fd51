/*
 * Lists summary points in a RecyclerView and inflates the keypoints layout for each row.
 * onBindViewHolder passes the point, its position and the adapter's context to the holder, which
 * sets the point on the binding. When the point carries nested bullets, the holder also builds a
 * NestedBulletAdapter with its own vertical LinearLayoutManager, so each row hosts an inner list.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.databinding.PointsBinding
import bot.touchkin.model.UserModel

class PointsAdapter(
    private val keypointsList: List<UserModel.Points>,
    private val context: Context
) :
    RecyclerView.Adapter<PointsAdapter.PointViewHolder>() {



    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {

        holder.bind(keypointsList[position], position,context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: PointsBinding = DataBindingUtil.inflate(inflater, R.layout.keypoints, parent, false)
        return PointViewHolder(
            binding
        )
    }

    override fun getItemCount(): Int {
        return keypointsList.size
    }

    class PointViewHolder(private val binding: PointsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(point: UserModel.Points, position: Int, context: Context) {
            // Rows after the first get a 16 px top margin and zero side and bottom margins. The
            // first row keeps whatever margins its layout gives it. These margin values are raw
            // pixels, not dp.
            if(position!=0){
                val params = binding.summaryLayout.layoutParams as RecyclerView.LayoutParams
                params.leftMargin = 0
                params.topMargin = 16
                params.rightMargin = 0
                params.bottomMargin = 0
            }
            binding.points= point
            val bullets = point.nestedBullets
            // The footer and nested list are shown only when the point has at least one nested
            // bullet. Otherwise this bind hides the footer and clears the nested list.
            if(bullets!= null && bullets.isNotEmpty()){
                // A new inner adapter and layout manager are created on every bind, so the inner
                // list always reflects this point's bullets.
                val adapter= NestedBulletAdapter(bullets)
                binding.footerLayout.visibility= View.VISIBLE
                binding.historyList.layoutManager=LinearLayoutManager(context)
                binding.historyList.adapter=adapter
            } else {
                binding.footerLayout.visibility= View.GONE
                // Dropping the adapter keeps a recycled holder from still showing a previous
                // point's nested bullets.
                binding.historyList.adapter=null
            }


        }


           }

}
