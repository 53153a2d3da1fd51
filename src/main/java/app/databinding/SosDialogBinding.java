/*
 * Abstract binding for the SosDialog layout. It exposes a close button, a loading bar and an
 * actions layout, and holds two variables, an SosAdapter and the SosDialog itself, which
 * subclasses set through the two abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import app.adapters.SosAdapter;
import bot.touchkin.ui.onboarding.SosDialog;

public abstract class SosDialogBinding extends ViewDataBinding {

  protected SosAdapter adapter;

  public final ImageView closeButton;

  public final LinearLayout actionsLayout;

  protected SosDialog dialog;

  public final ProgressBar loadingBar;

  protected SosDialogBinding(Object object, View view, int viewId, ImageView closeImageView, ProgressBar loadingBar, LinearLayout actionsLayout) {
    super(object, view, viewId);
    this.closeButton = closeImageView;
    this.loadingBar = loadingBar;
    this.actionsLayout = actionsLayout;
  }

  public abstract void setDialog(SosDialog sosDialog);

  public abstract void setAdapter(SosAdapter sosAdapter);
}
