/*
 * Shows one plan detail card: onCreate takes a serialized PlanDetailsModel.Item from the fragment
 * arguments under ARGS_KEY and keeps it in a field, onCreateView inflates the card layout, and
 * onViewCreated finds the title, text and two image views and fills them from that item. It relies
 * on the framework calling onCreate before onViewCreated, so the item is stored before any view
 * reads it.
 */
package bot.touchkin.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.binding.adapters.ViewStyler;
import bot.touchkin.R;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.AppUtils;

public class InfoFragment extends Fragment {
    public static String ARGS_KEY = "DATA_ARGS";

    /**
     * Set only in onCreate, and stays null when the arguments hold no entry under ARGS_KEY.
     */
    PlanDetailsModel.Item item;


    TextView titleView;
    TextView descriptionView;
    ImageView imageView;
    ImageView backgroundImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args!=null && args.containsKey(ARGS_KEY)) {
            item = (PlanDetailsModel.Item)args.getSerializable(ARGS_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_card_layout_child, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.content);
        backgroundImageView = view.findViewById(R.id.my_image1);
        imageView = view.findViewById(R.id.my_image);
        titleView.setText(item.getTitle());
        descriptionView.setText(item.getText());
        // Each image is loaded only when its URL is non-null, after passing through
        // ViewStyler.upgradeToHttps; a null URL leaves that view as the layout defines it.
        if (item.getImage()!=null) AppUtils.loadImage(imageView,ViewStyler.upgradeToHttps(item.getImage()), false);
        if (item.getBackground_image()!=null) AppUtils.loadImage(backgroundImageView,ViewStyler.upgradeToHttps(item.getBackground_image()), false);

    }
}
