/*
 * Shows DataItem.Document entries in a RecyclerView: each row inflates a BaseCarouselBinding and
 * wraps it in a DocumentHolder, and each bind gives the holder the document first for display and
 * then, with the stored ChatAdapter2.ChatActionListener, for action wiring.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.model.DataItem
import app.databinding.BaseCarouselBinding
import holders.DocumentHolder

class DocumentAdapter(private val items: List<DataItem.Document>) :
    RecyclerView.Adapter<DocumentHolder>() {
    /**
     * This is lateinit, so setActionCallback must run before the first row binds; onBindViewHolder
     * reads this field, and reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var callback: ChatAdapter2.ChatActionListener

    fun setActionCallback(actionCallback: ChatAdapter2.ChatActionListener) {
        callback = actionCallback
    }

    @Override
    override fun onBindViewHolder(holder: DocumentHolder, i: Int) {
        val document = items[i] as DataItem.Document
        holder.bind(document)
        holder.bindActions(document, callback)
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentHolder {
        // The layout is given by its numeric resource id, and the generic binding is cast to
        // BaseCarouselBinding, which throws ClassCastException if that layout produces another
        // binding class.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            2131558592, parent, false
        ) as BaseCarouselBinding
        return DocumentHolder(binding)
    }

    @Override
    override fun getItemCount(): Int {
        return items.size
    }
}
