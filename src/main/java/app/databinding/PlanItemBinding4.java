/*
 * Binds one plan item into a card. The selected flag picks the badge's background drawable, and
 * the plan supplies the title, subtitle, duration, an image and a locked state that controls an
 * arrow's visibility and description. A ToolsAdapter view holder receives clicks on two views.
 * Each setter stores its value, sets one dirty bit (selected 0x1, plan 0x2, state 0x4) and
 * requests a rebind, and invalidateAll sets 0x8. executeBindings takes and clears the bits, then
 * refreshes only the groups whose masks (0x9, 0xA, 0xC) intersect them. Two listener objects are
 * created on first use and re-pointed at the current holder on later passes.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.binding.adapters.ViewStyler;

import bot.touchkin.R;
import bot.touchkin.model.PlansModel;

import app.adapters.ToolsAdapter;

public class PlanItemBinding4 extends PlanItemBinding3 {

    /**
     * The layout has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includeBindings = null;

    /**
     * Ids of views that have no binding expressions map to array slots 8 through 12.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private PlayClickHandler playClickListener;
    private DetailClickHandler detailClickListener;
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.gHeader, 8);
        sViewsWithIds.put(R.id.gStart, 9);
        sViewsWithIds.put(R.id.gEndPrice, 10);
        sViewsWithIds.put(R.id.featureContainer, 11);
        sViewsWithIds.put(R.id.price, 12);
    }

    public PlanItemBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includeBindings, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int field, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean b = true;
        if (34 == variableId) {
            setSelected((Boolean) variable);
        } else {
            if (78 != variableId) {
                if (84 == variableId) {
                    setState((ToolsAdapter.ToolViewHolder) variable);
                } else {
                    b = false;
                }
                return b;
            }
            setPlan((PlansModel.Item) variable);
        }
        return b;
    }

    @Override
    public void setSelected(final Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setPlan(final PlansModel.Item plan) {
        this.plan = plan;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setState(final ToolsAdapter.ToolViewHolder state) {
        this.state = state;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final Boolean selected = this.selected;
        final PlansModel.Item plan = this.plan;
        final ToolsAdapter.ToolViewHolder state = this.state;

        // 0x9 is selected (0x1) or invalidation (0x8). safeUnbox maps a null flag to false, so an
        // unset selection gets the unselected drawable.
        final long n = dirtyFlags & 0x9L;
        Drawable drawable;
        if (n != 0) {
            final boolean g = ViewDataBinding.safeUnbox(selected);
            if (n != 0) {
                if (g) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            Context context;
            int n4;
            if (g) {
                context = this.badgeImage.getContext();
                n4 = 2131231097;
            } else {
                context = this.badgeImage.getContext();
                n4 = 2131231096;
            }
            // AppCompatResources resolves the chosen drawable through the badge's context; the
            // result is applied as the background further down.
            drawable = AppCompatResources.getDrawable(context, n4);
        } else {
            drawable = null;
        }

        final long n2 = dirtyFlags & 0xAL;
        int visibility = 0;
        String title;
        String abstractImage;
        String lockDescription;
        String duration;
        String subtitle;
        if (n2 != 0x0L) {
            boolean locked;
            // A null plan binds null texts and an unlocked state.
            if (plan != null) {
                locked = plan.isLocked();
                duration = plan.getDuration();
                abstractImage = plan.getAbstractImage();
                subtitle = plan.getSubtitle();
                title = plan.getTitle();
            } else {
                title = null;
                locked = false;
                duration = null;
                abstractImage = null;
                subtitle = null;
            }
            if (n2 != 0x0L) {
                if (locked) {
                    dirtyFlags |= 0x280L;
                } else {
                    dirtyFlags |= 0x140L;
                }
            }
            // The lock flag picks the description string. The arrow stays VISIBLE (0) only for a
            // locked plan; otherwise it becomes GONE (8) and takes no space, so locked=true leaves
            // visibility at 0.
            lockDescription = this.arrowImage.getResources().getString(locked ? 2132017765 : 2132017768);
            if (!locked) {
                visibility = 8;
            }
        } else {
            title = null;
            abstractImage = null;
            lockDescription = null;
            duration = null;
            subtitle = null;
        }

        // 0xC is state or invalidation. With a null holder both handlers stay null, and the calls
        // below then remove the click listeners.
        final long n3 = dirtyFlags & 0xCL;
        DetailClickHandler detailHandler;
        PlayClickHandler playHandler;
        if (n3 != 0x0L && state != null) {
            // Each listener object is created once and kept; bind re-targets it at the current
            // holder, so later passes allocate nothing.
            if (this.playClickListener == null) {
                this.playClickListener = new PlayClickHandler();
            }
            playHandler = this.playClickListener.bind(state);
            if (this.detailClickListener == null) {
                this.detailClickListener = new DetailClickHandler();
            }
            detailHandler = this.detailClickListener.bind(state);
        } else {
            detailHandler = null;
            playHandler = null;
        }
        if (n3 != 0x0L) {
            // The badge image forwards clicks to the play handler and the feature icon forwards
            // them to the detail handler.
            this.badgeImage.setOnClickListener(playHandler);
            this.featureIcon.setOnClickListener(detailHandler);
        }
        if ((dirtyFlags & 0x9L) != 0x0L) {
            ViewBindingAdapter.setBackground(this.badgeImage, drawable);
        }
        if ((dirtyFlags & 0xAL) != 0x0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                // Each text view's content description mirrors the text it shows, and the arrow's
                // description states whether the plan is locked.
                this.arrowImage.setContentDescription((CharSequence) lockDescription);
                this.priceText.setContentDescription((CharSequence) duration);
                this.durationText.setContentDescription((CharSequence) subtitle);
                this.badgeText.setContentDescription((CharSequence) title);
            }
            this.arrowImage.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.priceText, duration);
            TextViewBindingAdapter.setText(this.durationText, subtitle);
            ViewStyler.loadImage(this.checkImage, abstractImage);
            TextViewBindingAdapter.setText(this.badgeText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    private PlanItemBinding4(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // Unpacks the mapped array into the parent's view fields: slots 0 through 7 are tagged
        // views and 8 through 12 the id-only views; 0 is the local field count.
        super(bindingComponent, root, 0, (ImageView)array[5], (Guideline)array[9], (Guideline)array[10], (LinearLayout)array[12], (ImageView)array[7], (CardView)array[11], (TextView)array[4], (TextView)array[2], (ImageView)array[1], (CardView)array[8], (ImageView)array[6], (FrameLayout)array[0], (TextView)array[3]);
        // Marks every bit; the invalidateAll at the end replaces this with 0x8.
        mDirtyFlags = -1L;
        badgeImage.setTag(null);
        this.arrowImage.setTag(null);
        this.priceText.setTag(null);
        this.durationText.setTag(null);
        this.checkImage.setTag(null);
        this.featureIcon.setTag(null);
        this.badgeFrame.setTag(null);
        this.badgeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Forwards clicks to the holder's onItemLongClick. bind returns null for a null holder, so
     * passing its result to setOnClickListener removes the listener.
     */
    public static class PlayClickHandler implements View.OnClickListener {
        private ToolsAdapter.ToolViewHolder handler;

        /**
         * Stores the holder on this shared instance and returns the instance itself, so the caller
         * can pass the result straight to setOnClickListener.
         */
        public PlayClickHandler bind(ToolsAdapter.ToolViewHolder clickHandler) {
            this.handler = clickHandler;
            return (clickHandler == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onItemLongClick(arg0);
        }
    }

    /**
     * Forwards clicks to the holder's onInfoClick, with the same null-returning bind as the play
     * handler.
     */
    public static class DetailClickHandler implements View.OnClickListener {
        private ToolsAdapter.ToolViewHolder handler;

        public DetailClickHandler bind(ToolsAdapter.ToolViewHolder clickHandler) {
            this.handler = clickHandler;
            return (clickHandler == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onInfoClick(arg0);
        }
    }
}
