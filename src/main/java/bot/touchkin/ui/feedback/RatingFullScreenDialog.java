/*
 * Shows a full-screen in-app feedback dialog built from an InAppModel passed in its arguments, and
 * posts the chosen option to the server. It renders either a five-star row or a background-image
 * layout with option lists. onCreateView reads the arguments and logs a seen event, then
 * onViewCreated picks the layout from the model's option style; on the stars path, rendering runs
 * through optionClickListener, which both user taps and clickStarAt trigger. Shared state is
 * position, an index into the model's options that selects images, sub-options and the submitted
 * item, plus feedbackText, filled by the option list's text watcher. The call-to-action button
 * calls submitFeedback, which sends to the option's own uri when it has one and to the feedback
 * endpoint otherwise; the response callbacks then close dialogs through the activity's fragment
 * manager.
 */
package bot.touchkin.ui.feedback;

import app.adapters.InAppOptionsAdapter;
import app.api.ApiClient;
import app.binding.adapters.LottieHelper;
import app.binding.adapters.ViewStyler;
import app.databinding.InAppMessageBinding2;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import inapp.wysa.InAppManager;
import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingFullScreenDialog extends DialogFragment {

    /**
     * Fallback for source, title and popupName, so analytics parameters carry "undefined" when the
     * arguments or model do not supply a value.
     */
    private final String unknownValue = "undefined";
    private InAppMessageBinding2 binding;
    private InAppModel feedbackModel;
    /**
     * Index into feedbackModel.getOptions(). It is set from the POSITION argument and replaced by
     * each star tap, and it decides which option's images, sub-options and data are used and
     * submitted. It stays 0 when no argument is given.
     */
    private int position;
    /**
     * Last text reported by the option list's text watcher; it starts empty, so submitFeedback
     * sends an empty string when nothing was typed.
     */
    private String feedbackText = "";
    private String source= unknownValue;
    private String title = unknownValue;
    private String popupName = unknownValue;

    /**
     * Walks a fragment manager's fragments and dismisses each DialogFragment it finds, using
     * dismissAllowingStateLoss so it can run from a network callback after the activity state has
     * been saved.
     */
    private void dismissAllDialogs(FragmentManager fragmentManager){
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments==null){
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismissAllowingStateLoss();
            }
            // Recurses on fragment.getChildFragmentManager() for every fragment, not only DialogFragments, so dialogs
            // held deeper in the tree are reached as well.
            dismissAllDialogs(fragment.getChildFragmentManager());
        }
    }

    /**
     * Dismisses only the fragment tagged "rating", and only if it is a DialogFragment; a null
     * manager or an absent tag does nothing.
     */
    private void dismissRatingDialog(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("rating");
            if(fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Copies FEEDBACK_MODEL, POSITION and source from the arguments into fields, and takes title
     * and popupName from the model; absent keys leave the defaults in place.
     */
    private void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("FEEDBACK_MODEL")) {
                feedbackModel = (InAppModel) bundle.getSerializable("FEEDBACK_MODEL");
                if (feedbackModel != null) {
                    title = feedbackModel.getTitle();
                    popupName = feedbackModel.getPopupName();
                }
            }
            else {
                // A missing FEEDBACK_MODEL calls dismissAllowingStateLoss() but keeps reading the other arguments.
                dismissAllowingStateLoss();
            }
            if (bundle.containsKey("POSITION")) {
                position = bundle.getInt("POSITION");
            }
            if(bundle.containsKey("source")){
                source = bundle.getString("source");
            }
        }
    }

    /**
     * Create star views list
     */
    private List<ImageView> buildStarViews() {
        // List order matches star index, so element i is the star that clickStarAt(i) clicks.
        List<ImageView> starViews = new ArrayList<>();
        starViews.add(binding.includedStars.firstIcon);
        starViews.add(binding.includedStars.secondIcon);
        starViews.add(binding.includedStars.thirdIcon);
        starViews.add(binding.includedStars.fourthIcon);
        starViews.add(binding.includedStars.fifthIcon);
        return starViews;
    }

    /**
     * All five stars share optionClickListener, which tells them apart only by their view tag.
     */
    private void setStarClickListeners() {
        binding.includedStars.firstIcon.setOnClickListener(optionClickListener);
        binding.includedStars.secondIcon.setOnClickListener(optionClickListener);
        binding.includedStars.thirdIcon.setOnClickListener(optionClickListener);
        binding.includedStars.fourthIcon.setOnClickListener(optionClickListener);
        binding.includedStars.fifthIcon.setOnClickListener(optionClickListener);
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a tag are ignored; a tag must be a numeric String, or the cast or
            // Integer.valueOf throws.
            if (v.getTag() != null) {
                int myNumber = Integer.valueOf((String) v.getTag());
                position = myNumber;
                List<ImageView> starViews = buildStarViews();
                // Clears the selected flag on the sub-options of every rating before the new
                // rating's list is built.
                resetOptionSelections(feedbackModel);
                // Each star is classed against the tapped index: lower ones get the filled image,
                // the tapped one the selected image plus a pulse, and higher ones the unfilled
                // image. For a tag of "2", stars 0 and 1 are filled, star 2 is selected and
                // pulses, and stars 3 and 4 are unfilled. All three image URLs come from the
                // tapped option, not from each star's own option.
                for (int i = 0; i < starViews.size(); i++) {
                    if (i < myNumber) {
                        starViews.get(i).setVisibility(View.VISIBLE);
                        String filledImageUrl = feedbackModel.getOptions().get(position).getImages().getFilled();
                        Glide.with(v.getContext()).load(filledImageUrl).into(starViews.get(i));

                    } else if (i == myNumber) {
                        // Rebuilds the option list for the tapped rating and pushes its index to
                        // the binding before the selected image loads.
                        populateOptions(i);
                        binding.setRating(i);

                        String selectedImageUrl = feedbackModel.getOptions().get(position).getImages().getSelected();
                        starViews.get(i).setVisibility(View.VISIBLE);
                        Glide.with(v.getContext()).load(selectedImageUrl).into(starViews.get(i));

                        // Scales the selected star from 1 to 1.3 and back on both axes over 500
                        // ms.
                        YoYo.with(new PulseAnimator() {
                            @Override
                            public void prepare(View target) {
                                getAnimatorAgent().playTogether(
                                        ObjectAnimator.ofFloat(target, "scaleY", 1, 1.3f, 1),
                                        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.3f, 1)
                                );
                            }
                        }).repeatMode(ObjectAnimator.REVERSE).duration(500).interpolate(new DecelerateInterpolator()).playOn(starViews.get(i));

                    } else {
                        starViews.get(i).setVisibility(View.VISIBLE);
                        String unfilledImageUrl = feedbackModel.getOptions().get(position).getImages().getUnfilled();
                        Glide.with(v.getContext()).load(unfilledImageUrl).into(starViews.get(i));
                    }
                }
            }
        }
    };

    /**
     * Writes the typed text into the option at position, then picks the endpoint: an option with a
     * uri goes to submitRatingUri, and one without goes to submitFeedbackContent. Requires
     * feedbackModel to be set and position to be a valid index into its options.
     */
    private void submitFeedback(View view) {
        trackEvent("FEEDBACK_POPUP_SUBMITTED");
        feedbackModel.getOptions().get(position).setFeedbackText(feedbackText);
        if (feedbackModel.getOptions().get(position).getUri() != null) {
            submitRatingUri(feedbackModel);
        } else {
            submitFeedbackContent(feedbackModel);
        }
    }

    private void handleOptionAction(InAppModel.Options model){
        String action = model.getAction();
        // Only open_uri and external_uri act, by opening the option's uri as a deep link; any
        // other action matches no case and nothing happens.
        switch(action){
            case "open_uri":
            case "external_uri":{
                String uri = model.getUri();
                AppUtils.openDeepLink(getActivity(), uri);
                break;
            }
        }
    }

    /**
     * Logs the event locally and sends it to analytics with source as TYPE; fields still at
     * unknownValue send "undefined".
     */
    private void trackEvent(String eventName){
        Logger.log("RatingFeedbackDialog", eventName+" "+source+" "+title);
        Bundle params = new Bundle();
        params.putString("TYPE",source);
        params.putString("TITLE", title);
        params.putString("POPUP_NAME",popupName);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(eventName,params));
    }

    /**
     * Simulates a tap on the star at a 0-based index, so optionClickListener does the same
     * rendering as for a user tap; values outside 0 to 4 click nothing.
     */
    private void clickStarAt(int pos) {
        switch (pos) {
            case 0: {
                binding.includedStars.firstIcon.performClick();
                break;
            }
            case 1: {
                binding.includedStars.secondIcon.performClick();
                break;
            }
            case 2: {
                binding.includedStars.thirdIcon.performClick();
                break;
            }
            case 3: {
                binding.includedStars.fourthIcon.performClick();
                break;
            }
            case 4: {
                binding.includedStars.fifthIcon.performClick();
                break;
            }
        }
    }

    /**
     * API to submit rating to event Uri.
     */
    private void submitRatingUri(InAppModel ratingModel) {
        // The spinner is never hidden on this path; each callback instead ends by dismissing the
        // dialogs while the fragment is still attached.
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        // Passes the selected option's own uri together with the option itself.
        ApiClient.getInstance().getBotApiService().postRating(ratingModel.getOptions().get(position).getUri(),
                ratingModel.getOptions().get(position)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a 200 shows the thanks toast; any other code still closes the dialogs
                // below.
                if (response.code() == 200) {
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // returns null and getResources() would throw.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.feedback_thanks), Toast.LENGTH_SHORT).show();
                    }
                }
                if (getActivity() != null) {
                    dismissRatingDialog(getActivity().getSupportFragmentManager());
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (getActivity() != null) {
                    dismissRatingDialog(getActivity().getSupportFragmentManager());
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Helper method to submit feedback
     */

    private void submitFeedbackContent(InAppModel ratingModel) {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        Logger.log("_id", ratingModel.getOptions().get(position).getElementId());
        ApiClient.getInstance().getBotApiService().postFeedbackContent(ratingModel.getOptions().get(position)).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {

                // Hidden first, so the spinner stops on every response whatever its code.
                binding.loadingIndicator.setVisibility(View.INVISIBLE);

                // Asks InAppManager to evaluate its triggers; the result callback is empty, so
                // nothing here depends on whether another message is shown.
                InAppManager.getInstance().checkTriggers((bundle, shown) -> {

                });
                // Nothing is dismissed when the fragment is detached, the code is not 200 or the
                // body is null; the dialog then stays open with the spinner hidden.
                if (getActivity() != null)
                    if (response.code() == 200 && response.body() != null) {
                        // In offline mode the server's reply is shown through
                        // AppUtils.showWelcomeRating instead of a toast, and both dialogs close.
                        if (ChatApplication.isOfflineMode()) {
                            dismissRatingDialog(getActivity().getSupportFragmentManager());
                            showFeedbackResponse(response.body());
                            dismissAllowingStateLoss();
                            return;
                        }
                        // With a message, it is toasted and both dialogs close; with an empty
                        // message, only the dialog tagged "rating" is dismissed.
                        if (!TextUtils.isEmpty(response.body().getMessage())) {
                            Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            dismissRatingDialog(getActivity().getSupportFragmentManager());
                            dismissAllowingStateLoss();
                        } else {
                            if (getActivity() != null) {
                                dismissRatingDialog(getActivity().getSupportFragmentManager());
                            }
                        }

                    }
            }


            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {

                binding.loadingIndicator.setVisibility(View.INVISIBLE);
                if (getActivity() != null) {
                    // On failure every dialog reachable from getActivity().getSupportFragmentManager() is dismissed, not only the
                    // one tagged "rating".
                    dismissAllDialogs(getActivity().getSupportFragmentManager());

                }
            }
        });
    }

    /**
     * Layout for the radio_group style: it shows the background image from the model, hides
     * iv_rating_post, pins the footer to the bottom and lists the options of the rating at
     * position. Requires the model's background and its nested background to be non-null.
     */
    private void applyBackgroundStyle() {
        binding.setRating(position);
        binding.setShowFooter(true);
        binding.icon.setVisibility(View.VISIBLE);
        View rootView = binding.getRoot();
        ViewStyler.loadImage(binding.icon, feedbackModel.getBackground().getBackGround().getImageUrl());
        rootView.findViewById(R.id.iv_rating_post).setVisibility(View.GONE);
        binding.footerLayout.setGravity(Gravity.BOTTOM);

        // When the background URL has a json extension, it is also played as a Lottie animation,
        // in addition to being passed to ViewStyler.loadImage above.
        if (LottieHelper.getExtension(feedbackModel.getBackground().getBackGround().getImageUrl()).equals("json")) {
            binding.animation.setVisibility(View.VISIBLE);
            LottieHelper.loadJsonAnimation(binding.animation, feedbackModel.getBackground().getBackGround().getImageUrl());
        }
        populateOptions(position);
    }

    /**
     * Shows the sub-options of the rating at pos in the recycler view, with a fresh layout manager
     * and adapter on each call; when that rating has no sub-options, the recycler view keeps
     * whatever adapter it already had.
     */
    private void populateOptions(int pos) {

        if (feedbackModel.getOptions().get(pos).getOptions() != null && feedbackModel.getOptions().get(pos).getOptions().size() > 0) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Taps in the list go to handleOptionAction, which casts the tapped item to
            // InAppModel.Options.
            InAppOptionsAdapter optionsAdapter = new InAppOptionsAdapter(feedbackModel.getOptions().get(pos).getOptions(), given -> {
                handleOptionAction((InAppModel.Options) given);
            });
            binding.recyclerView.setAdapter(optionsAdapter);

            // Only onTextChanged is used: it copies the full current text into feedbackText on
            // every change, so submitFeedback sends what the field holds at that moment.
            optionsAdapter.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    feedbackText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    /**
     * Listeners must be attached before clickStarAt, because performClick reaches
     * optionClickListener only once it is set; that click then renders the stars for the initial
     * position.
     */
    private void setupStars() {
        binding.setShowFooter(true);
        setStarClickListeners();
        clickStarAt(position);
    }

    private void resetOptionSelections(InAppModel ratingModel) {

        // Ratings without sub-options are skipped, since their getOptions() is null.
        for (InAppModel.RatingModel model : ratingModel.getOptions()) {
            if (model.getOptions() != null) {
                for (InAppModel.Options option : model.getOptions()) {
                    option.setSelected(false);
                }
            }
        }
    }

    /**
     * Hands the server reply to AppUtils.showWelcomeRating with the activity's fragment manager
     * and source; nothing happens when the fragment is detached.
     */
    private void showFeedbackResponse(BaseModel feedbackRating) {
        if (getActivity() != null) {
            if (getActivity().getSupportFragmentManager() != null) {
                AppUtils.showWelcomeRating(getActivity().getSupportFragmentManager(), true, feedbackRating, source);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window settings come first, because requestFeature has to run before the dialog's
        // content is set, or the window throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(2131099840);
        getDialog().getWindow().setWindowAnimations(R.style.Dialog_Animation);
        // Inflate the layout for this fragment
        binding = (InAppMessageBinding2) DataBindingUtil.inflate(inflater, 2131558815, container, false);
        // Arguments are read here, before the view is returned, so feedbackModel is ready when
        // onViewCreated runs.
        if (getArguments() != null) {
            restoreArguments(getArguments());
        }
        // Logged after restoreArguments, so the event carries source, title and popupName from the
        // arguments.
        trackEvent("FEEDBACK_POPUP_SEEN");

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set in onStart, once the dialog's window exists, so the dialog fills the
        // screen in both directions.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a model there is nothing to render, so the dialog closes before any binding or
        // listener is set.
        if (feedbackModel == null) {
            dismissAllowingStateLoss();
            return;
        }
        binding.setModel(feedbackModel);
        binding.feedbackCta.setOnClickListener(feedbackCta -> submitFeedback(feedbackCta));
        if (feedbackModel.getOptionStyle() != null) {
            String optionStyle = feedbackModel.getOptionStyle();
            // A null style, or any style other than stars or radio_group, leaves the layout
            // without stars or options.
            switch (optionStyle) {
                case "stars":
                    setupStars();
                    break;
                case "radio_group":
                    applyBackgroundStyle();
                    break;
            }
        }

    }


}
