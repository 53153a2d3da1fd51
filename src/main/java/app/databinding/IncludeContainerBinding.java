/*
 * Hosts two included layouts in a FrameLayout and forwards binding work to their child bindings;
 * it has no variables of its own. Each child is observed in its own local field slot, so a change
 * notified with field id 0 sets this binding's bit 0x1 or 0x2. executeBindings clears its own bits
 * and runs the pending bindings of both children. hasPendingBindings and invalidateAll also reach
 * into both children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.R;

public class IncludeContainerBinding extends IncludedLayoutsBinding {
  private static final IncludedLayouts includes;
  private static final SparseIntArray viewIds = null;

  static {
    // Three slots in all; the root at index 0 includes two layouts, placed in slots 1 and 2 in the
    // order given.
    includes = new IncludedLayouts(3);
    includes.setIncludes(0,
        new String[]{"activity_acknowlegement", "activity_instruction"},
        new int[]{1, 2},
        new int[]{R.layout.activity_acknowlegement, R.layout.activity_instruction});
  }
  private final FrameLayout root;

  private long dirtyFlags = -1;

  public IncludeContainerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
  }

  private IncludeContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 gives slot 0 to the acknowledgement binding and slot 1 to the
    // instruction binding, which matches the cases in onFieldChange.
    super(bindingComponent, root, 2, (InformationBinding4) bindings[1], (InformationBinding2) bindings[2]);
    // Registers each child as contained by this binding, so the child is treated as part of this
    // binding rather than bound on its own.
    this.setContainedBinding(this.acknowledgement);
    this.setContainedBinding(this.instruction);
    this.root = (FrameLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeAcknowledgement((InformationBinding4) object, fieldId);
      case 1 :
        return onChangeInstruction((InformationBinding2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAcknowledgement(InformationBinding4 Acknowledgement, int fieldId) {
    // Only field id 0 marks this binding dirty; any other id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeInstruction(InformationBinding2 Instruction, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // Each child runs its own pending bindings, acknowledgement first, then instruction.
    ViewDataBinding.executeBindingsOn(acknowledgement);
    ViewDataBinding.executeBindingsOn(instruction);
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
      // A child with pending work makes this binding report pending too, even with no bits of its
      // own.
      return acknowledgement.hasPendingBindings() ||
              instruction.hasPendingBindings();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    // The children are invalidated before this binding requests its own rebind.
    this.acknowledgement.invalidateAll();
    this.instruction.invalidateAll();
    super.requestRebind();
  }
}
