/*
 * Shows one coach review card: onCreateView inflates the review layout, and onViewCreated reads a
 * serialized CoachReviewModel from the arguments under ARGS_KEY and fills name, text, star rating,
 * date and image from it. The model is not cached in a field but read again from the arguments
 * each time the view is created.
 */
package bot.touchkin.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bot.touchkin.R;
import bot.touchkin.model.CoachReviewModel;
import bot.touchkin.utils.AppUtils;

public class ReviewFragment extends Fragment {
    public static String ARGS_KEY ="DATA_ARGS";




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_card, container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must have set arguments holding a CoachReviewModel under ARGS_KEY before the
        // view is created.
        CoachReviewModel coachReviewModel = (CoachReviewModel) this.getArguments().getSerializable(ARGS_KEY);

        TextView coachName = (TextView) view.findViewById(R.id.name);
        TextView coachDesc = (TextView) view.findViewById(R.id.content);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        TextView date = (TextView) view.findViewById(R.id.dateView);
        ImageView itemImage = (ImageView) view.findViewById(R.id.iv_persona_image1);

        coachName.setText(coachReviewModel.getUsername());
        coachDesc.setText(coachReviewModel.getText());
        // A review with zero stars hides the rating bar; the rating is still set below but stays
        // invisible.
        if (coachReviewModel.getStars()==0) ratingBar.setVisibility(View.GONE);
        AppUtils.loadImage(itemImage, coachReviewModel.getImage(), false);
        ratingBar.setRating(coachReviewModel.getStars());
        date.setText(coachReviewModel.getDate());

    }
}
