/*
 * Binds one onboarding screen model to its views: setScreen stores the model, sets bit 0x1 and
 * requests a rebind. executeBindings then reads the title, subtitle and image URL. It sets the
 * title, the raw subtitle, an HTML-parsed copy of the subtitle in the description view and two
 * visibilities, and it loads the image through ViewStyler.loadImage. invalidateAll sets bit 0x2,
 * and both bits pass the 0x3 mask that guards every view update.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.adapters.ViewStyler;
import bot.touchkin.model.UserModel;

public class OnboardingScreenContentBinding extends OnboardingScreenBinding3 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 and 6, the two LinearLayout containers, are found by id; the constructor reads
        // slots 0 to 4 alongside them.
        sViewsWithIds.put(2131362380, 5);
        sViewsWithIds.put(2131361998, 6);
    }

    private long mDirtyFlags = -1L;

    public OnboardingScreenContentBinding(DataBindingComponent bindingComponent, View decorView) {
        this(bindingComponent, decorView,
                ViewDataBinding.mapBindings(bindingComponent, decorView, 7, sIncludes, sViewsWithIds));
    }

    private OnboardingScreenContentBinding(DataBindingComponent bindingComponent,
                                                        View decorView,
                                                        Object[] bindings) {
        super(bindingComponent, decorView, 0, (TextView) bindings[3],
                (TextView) bindings[2], (TextView) bindings[1], (LinearLayout) bindings[6],
                (LinearLayout) bindings[5], (ScrollView) bindings[0]);
        this.descriptionText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.scrollView.setTag(null);
        // The parent has no ImageView field, so this class keeps the image view from slot 4 as a
        // private field.
        this.imageView = (ImageView) bindings[4];
        this.imageView.setTag(null);
        setRootTag(decorView);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private final ImageView imageView;

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean set = true;
        // Only id 51 is accepted; any other id returns false.
        if (51 == variableId) {
            setScreen((UserModel.OnboardingScreen) object);
        } else {
            set = false;
        }
        return set;
    }

    @Override
    public void setScreen(UserModel.OnboardingScreen onboardingScreen) {
        this.screen = onboardingScreen;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserModel.OnboardingScreen onboardingScreen = this.screen;
        String subtitle = null;
        Spanned spanned = null;
        String imageUrl = null;
        int subtitleVisibility = 0;
        boolean subtitleEmpty = false;
        String title = null;
        int descriptionVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null screen leaves the title, subtitle and URL null, which clears the texts, hides
            // the subtitle and passes a null URL to loadImage.
            if (onboardingScreen != null) {
                subtitle = onboardingScreen.getSubtitle();
                imageUrl = onboardingScreen.getImageUrl();
                title = onboardingScreen.getTitle();
            }
            // isEmpty is true for both null and the empty string, so it differs from hasSubtitle
            // only when the subtitle is an empty string.
            boolean isEmpty = TextUtils.isEmpty(subtitle);
            boolean hasSubtitle = subtitle != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (isEmpty) {
                    dirtyFlags |= 0x88L;
                } else {
                    // 0x40 marks that the subtitle has to be parsed as HTML
                    dirtyFlags |= 0x44L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasSubtitle) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: subtitle "" gives a description INVISIBLE and a subtitle VISIBLE with empty
            // text; null gives INVISIBLE and GONE; "Hi" gives GONE and VISIBLE.
            descriptionVisibility = isEmpty ? View.INVISIBLE : View.GONE;
            subtitleVisibility = hasSubtitle ? View.VISIBLE : View.GONE;
            subtitleEmpty = isEmpty;
        }

        // Parsing runs only when the subtitle is non-empty, so Html.fromHtml never receives null
        // here.
        if ((dirtyFlags & 0x40L) != 0) {
            spanned = Html.fromHtml(subtitle);
        }
        CharSequence description = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // An empty subtitle binds an empty string, because spanned is never computed in that
            // case.
            if (subtitleEmpty) {
                description = "";
            } else {
                description = spanned;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, description);
            this.descriptionText.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
            // This also runs with a null URL when the screen is null or has no image URL.
            ViewStyler.loadImage(this.imageView, imageUrl);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (0 != mDirtyFlags) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
