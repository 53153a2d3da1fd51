package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Base binding for a single TextView. The nullable text field holds the bound string. It extends
 * TextBinding because both inflate the same layout (text), so one binding serves both callers.
 */
public abstract class TextBinding2 extends TextBinding {
  @Nullable
  protected String text;

  protected TextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount, textView);
  }

  /**
   * Takes the string for text. Null is allowed.
   */
  public abstract void setTitle(@Nullable String text);
}
