/*
 * Holds the views of a consent screen as public final fields, including a nested
 * ConsentBannerBinding for an included layout. It declares two variables: a nullable Boolean
 * agreed and an InformedConsentModel. InformedConsentBindingImpl supplies the views and implements
 * both setters. Its binding pass fills title, disclaimer and hint text from the model, switches
 * the text input against the signature image, and forwards agreed to the banner's setExpanded.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.InformedConsentModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class InformedConsentBinding extends ViewDataBinding {
  public final ImageView closeButton;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  /**
   * Unlike the other fields this is a child binding, not a view; its own root view is reached
   * through getRoot().
   */
  public final ConsentBannerBinding consentBanner;

  public final TextView subtitleText;

  public final TextView disclaimerText;

  public final TextInputEditText inputField;

  public final TextInputLayout inputLayout;

  public final FrameLayout contentFrame;

  public final ScrollView scrollContainer;

  public final AVLoadingIndicatorView loadingIndicator;

  public final TextView titleText;

  public final TextView headerText;

  public final ImageView signatureImage;

  public final TextView headerTitleText;

  /**
   * A Boolean rather than a boolean, so null is a possible value; the implementing class passes it
   * unchanged to the banner's setExpanded.
   */
  protected Boolean agreed;

  protected InformedConsentModel informedConsent;

  /**
   * The subclass must pass arguments in this order. Types repeat (five TextViews and two
   * LinearLayouts), so a swap compiles but binds the wrong view.
   */
  protected InformedConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, LinearLayout contentLayout, LinearLayout footerLayout,
      ConsentBannerBinding consentBanner, TextView subtitleText, TextView disclaimerText,
      TextInputEditText inputField, TextInputLayout inputLayout, FrameLayout contentFrame,
      ScrollView scrollContainer, AVLoadingIndicatorView loadingIndicator, TextView titleText,
      TextView headerText, ImageView signatureImage, TextView headerTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.consentBanner = consentBanner;
    this.subtitleText = subtitleText;
    this.disclaimerText = disclaimerText;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.contentFrame = contentFrame;
    this.scrollContainer = scrollContainer;
    this.loadingIndicator = loadingIndicator;
    this.titleText = titleText;
    this.headerText = headerText;
    this.signatureImage = signatureImage;
    this.headerTitleText = headerTitleText;
  }

  public abstract void setAgreed(Boolean agreed);

  public abstract void setInformedConsent(InformedConsentModel informedConsent);
}
