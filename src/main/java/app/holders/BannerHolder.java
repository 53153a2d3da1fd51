/*
 * Looks up every view of a banner row once, when the holder is created, so binding code reads
 * fields instead of searching the view tree on each bind. The second group of fields are aliases
 * assigned from the first, so both names always point to the same view objects.
 */
package app.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;

/**
 * A banner row of the chat: image, title, subtitle, description, session count, duration, the
 * activity and headphone requirement icons, and its buttons. The chat list and the plan list
 * read the same views under their own names (image / imageView, title / titleView ...).
 */
public class BannerHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final TextView description;
    public final TextView sessionDone;
    public final TextView timeText;
    public final View activityIcon;
    public final View headphoneIcon;
    public final TextView scienceButton;
    public final TextView webButton;
    public final TextView actionButton;
    public final View secondaryView;

    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView descriptionView;

    public BannerHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the inflated layout lacks that id. For example, a banner
        // layout without the science button leaves scienceButton null.
        image = itemView.findViewById(R.id.banner_image);
        title = itemView.findViewById(R.id.banner_title);
        subtitle = itemView.findViewById(R.id.banner_subtitle);
        description = itemView.findViewById(R.id.banner_description);
        sessionDone = itemView.findViewById(R.id.session_done);
        timeText = itemView.findViewById(R.id.time_text);
        activityIcon = itemView.findViewById(R.id.activity_icon);
        headphoneIcon = itemView.findViewById(R.id.headphone_icon);
        scienceButton = itemView.findViewById(R.id.science_button);
        webButton = itemView.findViewById(R.id.web_button);
        actionButton = itemView.findViewById(R.id.banner_action_button);
        secondaryView = itemView.findViewById(R.id.secondary_view);
        // These are plain reference copies, so a change made through image is seen through
        // imageView because both are the same ImageView.
        imageView = image;
        titleView = title;
        subtitleView = subtitle;
        descriptionView = description;
    }
}
