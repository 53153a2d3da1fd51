/*
 * Binds one shield tile. The constructor finds the image and title views once in the binding's
 * root, and bind fills them for each item. Either view may be missing from the inflated layout, so
 * bind checks both before it uses them.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.utils.AppUtils;

/**
 * A tile of the shield list: an image and a title.
 */
public class ShieldItemHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final TextView titleView;

    public ShieldItemHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        // findViewById returns null when the layout has no view with that id; the null checks in
        // bind cover that case.
        View root = binding.getRoot();
        imageView = root.findViewById(R.id.shield_image);
        titleView = root.findViewById(R.id.shield_title);
    }

    /** A null image URL leaves the image as it is. */
    public void bind(String imageUrl, String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (imageView != null && imageUrl != null) {
            AppUtils.loadImage(imageView, imageUrl, false);
        }
    }
}
