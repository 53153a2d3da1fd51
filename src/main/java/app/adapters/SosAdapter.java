/*
 * Shows the home view model's SOS sections, choosing the resources layout for type "resources" and
 * the helpline layout for every other type. Each bind hands the row binding the section's header
 * and a new SosResourceAdapter for that section, which draws the inner items and sends taps to the
 * shared link listener. The section list is read once in the constructor.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.SosModel;
import bot.touchkin.ui.onboarding.HomeViewModel;

import java.util.List;

public class SosAdapter extends RecyclerView.Adapter {
  List items;
  HomeViewModel homeViewModel;
  SosResourceAdapter.OnSosLinkListener listener;
  ViewDataBinding binding;

  public SosAdapter(HomeViewModel homeViewModel, SosResourceAdapter.OnSosLinkListener onSosLinkListener) {
    this.homeViewModel = homeViewModel;
    listener = onSosLinkListener;
    items = homeViewModel.getSos();
  }

  @Override
  public int getItemViewType(int i2) {
    // The layout id is the view type and is passed to the inflater in onCreateViewHolder.
    return ((SosModel) items.get(i2)).getType().equals("resources") ? R.layout.sos_resources : R.layout.sos_helpline;
  }

  public class SosViewHolder extends RecyclerView.ViewHolder {
    public SosViewHolder(ViewDataBinding viewDataBinding) {
      super(viewDataBinding.getRoot());
    }
  }

  public void bindItem(SosViewHolder sosViewHolder, int i) {
    ViewDataBinding binding = DataBindingUtil.getBinding(sosViewHolder.itemView);
    // setVariable keys are generated binding ids, so both layouts must declare variables with
    // these ids for the header and adapter to reach them.
    binding.setVariable(26, ((SosModel) items.get(i)).getHeader());
    // A new inner adapter is made on every bind; its first argument is the number of sections.
    binding.setVariable(69, new SosResourceAdapter(items.size(), (SosModel) items.get(i), listener));
  }

  @Override
  public SosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), i, viewGroup, false);
    return new SosViewHolder(binding);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindItem((SosViewHolder) viewHolder, i);
  }
}
