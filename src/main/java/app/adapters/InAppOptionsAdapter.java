/*
 * Lists in-app options: entries of type "input_text" become a text field showing the entry's hint,
 * and all others become a tappable row with title and tinted image. A tap on a choice row passes
 * that row's entry, carried in the root view's tag, to the callback's onObjectResult. A
 * TextWatcher supplied through setTextWatcher is attached to input fields as they are bound, so it
 * must be set before those rows bind to reach them.
 */
package app.adapters;

import android.graphics.PorterDuff;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.EditTextBinding;
import app.databinding.HtmlTextBinding;

import bot.touchkin.R;
import bot.touchkin.utils.ObjectCallback;

import inapp.wysa.InAppModel;

import java.util.List;

public class InAppOptionsAdapter extends RecyclerView.Adapter {
  private final int inputTextType = 3433;
  private final int otherType = 5243;
  private final List options;
  private final ObjectCallback listener;
  private TextWatcher textWatcher;

  public InAppOptionsAdapter(List list, ObjectCallback objectCallback) {
    options = list;
    listener = objectCallback;
  }

  public void setTextWatcher(TextWatcher textWatcher) {
    this.textWatcher = textWatcher;
  }

  @Override
  public int getItemViewType(int position) {
    // getType must not be null here or equals throws; other entries get the default view type 0
    // from super, which onCreateViewHolder turns into a choice row.
    if (((InAppModel.Options) options.get(position)).getType().equals("input_text")) {
      return inputTextType;
    }
    return super.getItemViewType(position);
  }

  @Override
  public int getItemCount() {
    return options.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
    if (viewHolder instanceof InAppChoiceViewHolder){
      InAppChoiceViewHolder inAppChoiceViewHolder = (InAppChoiceViewHolder) viewHolder;
      inAppChoiceViewHolder.bind((InAppModel.Options) options.get(i2));
      // The entry goes in the tag so onItemClick can hand it to the callback.
      inAppChoiceViewHolder.binding.getRoot().setTag(options.get(i2));
      inAppChoiceViewHolder.binding.getRoot().setOnClickListener(view -> onItemClick(view));
    } else if (viewHolder instanceof InAppInputViewHolder){
      InAppInputViewHolder inAppInputViewHolder = (InAppInputViewHolder) viewHolder;
      inAppInputViewHolder.bind((InAppModel.Options) options.get(i2));

      // Attached only when setTextWatcher has supplied a watcher.
      if (textWatcher != null) {
        inAppInputViewHolder.binding.editText
                .addTextChangedListener(textWatcher);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
    LayoutInflater from = LayoutInflater.from(viewGroup.getContext());

    if (i2 == inputTextType) {
      EditTextBinding editTextBinding = (EditTextBinding)
              DataBindingUtil.inflate(from, R.layout.edit_text_layout,
                      viewGroup, false);
      return new InAppInputViewHolder(editTextBinding);
    }

    HtmlTextBinding binding = (HtmlTextBinding)
            DataBindingUtil.inflate(from, R.layout.html_text_layout,
                    viewGroup, false);

    return new InAppChoiceViewHolder(binding);
  }

  private void onItemClick(View view) {
    listener.onObjectResult((InAppModel.Options) view.getTag());
  }

  static class InAppChoiceViewHolder extends RecyclerView.ViewHolder {

    HtmlTextBinding binding;

    public InAppChoiceViewHolder(HtmlTextBinding htmlTextBinding) {
      super(htmlTextBinding.getRoot());
      binding = htmlTextBinding;
    }

    public void bind(InAppModel.Options options) {
      binding.setText(options.getTitle());
      binding.setImageUrl(options.getImageUrl());
      // SRC_IN keeps the image's shape but paints it entirely in colorPrimaryDark.
      binding.imageView.setColorFilter(binding.getRoot().getResources().getColor(R.color.colorPrimaryDark)
              , PorterDuff.Mode.SRC_IN);

    }

  }

  static class InAppInputViewHolder extends RecyclerView.ViewHolder{

    EditTextBinding binding;
    public InAppInputViewHolder(EditTextBinding editTextBinding) {
      super(editTextBinding.getRoot());
      binding = editTextBinding;
    }

    public void bind(InAppModel.Options options){
      // The option's hint is passed to the binding's text variable.
      binding.setText(options.getHint());
    }

  }
}
