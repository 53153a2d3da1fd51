/*
 * Binds a "bullets" screen-content entry by building a fresh PointsAdapter over its points inside
 * a vertical list.
 */
package app.adapters

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RecyclerBinding2
import bot.touchkin.model.UserModel

class PointsHolder(private val binding: RecyclerBinding2) : RecyclerView.ViewHolder(binding.root){

    fun bindPoints(item: UserModel.ScreenContent, context: Context) {
        val summaryItems = item.points
        // The adapter is kept in the shared top-level keypointsAdapter property
        keypointsAdapter = PointsAdapter(summaryItems, context)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter=keypointsAdapter
    }


}

/**
 * It is reassigned by every bindPoints call, and reading it before the first call throws
 * UninitializedPropertyAccessException.
 */
lateinit var keypointsAdapter: PointsAdapter
