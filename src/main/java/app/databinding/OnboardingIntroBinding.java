/*
 * Holds the nine views of an intro screen as final fields that a subclass supplies in its
 * constructor call: a logo image, a Lottie avatar, a TypeWriter intro text, a greeting, a next
 * button with its progress bar, and a layout holding the terms and privacy texts. It declares no
 * variables of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import bot.touchkin.utils.TypeWriter;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Views of the B2C intro screen (activity_onboarding_intro): the typed intro, the brand logo, the
 * avatar, the greeting, the next button with its progress bar, and the terms and privacy links.
 */
public abstract class OnboardingIntroBinding extends ViewDataBinding {
    @NonNull
    public final ImageView brandLogo;
    @NonNull
    public final LottieAnimationView avatarView;
    @NonNull
    public final TypeWriter introText;
    @NonNull
    public final TextView greetingText;
    @NonNull
    public final TextView nextButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout legalLinksLayout;
    @NonNull
    public final TextView termsText;
    @NonNull
    public final TextView privacyText;

    protected OnboardingIntroBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView brandLogo
            , LottieAnimationView avatarView
            , TypeWriter introText
            , TextView greetingText
            , TextView nextButton
            , ProgressBar progressBar
            , LinearLayout legalLinksLayout
            , TextView termsText
            , TextView privacyText
    ) {
        // The ViewDataBinding base is set up first. Each field is then assigned once from the
        // argument of the same name, so the argument order must match the subclass's casts.
        super(_bindingComponent, _root, _localFieldCount);
        this.brandLogo = brandLogo;
        this.avatarView = avatarView;
        this.introText = introText;
        this.greetingText = greetingText;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.legalLinksLayout = legalLinksLayout;
        this.termsText = termsText;
        this.privacyText = privacyText;
    }
}
