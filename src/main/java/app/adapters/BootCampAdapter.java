/*
 * Builds one scrolling list for choosing a coaching plan. It can hold a header row, one card per
 * recommended plan, a show-more toggle when extra plans exist, a label and numbered steps when
 * how-it-works entries exist, and a review carousel once reviews are supplied. The constructor
 * reads the model and several remote-config flags. getItemCount and getItemViewType then work out
 * row positions from the sizes of the recommended, others and howItWorks lists, and toPlanIndex
 * and toStepIndex map positions back into those lists, so all four must agree. The show-more
 * toggle grows and shrinks the recommended list in place, which moves every later row, and plan,
 * CTA and help taps go to a BootCampListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import transformer.CarouselPageTransformer;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.BootCampPlansModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.utils.ExpandableLayout;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.ViewUtils2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

public class BootCampAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String title;
    private String ctaText;
    private String pricingButtonTag;
    private PlanDetailsModel cta;
    /**
     * Plans shown as cards. onShowMoreClick appends entries of others to this list and removes
     * them again, so its current size is what positions every row after the cards.
     */
    private List<BootCampPlansModel> recommended;
    /**
     * Extra plans behind the show-more row. It stays null when the model's others list is empty,
     * and while it is null no show-more row is counted or typed.
     */
    private List<BootCampPlansModel> others;
    private List<BootCampPlansModel> howItWorks;
    /**
     * Raw carousel items, each later handed to a fragment as a Serializable. It is null until
     * setItems runs, and while it is null no carousel row exists.
     */
    private List reviews;
    private BootCampListener listener;
    private String reviewTitle;

    /**
     * Row view types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. The label row above the steps uses the literal 7 instead of a named field.
     */
    private final int typeHeader = 1;
    private final int typePlan = 2;
    private final int typeShowMore = 3;
    private final int typeLabel = 4;
    private final int typeReviews = 5;
    private final int typeStep = 6;
    private String subTitle;
    /**
     * When false, plan cards get a tappable header and an arrow whose visibility follows
     * planTileIconVisible. When true, this adapter sets up neither.
     */
    private boolean expandPlanCard;

    private String toolsHeader;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private final boolean planTileIconVisible;
    /**
     * Converts an adapter position to an index in recommended by skipping the header row when one
     * is shown. For example, with a header, position 1 is plan 0.
     */
    private int toPlanIndex(int position) {
        int premiumIndex = this.title != null || this.subTitle != null ? position - 1 : position;
        return premiumIndex;
    }

    /**
     * Converts an adapter position to an index in howItWorks by removing the header, the two
     * single rows (show-more and label) and all plan cards. Example with a header, others present
     * and 3 plans: position 6 becomes 6 - 1 - 1 - 1 - 3 = 0, the first step.
     */
    private int toStepIndex(int position) {
        int step = this.title != null || this.subTitle != null ? position - 1 : position;

        //noinspection ConstantConditions
        if (this.others != null) {
            step--;
        }

        //noinspection ConstantConditions
        if (this.recommended != null) {
            step--;
        }

        step = step - recommended.size();

        return step;
    }

    public BootCampAdapter(BootCampModel items, BootCampListener listener) {
        // A model without coach packs always shows plan cards expanded, whatever the remote flag
        // says.
        this.expandPlanCard = remoteConfig.getBoolean("expand_plan_card");
        if(items.getCoachPacks()==null){
            this.expandPlanCard = true;
        }
        this.planTileIconVisible = remoteConfig.getBoolean("plan_tile_icon_visible");
        this.recommended = items.getRecommended();
        // plan_list_size caps how many extra plans are kept, and -1 means no cap.
        long planLimit = remoteConfig.getLong("plan_list_size");

        // An empty others list leaves the field null, so the show-more row is omitted.
        if (items.getOthers().size() != 0) {
            BootCampPlansModel lastElement = (BootCampPlansModel) items.getOthers().get(items.getOthers().size() - 1);
            // When the cap applies, the first planLimit entries are kept and then the list's last
            // entry is appended, so the final plan always survives. Example: 5 others with a limit
            // of 3 keep entries 0-2 plus entry 4. A limit of exactly 5 is lowered to 4, so entries
            // 0-3 plus 4 still give 5 with no duplicate. A limit above the size keeps the list as
            // is.
            if (planLimit != -1 && planLimit <= items.getOthers().size()) {
                if (planLimit == items.getOthers().size()) {
                    planLimit = planLimit - 1;
                }
                this.others = items.getOthers().subList(0, (int) planLimit);
                this.others.add(lastElement);
            } else {
                this.others = items.getOthers();
            }
        }
        this.howItWorks = items.getHowItWorks();
        this.listener = listener;
        // The header title comes from remote config, not the model. The header row exists when
        // either this title or the model's subtitle is non-null.
        this.title = remoteConfig.getString("coach_plan_title");
        this.subTitle = items.getSubTitle();
        // getCta() is dereferenced here, so the model must supply a cta.
        this.ctaText = items.getCta().getText();
        this.cta = items.getCta();
        this.pricingButtonTag = items.getPricingButtonTag();
        toolsHeader = items.getToolsHeader();

    }

    /**
     * Supplies carousel data after construction. A non-null list adds the carousel as the last
     * row, and the whole list is redrawn because row counts and types can all shift.
     */
    public void setItems(List reviews, String title) {

        this.reviews = reviews;
        this.reviewTitle = title;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one row each for the header, the carousel and the show-more toggle when present,
        // the steps plus one label row, and one card per recommended plan. Example: header,
        // reviews, others, 2 steps and 3 plans give 1 + 1 + 1 + 3 + 3 = 9 rows.
        int count = 0;

        int titleVisible = 0;

        //noinspection ConstantConditions
        if (this.title != null || this.subTitle != null)
            titleVisible = 1;

        //noinspection ConstantConditions
        if (this.reviews != null)
            titleVisible++;

        if (this.others != null) {
            titleVisible++;
        }

        //noinspection ConstantConditions
        if (this.howItWorks != null && !this.howItWorks.isEmpty()) {
            titleVisible = titleVisible + howItWorks.size() + 1;
        }

        // recommended is read without a null check, so the model must supply a list.
        count = titleVisible + recommended.size();

        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // First pass: this is the carousel's offset past the plans and steps. The show-more row
        // adds one, and an empty step list also drops the label row, hence the minus one.
        int expectedStep = this.others != null ? typePlan + 1 : typePlan;

        //noinspection ConstantConditions
        if (position == recommended.size() + howItWorks.size() + (howItWorks.isEmpty() ? expectedStep - 1 : expectedStep) && reviews != null) {
            return typeReviews;
        }

        if (this.others != null && position == recommended.size() + 1) {
            return typeShowMore;
        } else {
            // Second pass: expectedStep becomes the label's offset past the plan cards, 2 with the
            // show-more row and 1 without.
            expectedStep = this.others != null ? typePlan : typeHeader;
        }

        // Type 7 is the label above the steps and is only produced when at least one step exists.
        if (position == recommended.size() + expectedStep && howItWorks.size() > 0) {
            return 7;
        }

        // Steps fill the gap after the label up to the bound recommended.size() +
        // howItWorks.size() + 3. Checks earlier in this method win for any position they already
        // matched.
        if (position > recommended.size() + expectedStep
                && position < recommended.size() + howItWorks.size() + 3) {
            return typeStep;
        }

        // Position 0 is the header only when a title or subtitle exists. Otherwise it falls
        // through to a plan card.
        if (position == 0 && (this.title != null || this.subTitle != null))
            return typeHeader;
        return typePlan;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's view type. The label row, type 7, has no case here and is
        // left as inflated.
        Context context = holder.itemView.getContext();
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case typeHeader:

                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                if (this.title != null) {

                    headerViewHolder.title.setText(this.title);
                    headerViewHolder.title.setVisibility(View.VISIBLE);
                    // FROM_HTML_MODE_LEGACY exists from API 24 (N). Older releases use the
                    // one-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        headerViewHolder.title.setText(Html.fromHtml(this.title, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        headerViewHolder.title.setText(Html.fromHtml(this.title));
                    }

                }

                if (this.subTitle != null) {

                    headerViewHolder.subtitle.setText(Html.fromHtml(this.subTitle));
                    headerViewHolder.subtitle.setVisibility(View.VISIBLE);
                }

                if (this.ctaText != null) {
                    headerViewHolder.ctaButton.setText(Html.fromHtml(this.ctaText));
                    headerViewHolder.ctaButton.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.ctaButton.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(toolsHeader)) {
                    HeaderViewHolder.getHeaderTag(headerViewHolder).setText(toolsHeader);
                }

                if (!TextUtils.isEmpty(pricingButtonTag)) {
                    headerViewHolder.pricingButton.setText(pricingButtonTag);
                }

                // The CTA keeps its click listener in offline mode; only its background and text
                // color change.
                headerViewHolder.ctaButton.setOnClickListener(this::onHeaderCtaClick);
                if (ChatApplication.isOfflineMode()) {
                    headerViewHolder.ctaButton.setBackgroundResource(R.drawable.button_outline_disabled);
                    headerViewHolder.ctaButton.setTextColor(context.getResources().getColor(R.color.black_20));
                } else {
                    headerViewHolder.ctaButton.setBackgroundResource(R.drawable.button_outline_enabled);
                    headerViewHolder.ctaButton.setTextColor(context.getResources().getColor(R.color.white));
                }
                break;

            case typePlan:
                PlanCardViewHolder planCardViewHolder = (PlanCardViewHolder) holder;
                // From here on, position indexes recommended rather than the adapter.
                position = toPlanIndex(position);

                // The hint comes from the shared cta, so every card shows the same hint text.
                if (!TextUtils.isEmpty(cta.getButtonHint())) {
                    planCardViewHolder.hintText.setText(Html.fromHtml(cta.getButtonHint()));
                    planCardViewHolder.hintText.setVisibility(View.VISIBLE);
                }

                planCardViewHolder.title.setText(recommended.get(position).getTitle());

                if (!TextUtils.isEmpty(recommended.get(position).getDescription())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PlanCardViewHolder.getDescription2(planCardViewHolder).setText(Html.fromHtml(recommended.get(position).getDescription(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        PlanCardViewHolder.getDescription2(planCardViewHolder).setText(Html.fromHtml(recommended.get(position).getDescription()));
                    }
                }
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        recommended.get(position).getGradientColor());
                PlanCardViewHolder.getExpandable(planCardViewHolder).setBackground(gd);
                // Only non-expanded cards get a header tap that selects the plan directly. The
                // plan is stored as a view tag so the shared handler can read it back.
                if (!expandPlanCard) {
                    if (this.planTileIconVisible)
                        planCardViewHolder.arrow.setVisibility(View.VISIBLE);
                    else
                        planCardViewHolder.arrow.setVisibility(View.GONE);

                    PlanCardViewHolder.getExpandable(planCardViewHolder).headerLayout.setTag(R.string.tag_plan, recommended.get(position));
                    PlanCardViewHolder.getExpandable(planCardViewHolder).headerLayout.setOnClickListener(this::onPlanTileClick);
                }
                // The toggle listener is attached on every bind because recycled holders move
                // between plans and the lambda captures this holder.
                PlanCardViewHolder.getExpandable(planCardViewHolder).setOnChildToggleListener((view, isExpanded) -> onPlanToggled(planCardViewHolder, view, isExpanded));

                planCardViewHolder.button.setTag(R.string.tag_plan, recommended.get(position));
                planCardViewHolder.button.setOnClickListener(this::onPlanDropDownClick);

                if (!TextUtils.isEmpty(recommended.get(position).getButtonText())) {

                    String buttonText = recommended.get(position).getButtonText();
                    planCardViewHolder.button.setText(buttonText);
                }


                break;

            case typeShowMore:
                ShowMoreViewHolder showMoreViewHolder = (ShowMoreViewHolder) holder;
                // The copy is needed because position is reassigned in other cases of this method.
                // That makes it not effectively final, so the lambda cannot capture it.
                int togglePosition = position;

                ViewUtils2.setImageTint(ContextCompat.getColor(context, R.color.grey_60), showMoreViewHolder.arrow, showMoreViewHolder.icon);
                // The expanded flag lives as a tag on toggleLayout. It is set false when the
                // holder is created and flipped by onShowMoreClick, so this cast never sees null.
                if ((Boolean) showMoreViewHolder.toggleLayout.getTag(R.string.tag_expanded)) {
                    showMoreViewHolder.arrow.setImageResource(R.drawable.ic_up);
                } else {
                    showMoreViewHolder.arrow.setImageResource(R.drawable.ic_down);
                }
                showMoreViewHolder.icon.setImageResource(R.drawable.others);
                showMoreViewHolder.toggleLayout.setOnClickListener(view -> onShowMoreClick(showMoreViewHolder, togglePosition, view));
                break;
            case typeReviews:
                ReviewCarouselViewHolder viewHolder = (ReviewCarouselViewHolder) holder;
                // A new pager adapter is built on every bind, and the list's context must be a
                // FragmentActivity for this cast to succeed.
                ReviewPagerAdapter adapter = new ReviewPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), "review", reviews);
                viewHolder.pager.setAdapter(adapter);
                // 100 px side padding with clipping off lets neighboring review pages show at the
                // edges, with 50 px between pages.
                viewHolder.pager.setPageTransformer(false, new CarouselPageTransformer(context));
                viewHolder.pager.setClipToPadding(false);
                viewHolder.pager.setPadding(100, 0, 100, 0);
                viewHolder.pager.setPageMargin(50);
                // Passing true makes the tabs refresh whenever the pager adapter's data changes.
                viewHolder.tabs.setupWithViewPager(viewHolder.pager, true);
                viewHolder.tabs.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.black_10));
                if (!TextUtils.isEmpty(reviewTitle)) {
                    viewHolder.title.setText(reviewTitle);
                }
                if (ctaText != null) {
                    viewHolder.cta.setText(ctaText);
                    viewHolder.cta.setVisibility(View.VISIBLE);
                }
                // The carousel's CTA reports the same cta and source as the header CTA.
                viewHolder.cta.setOnClickListener(this::onPlanCtaClick);
                if (ChatApplication.isOfflineMode()) {
                    viewHolder.cta.setBackgroundResource(R.drawable.button_outline_disabled);
                    viewHolder.cta.setTextColor(context.getResources().getColor(R.color.black_20));
                } else {
                    viewHolder.cta.setBackgroundResource(R.drawable.button_outline_enabled);
                    viewHolder.cta.setTextColor(context.getResources().getColor(R.color.white));
                }
                viewHolder.helpButton.setOnClickListener(this::onHelpClick);
                break;
            case typeStep:
                // position becomes an index into howItWorks; toStepIndex holds the arithmetic.
                position = toStepIndex(position);
                BootCampPlansModel step = howItWorks.get(position);
                PlanStepViewHolder stepViewHolder = (PlanStepViewHolder) holder;
                stepViewHolder.title.setText(step.getTitle());
                stepViewHolder.subtitle.setText(step.getSubtitle());
                // The connector is hidden above the first step and below the last. A single step
                // takes the first branch and keeps only its bottom connector.
                if (position == 0) {
                    stepViewHolder.bottomConnector.setVisibility(View.VISIBLE);
                    stepViewHolder.topConnector.setVisibility(View.INVISIBLE);
                } else if (position == howItWorks.size() - 1) {
                    stepViewHolder.bottomConnector.setVisibility(View.INVISIBLE);
                    stepViewHolder.topConnector.setVisibility(View.VISIBLE);
                } else {
                    stepViewHolder.topConnector.setVisibility(View.VISIBLE);
                    stepViewHolder.bottomConnector.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case typeHeader:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_coach_plans_titles, parent, false);
                return new HeaderViewHolder(view);
            case typePlan:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_coach_plans_item, parent, false);
                return new PlanCardViewHolder(view);
            case typeShowMore:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_coach_plans_toggle, parent, false);
                return new ShowMoreViewHolder(view);
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_coach_plans_label, parent, false);
                return new PaddedTextViewHolder(view);
            case typeReviews:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_coach_plans_carousel, parent, false);
                return new ReviewCarouselViewHolder(view);
            case typeStep:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_plan_step, parent, false);
                return new PlanStepViewHolder(view);

        }
        // Any unknown view type falls back to a plan card.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.included_coach_plans_item, parent, false);
        return new PlanCardViewHolder(view);
    }

    /**
     * The tag and pricing views start hidden, and onBindViewHolder only changes their text.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {


        TextView title;
        TextView subtitle;
        TextView ctaButton;
        TextView pricingButton;
        private final TextView headerTag;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.coach_header_title);
            subtitle = itemView.findViewById(R.id.coach_header_subtitle);
            ctaButton = itemView.findViewById(R.id.coach_header_btn);
            headerTag = itemView.findViewById(R.id.coach_plans_include_header_tag);
            headerTag.setVisibility(View.GONE);
            pricingButton = itemView.findViewById(R.id.coach_pricing);
            pricingButton.setVisibility(View.GONE);
            ViewUtils.applyButtonFontToViews(title, headerTag, subtitle);
            ViewUtils.applyCaptionFont(ctaButton);

        }

        static TextView getHeaderTag(HeaderViewHolder itemViewHolder) {
            return itemViewHolder.headerTag;
        }
    }

    public static class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout toggleLayout;
        ImageView arrow;
        ImageView icon;

        public ShowMoreViewHolder(View itemView) {
            super(itemView);
            toggleLayout = itemView.findViewById(R.id.included_coach_plans_ll);
            label = itemView.findViewById(R.id.toggle_label);
            arrow = itemView.findViewById(R.id.toggle_arrow);
            icon = itemView.findViewById(R.id.included_coach_plans_icon);
            // The holder starts collapsed. Both onBindViewHolder and onShowMoreClick cast this tag
            // to Boolean.
            toggleLayout.setTag(R.string.tag_expanded, false);
        }

    }

    public static class PlanCardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitleText;
        TextView button;
        TextView hintText;
        private final TextView description;
        ImageView arrow;
        ImageView planIcon;
        private final ExpandableLayout expandable;

        public PlanCardViewHolder(View itemView) {
            super(itemView);
            expandable = itemView.findViewById(R.id.included_coach_plan_expandable);
            title = itemView.findViewById(R.id.included_coach_plans_title);
            description = itemView.findViewById(R.id.included_coach_plans_desc);
            ViewUtils.applyButtonFont(description);
            ViewUtils.applyButtonFont(title);

            planIcon = itemView.findViewById(R.id.included_coach_plans_plan_icon);
            subtitleText = itemView.findViewById(R.id.included_coach_plans_subtitle);
            button = itemView.findViewById(R.id.included_plan_btn);
            hintText = itemView.findViewById(R.id.included_plan_button_hint);
            arrow = itemView.findViewById(R.id.included_plan_card_arrow);
        }

        static TextView getDescription2(PlanCardViewHolder planCardViewHolder) {
            return planCardViewHolder.description;
        }

        static ExpandableLayout getExpandable(PlanCardViewHolder planCardViewHolder) {
            return planCardViewHolder.expandable;
        }
    }

    class PlanStepViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView subtitle;
        ImageView topConnector;
        ImageView marker;
        ImageView bottomConnector;

        public PlanStepViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.coach_plans_step_title);
            subtitle = itemView.findViewById(R.id.coach_plans_step_subtitle);
            topConnector = itemView.findViewById(R.id.coach_plans_step_connector_top);
            marker = itemView.findViewById(R.id.coach_plans_step_marker);
            bottomConnector = itemView.findViewById(R.id.coach_plans_step_connector_bottom);

            ViewUtils.applyCaptionFont(title);
            ViewUtils.applyCaptionFont(subtitle);
        }
    }

    class PaddedTextViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public PaddedTextViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.included_coach_plans_label);
            label.setPadding(20, 20, 20, 0);
            ViewUtils.applyButtonFont(label);
        }
    }

    public static class ReviewCarouselViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ViewPager pager;
        TabLayout tabs;
        TextView cta;
        TextView actionLabel;
        TextView helpButton;

        public ReviewCarouselViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.coach_plan_carousel_title);
            pager = itemView.findViewById(R.id.review_carousel);
            tabs = itemView.findViewById(R.id.review_tabs);
            cta = itemView.findViewById(R.id.coach_header_btn);
            ViewUtils.applyCaptionFont(cta);
            actionLabel = itemView.findViewById(R.id.coach_plan_carousel_action_label);
            helpButton = itemView.findViewById(R.id.coach_plan_carousel_help_button);
            itemView.findViewById(R.id.coach_plan_carousel_action_layout).setVisibility(View.VISIBLE);

            ViewUtils.applyButtonFontToViews(actionLabel, helpButton, title);
            // Each page selection logs REVIEW_CAROUSEL_VIEWED with the page index. The scroll
            // callbacks do nothing.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    logReviewViewed(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                private void logReviewViewed(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("INDEX", position);
                    ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("REVIEW_CAROUSEL_VIEWED", bundle));
                }
            });

        }
    }

    /**
     * Reports the model's top-level cta rather than any single card's plan.
     */
    private void onHeaderCtaClick(View v) {

        listener.onPlanSelected(cta, "bootcamp_main", false, true);
    }

    private void onPlanTileClick(View v) {
        ChatApplication.logEventByName("PLAN_CARD_CLICKED");
        BootCampPlansModel item = (BootCampPlansModel) v.getTag(R.string.tag_plan);
        listener.onPlanSelected(item, "plan_tile", false, true);
    }

    /**
     * The arrow rotates to 180° while expanded and to 360°, which looks the same as upright, when
     * collapsed. Only expansion is logged.
     */
    private static void onPlanToggled(PlanCardViewHolder planViewHolder, ExpandableLayout expandableLayout, boolean isExpanded) {
        if (isExpanded) {
            ChatApplication.logEventByName("PLAN_CARD_CLICKED");
            planViewHolder.arrow.setRotation(180);
        } else {
            planViewHolder.arrow.setRotation(360);
        }
    }

    private void onPlanDropDownClick(View view) {
        BootCampPlansModel item = (BootCampPlansModel) view.getTag(R.string.tag_plan);
        listener.onPlanSelected(item, "plan_drop_down", false, true);
    }

    /**
     * Collapsing removes every recommended entry equal to one in others, then puts back only the
     * last of others. Expanding drops the last recommended entry and appends all of others, so
     * they render as plan cards. Notifications add 1 for the header row. For example, collapsing 7
     * recommended with 4 others gives expectedPos 3, reports 4 rows removed from position 4 and
     * one row inserted at 5.
     */
    private void onShowMoreClick(ShowMoreViewHolder showMoreViewHolder, int position, View view) {
        boolean isItemExpanded = (Boolean) view.getTag(R.string.tag_expanded);
        if (isItemExpanded) {
            int expectedPos = recommended.size() - this.others.size();
            this.recommended.removeAll(others);
            showMoreViewHolder.label.setText("show more");
            showMoreViewHolder.arrow.setImageResource(R.drawable.ic_down);
            notifyItemRangeRemoved(expectedPos + 1, others.size());
            this.recommended.add(others.get(others.size() - 1));
            notifyItemInserted(expectedPos + 2);
        } else {
            // The removed card's old position is the new size plus 1 for the header. The added
            // cards are reported from the toggle row's bound position onward.
            this.recommended.remove(this.recommended.size() - 1);
            notifyItemRemoved(recommended.size() + 1);

            showMoreViewHolder.label.setText("show fewer");
            showMoreViewHolder.arrow.setImageResource(R.drawable.ic_up);
            this.recommended.addAll(others);
            notifyItemRangeInserted(position, others.size());

        }
        // The stored flag is flipped last so the branches above read the state from before this
        // click.
        view.setTag(R.string.tag_expanded, !isItemExpanded);
    }

    private void onPlanCtaClick(View v) {
        listener.onPlanSelected(cta, "bootcamp_main", false, true);
    }

    private void onHelpClick(View v) {
        listener.onHelpRequested();
    }

    /**
     * Receives plan choices with a source label naming the control that was tapped. Every call in
     * this adapter passes isUpgrade false and showChooserDialog true.
     */
    public interface BootCampListener {
        void onPlanSelected(PlanDetailsModel plan, String source, boolean isUpgrade, boolean showChooserDialog);

        void onHelpRequested();
    }


}
