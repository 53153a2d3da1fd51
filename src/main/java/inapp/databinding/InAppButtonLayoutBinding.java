/*
 * Base binding for a button row layout: exposes the container row passed in by the subclass and
 * keeps the bound InAppModel.Button for getButton, with setButton left to the subclass.
 */
package inapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppButtonLayoutBinding extends ViewDataBinding {
  public final LinearLayout container;

  protected InAppModel.Button button;

  protected InAppButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public abstract void setButton(InAppModel.Button button);

  public InAppModel.Button getButton() {
    return button;
  }
}
