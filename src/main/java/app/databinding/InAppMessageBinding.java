/*
 * Binds an in-app message model and a selected option position to a dialog layout. The model
 * supplies the title, subtitle, call-to-action text, background colours, an image URL and the
 * option list. A label shows either one option's text or the model's default text. Each setter
 * stores its value, sets a dirty bit and requests a rebind, and executeBindings later takes and
 * clears the bits under the lock and updates only the view groups whose bits are set. Bit 0x1
 * tracks the included stars row, 0x2 the position, 0x4 the model and 0x10 a full invalidation,
 * while 0x80 and 0x100 exist only inside a pass to choose the label's source.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.adapters.LottieHelper;
import app.binding.adapters.ViewStyler;

import bot.touchkin.R;

import com.airbnb.lottie.LottieAnimationView;
import com.wang.avi.AVLoadingIndicatorView;

import inapp.wysa.InAppModel;

import java.util.List;

public class InAppMessageBinding extends InAppDialogBinding  {

    /**
     * Describes the one included layout: the view at array index 5 holds the include tagged
     * "stars", whose binding lands in slot 9 of the 20-slot view array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includeBindings;
    /**
     * Maps ids of views that have no binding expressions to array slots 10 through 19, so the
     * private constructor can fetch them by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final LinearLayout linearLayout;

    static {
        includeBindings = new ViewDataBinding.IncludedLayouts(20);
        includeBindings.setIncludes(5, new String[]{"stars"}, new int[]{9}, new int[]{R.layout.stars});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_dummy, 10);
        sViewsWithIds.put(R.id.ivLottie, 11);
        sViewsWithIds.put(R.id.icon_container, 12);
        sViewsWithIds.put(R.id.loader, 13);
        sViewsWithIds.put(R.id.left_container, 14);
        sViewsWithIds.put(R.id.radio_group, 15);
        sViewsWithIds.put(R.id.right_container, 16);
        sViewsWithIds.put(R.id.scale_container, 17);
        sViewsWithIds.put(R.id.scale_dummy, 18);
        sViewsWithIds.put(R.id.right_dummy, 19);
    }

    public InAppMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns a 20-element array laid out by
        // the two static tables; the private constructor unpacks that array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, InAppMessageBinding.includeBindings, InAppMessageBinding.sViewsWithIds));
    }

    /**
     * Property id 0 marks bit 0x1 and reports the change as handled, which lets the base class
     * schedule a pass; any other id is ignored. No view update in executeBindings tests 0x1, so
     * the resulting pass mainly flushes the stars binding.
     */
    private boolean onChangeStarsFlag(@NonNull final IconRowBinding stars, final int n) {
        if (n == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
	protected boolean onFieldChange(final int n, @Nullable final Object o, final int n2) {
        // Local field 0 is the only observed field here, and its change is routed to
        // onChangeStarsFlag with the object cast to the stars binding type.
        if (n != 0) {
            return false;
        }
        return onChangeStarsFlag((IconRowBinding)o, n2);
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        if (60 == variableId) {
            setPosition((Integer) variable);
        } else {
            if (24 != variableId) {
                if (66 == variableId) {
                    setVisible((Boolean) variable);
                } else {
                    b = false;
                }
                return b;
            }
            setModel((InAppModel) variable);
        }
        return b;
    }

    @Override
    public void setModel(@Nullable final InAppModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable final Integer position) {
        this.position = position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    /**
     * Only stores the value; it sets no dirty bit and requests no rebind.
     */
    public void setVisible(@Nullable final Boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Integer position = this.position;
        final InAppModel model = this.model;
        // 0x16 joins position (0x2), model (0x4) and full invalidation (0x10). For example, after
        // setPosition(2) only 0x2 is set, so n is non-zero and index becomes 2.
        long n = dirtyFlags & 0x16L;
        int visibility = 0;
        int index;
        boolean useDefault;
        if (n != 0L) {
            // safeUnbox turns a null position into 0, so an unset position selects the first
            // option, not the default text.
            index = ViewDataBinding.safeUnbox(position);
            // a position of -1 shows the model's default text instead of an option's text
            useDefault = index == -1;
            if (n != 0L) {
                if (useDefault) {
                    // 0x100 means the default text is needed and 0x80 means an option's text is;
                    // these bits exist only in this local copy and are never stored back.
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            index = 0;
            useDefault = false;
        }
        // 0x14 (model or full invalidation) gates everything read from the model. A position-only
        // change skips this block, and those views keep their last values.
        long n2 = dirtyFlags & 0x14L;
        List<String> colors;
        String solidColor;
        String ctaTitle;
        String title;
        String subTitle;
        String imageUrl;
        if (n2 != 0L) {
            InAppModel.DayNightModel background;
            // With a null model every value stays null, so the texts below are set to null and the
            // styling helpers receive null arguments.
            if (model != null) {
                ctaTitle = model.getCtaTitle();
                background = model.getBackground();
                title = model.getTitle();
                subTitle = model.getSubTitle();
            } else {
                ctaTitle = null;
                background = null;
                title = null;
                subTitle = null;
            }
            InAppModel.Background backGround;
            if (background != null) {
                backGround = background.getBackGround();
            } else {
                backGround = null;
            }
            boolean hasSubTitle = subTitle != null;
            if (n2 != 0L) {
                dirtyFlags |= hasSubTitle ? 64L : 32L;
            }
            InAppModel.GradientColor gradient;
            if (backGround != null) {
                solidColor = backGround.getSolidColor();
                imageUrl = backGround.getImageUrl();
                gradient = backGround.getGradient();
            } else {
                solidColor = null;
                imageUrl = null;
                gradient = null;
            }
            // With no subtitle, the subtitle view becomes INVISIBLE (4) and still takes its space
            // in the layout; with one, it stays VISIBLE (0).
            if (!hasSubTitle) {
                visibility = 4;
            }
            if (gradient != null) {
                colors = gradient.getColors();
            } else {
                colors = null;
            }
        } else {
            colors = null;
            solidColor = null;
            imageUrl = null;
            ctaTitle = null;
            title = null;
            subTitle = null;
            visibility = 0;
        }
        String optionText;
        String defaultText;
        // Fetches only the text source chosen above. For example, position -1 sets 0x100, so
        // defaultText comes from getDefaultText() and the options list is never read.
        if ((dirtyFlags & 0x180L) != 0x0L) {
            defaultText = (dirtyFlags & 0x100L) != 0x0L && model != null ? model.getDefaultText() : null;
            if ((dirtyFlags & 0x80L) != 0x0L) {
                List<InAppModel.RatingModel> options;
                if (model != null) {
                    options = model.getOptions();
                } else {
                    options = null;
                }
                InAppModel.RatingModel ratingModel;
                if (options != null) {
                    // index must lie inside the options list, or List.get throws
                    // IndexOutOfBoundsException; a position of -1 never reaches here because it
                    // sets 0x100 instead of 0x80.
                    ratingModel = options.get(index);
                } else {
                    ratingModel = null;
                }
                if (ratingModel != null) {
                    optionText = ratingModel.getText();
                } else {
                    optionText = null;
                }
            } else {
                optionText = null;
            }
        } else {
            optionText = null;
            defaultText = null;
        }
        long n3 = 0x16L & dirtyFlags;
        // When the label is dirty, useDefault picks between the two texts; otherwise labelText is
        // null and is not applied.
        String labelText = n3 != 0L ? (useDefault ? defaultText : optionText) : null;
        if ((dirtyFlags & 0x14L) != 0x0L) {
            // The same imageUrl feeds both the Lottie loader and the header image loader, while
            // the gradient colours and solid colour style the image and the left container.
            LottieHelper.loadJsonAnimation(this.animationView, imageUrl);
            ViewStyler.setTopBottomGradient(this.imageView, colors);
            ViewStyler.loadImage(this.imageView, imageUrl);
            ViewStyler.setSolidColor(this.leftContainer, solidColor);
            TextViewBindingAdapter.setText(this.labelTwo, ctaTitle);
            TextViewBindingAdapter.setText(this.labelThree, subTitle);
            this.labelThree.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.labelFour, title);
        }
        if (n3 != 0L) {
            TextViewBindingAdapter.setText(this.labelOne, labelText);
        }
        // Runs the included stars binding's pending work after this layout's own views are
        // updated.
        ViewDataBinding.executeBindingsOn(this.innerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.innerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.innerBinding.invalidateAll();
        this.requestRebind();
    }

    private InAppMessageBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] array) {
        // Slots 0 through 8 are views tagged for binding, slot 9 is the stars binding, and slots
        // 10 through 19 are the id-only views from the static table. The 1 is the local field
        // count, matching the single observed stars field.
        super(bindingComponent, root, 1, (LottieAnimationView)array[3], (CardView)array[12], (View)array[18], (View)array[11], (ImageView)array[17], (TextView)array[14], (AVLoadingIndicatorView)array[19], (ImageView)array[13], (RelativeLayout)array[10], (RadioGroup)array[16], (FrameLayout)array[1], (FrameLayout)array[0], (IconRowBinding)array[9], (TextView)array[7], (TextView)array[8], (TextView)array[6], (TextView)array[4], (TextView)array[15]);
        // Marks every bit at once; the invalidateAll call at the end replaces this with 0x10.
        this.mDirtyFlags = -1L;
        this.animationView.setTag((Object)null);
        this.imageView = (ImageView)array[2];
        this.imageView.setTag((Object)null);
        // headerImage exposes the same image view through the parent's field.
        this.headerImage = this.imageView;
        this.linearLayout = (LinearLayout)array[5];
        this.linearLayout.setTag((Object)null);
        this.leftContainer.setTag((Object)null);
        this.rightContainer.setTag((Object)null);
        // Registers the stars binding as contained in this one, so its rebinds are coordinated
        // with this binding's passes.
        this.setContainedBinding(this.innerBinding);
        this.labelOne.setTag((Object)null);
        this.labelTwo.setTag((Object)null);
        this.labelThree.setTag((Object)null);
        this.labelFour.setTag((Object)null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        this.setRootTag(root);
        this.invalidateAll();
    }
}
