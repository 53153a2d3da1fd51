/*
 * Text view that each constructor sets to white text (colour int -1) with the body font from
 * ViewUtils; both run after super, so a textColor given in XML is overridden.
 */
package bot.touchkin.utils;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DtextView extends AppCompatTextView {

    public DtextView(Context context) {
        super(context);
        setTextColor(-1);
        ViewUtils.applyBodyFont(this);
    }

    public DtextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(-1);
        ViewUtils.applyBodyFont(this);
    }

    public DtextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(-1);
        ViewUtils.applyBodyFont(this);
    }
}
