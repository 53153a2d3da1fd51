/*
 * Shows a single image in a dialog fragment. onCreateView reads the "image" URL from the arguments
 * and loads it through AppUtils.loadImage with a Bearer Authorization header built from the stored
 * coach token. The close button dismisses the dialog, and onStart stretches the dialog window to
 * fill the screen.
 */
package bot.touchkin.ui.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.utils.blur.SupportBlurDialogFragment;
import bot.touchkin.utils.AppUtils;

public class FullImageView extends SupportBlurDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.full_image, container, false);
        // Arguments containing "image" must be set before the dialog is shown, since the bundle is
        // used without a null check.
        Bundle bl = getArguments();
        String imageUrl = bl.getString("image");
        bl.getBoolean("islocal");
        loadImage(imageUrl, (ImageView) v.findViewById(R.id.fullImage));
        ImageView closeButton = (ImageView) v.findViewById(R.id.close_btn);
        closeButton.setImageResource(R.drawable.close_button);
        closeButton.setOnClickListener(this::onCloseClicked);
        return v;
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void loadImage(String imageUrl, ImageView view) {
        // Wrapping the URL in a GlideUrl attaches the header to the image request itself; the
        // token is read from ContentPreference on each load.
        com.bumptech.glide.load.model.GlideUrl imageRequest = new com.bumptech.glide.load.model.GlideUrl(imageUrl,
                new com.bumptech.glide.load.model.LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer " + ContentPreference
                                .getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN)).build());
        AppUtils.loadImage(view, imageRequest, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the MATCH_PARENT size set here overrides the
        // default dialog size.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

}
