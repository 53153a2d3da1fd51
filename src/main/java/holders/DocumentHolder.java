/*
 * Shows one document in a carousel binding: bind fills the texts and loads the icon with Glide,
 * and bindActions sets the click handler. The two are independent, so both must be called for a
 * row to show its data and respond to taps.
 */
package holders;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.adapters.ChatAdapter2;
import app.databinding.BaseCarouselBinding;
import bot.touchkin.model.DataItem;

/**
 * One shared file in a chat message: its name, type and icon; a tap opens the file when it is
 * available.
 */
public class DocumentHolder extends RecyclerView.ViewHolder {

    private final BaseCarouselBinding binding;

    public DocumentHolder(BaseCarouselBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(DataItem.Document document) {
        binding.titleText.setText(document.getDocName());
        binding.subtitleText.setText(document.getDocType());
        // Loading through Glide into the same ImageView replaces any earlier request for it, so a
        // recycled row does not end up with the old icon.
        Glide.with(itemView.getContext()).load(document.getImageUrl()).into(binding.leftArrow);
        binding.executePendingBindings();
    }

    public void bindActions(DataItem.Document document, ChatAdapter2.ChatActionListener callback) {
        itemView.setOnClickListener(v -> {
            // Boolean.TRUE.equals treats null as false, so a document with no availability flag
            // ignores taps without throwing.
            if (Boolean.TRUE.equals(document.isAvailable())) {
                callback.openUrl(document.getDocUri(), document.getDocName(), true);
            }
        });
    }
}
