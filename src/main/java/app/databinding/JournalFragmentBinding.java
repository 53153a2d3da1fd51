/*
 * Binds a JournalFragment and its JournalScreenData onto a journal layout: the fragment supplies
 * click handlers for titleText and backButton, and the screen data supplies the text of titleText
 * and subtitleText. Each setter marks its own dirty bit (fragment 0x1, screen data 0x2), and
 * invalidateAll marks 0x4. executeBindings masks its snapshot so that a fragment change only
 * rewires listeners and a data change only rewrites text. The two listener objects are created
 * once, kept in fields, and re-pointed at the current fragment on each pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.JournalScreenData;
import bot.touchkin.ui.journal.JournalFragment;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class JournalFragmentBinding extends JournalBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation, 4);
        sViewsWithIds.put(R.id.mainLayout, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    // views
    private final ConstraintLayout rootLayout4;
    /**
     * Click forwarder that calls onSosClicked on the fragment it holds.
     */
    public static class JournalClickListener implements View.OnClickListener{
        private JournalFragment value;
        public JournalClickListener withFragment(JournalFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the result go straight to
            // setOnClickListener, which then clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onSosClicked(view);
        }
    }
    private JournalClickListener backListener;
    /**
     * Click forwarder that calls openSettings on the fragment it holds.
     */
    public static class JournalActionClickListener implements View.OnClickListener{
        private JournalFragment value;
        public JournalActionClickListener withFragment(JournalFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.openSettings(view);
        }
    }
    private JournalActionClickListener actionListener;


    public JournalFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // There are seven slots: the root at 0, the three tag-bound views whose tags are cleared
        // below at 1 to 3, and the three id-mapped views at 4 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private JournalFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[2]
            , (Toolbar) bindings[4]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout4 = (ConstraintLayout) bindings[0];
        this.rootLayout4.setTag(null);
        this.titleText.setTag(null);
        this.backButton.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Two ids are accepted; any other id returns false and leaves both variables as they were.
        if (38 == variableId) {
            setFragment((JournalFragment) variable);
        }
        else if (14 == variableId) {
            setScreenData((JournalScreenData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(JournalFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setScreenData(JournalScreenData screenData) {
        this.mScreenData = screenData;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // fragment
        JournalFragment fragment = mFragment;
        // screenData.getTitle()
        String goalFragmentContainerDependantTitle = null;
        // screenData
        JournalScreenData screenData = mScreenData;
        // screenData.getSosTitle()
        String goalFragmentContainerDependantTitleSosTitle = null;
        // fragment::onBackClick
        JournalActionClickListener fragmentOnBackClickListener = null;
        // fragment::onSosClick
        JournalClickListener fragmentOnSosClickListener = null;

        // With a null fragment this block is skipped, so both listener locals stay null and the
        // views below lose their click listeners.
        if ((dirtyFlags & 0x5L) != 0 && fragment != null) {

            if (backListener == null) {
                this.backListener = new JournalClickListener();
            }
            // The same listener instance is reused across passes; withFragment only swaps the
            // fragment it forwards to.
            fragmentOnSosClickListener = backListener.withFragment(fragment);
            if (actionListener == null) {
                this.actionListener = new JournalActionClickListener();
            }
            fragmentOnBackClickListener = actionListener.withFragment(fragment);
        }
        // For example, setScreenData alone leaves flags at 0x2. Since 0x2 & 0x5 is 0, the
        // listeners are untouched, and since 0x2 & 0x6 is nonzero, both texts are rewritten.
        if((dirtyFlags & 0x6L) != 0) {


            // A null screen data leaves both strings null, which clears both texts.
            if(screenData != null) {
                // read screenData.getTitle()
                goalFragmentContainerDependantTitle = screenData.getTitle();
                // read screenData.getSosTitle()
                goalFragmentContainerDependantTitleSosTitle = screenData.getSosTitle();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.titleText.setOnClickListener(fragmentOnSosClickListener);
            this.backButton.setOnClickListener(fragmentOnBackClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // titleText shows getSosTitle and subtitleText shows getTitle.
            TextViewBindingAdapter.setText(this.titleText, goalFragmentContainerDependantTitleSosTitle);
            TextViewBindingAdapter.setText(this.subtitleText, goalFragmentContainerDependantTitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): screenData
        flag 2 (0x4L): null
    flag mapping end*/
}
