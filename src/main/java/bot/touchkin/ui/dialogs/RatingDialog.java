/*
 * Shows a rating prompt whose title and description come from remote config, and records the
 * user's choice in the RATE_US preference. The submit button and the four- and five-star views
 * mark the prompt as rated, track events, request an in-app review and close. Cancel marks it as
 * not rated and closes. Each time the dialog is destroyed, the current time is stored under
 * RATE_TIME_OPEN.
 */
package bot.touchkin.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.InAppReviewHelper;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingDialog extends DialogFragment {
    private String tag = RatingDialog.class.getName();
    private TextView submitView;
    private TextView cancelView;
    private View rootView;
    private FirebaseRemoteConfig remoteConfig;
    private ContentPreference preference;

    /**
     * The star shortcuts mark RATE_US as rated, like the submit button in clickListener. They track
     * the star event as well as RATING_SUBMITTED.
     */
    private void onFourStarSubmitted(View v) {
        markRated(true);
        ChatApplication.trackEvent("FOUR_STAR_SUBMITTED");
        ChatApplication.trackEvent("RATING_SUBMITTED");
        InAppReviewHelper.requestReview(getActivity());
        dismiss();
    }

    /**
     * Same steps as the four-star shortcut, except for the first tracked event.
     */
    private void onFiveStarSubmitted(View v) {
        markRated(true);
        ChatApplication.trackEvent("FIVE_STAR_SUBMITTED");
        ChatApplication.trackEvent("RATING_SUBMITTED");
        InAppReviewHelper.requestReview(getActivity());
        dismiss();
    }

    // RATE_US is only updated when it already exists. rate_us becomes false in both cases, and
    // rated is true only for the submit button and the star shortcuts.
    private void markRated(boolean rated) {
        ContentPreference contentPreference = ContentPreference.getInstance();
        if (contentPreference.contains(ContentPreference.PreferenceKey.RATE_US)) {
            String value = contentPreference.getString(ContentPreference.PreferenceKey.RATE_US);
            try {
                JSONObject json = new JSONObject(value);
                json.put("rate_us", false);
                json.put("rated", rated);
                contentPreference.putString(ContentPreference.PreferenceKey.RATE_US, json.toString());
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * markRated runs before the branch, so cancel stores rated false and submit stores rated true.
     * Only cancelView and submitView get this listener.
     */
    View.OnClickListener clickListener = v -> {
        markRated(v == submitView);
        if (v == cancelView) {
            ChatApplication.trackEvent("RATING_CANCEL");
            dismiss();
        } else if (v == submitView) {
            ChatApplication.trackEvent("RATING_SUBMITTED");
            InAppReviewHelper.requestReview(getActivity());
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is dereferenced, so the fragment must be shown as a dialog. The title
        // feature is requested before the content view is built, as Window.requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        remoteConfig = FirebaseRemoteConfig.getInstance();
        preference = ContentPreference.getInstance();
        // RATING_SEEN is tracked each time the view is created, including when the view is
        // recreated.
        ChatApplication.trackEvent("RATING_SEEN");
        rootView = inflater.inflate(R.layout.dialog_rating, container, false);
        TextView title = rootView.findViewById(R.id.title);
        TextView desc = rootView.findViewById(R.id.description);
        title.setText(remoteConfig.getString("rating_title"));
        desc.setText(remoteConfig.getString("rating_desc"));
        rootView.findViewById(R.id.four_star).setOnClickListener(v -> onFourStarSubmitted(v));
        rootView.findViewById(R.id.five_star).setOnClickListener(v -> onFiveStarSubmitted(v));
        cancelView = rootView.findViewById(R.id.btn_cancel);
        submitView = rootView.findViewById(R.id.btn_confirm);
        cancelView.setOnClickListener(clickListener);
        submitView.setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The stored value is Joda's ISO-8601 text of the current time. It relies on preference
        // having been set in onCreateView.
        preference.putString(ContentPreference.PreferenceKey.RATE_TIME_OPEN, new DateTime().toString());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Stretches the dialog window to the full width and height of its parent.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
