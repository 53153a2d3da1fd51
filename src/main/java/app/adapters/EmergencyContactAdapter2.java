/*
 * Builds an emergency-contact form with one row per Details entry: entries of type "options" get a
 * selector row and all others get a text-input row. Input rows trim each edit, write it back into
 * their entry, show the entry's error text when its regex fails, and pass the whole list to
 * onOptionsChanged. Selector rows either hand "multiple" entries to onOptionChosen or toggle a
 * drop-down PopupWindow of the entry's options, and picking one stores it as the selected option
 * and reports the list. The list is shared with the caller and changed in place, and setOptions
 * only swaps the reference, so the caller refreshes the adapter itself.
 */
package app.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import app.databinding.EmergencyContactBinding3;
import app.databinding.SimpleTextBinding;
import app.databinding.TitleRowBinding;

import bot.touchkin.R;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.utils.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;
import java.util.List;

import app.watchers.FormTextWatcher;

public class EmergencyContactAdapter2 extends RecyclerView.Adapter {

  private List options;
  private final OptionListener listener;
  /**
   * When true, binding an input row that already holds a value re-validates it and reports the
   * list.
   */
  private boolean multiSelectEnabled = false;

  public EmergencyContactAdapter2(List options, OptionListener listener) {
    this.options = options;
    this.listener = listener;
  }

  public interface OptionListener {
    /**
     * The boolean is true when a "multiple" selector row is tapped and false when an input row's
     * country-code container is tapped; i2 is the row position.
     */
    void onOptionChosen(EmergencyContactModel.Details details, int i2, boolean z);

    /**
     * Every call in this adapter ignores the returned value.
     */
    boolean onOptionsChanged(List<EmergencyContactModel.Details> list);
  }

  public void setOptions(List options) {
    this.options = options;
  }

  public void setMultiSelectEnabled(boolean z) {
    multiSelectEnabled = z;
  }

  @Override
  public int getItemViewType(int position) {
    // A null type is not equal to "options", so such an entry gets the input row.
    if ("options".equals(((EmergencyContactModel.Details) options.get(position)).getType())) {
      return 1543;
    }
    return 1432;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof InputViewHolder) {
      ((InputViewHolder) viewHolder).bind(options, position, listener, multiSelectEnabled);
    } else if (viewHolder instanceof SelectorViewHolder) {
      ((SelectorViewHolder) viewHolder).bind(options, position, listener);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
    LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
    // 1543 must match what getItemViewType returns for "options" entries; every other view type
    // falls through to the input layout.
    if (i2 == 1543) {
      return new SelectorViewHolder(
          (SimpleTextBinding)
              DataBindingUtil.inflate(
                  from, R.layout.simple_text, viewGroup, false));
    }
    return new InputViewHolder(
        (EmergencyContactBinding3)
            DataBindingUtil.inflate(
                from, R.layout.ec_edit_text, viewGroup, false));
  }

  @Override
  public int getItemCount() {
    return options.size();
  }

  /**
   * Keeps the watcher it attached last, so a rebind can take it off before adding the next one.
   */
  static class InputViewHolder extends RecyclerView.ViewHolder {
    EmergencyContactBinding3 binding;
    private FormTextWatcher textWatcher;

    public InputViewHolder(EmergencyContactBinding3 emergencyContactBinding) {
      super(emergencyContactBinding.getRoot());
      binding = emergencyContactBinding;
    }

    /**
     * Colors only the final character, the mandatory marker; e.g. "Name *" has length 6, so the
     * span covers 5 to 6. Callers always append " *", so the string is never empty here.
     */
    private SpannableString colorLastChar(int color, String title) {
      SpannableString spannableString = new SpannableString(title);
      spannableString.setSpan(
          new ForegroundColorSpan(color), title.length() - 1, title.length(), 0);
      return spannableString;
    }

    public void bind(
        List list, int position, OptionListener listener, boolean multiselect) {
      EmergencyContactModel.Details section = (EmergencyContactModel.Details) list.get(position);
      binding.phoneInput.setHint(section.getPlaceHolder());
      // A missing title leaves an empty string, so a mandatory row then shows just " *".
      String title = "";
      if (!TextUtils.isEmpty(section.getTitle())) {
        title = section.getTitle();
      }
      if (section.isMandatory()) {
        TextView textView = binding.titleView;
        textView.setText(
            colorLastChar(ContextCompat.getColor(textView.getContext(), R.color.red), title + " *"), TextView.BufferType.SPANNABLE);
      } else {
        binding.titleView.setText(title);
      }
      // A recycled row starts again from plain text; "email" also maps to plain text.
      binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
      if (!TextUtils.isEmpty(section.getInputType())) {
        // "numberpad" gets the numeric keyboard; any other unknown value keeps the plain text type
        // set above.
        if (section.getInputType().equals("numberpad")) {
          binding.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (section.getInputType().equals("text") || section.getInputType().equals("email")) {
          binding.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
      }
      binding.setCountryCode(section.getSelectedOption());
      if (section.getSelectedOption() != null) {
        binding.guideline.setGuidelinePercent(0.3f);
      }
      // A selected option means the row has a country-code prefix. The picker is shown and the
      // guideline gives it 30% of the width. Otherwise the picker is gone and the guideline sits
      // at 0.
      if (section.getSelectedOption() != null) {
        binding.container.setVisibility(View.VISIBLE);
        binding.setCountryCode(section.getSelectedOption());
        binding.guideline.setGuidelinePercent(0.3f);
      } else {
        binding.container.setVisibility(View.GONE);
        binding.guideline.setGuidelinePercent(0.0f);
      }
      // Tints the triangle drawable with the primary color and sets it as the flag image's
      // background.
      ViewStyler.tintBackground(binding.flagImage, ContextCompat.getDrawable(binding.phoneInput.getContext(), R.drawable.triangle_shape), R.color.colorPrimary);
      // resource ids used as keys for the details and position tags
      binding.container.setTag(2132017616, section);
      binding.container.setTag(2132017615, position);
      // Tapping the country-code container passes this row's entry and position, read back from
      // the tags above, to onOptionChosen with false.
      binding.container.setOnClickListener(
          v ->
              listener.onOptionChosen(
                  (EmergencyContactModel.Details) v.getTag(2132017616),
                  (Integer) v.getTag(2132017615),
                  false));
      // The watcher from the previous bind comes off before setText below, so setting this row's
      // text does not fire it, and watchers do not pile up on a recycled field.
      if (textWatcher != null) {
        binding.phoneInput.removeTextChangedListener(textWatcher);
        textWatcher = null;
      }
      // A null value clears the field's text.
      if (section.getValue() != null) {
        binding.phoneInput.setText(section.getValue());
      } else {
        binding.phoneInput.setText("");
      }
      // Clears any error left from the previous row; below, an error is set again only in
      // multi-select mode.
      binding.phoneLayout.setError(null);
      // Focus swaps the hints: focused shows the title as the layout's floating hint and clears
      // the field hint, unfocused puts the placeholder back and empties the layout hint. The
      // layout comes from the field's tag, which is set later in this bind, before any focus
      // change can happen.
      binding.phoneInput.setOnFocusChangeListener(
          (v, hasFocus) -> {
            TextInputLayout phoneLayout = (TextInputLayout) v.getTag();
            TextView textView = (TextInputEditText) v;
            if (hasFocus) {
              phoneLayout.setHint(section.getTitle());
              textView.setHint("");
              return;
            }
            textView.setHint(section.getPlaceHolder());
            phoneLayout.setHint("");
          });
      // On each edit the trimmed text is checked against the entry's regex, the error is set or
      // cleared, and the value is stored even when it fails, e.g. "  123 " is saved as "123"; then
      // the whole list is reported.
      FormTextWatcher phoneWatcher =
          new FormTextWatcher(
              position,
              binding.phoneInput,
              binding.phoneLayout) {

            @Override
            public void beforeTextChanged(
                CharSequence charSequence, int i2, int i3, int i4) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {}

            @Override
            public void afterTextChanged(Editable editable) {
              // A null Editable counts as empty text and is checked against the regex like any
              // other value.
              String value = "";
              if (editable != null) {
                value = editable.toString().trim();
              }
              TextInputLayout layout = getLayout();
              if (!AppUtils.matchesRegex(
                  ((EmergencyContactModel.Details) list.get(getPosition())).getRegex(),
                  value)) {
                layout.setError(
                    ((EmergencyContactModel.Details) list.get(getPosition())).getErrorText());
              } else {
                layout.setError(null);
              }
              ((EmergencyContactModel.Details) list.get(getPosition())).setValue(value);
              listener.onOptionsChanged(list);
            }
          };
      // Kept so the next bind can detach it.
      textWatcher = phoneWatcher;
      binding.phoneInput.addTextChangedListener(phoneWatcher);
      // The focus listener above finds the layout through this tag.
      binding.phoneInput.setTag(binding.phoneLayout);
      binding.rootLayout.setTag(position);
      binding.phoneLayout.setTag(section);
      // In multi-select mode a prefilled value is checked at bind time and the list reported, so
      // the error and the caller's state match values that were set without typing; an empty value
      // is neither checked nor reported.
      if (multiselect && !TextUtils.isEmpty(section.getValue())) {
        if (!AppUtils.matchesRegex(section.getRegex(), section.getValue())) {
          binding.phoneLayout.setError(
              ((EmergencyContactModel.Details) list.get(position)).getErrorText());
        }
        listener.onOptionsChanged(list);
      }
      // Runs the pending binding updates, such as the country code, now instead of on the next
      // frame.
      binding.executePendingBindings();
    }
  }

  /**
   * Shows a selector row whose title is the current choice or a placeholder, and whose title and
   * icon both open the options.
   */
  static class SelectorViewHolder extends RecyclerView.ViewHolder {

    SimpleTextBinding binding;

    public SelectorViewHolder(SimpleTextBinding simpleTextBinding) {
      super(simpleTextBinding.getRoot());
      binding = simpleTextBinding;
    }

    private SpannableString colorLastChar(int color, String title) {
      SpannableString spannableString = new SpannableString(title);
      spannableString.setSpan(
          new ForegroundColorSpan(color), title.length() - 1, title.length(), 0);
      return spannableString;
    }

    public void bind(List list, int position, OptionListener listener) {
      // One-element array so the click lambdas and toggleOptionsWindow share, and can replace, the
      // popup opened from this bind.
      PopupWindow[] popupWindow = {null};
      EmergencyContactModel.Details details = (EmergencyContactModel.Details) list.get(position);
      Context context = binding.title.getContext();
      String title =
          (details.getSelectedOption() != null
              ? details.getSelectedOption().getTitle()
              : details.getTitle());
      // For multiple selection the label is the selected names joined, e.g. "A, B"; with none
      // selected it falls back to the entry title.
      String name =
          (details.getSelectedOptions() != null && details.getSelectedOptions().size() > 0
          ? joinSelectedNames(details.getSelectedOptions())
          : details.getTitle());
      // The single selected option's title, or empty when none is chosen; it decides both the
      // shown text and its color below.
      String title2 =
          (details.getSelectedOption() != null ? details.getSelectedOption().getTitle() : "");
      String selectionType = TextUtils.isEmpty(details.getSelectionType()) ? "" : details.getSelectionType();
      String placeHolder =
          TextUtils.isEmpty(details.getPlaceHolder()) ? "" : details.getPlaceHolder();
      if (details.isMandatory()) {
        binding.subtitle.setText(
            colorLastChar(ContextCompat.getColor(context, R.color.red), details.getTitle() + " *"), TextView.BufferType.SPANNABLE);
      } else {
        binding.subtitle.setText(details.getTitle());
      }
      // "multiple" rows show the joined names; others show the selected title, else the
      // placeholder.
      binding.title.setText(
          selectionType.equals("multiple")
              ? name
              : !TextUtils.isEmpty(title2) ? title2 : placeHolder);
      binding.icon.setTag(details);
      // Black only when a single option is selected, grey otherwise.
      binding.title.setTextColor(
          !TextUtils.isEmpty(title2)
              ? ContextCompat.getColor(context, R.color.black)
              : ContextCompat.getColor(context, R.color.grey));
      // The title and the icon both toggle the same popup.
      binding.title.setOnClickListener(
          view ->
              onLabelClick(popupWindow, details, listener, list, context, position, view));
      binding.icon.setOnClickListener(view ->
          onValueClick(popupWindow, details, listener, list, context, position, view));
      binding.executePendingBindings();
    }

    private void onValueClick(PopupWindow[] popupWindowArr, final EmergencyContactModel.Details section, final OptionListener listener, final List list,
                              final Context context, final int position, View v) {
      toggleOptionsWindow(popupWindowArr, binding, section, listener, list, context, position);
    }

    private void onLabelClick(PopupWindow[] popupWindowArr, final EmergencyContactModel.Details section, final OptionListener listener,
                              final List list, final Context context, final int position, View v) {
      toggleOptionsWindow(popupWindowArr, binding, section, listener, list, context, position);
    }
  }

  /**
   * A "multiple" entry goes to onOptionChosen with true and no popup opens. Otherwise an empty
   * slot builds a popup as wide as the row's container, with -2 (WRAP_CONTENT) height, and opens
   * it under the title; a filled slot dismisses that popup and clears the slot, so taps alternate
   * between opening and closing.
   */
  static void toggleOptionsWindow(PopupWindow[] popupWindowArr, SimpleTextBinding simpleTextBinding, EmergencyContactModel.Details details, OptionListener listener, List list, Context context, int i2) {
    if (!TextUtils.isEmpty(details.getSelectionType()) && details.getSelectionType().equals("multiple")) {
      listener.onOptionChosen(details, i2, true);
      return;
    }
    PopupWindow popupWindow = popupWindowArr[0];
    if (popupWindow == null) {
      popupWindowArr[0] = new PopupWindow(simpleTextBinding.container.getWidth(), -2);
      TitleRowBinding titleRowBinding =
          (TitleRowBinding)
              DataBindingUtil.inflate(
                  LayoutInflater.from(context),
                  R.layout.title_row,
                  null,
                  false);
      titleRowBinding.rootLayout.setBackgroundColor(
          ContextCompat.getColor(context, R.color.white));
      titleRowBinding.rootLayout.setOrientation(LinearLayout.VERTICAL);
      // Removes the views the title_row layout inflates with, so only the option rows added below
      // remain.
      titleRowBinding.rootLayout.removeAllViews();
      ViewGroup.LayoutParams layoutParams =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Wrapping the options in a ScrollView keeps a long list scrollable inside the popup.
      ScrollView scrollView = new ScrollView(context);
      scrollView.addView(titleRowBinding.rootLayout);
      for (int i3 = 0; i3 < details.getOptions().size(); i3++) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(
            ContextCompat.getColor(context, R.color.editColor));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        textView.setTextSize(16.0f);
        textView.setText(details.getOptions().get(i3).getTitle());
        textView.setPadding(50, 50, 50, 50);
        // selectOption uses this index to pick the option from getOptions().
        textView.setTag(i3);
        simpleTextBinding.icon.setTag(details);
        textView.setOnClickListener(
            view -> selectOption(
                simpleTextBinding,
                textView,
                details,
                context,
                listener,
                list,
                popupWindowArr,
                view));
        titleRowBinding.rootLayout.addView(textView);
      }
      popupWindowArr[0].setContentView(scrollView);
      popupWindowArr[0].setBackgroundDrawable(null);
      popupWindowArr[0].setOutsideTouchable(true);
      // Elevation exists only from Lollipop on, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        popupWindowArr[0].setElevation(15.0f);
      }
      popupWindowArr[0].showAsDropDown(simpleTextBinding.title, 0, 0);
      return;
    }
    // A tap while the popup is open closes it.
    popupWindow.dismiss();
    popupWindowArr[0] = null;
  }

  /**
   * Copies the tapped row's text into the title, stores the option picked by that view's index tag
   * as the selected option, turns the title black, reports the list and dismisses the popup.
   */
  public static void selectOption(
          SimpleTextBinding simpleTextBinding,
          TextView optionTextView,
          EmergencyContactModel.Details details,
          Context context,
          EmergencyContactAdapter2.OptionListener listener,
          List list,
          PopupWindow[] popupWindowArr,
          View v) {
    simpleTextBinding.title.setText(optionTextView.getText());
    details.setSelectedOption(
        details.getOptions().get((Integer) v.getTag()));
    simpleTextBinding.icon.setTag(details);
    simpleTextBinding.title.setTextColor(ContextCompat.getColor(context, R.color.black));
    listener.onOptionsChanged(list);
    popupWindowArr[0].dismiss();
  }


  /**
   * Joins the names of CountryCode elements with ", " and cuts the final separator, e.g. [A, B]
   * gives "A, B" and an empty list gives ""; any other element type fails the cast.
   */
  static String joinSelectedNames(List list) {
    StringBuilder stringBuilder = new StringBuilder();
    Iterator it = list.iterator();
    while (it.hasNext()) {
      stringBuilder
          .append(((EmergencyContactModel.CountryCode) it.next()).getName())
          .append(
              ", ");
    }
    if (stringBuilder.length() > 0) {
      stringBuilder.setLength(stringBuilder.length() - 2);
    }
    return stringBuilder.toString();
  }
}
