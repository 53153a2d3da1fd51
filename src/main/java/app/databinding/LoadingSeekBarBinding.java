/*
 * Holds four views of a layout: a loading indicator, a seek bar, a RecyclerView and a LinearLayout
 * container. A subclass sets each one once through the constructor, and no variables are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class LoadingSeekBarBinding extends ViewDataBinding {

  public final AVLoadingIndicatorView loadingIndicator;

  public final AppCompatSeekBar seekBar;

  public final RecyclerView recyclerView;

  public final LinearLayout container;

  protected LoadingSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AVLoadingIndicatorView loadingIndicator, AppCompatSeekBar seekBar,
      RecyclerView recyclerView, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.seekBar = seekBar;
    this.recyclerView = recyclerView;
    this.container = container;
  }
}
