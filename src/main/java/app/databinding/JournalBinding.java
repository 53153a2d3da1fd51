/*
 * Abstract data binding for the journal layout. It holds the root, a list, a toolbar, a back
 * button and two text views, plus two variables: the screen data and a JournalFragment. Callers
 * create it through the static inflate methods, which resolve R.layout.journal via
 * ViewDataBinding.inflateInternal. Subclasses implement the two setters, and only the screen data
 * has a getter.
 */
package app.databinding;

import bot.touchkin.model.JournalScreenData;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

public abstract class JournalBinding extends ViewDataBinding {

    protected bot.touchkin.model.JournalScreenData mScreenData;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final Toolbar toolbar;
    public final ImageView backButton;
    public final TextView subtitleText;
    /**
     * Unlike mScreenData it has no getter, so code outside the package and its subclasses can set
     * it but not read it.
     */
    protected bot.touchkin.ui.journal.JournalFragment mFragment;

    protected JournalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView titleText
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.ImageView backButton
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.subtitleText = subtitleText;
    }
    public abstract void setScreenData(bot.touchkin.model.JournalScreenData JournalScreenData);
    /**
     * Returns the value a subclass last stored, or null until one is assigned.
     */
    public bot.touchkin.model.JournalScreenData getScreenData() {
        return mScreenData;
    }
    public abstract void setFragment(bot.touchkin.ui.journal.JournalFragment Fragment);
    public static JournalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the default component is looked up, but the binding is inflated without one
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }
    public static JournalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        // attachToRoot follows LayoutInflater.inflate: when it is true and root is not null, the
        // inflated view is added to root. The component is passed unchanged to inflateInternal.
        return ViewDataBinding.<JournalBinding>inflateInternal(inflater, R.layout.journal, root, attachToRoot, component);
    }
}
