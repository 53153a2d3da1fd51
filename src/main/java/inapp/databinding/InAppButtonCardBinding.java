/*
 * Base binding for a button card: keeps the bound InAppModel.Button for subclasses and getButton,
 * leaving setButton to the subclass.
 */
package inapp.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppButtonCardBinding extends ViewDataBinding {
  protected InAppModel.Button button;

  protected InAppButtonCardBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setButton(InAppModel.Button button);

  public InAppModel.Button getButton() {
    return button;
  }
}
