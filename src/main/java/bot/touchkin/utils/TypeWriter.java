/*
 * A text view that types its text out one character at a time. animateText resets the count and
 * schedules a repeating Handler tick. The tick shows a growing prefix of a spannable builder, made
 * from a colored fun-fact label followed by a purple "in this issue" part in Noto Sans. How many
 * ticks run is set by the length of the text passed in. The characters shown always come from that
 * builder.
 */
package bot.touchkin.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;

import color.FontLoader;

public class TypeWriter extends AppCompatTextView {
    private CharSequence fullText;
    private int position;
    private long characterDelay = 100L;
    /**
     * Created when the view is created, so it posts to that thread's looper, normally the main
     * thread.
     */
    private Handler messageHandler = new Handler();
    private Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows textBuilder's first `position` characters, then advances. Text of length 3
            // gives ticks at 0, 1, 2 and 3; after that, position is 4 and rescheduling stops.
            setText(textBuilder.subSequence(0, position++), TextView.BufferType.SPANNABLE);
            if (position <= fullText.length()) {
                messageHandler.postDelayed(typeRunnable, characterDelay);
            }
        }
    };
    /**
     * Only ever appended to: each animateText call adds both parts again and never clears the
     * earlier ones.
     */
    SpannableStringBuilder textBuilder = new SpannableStringBuilder();

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterDelay(long characterDelay) {
        this.characterDelay = characterDelay;
    }

    public void animateText(CharSequence text) {
        fullText = text;
        position = 0;
        setText("");
        // Cancels any pending tick from an earlier call, so two typing loops never run at once on
        // this view.
        messageHandler.removeCallbacks(typeRunnable);
        messageHandler.postDelayed(typeRunnable, this.characterDelay);
        // When called on the handler's thread, these appends finish before the first delayed tick
        // runs. The label is yellow in offline mode and orange otherwise.
        SpannableString WordtoSpan = new SpannableString(getContext().getString(R.string.fun_fact));
        WordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ChatApplication.isOfflineMode() ? R.color.yellow : R.color.orange)), 0, WordtoSpan.length(), 0);
        textBuilder.append(WordtoSpan);
        SpannableString newRegard = new SpannableString(getContext().getString(R.string.in_this_issue));
        Typeface newRegardTypeFace = FontLoader.getTypeface(getContext(), R.font.notosans_regular);
        newRegard.setSpan(new TypefaceStyleSpan("", newRegardTypeFace), 0, newRegard.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        newRegard.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.purple)), 0, newRegard.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textBuilder.append(newRegard);
    }
}
