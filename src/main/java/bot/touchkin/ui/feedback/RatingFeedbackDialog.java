/*
 * Shows an in-app feedback popup, either as a timed welcome card or as a rating prompt with star
 * or radio-button options. onCreateView first reads the arguments, then either binds the welcome
 * model, binds a supplied InAppModel, or fetches one over the network. Star taps and radio checks
 * write the shared selectedPosition. On submit, that index selects the option whose action decides
 * the outcome: post the rating, open RatingFullScreenDialog, post and then open the chat screen,
 * or dismiss. Each path logs analytics with the source, title and popup name read from the
 * arguments.
 */
package bot.touchkin.ui.feedback;

import app.api.ApiClient;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.binding.adapters.ViewStyler;
import app.config.AppConfig;
import app.databinding.InAppDialogBinding;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BaseModel;
import bot.touchkin.model.CardsItem;
import bot.touchkin.ui.chat.WysaChatActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingFeedbackDialog extends DialogFragment {

    /**
     * Default for feedbackSource, title and popupName, so analytics still send a value when the
     * arguments or model lack one.
     */
    private final String placeholder = "undefined";
    /**
     * Index into feedbackModel.getOptions(), shared by the star listener, the radio handler, both
     * submit paths and the network posts. Its starting value of 4 is read by showStarOptions
     * before any tap, so star mode needs at least five options.
     */
    private int selectedPosition = 4;
    private String feedbackSource = placeholder;
    private InAppModel feedbackModel;
    private String title = placeholder;
    private boolean showWelcome;
    private BaseModel welcomeModel;
    private String popupName = placeholder;
    private InAppDialogBinding binding;

    // Stars before the tapped one are filled, the tapped one is highlighted, the rest are unfilled.
    private View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
            // Each star's tag is parsed as a String holding its index. Stars without a tag are
            // ignored.
            if (clickedView.getTag() != null) {
                // Example: tapping the star tagged "2" sets selectedPosition to 2. Stars 0 and 1
                // load the filled image, star 2 loads the selected image and pulses, and stars 3
                // and 4 load the unfilled image. All three images come from option 2's image set.
                int clickedPosition = Integer.valueOf((String) clickedView.getTag());
                selectedPosition = clickedPosition;
                List<ImageView> stars = getStarViews();
                for (int i = 0; i < stars.size(); i++) {
                    if (i < clickedPosition) {
                        String filledImageUrl = feedbackModel
                                .getOptions().get(selectedPosition).getImages().getFilled();
                        Glide.with(clickedView.getContext()).load(filledImageUrl).into(stars.get(i));
                    } else if (i == clickedPosition) {
                        binding.setPosition(i);
                        String selectedImageUrl = feedbackModel
                                .getOptions().get(selectedPosition).getImages().getSelected();
                        binding.labelOne.setText(feedbackModel
                                .getOptions().get(selectedPosition).getText());
                        Glide.with(clickedView.getContext()).load(selectedImageUrl).into(stars.get(i));
                        // The pulse scales the tapped star from 1 to 1.3 and back to 1 on both
                        // axes over 500 ms, using a decelerating curve.
                        YoYo.with(new PulseAnimator() {
                            @Override
                            public void prepare(View target) {
                                getAnimatorAgent().playTogether(
                                        ObjectAnimator.ofFloat(target, "scaleY",
                                                1, 1.3f, 1),
                                        ObjectAnimator.ofFloat(target, "scaleX",
                                                1, 1.3f, 1)
                                );
                            }
                        }).repeatMode(ValueAnimator.REVERSE)
                                .duration(500).interpolate(new DecelerateInterpolator())
                                .playOn(stars.get(i));

                    } else {
                        String unfilledImageUrl = feedbackModel
                                .getOptions().get(selectedPosition).getImages().getUnfilled();
                        Glide.with(clickedView.getContext()).load(unfilledImageUrl).into(stars.get(i));
                    }
                }
            }
        }
    };

    /**
     * Package-private so that PostbackCallback can hide the loading indicator after the rating
     * post returns.
     */
    InAppDialogBinding getBinding() {
        return binding;
    }

    private void applyOptionStyle(InAppModel feedbackModel) {
        // A null style or an unknown value shows neither the star row nor the radio group.
        if (feedbackModel.getOptionStyle() != null) {
            switch (feedbackModel.getOptionStyle()) {
                case "stars":
                    showStarOptions();
                    break;
                case "radio_group":
                    showRadioOptions();
                    break;
                default:
                    break;
            }
        }
    }

    private void animateOutAndOpenChat(InAppModel feedbackModel) {

        // Fades the content out over 700 ms and posts the chat launch with the same 700 ms delay,
        // so the new screen opens as the fade ends.
        binding.loadingIndicator.setVisibility(View.INVISIBLE);
        AppUtils.fadeOut(binding.contentLayout, 700);
        new Handler().postDelayed(() -> openChatActivity(feedbackModel), 700);

    }

    // Read Arguments
    private void readArguments(Bundle arguments) {
        // FEEDBACK_MODEL is read after WELCOME_SCREEN. When both are present, the feedback model's
        // title and popup name replace the welcome values used in analytics.
        if (arguments != null) {
            if (arguments.containsKey("WELCOME_SCREEN")) {
                welcomeModel = (BaseModel) arguments.getSerializable("WELCOME_SCREEN");
                if (welcomeModel != null) {
                    title = welcomeModel.getTitle();
                    popupName = welcomeModel.getPopupName();
                }
            }
            if (arguments.containsKey("SHOW_WELCOME_SCREEN")) {
                showWelcome = arguments.getBoolean("SHOW_WELCOME_SCREEN");
            }
            if (arguments.containsKey("FEEDBACK_MODEL")) {
                feedbackModel = (InAppModel) arguments.getSerializable("FEEDBACK_MODEL");
                if (feedbackModel != null) {
                    title = feedbackModel.getTitle();
                    popupName = feedbackModel.getPopupName();
                }
            }
            if (arguments.containsKey("source")) {
                feedbackSource = arguments.getString("source");
            }
        }
    }


    /**
     * The list order matches the star indexes used by the click listener: first icon at 0 through
     * fifth icon at 4.
     */
    private List<ImageView> getStarViews() {
        List<ImageView> starImages = new ArrayList<>();
        starImages.add(binding.innerBinding.firstIcon);
        starImages.add(binding.innerBinding.secondIcon);
        starImages.add(binding.innerBinding.thirdIcon);
        starImages.add(binding.innerBinding.fourthIcon);
        starImages.add(binding.innerBinding.fifthIcon);
        return starImages;
    }

    private void setStarClickListeners() {
        binding.innerBinding.firstIcon.setOnClickListener(starClickListener);
        binding.innerBinding.secondIcon.setOnClickListener(starClickListener);
        binding.innerBinding.thirdIcon.setOnClickListener(starClickListener);
        binding.innerBinding.fourthIcon.setOnClickListener(starClickListener);
        binding.innerBinding.fifthIcon.setOnClickListener(starClickListener);
    }

    private void openChatActivity(InAppModel feedbackModel) {
        // The chosen option's payload goes to the chat screen inside a CardsItem. NEW_TASK with
        // CLEAR_TASK removes the existing activities of the task before the chat activity starts.
        Intent intent = new Intent(getActivity(), WysaChatActivity.class);
        CardsItem answerPayload = new CardsItem();
        answerPayload.setPayload(feedbackModel.getOptions().get(selectedPosition).getPayload());
        intent.putExtra("cardItem", answerPayload);
        intent.putExtra("start-new-chat", true);
        intent.putExtra("FEEDBACK", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With no host activity there is nothing to launch from, so the dialog just dismisses
        // itself.
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, 432);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else
            dismissAllowingStateLoss();
    }

    private void onRadioChecked(RadioGroup radioGroup, int checkedId) {
        View radioButton = radioGroup.findViewById(checkedId);
        // The submit label (labelTwo) stays invisible until the first choice is made. The selected
        // position comes from the button's Integer tag, which is its index in the options list.
        binding.labelTwo.setVisibility(View.VISIBLE);
        selectedPosition = (int) radioButton.getTag();
    }

    private void onSubmitClicked(View view) {


        logEvent("FEEDBACK_POPUP_SUBMITTED");

        String actionType;
        // A model-level CTA action overrides the per-option action. Otherwise the selected
        // option's own action decides.
        if(!TextUtils.isEmpty(feedbackModel.getCtaAction()))
            actionType = feedbackModel.getCtaAction();
        else
            actionType = feedbackModel
                    .getOptions().get(selectedPosition).getAction();

        // An empty action matches no case, so the dialog stays open and nothing is sent.
        if (!TextUtils.isEmpty(actionType)) {
            switch (actionType) {
                case "postback":
                    // The spinner stays visible until PostbackCallback hides it on either outcome
                    // and dismisses the dialog.
                    binding.loadingIndicator.setVisibility(View.VISIBLE);
                    ApiClient.getInstance()
                            .getBotApiService().postRatingData(feedbackModel
                            .getOptions().get(selectedPosition)).enqueue(new PostbackCallback(this));
                    break;
                case "feedback":

                    // The full-screen follow-up receives the model, the selected index and the
                    // source, so it can continue from the same choice.
                    DialogFragment fullScreenDialog = new RatingFullScreenDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FEEDBACK_MODEL", feedbackModel);
                    bundle.putInt("POSITION", selectedPosition);
                    bundle.putString("source", feedbackSource);
                    fullScreenDialog.setArguments(bundle);
                    fullScreenDialog.show(getActivity().getSupportFragmentManager(), "");

                    break;
                case "open_chat":
                    postFeedbackAndOpenChat(feedbackModel);
                    break;
                default:
                    dismissAllowingStateLoss();
                    break;
            }
        }

    }

    private void onStarsSubmit(View view) {

        logEvent("FEEDBACK_POPUP_SUBMITTED");


        String actionType = feedbackModel
                .getOptions().get(selectedPosition).getAction();

        // A null action is mapped to an empty string so the switch does not throw. The star path
        // has no postback case, so postback and any unknown action fall to the default and
        // dismiss.
        switch (actionType == null ? "" : actionType) {
            case "feedback":
                DialogFragment fullScreenDialog = new RatingFullScreenDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("FEEDBACK_MODEL", feedbackModel);
                bundle.putInt("POSITION", selectedPosition);
                bundle.putString("source", feedbackSource);
                fullScreenDialog.setArguments(bundle);
                fullScreenDialog.show(getActivity().getSupportFragmentManager(), "");
                break;

            case "open_chat":
                postFeedbackAndOpenChat(feedbackModel);
                break;

            default:
                dismissAllowingStateLoss();
                break;

        }
    }

    private void onSkipClicked(View view) {
        logEvent("FEEDBACK_POPUP_DISMISSED");
        dismissAllowingStateLoss();
    }

    private void onCloseClicked(View view) {
        logEvent("FEEDBACK_POPUP_DISMISSED");
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        logEvent("FEEDBACK_POPUP_DISMISSED");
        dismissAllowingStateLoss();
    }

    private void dismissIfAttached() {
        // Runs from the delayed welcome timeout. The isResumed check skips the dismiss when the
        // dialog is no longer resumed, for example after the user has already closed it.
        if (isResumed()) {
            dismissAllowingStateLoss();
        }
    }

    private void showRadioOptions() {
        // Buttons are rebuilt from the options on each call, with tag i matching the option index
        // that onRadioChecked reads back.
        binding.optionGroup.removeAllViews();
        binding.labelTwo.setVisibility(View.INVISIBLE);

        List<InAppModel.RatingModel> models = feedbackModel.getOptions();
        for (int i = 0; i < models.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setTag(i);
            radioButton.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            radioButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            radioButton.setPadding(10, 40, 10, 40);

            radioButton.setText(models.get(i).getText());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The negative attribute stands for the not-enabled state. Both states get the
                // accent tint, so the button colour does not change with the enabled flag.
                int colors[][] = new int[][]{new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}};
                radioButton.setButtonTintList(new ColorStateList(colors, new int[]{getResources().getColor(R.color.accent), getResources().getColor(R.color.accent)}));
            }
            binding.optionGroup.addView(radioButton);
        }
        binding.optionGroup.setVisibility(View.VISIBLE);
        binding.getRoot().findViewById(R.id.tv_stars_option).setVisibility(View.GONE);
        // With no default text, labelOne is collapsed to zero height rather than leaving an empty
        // line above the options.
        if (TextUtils.isEmpty(feedbackModel.getDefaultText())) {
            binding.labelOne.setHeight(0);
        }

        binding.optionGroup.setOnCheckedChangeListener((radioGroup, i) -> onRadioChecked(radioGroup, i));
        binding.labelTwo.setOnClickListener(view -> onSubmitClicked(view));

    }

    private void showStarOptions() {
        binding.getRoot().findViewById(R.id.tv_stars_option).setVisibility(View.VISIBLE);
        List<ImageView> stars = getStarViews();
        for (int i = 0; i < stars.size(); i++) {
            // Every star starts with the unfilled image of the option at selectedPosition, which
            // is 4 before any tap.
            stars.get(i).setVisibility(View.VISIBLE);
            String unfilledImageUrl = feedbackModel
                    .getOptions().get(selectedPosition).getImages().getUnfilled();
            Glide.with(getContext()).load(unfilledImageUrl).into(stars.get(i));
        }
        binding.labelTwo.setOnClickListener(view -> onStarsSubmit(view));


    }

    private void logEvent(String eventName){
        // The same three values (source, title and popup name) go to the local log and to the
        // analytics bundle.
        Logger.log("RatingFeedbackDialog", eventName+" "+feedbackSource+" "+title);
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", feedbackSource);
        bundle.putString("TITLE", title);
        bundle.putString("POPUP_NAME", popupName);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent(eventName, bundle));
    }

    private void bindWelcomeScreen() {
        // The welcome screen needs both a title and an image URL. Without either, it calls dismissAllowingStateLoss()
        // and binds nothing.
        if (TextUtils.isEmpty(welcomeModel.getTitle())||TextUtils.isEmpty(welcomeModel.getImageUrl())) {
            dismissAllowingStateLoss();
            return;
        }
        binding.innerBinding.container.setVisibility(View.GONE);
        binding.labelTwo.setVisibility(View.GONE);
        ViewStyler.loadImage(binding.headerImage,
                welcomeModel.getImageUrl());
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(welcomeModel.getTitle());
        binding.labelFour.setVisibility(View.GONE);
        if (welcomeModel.isCrossEnabled()) {
            binding.iconImage.setVisibility(View.VISIBLE);
        } else {
            binding.iconImage.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(welcomeModel.getSubTitle()))
            binding.labelOne.setVisibility(View.GONE);
        else {
            binding.labelOne.setText(welcomeModel.getSubTitle());
            binding.labelOne.setVisibility(View.VISIBLE);
        }

        binding.labelFive.setVisibility(View.GONE);

    }

    private void postFeedbackAndOpenChat(InAppModel feedbackModel){

        binding.loadingIndicator.setVisibility(View.VISIBLE);
        // Both the failure and the response path open the chat, so the chat screen opens whether
        // or not the post succeeds.
        ApiClient.getInstance()
                .getBotApiService().postFeedbackContent(feedbackModel
                .getOptions().get(selectedPosition)).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, Throwable t) {
                animateOutAndOpenChat(feedbackModel);
            }

            @Override
            public void onResponse(Call call, Response response) {
                animateOutAndOpenChat(feedbackModel);
            }
        });;

    }

    private void bindFeedbackModel(InAppModel model) {
        binding.loadingIndicator.setVisibility(View.INVISIBLE);

        binding.setModel(model);
        // Resets the bound position to -1 before any star is tapped. The star listener later sets
        // it to the tapped index.
        binding.setPosition(-1);
        ViewStyler.loadImage(binding.headerImage,
                model.getBackground().getBackGround().getIconUrl());
        // Star listeners are attached for every model, but the star row is made visible only when
        // the option style is stars.
        setStarClickListeners();
        applyOptionStyle(model);
    }

    private void loadFeedbackModel() {

        binding.loadingIndicator.setVisibility(View.VISIBLE);


        // Picks the server content set from the build flag: prod when AppConfig.isProduction is
        // true, otherwise dev.
        String feedbackAction = AppConfig.isProduction ? "prod" : "dev";

        // When offline, no request is made and dismissAllowingStateLoss() is called straight away.
        if (bot.touchkin.utils.NetworkUtils.isConnected((getActivity() != null) ? getActivity() : getDialog().getContext()))
            ApiClient.getInstance()
                    .getPublicService().getFeedbackContent(feedbackAction).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    dismissAllowingStateLoss();
                    Logger.log("failed", "onFailure: ");
                }

                @Override
                public void onResponse(Call call, Response response) {

                    // A non-200 code, an empty body or a model without a title all end in dismissAllowingStateLoss().
                    // The title is what marks content as usable.
                    if (response.code() != 200 || response.body() == null)
                        dismissAllowingStateLoss();
                    else {
                        feedbackModel = (InAppModel) response.body();
                        if (feedbackModel.getTitle() == null) dismissAllowingStateLoss();
                        else bindFeedbackModel((InAppModel) response.body());
                    }
                }
            });
        else dismissAllowingStateLoss();


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments must be read before the showWelcome checks below, which depend on them. The
        // title feature is requested first because window features must be set before content
        // exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        readArguments(getArguments());

        if(showWelcome)
            getDialog().getWindow().setWindowAnimations(R.style.AppThemeFullScreenDialogAnimation);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.white_trans);
        binding = DataBindingUtil
                .inflate(inflater, R.layout.in_app_dialog, container, false);


        binding.iconImage.setOnClickListener(view -> onSkipClicked(view));
        binding.closeButton.setOnClickListener(view -> onCloseClicked(view));
        binding.topSpacer.setOnClickListener(view -> onCancelClicked(view));

        // The welcome card dismisses itself after welcomeModel.getDelay() milliseconds. A welcome
        // request without a model dismisses at once.
        if(showWelcome) {
            if(welcomeModel != null){
                bindWelcomeScreen();
                new Handler().postDelayed(() -> dismissIfAttached(), welcomeModel.getDelay());
            }else{
                dismissAllowingStateLoss();
            }
        }
        else {
            // A model passed in the arguments is bound straight away. Only without one does the
            // dialog fetch content from the network.
            if (feedbackModel != null) bindFeedbackModel(feedbackModel);
            else loadFeedbackModel();
        }

        // The seen event is logged only for the rating prompt, not for the welcome card.
        if(!showWelcome)
            logEvent("FEEDBACK_POPUP_SEEN");

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Sizing happens in onStart, when the window exists, so the popup covers the whole
            // screen behind its translucent background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
