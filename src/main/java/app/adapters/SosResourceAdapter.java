/*
 * Renders the content of one SOS section. A "resources" section shows a single row whose container
 * gets one bordered, centered TextView per resource, and any other section shows one
 * call-to-action row per helpline. Tapping either passes the section's type and the tapped
 * SosContent to OnSosLinkListener.
 */
package app.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.SosModel;

import java.util.ArrayList;
import java.util.List;

public class SosResourceAdapter extends RecyclerView.Adapter {
  List helpLines;
  List resources;
  OnSosLinkListener listener;
  SosModel sosModel;
  int total;
  ViewDataBinding binding;

  public interface OnSosLinkListener {
    void onLinkClick(String str, SosModel.SosContent sosContent);
  }

  class LinksViewHolder extends RecyclerView.ViewHolder {
    LinearLayout linksContainer;

    public LinksViewHolder(ViewDataBinding viewDataBinding) {
      super(viewDataBinding.getRoot());
      linksContainer = (LinearLayout) viewDataBinding.getRoot().findViewById(R.id.linksContainer);
    }
  }

  class CtaViewHolder extends RecyclerView.ViewHolder {
    public CtaViewHolder(ViewDataBinding viewDataBinding) {
      super(viewDataBinding.getRoot());
    }
  }

  public SosResourceAdapter(int i, SosModel sosModel, OnSosLinkListener onSosLinkListener) {
    this.sosModel = sosModel;
    resources = sosModel.getResources();
    helpLines = sosModel.getHelpLines();
    listener = onSosLinkListener;
    total = i;
  }

  @Override
  public int getItemViewType(int i) {
    // Every position in a section uses the same layout, chosen by the section's type.
    return sosModel.getType().equals("resources") ? R.layout.sos_link : R.layout.sos_cta;
  }

  @Override
  public int getItemCount() {
    // A resources section is one row because all its links go into one container; otherwise each
    // helpline is a row, e.g. 3 helplines give 3 rows.
    return sosModel.getType().equals("resources") ? 1 : helpLines.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    if (viewHolder instanceof LinksViewHolder) {
      LinksViewHolder linksViewHolder = (LinksViewHolder) viewHolder;
      ArrayList arrayList = new ArrayList();
      for (int i2 = 0; i2 < resources.size(); i2++) {
        arrayList.add(((SosModel.SosContent) resources.get(i2)).getContent());
      }
      // Cleared first so a rebound row does not repeat its links.
      linksViewHolder.linksContainer.removeAllViews();
      for (int i3 = 0; i3 < resources.size(); i3++) {
        TextView textView = new TextView(linksViewHolder.itemView.getContext());
        textView.setBackground(ContextCompat.getDrawable(linksViewHolder.itemView.getContext(), R.drawable.border_textview));
        textView.setTextColor(ContextCompat.getColor(linksViewHolder.itemView.getContext(), 2131100588));
        textView.setPadding(40, 40, 40, 40);
        // These params are applied after addView and replace the defaults that addView assigned.
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(30, 20, 30, 20);
        textView.setText((CharSequence) arrayList.get(i3));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(17.0f);
        linksViewHolder.linksContainer.addView(textView);
        textView.setLayoutParams(marginLayoutParams);
        // A per-iteration copy the lambda can capture, so each link reports its own index.
        int position = i3;
        textView.setOnClickListener(view -> onResourceClick(position, view));
      }
    } else if (viewHolder instanceof CtaViewHolder) {
      TextView textView2 = (TextView) viewHolder.itemView.findViewById(R.id.btnHelpLine);
      // The helpline at this adapter position gives the button's label.
      textView2.setText(((SosModel.SosContent) helpLines.get(i)).getCta());
      ArrayList arrayList2 = new ArrayList();
      textView2.setOnClickListener(view -> onHelpLineClick(i, view));
    }

  }

  private void onResourceClick(int position, View cardView) {
    listener.onLinkClick(sosModel.getType(), (SosModel.SosContent) resources.get(position));
  }

  private void onHelpLineClick(int i, View view) {
    listener.onLinkClick(sosModel.getType(), (SosModel.SosContent) helpLines.get(i));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), i, viewGroup, false);
    // The layout id from getItemViewType decides which holder wraps the binding.
    return i == R.layout.sos_link ? new LinksViewHolder(binding) : new CtaViewHolder(binding);
  }
}
