/*
 * Declares the views of a privacy and terms screen, with two buttons, a progress bar, a toolbar
 * and a recycler list, plus three protected slots for the bound activity, adapter and terms model.
 * Subclasses implement the three setters and the binding logic; the constructor only stores the
 * twelve views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FaqAdapter;

import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;

/**
 * Base binding with three bound variables: the activity, a FaqAdapter held as viewModel, and the
 * terms model. Every setter accepts null.
 */
public abstract class PrivacyTermsBinding extends ViewDataBinding {
  protected PrivacyAndTermsActivity activity;

  protected FaqAdapter viewModel;

  protected PrivacyTermsModel terms;

  public final TextView titleText;

  public final TextView subtitleText;

  public final LinearLayout contentLayout;

  public final ImageView logoImage;

  public final ImageView iconImage;

  public final Button acceptButton;

  public final ProgressBar progressBar;

  public final RecyclerView termsList;

  public final Toolbar toolbar;

  public final TextView bodyText;

  public final View divider;

  public final Button declineButton;

  /**
   * Views are stored exactly as passed, in parameter order, with no checks.
   */
  protected PrivacyTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, LinearLayout contentLayout, ImageView logoImage,
      ImageView iconImage, Button acceptButton, ProgressBar progressBar, RecyclerView termsList,
      Toolbar toolbar, TextView bodyText, View divider, Button declineButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.acceptButton = acceptButton;
    this.progressBar = progressBar;
    this.termsList = termsList;
    this.toolbar = toolbar;
    this.bodyText = bodyText;
    this.divider = divider;
    this.declineButton = declineButton;
  }

  /**
   * The three model fields stay null until a subclass setter stores a value in them.
   */
  public abstract void setActivity(@Nullable PrivacyAndTermsActivity activity);

  public abstract void setViewModel(@Nullable FaqAdapter viewModel);

  public abstract void setTerms(@Nullable PrivacyTermsModel terms);
}
