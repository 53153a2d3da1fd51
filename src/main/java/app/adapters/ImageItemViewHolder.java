/*
 * Binds a DataItem into a progress card. The image goes on the right when the scale type is
 * scaleToFill and on the left in every other case, an empty scale type included. The unused side
 * is hidden, and the image always loads with CENTRE_INSIDE.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import app.databinding.ProgressCardBinding;

import bot.touchkin.R;
import bot.touchkin.model.DataItem;

public class ImageItemViewHolder extends RecyclerView.ViewHolder {
  ProgressCardBinding binding;

  public ImageItemViewHolder(ProgressCardBinding binding) {
    super(binding.getRoot());
    this.binding = binding;

    // Puts the chevron drawable to the left of the title with 20 px between it and the text; this
    // runs once per holder, not on every bind.
    binding.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chevron, 0, 0, 0);
    binding.titleView.setCompoundDrawablePadding(20);
  }

  public void bindItem(DataItem dataItem) {
    binding.setText(dataItem.getImageUrl());
    if (!TextUtils.isEmpty(dataItem.getScaleType())) {
      if (dataItem.getScaleType().equals("scaleToFill")) {
        binding.leftIcon.setVisibility(View.GONE);
        binding.rightIcon.setVisibility(View.VISIBLE);
        ViewStyler.loadImageWithScale(
                binding.rightIcon,
                dataItem.getImageUrl(),
                "CENTRE_INSIDE");
      } else {
        binding.leftIcon.setVisibility(View.VISIBLE);
        binding.rightIcon.setVisibility(View.GONE);
        ViewStyler.loadImageWithScale(
                binding.leftIcon,
                dataItem.getImageUrl(),
                "CENTRE_INSIDE");
      }
    } else {
      binding.leftIcon.setVisibility(View.VISIBLE);
      binding.rightIcon.setVisibility(View.GONE);
      ViewStyler.loadImageWithScale(
              binding.leftIcon,
              dataItem.getImageUrl(),
              "CENTRE_INSIDE");
    }
  }
}
