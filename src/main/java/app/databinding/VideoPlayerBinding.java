/*
 * Holds the views of a video player layout: a PlayerView, a shutter image, cast, play/pause and
 * video-icon containers, a loading indicator, a text view, a title bar and a card-details
 * container. mapBindings finds them once, and the private constructor passes them to
 * AbstractVideoBinding. No variable feeds these views, so executeBindings only clears the pending
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class VideoPlayerBinding extends AbstractVideoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The nine id-only views fill slots 1 to 9; slot 0 is the root RelativeLayout.
        sViewsWithIds.put(R.id.cardDetails, 1);
        sViewsWithIds.put(R.id.videoView, 2);
        sViewsWithIds.put(R.id.exo_shutter, 3);
        sViewsWithIds.put(R.id.layoutCastButton, 4);
        sViewsWithIds.put(R.id.layoutPlayPauseButton, 5);
        sViewsWithIds.put(R.id.layoutVideoIcon, 6);
        sViewsWithIds.put(R.id.loadingIndicator, 7);
        sViewsWithIds.put(R.id.text, 8);
        sViewsWithIds.put(R.id.title_bar, 9);
    }


    /**
     * Non-zero while a pass is pending; the constructor's invalidateAll replaces the initial -1
     * with 0x1.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout mboundView0;

    public VideoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 must cover the highest id slot plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since no variable is bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private VideoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. For example, the
        // shutter image in slot 3 comes first, and the PlayerView in slot 2 comes fifth.
        super(bindingComponent, root, 0

                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (com.google.android.exoplayer2.ui.PlayerView) bindings[2]
                , (android.widget.ProgressBar) bindings[7]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (bot.touchkin.utils.AutoResizeTextView) bindings[9]
        );



        // The root from slot 0 is the one view whose binding tag is cleared.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Schedules the first pass, which only clears the flag.
        invalidateAll();
    }

}
