/*
 * Holds the sub title and main title text views of a header layout. It also keeps protected fields
 * for a SosResourceAdapter and a header title model, which subclass setters store and the binding
 * pass reads.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.adapters.SosResourceAdapter;

import bot.touchkin.model.SosModel;

public abstract class SosHeaderBinding extends ViewDataBinding {
  public final TextView subTitleText;

  public final TextView mainTitleText;

  protected SosResourceAdapter itemAdapter;

  protected SosModel.HeaderTitle headerTitle;

  protected SosHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subTitleText, TextView mainTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subTitleText = subTitleText;
    this.mainTitleText = mainTitleText;
  }
}
