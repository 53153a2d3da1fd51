/*
 * Shows FAQ entries as question rows whose answers open and close inside an ExpandableLayout, with
 * an arrow that turns to match the state. bindItem fills each row from a PrivacyTermsModel.Faq,
 * applies the model's expanded and collapsable flags, and connects the layout's toggle listener to
 * applyRotation.
 */
package app.adapters;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.ViewUtils2;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter {
  private List items;
  private Context context;

  public FaqAdapter(List faqItems) {
    this.items = faqItems;
  }

  /**
   * Only the flag is used: 180 degrees flips the arrow for an open answer and 360 returns it to
   * its resting angle. The layout argument is ignored.
   */
  private static void applyRotation(FaqViewHolder viewHolder, ExpandableLayout view, boolean b) {
    if (b) {
      viewHolder.arrowView.setRotation(180.0f);
    } else {
      viewHolder.arrowView.setRotation(360.0f);
    }
  }

  public void bindItem(FaqViewHolder mHolder, int position) {
    mHolder.questionView.setText(((PrivacyTermsModel.Faq) items.get(position)).getQuestionTitle());

    ViewUtils2.setImageTint(R.color.red, mHolder.arrowView);
    mHolder.answerView.setText(((PrivacyTermsModel.Faq) items.get(position)).getText());
    // LinkMovementMethod makes links inside the answer text respond to taps.
    mHolder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
    // Items marked as expanded are opened on bind, the others closed, also in a recycled holder.
    boolean expanded = ((PrivacyTermsModel.Faq) items.get(position)).isExpanded();
    if (expanded) {
      mHolder.expandableLayout.expand();
      mHolder.arrowView.setRotation(180.0f);
    } else {
      mHolder.expandableLayout.collapse();
      mHolder.arrowView.setRotation(360.0f);
    }
    // Copies the model's collapsable flag onto the layout on every bind, so a recycled holder does
    // not keep the previous item's value.
    mHolder.expandableLayout.collapsable =
            ((PrivacyTermsModel.Faq) items.get(position)).isCollapsable();
    // A toggle only turns the arrow and leaves the Faq's expanded flag as it was, so a later
    // rebind shows the model's state again.
    mHolder.expandableLayout.setOnChildToggleListener(
            (bool, expand) -> applyRotation(mHolder, bool, expand));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @NonNull
  @Override
  public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    context = parent.getContext();
    View viewItem = LayoutInflater.from(context).inflate(R.layout.faq_list_item, parent, false);
    return new FaqViewHolder(viewItem);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder mHolder, int position) {
    bindItem((FaqViewHolder) mHolder, position);
  }

  static class FaqViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView questionView;
    TextView answerView;
    ImageView arrowView;
    ExpandableLayout expandableLayout;

    FaqViewHolder(View mainView) {
      super(mainView);
      this.questionView = mainView.findViewById(R.id.question_txt);
      this.arrowView = mainView.findViewById(R.id.arrow_icon);
      this.answerView = mainView.findViewById(R.id.answer_txt);
      this.expandableLayout = mainView.findViewById(R.id.exp_layout);
      this.iconView = mainView.findViewById(R.id.tick_icon);
    }
  }
}
