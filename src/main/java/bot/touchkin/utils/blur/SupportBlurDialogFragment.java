/*
 * blurredRoot records which view carries the blur. It both stops a second blur when onStart runs
 * again and tells removeBlur what to clear.
 */
package bot.touchkin.utils.blur;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import jp.wasabeef.blurry.Blurry;

/**
 * A dialog that blurs the screen behind it while it is shown: the blur is laid over the host
 * activity's content when the dialog starts and removed when it is dismissed or its view goes.
 */
public class SupportBlurDialogFragment extends DialogFragment {

    static final int BLUR_RADIUS = 8;
    static final int DOWN_SCALE_FACTOR = 4;

    private ViewGroup blurredRoot;

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // Skipped when the content view has no size yet; a later onStart tries again.
        if (blurredRoot == null && activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content instanceof ViewGroup && content.getWidth() > 0 && content.getHeight() > 0) {
                blurredRoot = (ViewGroup) content;
                // The content is scaled down by DOWN_SCALE_FACTOR before blurring with
                // BLUR_RADIUS.
                Blurry.with(activity).radius(BLUR_RADIUS).sampling(DOWN_SCALE_FACTOR).onto(blurredRoot);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeBlur();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        removeBlur();
        super.onDestroyView();
    }

    /**
     * Clearing the field makes whichever of onDismiss and onDestroyView runs second a no-op.
     */
    private void removeBlur() {
        if (blurredRoot != null) {
            Blurry.delete(blurredRoot);
            blurredRoot = null;
        }
    }
}
