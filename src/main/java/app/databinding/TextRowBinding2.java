/*
 * Base binding for a text row layout that exposes a container and a text view, with a text
 * variable whose setter is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextRowBinding2 extends ViewDataBinding {
  public final LinearLayout container;

  public final TextView textView;

  protected String text;

  protected TextRowBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.textView = textView;
  }

  /**
   * Abstract, so the subclass can mark its dirty bit and request a rebind when the text changes.
   */
  public abstract void setText(String text);
}
