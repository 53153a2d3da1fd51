/*
 * Binds a BaseModel onto a gratitude card layout of eleven view slots, three of which are found by
 * id. setBaseModel marks bit 0x1 and requests a rebind. executeBindings then reads the title,
 * body, date, image and flags from the model, formats the date through the model's getMonthDate,
 * and picks a day or night gradient from the model's day/night data according to its background
 * flag. Branch bits 0x8 and 0x10, set during the same pass, decide which gradient chain is read.
 * setView only stores a view and never triggers binding.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import app.binding.adapters.ViewStyler;

public class GratitudeCardBindingImpl extends ModelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // These three views have ids but no binding expressions; they map to slots 8, 9 and 10,
        // after the eight tagged views in slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.graph_icon, 8);
        sViewsWithIds.put(R.id.text_content, 9);
        sViewsWithIds.put(R.id.lottie_view, 10);
    }
    // views
    private final LinearLayout rootLayout;

    public GratitudeCardBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are eleven slots: eight views found by binding tag plus the three id-only views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds));
    }
    private GratitudeCardBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[3]
            , (LottieAnimationView) bindings[10]
            , (LinearLayout) bindings[8]
            , (ImageView) bindings[6]
            );
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionContainer.setTag(null);
        this.actionView.setTag(null);
        // Slot 0 is the root layout; this class keeps it in its own field and clears its tag like
        // the other bound views.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 4 is the model and id 83 the view; any other id returns false and changes
            // nothing.
            if (4 == variableId) {
                setBaseModel((BaseModel) variable);
            }
            else if (83 == variableId) {
                setView((View) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setBaseModel(BaseModel model) {
        // Stores the model and marks bit 0x1, which both the field reads and the gradient choice
        // in executeBindings depend on.
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Only stores the view, with no dirty bit, notification or rebind; executeBindings never reads
     * it.
     */
    public void setView(View view) {
        this.rootView = view;
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and the field cleared under the lock, so bits set while binding
        // runs wait for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        BaseModel.DayNightModel modelDayNightModel = null;
        java.lang.String modelBody = null;
        java.lang.String modelMonthDate = null;
        int actionContainerAndroidVisibilityGone = 0;
        java.lang.String modelDate = null;
        List<String> modelDayNightModelBackgroundDayGradientColors = null;
        boolean modelBackground = false;
        List<String> modelDayNightModelBackgroundNightGradientColors = null;
        java.lang.String modelCardImage = null;
        boolean modelHasGratitude = false;
        CardsItem.Background modelDayNightModelBackgroundDay = null;
        CardsItem.Background modelDayNightModelBackgroundNight = null;
        CardsItem.GradientColor modelDayNightModelBackgroundDayGradient = null;
        CardsItem.GradientColor modelDayNightModelBackgroundNightGradient = null;
        BaseModel model = this.model;

        // Runs on a model change (0x1) or a full refresh (0x4). With a null model every string
        // stays null and both flags stay false, so the action container is GONE and the night
        // gradient branch is chosen.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.background
                    modelBackground = model.getBackground();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.body
                    modelBody = model.getBody();
                    // read model.date
                    modelDate = model.getDate();
                    // read model.hasGratitude
                    modelHasGratitude = model.isHasGratitude();
                    // read model.cardImage
                    modelCardImage = model.getCardImage();
                }
            // The branch is recorded in the local copy of the flags: background true sets 0x10 and
            // false sets 0x8. The 0x18 test below relies on this, so only the gradient chain for
            // the chosen branch is walked.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelBackground) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // 0x20/0x40 record the gratitude branch, but no later test reads them.
            if((dirtyFlags & 0x5L) != 0) {
                if(modelHasGratitude) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // getMonthDate receives the date string already read, and the subtitle shows its
                // result rather than the raw date; hasGratitude true shows the action container
                // and false hides it.
                if (model != null) {
                    // read model.getMonthDate(modelDate)
                    modelMonthDate = model.getMonthDate(modelDate);
                }
                // read if((modelHasGratitude)?(View.VISIBLE):(View.GONE))
                actionContainerAndroidVisibilityGone = ((modelHasGratitude) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Either branch bit is set only inside the 0x5 block above, so the day/night model is read
        // only on a model change or a full refresh.
        if ((dirtyFlags & 0x18L) != 0) {

                if (model != null) {
                    // read model.getDayNightModel()
                    modelDayNightModel = model.getDayNightModel();
                }

            // Each link of backgroundDay.gradient.colors is null-checked, so a missing link leaves
            // the day colour list null.
            if ((dirtyFlags & 0x10L) != 0) {

                    if (modelDayNightModel != null) {
                        // read model.dayNightModel.backgroundDay
                        modelDayNightModelBackgroundDay = modelDayNightModel.getBackgroundDay();
                    }
                    if (modelDayNightModelBackgroundDay != null) {
                        // read model.dayNightModel.backgroundDay.gradient
                        modelDayNightModelBackgroundDayGradient = modelDayNightModelBackgroundDay.getGradient();
                    }
                    if (modelDayNightModelBackgroundDayGradient != null) {
                        // read model.dayNightModel.backgroundDay.gradient.colors
                        modelDayNightModelBackgroundDayGradientColors = modelDayNightModelBackgroundDayGradient.getColors();
                    }
            }
            // The night chain is walked the same way; a missing backgroundNight, gradient or
            // colors leaves the night list null.
            if ((dirtyFlags & 0x8L) != 0) {

                    if (modelDayNightModel != null) {
                        // read model.dayNightModel.backgroundNight
                        modelDayNightModelBackgroundNight = modelDayNightModel.getBackgroundNight();
                    }
                    if (modelDayNightModelBackgroundNight != null) {
                        // read model.dayNightModel.backgroundNight.gradient
                        modelDayNightModelBackgroundNightGradient = modelDayNightModelBackgroundNight.getGradient();
                    }
                    if (modelDayNightModelBackgroundNightGradient != null) {
                        // read model.dayNightModel.backgroundNight.gradient.colors
                        modelDayNightModelBackgroundNightGradientColors = modelDayNightModelBackgroundNightGradient.getColors();
                    }
            }
        }

        // The night-colours variable is reused to hold the chosen list. Example: background true
        // with a two-colour day list passes those two colours to setDefaultGradient, while
        // background false passes the night list, or null if its chain was broken.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read (model.background) ? (modelDayNightModelBackgroundDayGradientColors) : (modelDayNightModelBackgroundNightGradientColors)
                    modelDayNightModelBackgroundNightGradientColors = ((modelBackground) ? (modelDayNightModelBackgroundDayGradientColors) : (modelDayNightModelBackgroundNightGradientColors));
        }
        // imageView gets the gradient, titleView the body, subtitleView the formatted date and
        // actionView the title; iconView and badgeView both load cardImage.
        if ((dirtyFlags & 0x5L) != 0) {

            ViewStyler.loadImage(this.iconView, modelCardImage);
            ViewStyler.setDefaultGradient(this.imageView, modelDayNightModelBackgroundNightGradientColors);
            TextViewBindingAdapter.setText(this.titleView, modelBody);
            TextViewBindingAdapter.setText(this.subtitleView, modelMonthDate);
            this.actionContainer.setVisibility(actionContainerAndroidVisibilityGone);
            TextViewBindingAdapter.setText(this.actionView, modelTitle);
            ViewStyler.loadImage(this.badgeView, modelCardImage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any pending bit, including the 0x4 full-refresh bit, means the views are out of date.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 makes the next pass match every 0x5 mask, which redoes all reads and
            // view writes.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
