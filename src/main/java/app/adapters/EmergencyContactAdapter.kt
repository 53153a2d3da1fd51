/*
 * Renders a list of emergency-contact form fields in a RecyclerView, picking a row layout from
 * each item's type and mandatory flag. Option-type items get the selector holder from
 * EmergencyContactAdapter2, mandatory free-text items get EditTextHolder, optional ones get
 * TextInputHolder, and checkbox or switch items get an empty placeholder view. Both input holders
 * write the trimmed, regex-checked text back into the shared Details objects, so the adapter's
 * list also holds the form's current state. Taps on a shown country code reach the OptionListener
 * through view tags, and setValidateOnBind makes later binds show errors for values already filled
 * in.
 */
package app.adapters

import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import bot.touchkin.R
import app.adapters.EmergencyContactAdapter2.OptionListener
import app.binding.adapters.ViewStyler
import app.databinding.CountryCodeInputBinding
import app.databinding.EmergencyContactBinding3
import app.databinding.SimpleTextBinding
import app.watchers.FormTextWatcher
import bot.touchkin.model.EmergencyContactModel
import bot.touchkin.utils.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EmergencyContactAdapter(dataList: List<EmergencyContactModel.Details>,
                              private val callback: OptionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The same Details instances that the holders change as the user types; setItems replaces the
     * whole list.
     */
    private var items: List<EmergencyContactModel.Details>
    /**
     * When true, binding an input row checks a value that is already filled in against its regex
     * and shows the error text at once, without waiting for an edit.
     */
    private var validateOnBind = false
    /**
     * Only swaps the reference and does not notify the RecyclerView, so rows change only when the
     * caller asks for a refresh.
     */
    fun setItems(items: List<EmergencyContactModel.Details>) {
        this.items = items
    }

    /**
     * Takes effect on the next bind of each row; rows already bound keep their current error
     * state.
     */
    fun setValidateOnBind(validateOnBind: Boolean) {
        this.validateOnBind = validateOnBind
    }

    /**
     * View-type IDs shared by getItemViewType and onCreateViewHolder; this adapter only needs them
     * to differ from each other.
     */
    private val viewTypeRequired = 1432
    private val viewTypeOptional = 1632
    private val viewTypeDropDown = 1543
    private val viewTypeUnknown = -1
    /**
     * Values of Details.type that getItemViewType compares against.
     */
    private val typeOptions: String = "options"
    private val typeCheckbox: String = "checkbox"
    private val typeSwitch: String = "switch"
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The order of checks matters: "options" is tested first, checkbox and switch then fall
     * through to unknown, and every other type, null included, splits on isMandatory; for example
     * a non-option type with isMandatory false gives viewTypeOptional.
     */
    override fun getItemViewType(position: Int): Int {
        return if (typeOptions == items[position].type) {
            viewTypeDropDown
        } else if (typeCheckbox != items[position].type &&
                typeSwitch != items[position].type && items[position].isMandatory) {
            viewTypeRequired
        } else if (typeCheckbox != items[position].type &&
                typeSwitch != items[position].type && !items[position].isMandatory) {
            viewTypeOptional
        } else {
            viewTypeUnknown
        }
    }

    /**
     * Each input holder is marked non-recyclable, so it stays tied to the item and to the
     * listeners and text watcher its bind attached; PlaceholderHolder has no branch here and is
     * never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EditTextHolder) {
            holder.setIsRecyclable(false)
            holder.bind(items, position, callback, validateOnBind)
        } else if (holder is EmergencyContactAdapter2.SelectorViewHolder) {
            holder.setIsRecyclable(false)
            holder.bind(items, position, callback)
        } else if (holder is TextInputHolder) {
            holder.setIsRecyclable(false)
            holder.bind(items, position, callback, validateOnBind)
        }
    }

    /**
     * Backs checkbox and switch items with a bare View, so those items take a slot in the list but
     * show no content.
     */
    private class PlaceholderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == viewTypeDropDown) {
            EmergencyContactAdapter2.SelectorViewHolder(DataBindingUtil.inflate<ViewDataBinding>(
                    inflater, R.layout.simple_text, parent, false) as SimpleTextBinding)
        } else if (viewType == viewTypeRequired) {
            EditTextHolder(DataBindingUtil.inflate<ViewDataBinding>(
                    inflater, R.layout.ec_edit_text, parent, false) as EmergencyContactBinding3)
        } else if (viewType == viewTypeOptional) {
            TextInputHolder(DataBindingUtil.inflate<ViewDataBinding>(
                    inflater, R.layout.country_code_input, parent, false) as CountryCodeInputBinding)
        } else if (viewType == viewTypeUnknown) {
            PlaceholderHolder(View(parent.context))
        } else {
            // getItemViewType returns only the four values above, so this fires only for a view
            // type that comes from outside this adapter.
            throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Row for mandatory fields, built from ec_edit_text; bind fills in the title, input type,
     * country-code box and saved value, then wires the click, editor, focus and text listeners.
     */
    class EditTextHolder(editTextBinding: EmergencyContactBinding3) : RecyclerView.ViewHolder(editTextBinding.getRoot()) {
        private val binding: EmergencyContactBinding3
        fun bind(items: List<EmergencyContactModel.Details>, position: Int, callback: OptionListener, validateOnBind: Boolean) {
            val details = items[position]
            binding.phoneInput.setHint(details.placeHolder)

            // A missing title becomes an empty string, so a mandatory label is then just " *".
            var title = ""
            if (!TextUtils.isEmpty(details.title)) {
                title = details.title
            }
            // Mandatory fields get a trailing asterisk in the error colour; for example the title
            // "Phone" becomes "Phone *" with only the "*" coloured.
            if (details.isMandatory) {
                binding.titleView.setText(colorizeSuffix(ContextCompat.getColor(binding.titleView.getContext(),
                        R.color.error_text), "$title *"), TextView.BufferType.SPANNABLE)
            } else {
                binding.titleView.setText(title)
            }
            // Only "numberpad", "text" and "email" change the input type, and "email" uses the
            // plain text class; any other value keeps whatever type the view already has.
            if (!TextUtils.isEmpty(details.inputType)) {
                if (details.inputType == "numberpad") {
                    binding.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER)
                }
                if (details.inputType == "text" || details.inputType == "email") {
                    binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT)
                }
            }
            // With a selected country code the code box is shown and the guideline moves to 30% of
            // the width; without one the box is hidden and the guideline goes to 0, so the input
            // spans the whole row.
            if (details.selectedOption != null) {
                binding.container.setVisibility(View.VISIBLE)
                binding.setCountryCode(details.selectedOption)
                binding.guideline.setGuidelinePercent(0.3f)
            } else {
                binding.container.setVisibility(View.GONE)
                binding.guideline.setGuidelinePercent(0f)
            }
            ViewStyler.tintBackground(binding.flagImage,
                    ContextCompat.getDrawable(binding.phoneInput.context, R.drawable.ic_regional_box),
                    R.color.colorPrimary)
            // The saved value is set before this bind's watcher is added, so restoring it does not
            // run validation or rewrite details.value.
            if (details.value != null) {
                binding.phoneInput.setText(details.value)
            }
            // The click handler lives in the companion object and cannot see this bind's locals,
            // so it reads the item and position back from these tags.
            binding.container.setTag(R.id.tag_details, details)
            binding.container.setTag(R.id.tag_position, position)
            binding.container.setOnClickListener { v: View -> handleClick(callback, v) }
            binding.phoneInput.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? -> handleEditorAction(v, actionId, event) }
            // handleFocusChange reads the TextInputLayout from the input's tag, which is set a few
            // lines below in this same bind.
            binding.phoneInput.setOnFocusChangeListener { view: View, hasFocus: Boolean -> handleFocusChange(details, view, hasFocus) }
            // A new watcher is added on each bind; it holds this row's Details and updates it on
            // every edit.
            watcher = TrimmingWatcher(position, details, binding.phoneInput, binding.phoneLayout)
            binding.phoneInput.addTextChangedListener(watcher)
            binding.phoneInput.setTag(binding.phoneLayout)
            binding.rootLayout.setTag(position)
            binding.phoneLayout.setTag(details)
            // Runs only when validation on bind is on and a value exists. A value that fails
            // details.regex shows errorText, and in either case the listener receives the whole
            // list.
            if (validateOnBind && !TextUtils.isEmpty(details.value)) {
                if (!AppUtils.matchesRegex(details.regex, details.value)) {
                    binding.phoneLayout.error = details.errorText
                }
                callback.onOptionsChanged(items)
            }
            binding.executePendingBindings()
        }

        private var watcher: TextWatcher? = null

        init {
            binding = editTextBinding
        }

        /**
         * Validates every edit: it trims the text, matches it against details.regex, sets or
         * clears the error, and stores the trimmed text in details.value.
         */
        private class TrimmingWatcher(position: Int, val details: EmergencyContactModel.Details, editText: TextInputEditText, layout: TextInputLayout) : FormTextWatcher(position, editText, layout) {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val editText = getInputLayout()
                // Drops leading and trailing characters up to and including space, so "  555 " is
                // checked and stored as "555".
                val text = charSequence.toString().trim { it <= ' ' }
                if (!AppUtils.matchesRegex(details.regex, text)) {
                    editText!!.error = details.errorText
                } else {
                    editText!!.error = null
                }
                // Written even when the text fails the regex, so the model always holds the last
                // trimmed input.
                details.value = text
                // Turning off error display once the error is cleared removes the space the error
                // line took.
                if (editText.error == null && editText.isErrorEnabled) {
                    editText.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        }

        /**
         * Colours only the last character, so the string must not be empty; callers always pass
         * one ending in " *".
         */
        private fun colorizeSuffix(color: Int, title: String): SpannableString {
            val word = SpannableString(title)
            word.setSpan(ForegroundColorSpan(color), title.length - 1, title.length, 0)
            return word
        }

        companion object {
            /**
             * Reports a tap on the country-code box, using the item and position stored in the
             * container's tags.
             */
            private fun handleClick(callback: OptionListener, v: View) {
                val details = v.getTag(R.id.tag_details) as EmergencyContactModel.Details
                val position = v.getTag(R.id.tag_position) as Int
                callback.onOptionChosen(details, position, false)
            }

            // On "next", moves focus to the field on the left; consumes the action only if that view refuses focus.
            private fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    val view = v.focusSearch(View.FOCUS_LEFT)
                    if (view != null) {
                        return !view.requestFocus(View.FOCUS_FORWARD)
                    }
                }
                return false
            }

            /**
             * Swaps hints on focus: while the field has focus the title shows as the layout hint
             * and the field's own hint is blank; on blur the placeholder goes back inside the
             * field. The view's tag must be its TextInputLayout.
             */
            private fun handleFocusChange(data: EmergencyContactModel.Details, v: View, hasFocus: Boolean) {
                val layout = v.tag as TextInputLayout
                val editText = v as TextInputEditText
                if (hasFocus) {
                    layout.hint = data.title
                    editText.hint = ""
                } else {
                    editText.hint = data.placeHolder
                    layout.hint = ""
                }
            }
        }
    }

    /**
     * Row for optional fields, built from country_code_input; bind follows EditTextHolder but
     * labels the field with hintText, uses ValidatingWatcher and never calls onOptionsChanged.
     */
    class TextInputHolder(editTextBinding: CountryCodeInputBinding) : RecyclerView.ViewHolder(editTextBinding.getRoot()) {
        private val binding: CountryCodeInputBinding

        /**
         * Same trimming, regex check and write-back to details.value as TrimmingWatcher in
         * EditTextHolder.
         */
        private class ValidatingWatcher(position: Int, val details: EmergencyContactModel.Details, editText: TextInputEditText, layout: TextInputLayout) : FormTextWatcher(position, editText, layout) {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val editText = getInputLayout()
                val text = charSequence.toString().trim { it <= ' ' }
                if (!AppUtils.matchesRegex(details.regex, text)) {
                    editText!!.error = details.errorText
                } else {
                    editText!!.error = null
                }
                details.value = text
                if (editText.error == null && editText.isErrorEnabled) {
                    editText.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        }

        fun bind(items: List<EmergencyContactModel.Details>, position: Int, callback: OptionListener, validateOnBind: Boolean) {
            val details = items[position]
            binding.phoneInput.setHint(details.placeHolder)

            var title = ""
            if (!TextUtils.isEmpty(details.title)) {
                title = details.title
            }

            if (details.isMandatory) {
                binding.hintText.setText(colorizeSuffix(ContextCompat.getColor(binding.hintText.getContext(),
                        R.color.error_text), "$title *"), TextView.BufferType.SPANNABLE)
            } else {
                binding.hintText.setText(title)
            }
            if (!TextUtils.isEmpty(details.inputType)) {
                if (details.inputType == "numberpad") {
                    binding.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER)
                }
                if (details.inputType == "text" || details.inputType == "email") {
                    binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT)
                }
            }
            if (details.selectedOption != null) {
                binding.containerLayout.setVisibility(View.VISIBLE)
                binding.setCountryCode(details.selectedOption)
                binding.guideline.setGuidelinePercent(0.3f)
            } else {
                binding.containerLayout.setVisibility(View.GONE)
                binding.guideline.setGuidelinePercent(0f)
            }

            ViewStyler.tintBackground(binding.flagView,
                    ContextCompat.getDrawable(binding.phoneInput.context, R.drawable.ic_regional_box),
                    R.color.colorPrimary)

            binding.containerLayout.setTag(R.id.tag_details, details)
            binding.containerLayout.setTag(R.id.tag_position, position)
            binding.containerLayout.setOnClickListener { v: View -> handleClick(callback, v) }
            binding.phoneInput.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? -> handleEditorAction(v, actionId, event) }
            binding.phoneInput.setOnFocusChangeListener { view: View, hasFocus: Boolean -> handleFocusChange(details, view, hasFocus) }
            watcher = ValidatingWatcher(position, details, binding.phoneInput, binding.phoneLayout)
            binding.phoneInput.addTextChangedListener(watcher)
            binding.phoneInput.setTag(binding.phoneLayout)
            binding.formLayout.setTag(position)
            binding.phoneLayout.setTag(details)
            // Unlike the mandatory row, an invalid saved value only sets the error here and the
            // listener is not told.
            if (validateOnBind && !TextUtils.isEmpty(details.value)) {
                if (!AppUtils.matchesRegex(details.regex, details.value)) {
                    binding.phoneLayout.error = details.errorText
                }
            }
            // The value is set after the watcher is attached, so setText runs ValidatingWatcher:
            // on each bind the stored value is trimmed again and checked against the regex,
            // whether or not validateOnBind is set.
            if (details.value != null) {
                binding.phoneInput.setText(details.value)
            }
            binding.executePendingBindings()
        }

        private var watcher: TextWatcher? = null

        init {
            binding = editTextBinding
        }

        private fun colorizeSuffix(color: Int, title: String): SpannableString {
            val word = SpannableString(title)
            word.setSpan(ForegroundColorSpan(color), title.length - 1, title.length, 0)
            return word
        }

        companion object {
            private fun handleClick(callback: OptionListener, v: View) {
                val details = v.getTag(R.id.tag_details) as EmergencyContactModel.Details
                val position = v.getTag(R.id.tag_position) as Int
                callback.onOptionChosen(details, position, false)
            }

            // On "next", moves focus to the field on the left; consumes the action only if that view refuses focus.
            private fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    val view = v.focusSearch(View.FOCUS_LEFT)
                    if (view != null) {
                        return !view.requestFocus(View.FOCUS_FORWARD)
                    }
                }
                return false
            }

            private fun handleFocusChange(data: EmergencyContactModel.Details, v: View, hasFocus: Boolean) {
                val layout = v.tag as TextInputLayout
                val editText = v as TextInputEditText
                if (hasFocus) {
                    layout.hint = data.title
                    editText.hint = ""
                } else {
                    editText.hint = data.placeHolder
                    layout.hint = ""
                }
            }
        }
    }

    /**
     * Starts from the constructor's list; setItems can replace it later.
     */
    init {
        items = dataList
    }
}
