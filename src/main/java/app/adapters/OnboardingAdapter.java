/*
 * Drives a step-by-step onboarding flow in a RecyclerView: a screen with item style "grid" becomes
 * a two-column option grid, and every other screen becomes a list of checkable option cards.
 * Binding reveals each screen in stages with 700 ms delayed posts, and the call-to-action changes
 * its look according to whether at least getAtLeastCount options are chosen. A permitted CTA tap
 * logs an analytics event and passes the screen, its position and a selected count to
 * OnboardingListener, together with a callback that animates the screen out. Screens can be
 * appended at runtime, and each bind reports completion changes against the last bound percentage.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.adapters.ViewStyler;
import app.databinding.RecyclerScrollBinding;
import app.databinding.RelativeTextBinding;
import accessibility.AccessibilityState;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.UserModel;
import bot.touchkin.ui.onboarding.PrivacyAndTermsActivity;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.ObjectCallback;

import java.util.List;

public class OnboardingAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance and holder shares it. It is added to analytics bundles and
     * changed only through setScreenName.
     */
    private static String screenName = "";
    /**
     * Holds the percentage of the screen bound most recently, not the screen before in position
     * order. Scrolling back to an earlier screen therefore reports that screen's value against a
     * later one.
     */
    private int previousPercentage = 0;
    private final List screens;
    public OnboardingListener listener;


    public OnboardingAdapter(List screens, OnboardingListener onboardingListener) {
        super();
        this.screens = screens;
        this.listener = onboardingListener;
    }

    /**
     * Appends to the list and notifies an insert at the last index. For example, with 3 screens
     * the new one is inserted at index 3 and the method returns 4. The list passed to the
     * constructor must be mutable.
     */
    public int addScreen(UserModel.OnboardingScreen onboardingScreen) {
        screens.add(onboardingScreen);
        notifyItemInserted(screens.size() - 1);
        return screens.size();
    }

    @Override
    public int getItemCount() {
        return screens.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only 0x1101 is checked in onCreateViewHolder. 0xe8 and the default type both fall
        // through to the card layout.
        if (screens != null) {
            String itemStyle = ((UserModel.OnboardingScreen) screens.get(position)).getItemStyle();
            if (!TextUtils.isEmpty(itemStyle))
                switch (itemStyle) {
                    case "grid":
                        return 0x1101;
                    case "horizontal_bars":
                        return 0xe8;
                }
        }
        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // When the percentage is null, the listener is not told and previousPercentage keeps its
        // old value.
        final Integer completionPercentage = ((UserModel.OnboardingScreen) screens.get(position)).getCompletionPercentage();
        if (completionPercentage != null) {
            listener.onCompletionChanged(position, completionPercentage, previousPercentage);
            previousPercentage = completionPercentage;
        }
        if (holder instanceof CardsViewHolder) {
            ((CardsViewHolder) holder).bind((UserModel.OnboardingScreen) screens.get(position), listener);
        } else {
            if (holder instanceof OptionGridHolder) {
                OptionGridHolder.bindScreen((OptionGridHolder) holder, (UserModel.OnboardingScreen) screens.get(position), listener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding viewDataBinding;

        // The grid type gets a RecyclerScrollBinding, and every other type gets the relative_text
        // binding, which CardsViewHolder later casts to RelativeTextBinding.
        if (viewType == 0x1101) {
            RecyclerScrollBinding itemBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.recycler_scroll, parent, false);
            return new OptionGridHolder(itemBinding);
        } else {
            viewDataBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.relative_text, parent, false);
            return new CardsViewHolder(viewDataBinding);
        }
    }

    /**
     * Card-list screen: title and subtitle, then option rows, then the CTA, each shown 700 ms
     * after the one before.
     */
    static class CardsViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        CardsViewHolder(ViewDataBinding viewDataBinding) {
            super(viewDataBinding.getRoot());
            this.binding = viewDataBinding;
        }

        /**
         * Relies on headerLayout child j matching screen option j, which holds because addOptions
         * adds rows in list order. Every row except index i loses its tick, checkbox, expanded
         * details and model selection.
         */
        private void deselectOthers(RelativeTextBinding textBinding, UserModel.OnboardingScreen screen, int i) {
            for (int j = 0; j < textBinding.headerLayout.getChildCount(); j++) {
                View expandableView = textBinding.headerLayout.getChildAt(j);
                if (j != i) {
                    expandableView.findViewById(R.id.done_view).setVisibility(View.GONE);
                    screen.getOptions().get(j).setSelected(false);
                    ((CheckBox) expandableView.findViewById(R.id.checkbox)).setChecked(false);
                    expandableView.findViewById(R.id.expandable_details).setVisibility(View.GONE);
                }
            }
        }

        /**
         * An "expandable_checkbox" option counts when its checkbox is checked, and any other
         * option counts when its model is marked selected. If options are null the result is 0.
         * Otherwise there must be one header child for each option.
         */
        private int countSelected(UserModel.OnboardingScreen screen, RelativeTextBinding textBinding) {
            int count = 0;
            if (screen.getOptions() == null) {
                return count;
            }
            for (int z = 0; z < screen.getOptions().size(); z++) {
                View itemView = textBinding.headerLayout.getChildAt(z);
                CardsItem item = screen.getOptions().get(z);
                CheckBox checkBox = itemView.findViewById(R.id.checkbox);

                if ("expandable_checkbox".equalsIgnoreCase(item.getType())) {
                    if (checkBox != null && checkBox.isChecked()) {
                        count++;
                    }
                } else if (item.isSelected()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Only refreshes the CTA, because countSelected reads checkbox state directly from the
         * view.
         */
        private void onCheckChanged(UserModel.OnboardingScreen screen, RelativeTextBinding textBinding, CompoundButton buttonView, boolean b) {
            updateCtaState(screen, textBinding);
        }

        /**
         * Tapping an expandable option shows its details, and nothing here hides them again. In
         * "single" mode the tapped option becomes the only selected one. Otherwise the tap toggles
         * that option's selection and tick. The CTA is refreshed in both cases.
         */
        private void onOptionClicked(CardsItem item, LinearLayout details, UserModel.OnboardingScreen screen, RelativeTextBinding textBinding, int i, ImageView tickIcon, View view) {
            if ("expandable_checkbox".equalsIgnoreCase(item.getType())) {
                details.setVisibility(View.VISIBLE);
            }

            if ("single".equalsIgnoreCase(screen.getSelectionType())) {
                deselectOthers(textBinding, screen, i);
                tickIcon.setVisibility(View.VISIBLE);
                item.setSelected(true);
                logSelection(i, item, true);
                AccessibilityState.AppFlagsHolder.d("Selected " + item.getTitle());
            } else {
                if (item.isSelected()) {
                    tickIcon.setVisibility(View.GONE);
                    item.setSelected(false);
                    logSelection(i, item, false);
                    AccessibilityState.AppFlagsHolder.d("Unselected " + item.getTitle());
                } else {
                    tickIcon.setVisibility(View.VISIBLE);
                    item.setSelected(true);
                    logSelection(i, item, true);
                    AccessibilityState.AppFlagsHolder.d("Selected " + item.getTitle());
                }
            }
            updateCtaState(screen, textBinding);
        }

        /**
         * The CTA text is replaced only when the title is non-empty, and getCta() must not be
         * null. The CTA then fades in over 700 ms.
         */
        private static void bindCta(UserModel.OnboardingScreen screen, RelativeTextBinding textBinding) {
            if (!TextUtils.isEmpty(screen.getCta().getTitle())) {
                textBinding.titleView.setText(screen.getCta().getTitle());
            }
            AppUtils.fadeIn(textBinding.leftLayout, 700);
            textBinding.leftLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Each option row is inflated without a parent, filled from its CardsItem, faded in and
         * appended to headerLayout. Click listeners capture the row index for selection handling.
         */
        private void addOptions(UserModel.OnboardingScreen screen, RelativeTextBinding relativeTextBinding) {
            List<CardsItem> options = screen.getOptions();
            if (options != null && options.size() != 0) {
                for (int i = 0; i < options.size(); i++) {
                    CardsItem item = options.get(i);
                    LayoutInflater layoutInflater = LayoutInflater.from(relativeTextBinding.headerLayout.getContext());
                    View view = layoutInflater.inflate(R.layout.expandable_layout, (ViewGroup) null);

                    TextView title = view.findViewById(R.id.expandable_title);
                    LinearLayout topLayout = view.findViewById(R.id.top_layout);
                    LinearLayout details = view.findViewById(R.id.expandable_details);
                    TextView detailText = view.findViewById(R.id.expandable_detail_text);
                    CheckBox checkBox = view.findViewById(R.id.checkbox);
                    ImageView gradientBackgroundImage = view.findViewById(R.id.gradient_background_image);
                    ImageView tickIcon = view.findViewById(R.id.done_view);

                    if (item != null) {
                        if (item.getBackground() != null) {
                            // When a background is set, its gradient must also be non-null,
                            // because both the gradient and the image URL are applied.
                            ViewStyler.setTopBottomGradient(gradientBackgroundImage, item.getBackground().getGradient().getColors());
                            ViewStyler.loadImage(gradientBackgroundImage, item.getBackground().getImageUrl());
                        }
                        title.setText(item.getTitle());
                        if (item.getExpandableContent() != null) {
                            if (!TextUtils.isEmpty(item.getExpandableContent().getText())) {
                                setHtmlText(itemView.getContext(), detailText, item.getExpandableContent().getText());
                            }
                            // Color.parseColor throws IllegalArgumentException for an unrecognised
                            // colour string, so expandable content needs a valid bg colour.
                            topLayout.setBackgroundColor(Color.parseColor(item.getExpandableContent().getBgColor()));
                        }
                    }

                    AppUtils.fadeIn(view, 700);
                    relativeTextBinding.headerLayout.addView(view);

                    // The same element as item, re-read so the click lambda can capture it.
                    CardsItem item1 = screen.getOptions().get(i);
                    checkBox.setOnCheckedChangeListener((buttonView, b) -> onCheckChanged(screen, relativeTextBinding, buttonView, b));
                    int finalI1 = i;
                    view.setOnClickListener((view1) -> onOptionClicked(item1, details, screen, relativeTextBinding, finalI1, tickIcon, view1));
                }
            }

            /*Handler 2 is for CTA*/
            (new Handler()).postDelayed(() -> bindCta(screen, relativeTextBinding), 700L);
            // Pushes pending data-binding changes to the views right away instead of waiting for
            // the next frame.
            binding.executePendingBindings();
        }

        /**
         * Clearing headerLayout first removes option rows left from an earlier bind of this
         * holder, before addOptions adds them again. The trimmed title is also written back to the
         * model.
         */
        private void showContent(RelativeTextBinding relativeTextBinding, UserModel.OnboardingScreen screen) {
            relativeTextBinding.containerLayout.setVisibility(View.VISIBLE);
            relativeTextBinding.rightLayout.setVisibility(View.VISIBLE);
            relativeTextBinding.headerLayout.setVisibility(View.VISIBLE);
            relativeTextBinding.headerLayout.removeAllViews();
            if (!TextUtils.isEmpty(screen.getTitle())) {
                screen.setTitle(screen.getTitle().trim());
                relativeTextBinding.detailView.setText(screen.getTitle());
                AppUtils.fadeIn(relativeTextBinding.detailView, 700);
                relativeTextBinding.detailView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(screen.getSubtitle())) {
                relativeTextBinding.subtitleView.setText(screen.getSubtitle());
                AppUtils.fadeIn(relativeTextBinding.subtitleView, 700);
                relativeTextBinding.subtitleView.setVisibility(View.VISIBLE);
            } else {
                relativeTextBinding.subtitleView.setVisibility(View.GONE);
            }

            (new Handler()).postDelayed(() -> addOptions(screen, relativeTextBinding), 700L);
        }

        /**
         * Ignores the Boolean and runs a 700 ms fade-out-up animation on the container.
         */
        private static void fadeInCta(RelativeTextBinding relativeTextBinding, Boolean o) {
            AppUtils.animateFadeOutUp(relativeTextBinding.containerLayout, 700);
        }

        /**
         * A tap below the threshold does nothing. Otherwise the live count goes to the listener,
         * along with a callback that animates the container out.
         */
        private void onCtaClicked(UserModel.OnboardingScreen screen, RelativeTextBinding relativeTextBinding, OnboardingListener listener, View view) {
            int count = countSelected(screen, relativeTextBinding);
            if (count >= screen.getAtLeastCount()) {
                logCtaClick(screen);
                listener.onCtaClicked(screen, getAdapterPosition(), count, o -> fadeInCta(relativeTextBinding, (Boolean) o));
            }
        }

        /**
         * INDEX is the option's position in the list. TEXT uses the option text when the title is
         * null. The event name depends on whether the option was selected or deselected.
         */
        private void logSelection(int i, CardsItem item, boolean b) {
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", i);
            bundle.putString("ITEM", item.getElementId());
            bundle.putString("TEXT", item.getTitle() != null ? item.getTitle() : item.getText());
            bundle.putString("SCREEN", getScreenName());

            ChatApplication.logEvent(b ? new AnalyticsUtils.AnalyticsEvent("ONBOARDING_ASSESSMENT_OPTION_SELECTED", bundle)
                    : new AnalyticsUtils.AnalyticsEvent("ONBOARDING_ASSESSMENT_OPTION_DESELECTED", bundle));
        }

        /**
         * Replaces the URLSpan with a bold ClickableSpan over the same range and flags. A URL
         * containing "http" opens a full-screen image, which requires context to be an
         * AppCompatActivity. Any other non-empty value is passed as the QUERY extra to
         * PrivacyAndTermsActivity, and an empty value does nothing.
         */
        private void attachLinkSpan(Context context, SpannableStringBuilder spannableStringBuilder, URLSpan urlSpan) {
            int start = spannableStringBuilder.getSpanStart(urlSpan);
            int end = spannableStringBuilder.getSpanEnd(urlSpan);
            int flags = spannableStringBuilder.getSpanFlags(urlSpan);
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String ctaUrl = urlSpan.getURL();
                    if (ctaUrl != null) {
                        if (ctaUrl.contains("http"))
                            AppUtils.showFullScreenImage(ctaUrl, ((AppCompatActivity) context).getSupportFragmentManager(), true);
                        else {
                            Intent intent = new Intent(context, PrivacyAndTermsActivity.class);
                            if (!TextUtils.isEmpty(ctaUrl))
                                intent.putExtra("QUERY", ctaUrl);
                            else return;

                            context.startActivity(intent);
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                }
            };

            spannableStringBuilder.setSpan(clickable, start, end, flags);
            spannableStringBuilder.removeSpan(urlSpan);
        }

        /**
         * Turns the HTML into styled text and rewrites every link span. LinkMovementMethod is
         * required for the spans to receive taps.
         */
        private void setHtmlText(Context context, TextView tv, String html) {
            CharSequence sequence = Html.fromHtml(html);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
            URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
            for (URLSpan span : urls) {
                attachLinkSpan(context, strBuilder, span);
            }

            tv.setText(strBuilder);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * For example, with a threshold of 2: one selection gives the outlined, cyan-text CTA,
         * title reset, at elevation 0. Two selections give the filled cyan CTA with bold black
         * text at elevation 5.
         */
        private void updateCtaState(UserModel.OnboardingScreen screen, RelativeTextBinding textBinding) {
            if (countSelected(screen, textBinding) >= screen.getAtLeastCount()) {
                textBinding.titleView.setBackgroundResource(R.drawable.cyan_rounded_bg);
                textBinding.titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.visionBlack));
                textBinding.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textBinding.titleView.setElevation(5);
            } else {
                textBinding.titleView.setBackgroundResource(R.drawable.rounded_bg_stroke);
                textBinding.titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.accentCyan));
                textBinding.titleView.setText(screen.getCta().getTitle());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textBinding.titleView.setElevation(0);
            }
        }

        /**
         * Hides the container, right and left layouts, then reveals in stages: content at 700 ms,
         * options at 1400 ms and the CTA at 2100 ms. The CTA listener is attached at once, but
         * leftLayout stays invisible until bindCta runs.
         */
        public void bind(UserModel.OnboardingScreen onboardingScreen, OnboardingListener onboardingListener) {
            RelativeTextBinding relativeTextBinding = ((RelativeTextBinding) binding);
            relativeTextBinding.containerLayout.setVisibility(View.INVISIBLE);
            relativeTextBinding.rightLayout.setVisibility(View.INVISIBLE);
            relativeTextBinding.leftLayout.setVisibility(View.INVISIBLE);

            /*Handler 1 is for main Container*/
            (new Handler()).postDelayed(() -> showContent(relativeTextBinding, onboardingScreen), 700L);

            relativeTextBinding.leftLayout.setOnClickListener(view -> onCtaClicked(onboardingScreen, relativeTextBinding, onboardingListener, view));
        }
    }

    /**
     * Grid screen. The screen and listener are stored at bind time so that later selection
     * callbacks and footer taps can use them.
     */
    static class OptionGridHolder extends RecyclerView.ViewHolder {
        private UserModel.OnboardingScreen screen;
        private OnboardingListener listener;
        private final RecyclerScrollBinding binding;
        private GridLayoutManager gridLayoutManager;
        private CardsAdapter2 optionsAdapter;

        public OptionGridHolder(RecyclerScrollBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        // Lets FadeInCallback reach the private binding.
        static RecyclerScrollBinding getBinding(OptionGridHolder holder) {
            return holder.binding;
        }

        /**
         * Static entry point that the adapter calls for grid holders.
         */
        static void bindScreen(OptionGridHolder holder, UserModel.OnboardingScreen screen, OnboardingListener listener) {
            holder.bindOptions(screen, listener);
        }

        private void showSubtitle() {
            binding.titleText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.titleText, 700);
        }

        /**
         * Above API 25 the frame gets the circular overlay drawable, and on older versions a
         * transparent colour. The frame fades in over 1400 ms while the list takes 700 ms.
         */
        private void showOptionsView() {
            binding.recyclerView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.recyclerView, 700);

            binding.frameContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
                binding.frameContainer.setBackground(ContextCompat.getDrawable(binding.frameContainer.getContext(), R.drawable.circular_overlay));
            else
                binding.frameContainer.setBackgroundColor(ContextCompat.getColor(binding.frameContainer.getContext(), android.R.color.transparent));
            AppUtils.fadeIn(binding.frameContainer, 1400);
        }

        /**
         * Sets up a two-column grid and starts the footer in the unmet-threshold style with the
         * plain CTA title. getSelectionType() must not be null, because equals is called on it.
         * The options list appears 700 ms after this runs.
         */
        private void setupOptions(Context context, UserModel.OnboardingScreen screen) {
            gridLayoutManager = new GridLayoutManager(binding.getRoot().getContext(), 2);
            binding.recyclerView.setLayoutManager(gridLayoutManager);
            binding.footerText.setBackgroundResource(R.drawable.rounded_bg_stroke);
            binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.accentCyan));
            binding.footerText.setTypeface(Typeface.DEFAULT_BOLD);
            binding.footerText.setText((this.screen).getCta().getTitle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                binding.footerText.setElevation(0);

            optionsAdapter = new CardsAdapter2(this.screen.getOptions(), getScreenName(), new CardsAdapter2.CardActionListener() {
                @Override
                public void scrollToPosition(int recyclerId, int position, int offset) {

                }

                @Override
                public void onCardSelected(CardsItem item) {
                    // When enough items are selected, the screen is marked enabled and the footer
                    // shows the selected-CTA title in the filled style. Otherwise the screen is
                    // disabled and the footer goes back to the outline style, which blocks footer
                    // taps in onCardClick.
                    if (hasMinimumSelected(optionsAdapter.getSelectedItems(), screen.getAtLeastCount())) {
                        binding.footerText.setBackgroundResource(R.drawable.cyan_rounded_bg);
                        binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.visionBlack));
                        screen.setEnabled(true);
                        binding.footerText.setText(OptionGridHolder.this.screen.getSelectedCta().getTitle());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            binding.footerText.setElevation(5);
                    } else {
                        screen.setEnabled(false);
                        binding.footerText.setBackgroundResource(R.drawable.rounded_bg_stroke);
                        binding.footerText.setTextColor(ContextCompat.getColor(context, R.color.accentCyan));
                        binding.footerText.setText(OptionGridHolder.this.screen.getCta().getTitle());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            binding.footerText.setElevation(0);
                    }

                }
            });
            optionsAdapter.setModes(screen.getSelectionType().equals("single"), true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                binding.titleText.setNestedScrollingEnabled(false);
            binding.recyclerView.setItemAnimator(null);
            binding.recyclerView.setAdapter(optionsAdapter);

            itemView.postDelayed(this::showOptionsView, 700L);


        }

        /**
         * Counts only items with isSelected true and returns as soon as the count reaches atLeast.
         * For example, with a threshold of 2 and items [selected, unselected, selected], it
         * returns true on the third item. A threshold of 0 still needs one selected item.
         */
        private boolean hasMinimumSelected(List<CardsItem> selectedItems, int atLeast) {
            int stack = 0;
            for (CardsItem item : selectedItems) {
                if (item.isSelected()) {
                    stack += 1;
                    if (stack >= atLeast) return true;
                }
            }
            return false;
        }

        /**
         * The title fades in at once, the subtitle appears at 700 ms, and options are set up at
         * 700 ms and shown at 1400 ms. setupOptions replaces the grid manager created here.
         * Padding values are raw pixels.
         */
        private void bindOptions(UserModel.OnboardingScreen screen, OnboardingListener listener) {
            this.listener = listener;
            Context context = binding.getRoot().getContext();
            gridLayoutManager = new GridLayoutManager(context, 2);
            this.screen = screen;

            binding.subtitleText.setTextSize(24);
            binding.subtitleText.setPadding(20, 30, 20, 20);
            binding.subtitleText.setLineSpacing(11, 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                binding.subtitleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                binding.titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }

            binding.titleText.setPadding(25, 100, 20, 0);
            binding.titleText.setTextColor(context.getResources().getColor(R.color.visionWhite));

            binding.subtitleText.setText(screen.getTitle());
            binding.subtitleText.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(binding.subtitleText, 700);

            if (!TextUtils.isEmpty(screen.getSubtitle())) {
                binding.titleText.setText(screen.getSubtitle());
                itemView.postDelayed(this::showSubtitle, 700L);
            } else
                binding.titleText.setVisibility(View.INVISIBLE);
            itemView.postDelayed(() -> setupOptions(context, screen), 700L);
            // The screen is stored as the footer's tag so that onCardClick reads it back from the
            // clicked view.
            binding.footerText.setTag(screen);
            binding.footerText.setOnClickListener(this::onCardClick);
        }

        /**
         * Does nothing until a selection callback has enabled the screen. The selected count sent
         * to the listener here is always 0.
         */
        private void onCardClick(View view) {
            if (screen.isEnabled()) {
                UserModel.OnboardingScreen onboardingScreen
                        = (UserModel.OnboardingScreen) view.getTag();
                logCtaClick(onboardingScreen);
                listener.onCtaClicked(onboardingScreen, getAdapterPosition(), 0,
                        (ObjectCallback) (new FadeInCallback(this)));
            }
        }
    }

    static String getScreenName() {
        return screenName;
    }

    static void logCtaClick(UserModel.OnboardingScreen screen) {
        sendCtaEvent(screen);
    }

    /**
     * Nothing is logged when the screen has no CTA.
     */
    private static void sendCtaEvent(UserModel.OnboardingScreen screen) {
        Cta cta = screen.getCta();
        if (cta != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", cta.getTitle());
            bundle.putString("ctaId", cta.getCtaId());
            bundle.putString("SCREEN", screenName);
            ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("ONB_CTA_CLICKED", bundle));
        }
    }

    /**
     * The input callback is meant to be invoked by the implementer with a Boolean, which starts
     * the holder's exit animation.
     */
    public interface OnboardingListener {
        void onCtaClicked(UserModel.OnboardingScreen screen, int position, int selectedCount, ObjectCallback input);

        void onCompletionChanged(int position, int currentPercent, int previousPercent);
    }

    /**
     * Static, so the new name applies to all adapters and holders, and to events logged after this
     * call.
     */
    public static void setScreenName(String screenName) {
        OnboardingAdapter.screenName = screenName;
    }
}
