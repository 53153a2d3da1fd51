/*
 * Fills a TitleBinding's two variables and flushes them right away.
 */
package app.viewholders;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TitleBinding;

/**
 * A section header row: an icon and a title. The title layout's binding loads its image from the
 * "title" variable and shows the "subtitle" variable as text, so the icon URL and the header text
 * go there.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TitleBinding binding;

    public HeaderViewHolder(TitleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(String iconUrl, String title, String ctaType) {
        binding.setTitle(iconUrl);
        // A null title becomes an empty string, so the header text is cleared rather than given
        // null.
        binding.setSubtitle(title != null ? title : "");
        // Binds immediately, so a recycled header never shows the previous section.
        binding.executePendingBindings();
    }
}
