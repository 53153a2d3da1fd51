/*
 * The optional listener sees every key event offered before the keyboard, for any key and for both
 * press and release. The back-key focus clearing happens afterwards, and the event is never
 * consumed here.
 */
package bot.touchkin.utils.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input. Closing the keyboard with the back key also takes the focus away from it, so
 * the screen sees the input as left.
 */
public class CustomEditTextView extends AppCompatEditText {

    public interface KeyImeChangeListener {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChangeListener keyImeChangeListener;

    public CustomEditTextView(Context context) {
        super(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        // Only the release clears focus, so one back press clears it once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        // The superclass result is returned, so the event continues as it would without this
        // override.
        return super.onKeyPreIme(keyCode, event);
    }
}
