/*
 * Base binding for a layout with one image view and a UserModel.ScreenContent variable, which
 * getScreenContent reads from the protected field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.UserModel;

public abstract class ScreenContentBinding extends ViewDataBinding {
    public final ImageView imageView;

    protected UserModel.ScreenContent mScreenContent;

    protected ScreenContentBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }

    /**
     * getScreenContent returns only what an implementation of this setter stores in
     * mScreenContent.
     */
    public abstract void setScreenContent(UserModel.ScreenContent screenContent);
    public UserModel.ScreenContent getScreenContent() {
        return mScreenContent;
    }
}
