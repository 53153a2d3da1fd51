package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a single TextView. The nullable text field holds the bound string.
 */
public abstract class TextBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Nullable
  protected String text;

  protected TextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * Takes the string for text. Null is allowed.
   */
  public abstract void setTitle(@Nullable String text);
}
