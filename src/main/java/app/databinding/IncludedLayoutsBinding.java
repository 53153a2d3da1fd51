/*
 * Base binding that exposes the two included child bindings as final public fields, set once by
 * the subclass constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class IncludedLayoutsBinding extends ViewDataBinding {
  public final InformationBinding4 acknowledgement;

  public final InformationBinding2 instruction;

  protected IncludedLayoutsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InformationBinding4 acknowledgement, InformationBinding2 instruction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acknowledgement = acknowledgement;
    this.instruction = instruction;
  }
}
