/*
 * Bundles a row position, its EditText and its TextInputLayout with a TextWatcher whose three
 * callbacks do nothing by default. A subclass can then act on one row's text and reach its field
 * and layout through the getters.
 */
package app.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A TextWatcher that knows which form row it watches: the row's position, its input field and
 * the layout that shows the field's error. Subclasses override the callbacks they need; the
 * others do nothing.
 */
public abstract class FormTextWatcher implements TextWatcher {

    /**
     * Fixed at construction, so one watcher serves one row, and a row bound to a new position
     * needs a new watcher.
     */
    private final int position;
    private final EditText editText;
    private final TextInputLayout inputLayout;

    /**
     * Nothing is checked here, so a null field or layout is stored as is and returned by the
     * getters.
     */
    public FormTextWatcher(int position, EditText editText, TextInputLayout inputLayout) {
        this.position = position;
        this.editText = editText;
        this.inputLayout = inputLayout;
    }

    public int getPosition() {
        return position;
    }

    public EditText getEditText() {
        return editText;
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    /** Same as getInputLayout(). */
    public TextInputLayout getLayout() {
        return inputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
