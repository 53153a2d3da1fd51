/*
 * Base binding for a text-only button: holds the textView handed in by the subclass and the bound
 * InAppModel.Button, read back via getButton and set by the subclass's setButton.
 */
package inapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import inapp.wysa.InAppModel;

public abstract class InAppButtonTextBinding extends ViewDataBinding {
  public final TextView textView;

  protected InAppModel.Button button;

  protected InAppButtonTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setButton(InAppModel.Button button);

  public InAppModel.Button getButton() {
    return button;
  }
}
