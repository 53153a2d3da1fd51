/*
 * Binds one CardsItem onto a card layout: day and month strings from the item's parseDate, its
 * header, and its title and subtitle parsed as HTML. setCardsItem stores the item, marks a dirty
 * bit under the object lock and requests a rebind. executeBindings later takes and clears the bits
 * and writes all five text views in one pass. invalidateAll marks a separate bit that forces the
 * same full pass, and it runs at the end of construction so the first pass fills every view.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bot.touchkin.model.CardsItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class CardItemBinding4 extends CardsItemBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final TextView dayText;
    private final TextView monthText;
    private final TextView headerText;

    public CardItemBinding4(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root into a six-slot array, with the root at 0 and views at 1 to
        // 5. It is built inline because the array must exist before the private constructor can
        // hand slots 4 and 5 to the base.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CardItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag-bound view has its tag cleared once it sits in its slot.
        this.rootLayout.setTag(null);
        this.dayText = (TextView) bindings[1];
        this.dayText.setTag(null);
        this.monthText = (TextView) bindings[2];
        this.monthText.setTag(null);
        this.headerText = (TextView) bindings[3];
        this.headerText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the all-ones initial value of dirtyFlags is
                // replaced during construction; 0x2 alone still passes the 0x3 test in
                // executeBindings.
                this.dirtyFlags = 0x2L;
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
        // Any id other than 7 returns false and leaves the binding unchanged.
        if (7 == variableId) {
            setCardsItem((CardsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardsItem(CardsItem CardsItem) {
        this.mCardsItem = CardsItem;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to read and clear the flags,
            // so a change made during a pass is kept for the next one.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied, then cleared. The code below works only on the copy, and a
            // setter running after this point re-marks its bit and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // cardsItem
        CardsItem cardsItem = mCardsItem;
        // cardsItem.parseDate("MMM")
        String cardsItemParseDateMMM = null;
        // Html(cardsItem.subtitle)
        Spanned SecondData = null;
        // cardsItem.header
        String cardsItemHeader = null;
        // cardsItem.title
        String cardsItemTitle = null;
        // cardsItem.subtitle
        String cardsItemSubtitle = null;
        // Html(cardsItem.title)
        Spanned DayData = null;
        // cardsItem.parseDate("dd")
        String cardsItemParseDateDd = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item every string and Spanned stays null, and the views below are given
            // null text.
            if (cardsItem != null) {
                cardsItemParseDateMMM = cardsItem.getParseDate("MMM");
                cardsItemHeader = cardsItem.getHeader();
                cardsItemTitle = cardsItem.getTitle();
                cardsItemSubtitle = cardsItem.getSubtitle();
                cardsItemParseDateDd = cardsItem.getParseDate("dd");
            }
            // read Html(cardsItem.subtitle)
            SecondData = Html.fromHtml(cardsItemSubtitle);
            // read Html(cardsItem.title)
            DayData = Html.fromHtml(cardsItemTitle);
        }
        // Either bit (item set, or full invalidate) rewrites all five views; for example,
        // setCardsItem alone leaves flags at 0x1, and 0x1 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.dayText, cardsItemParseDateDd);
            TextViewBindingAdapter.setText(this.monthText, cardsItemParseDateMMM);
            TextViewBindingAdapter.setText(this.headerText, cardsItemHeader);
            TextViewBindingAdapter.setText(this.titleText, DayData);
            TextViewBindingAdapter.setText(this.subtitleText, SecondData);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardsItem
        flag 1 (0x2L): null
    flag mapping end*/
}
