/*
 * Abstract base for a dialog layout binding: it stores the ImageView and RecyclerView from a
 * subclass constructor, holds the viewModel (a ChipAdapter) and dialog variables in protected
 * fields, and declares abstract setters for both, which ForNowDialogBinding implements by
 * recording a dirty bit and requesting a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChipAdapter;
import bot.touchkin.ui.onboarding.ForNowDialog;

public abstract class ForNowBaseBinding extends ViewDataBinding {

    protected ChipAdapter viewModel;
    protected ForNowDialog dialog;

    public final ImageView imageView;
    public final RecyclerView recyclerView;

    protected ForNowBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView imageView
            , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ChipAdapter viewModel);

    public abstract void setDialog(ForNowDialog dialog);
}
