/*
 * Exposes two LinearLayouts and a BaseModel variable to subclasses; BaseModelBinding supplies both
 * layouts from its mapped slots and writes the model through setModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.BaseModel;

public abstract class LinearPairBinding extends ViewDataBinding {

    protected LinearPairBinding(final Object bindingComponent, final View root, final int localFieldCount
        , final LinearLayout firstLayout
        , final LinearLayout secondLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    protected BaseModel model;

}
