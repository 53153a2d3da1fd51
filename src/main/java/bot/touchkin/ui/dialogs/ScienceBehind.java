/*
 * Shows a full-screen dialog that describes one tool and lets the user start it or reach the
 * purchase path. newInstance stores every input in the arguments Bundle. onCreateView reads them,
 * builds eventParams and picks the action button's handler from the paid and available flags.
 * onViewCreated then binds the views and requests the tool information. A 200 response reaches
 * showToolInformation, which fills the header and banner, sets a ScienceAdapter on the pager and
 * fades out the loading overlay. Button presses go back to the host context through the
 * ToolListener stored in onAttach.
 */
package bot.touchkin.ui.dialogs;

import app.api.ApiClient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ScienceContent;
import bot.touchkin.model.ToolInformationModel;
import bot.touchkin.storage.TranslationManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host context must implement ToolListener, because onAttach casts it and throws
 * ClassCastException otherwise.
 */
public class ScienceBehind extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach. Each button handler calls the host back through it.
     */
    ToolListener listener;
    private ImageView imageView;
    private View rootView;
    private ProgressDialog progressDialog = null;
    private TextView titleView;
    private TextView subtitleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Loading overlay. It is shown when a request starts, hidden on failure or a non-200 response,
     * and faded out by showToolInformation on success.
     */
    private View loadingView;
    /**
     * From IS_PAID and isAvailable. Together they choose the action button's handler and decide
     * whether showToolInformation may replace its label.
     */
    private boolean paid;
    private boolean available;
    /**
     * Built once in onCreateView, then attached to every AnalyticsEvent this dialog creates.
     */
    private Bundle eventParams;
    private String groupParams;
    private int level;
    /**
     * Holds the id returned by commit() in showTool.
     */
    private int transactionId;
    private TextView actionButton;

    /**
     * param1 is stored as QUESTION_ID and param2 as TASK_ID_PARAMS; onViewCreated later passes
     * these two to loadToolInformation. SOURCE is written only when sharedFrom is non-empty, and
     * onCreateView checks for it with containsKey before copying it into eventParams.
     */
    public static ScienceBehind newInstance(String param1, String param2, String group_id, int level, boolean isPaid, boolean isAvailable, PlansModel.Requirement requirement, String sharedFrom) {
        ScienceBehind fragment = new ScienceBehind();
        Bundle args = new Bundle();
        args.putString("QUESTION_ID", param1);
        args.putString("TASK_ID_PARAMS", param2);
        args.putString("TASK_GROUP_PARAMS", group_id);
        args.putInt("TASK_LEVEL_PARAMS", level);
        args.putBoolean("IS_PAID", isPaid);
        args.putBoolean("isAvailable", isAvailable);
        args.putSerializable("REQUIREMENT", requirement);
        if(!TextUtils.isEmpty(sharedFrom))
            args.putSerializable("SOURCE", sharedFrom);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ToolListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs from onViewCreated, after onCreateView has set rootView. loadToolInformation and
     * showToolInformation both depend on the views found here. Passing true to setupWithViewPager
     * makes the tabs refresh when the adapter is set later.
     */
    void bindViews() {
        loadingView = rootView.findViewById(R.id.dp_progressContainer);
        imageView = rootView.findViewById(R.id.ivTPBanner);
        titleView = rootView.findViewById(R.id.tvTSTitle);
        subtitleView = rootView.findViewById(R.id.tvTSSubtitle);
        viewPager = rootView.findViewById(R.id.tpViewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager, true);
        // The gray background shows until Glide puts the banner image into this view.
        imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));

    }

    /**
     * Acts only when progressDialog exists and is showing; it dismisses the dialog and clears the
     * field. In every other case it does nothing.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set. DialogFragment
        // sets the content only after onCreateView returns, so this is the place to do it.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogFadeUpAnimation;
        rootView = inflater.inflate(R.layout.progress_dialog, null);
        ((TextView) rootView.findViewById(R.id.tvpdLabel)).setText(TranslationManager.getTranslation(getContext(),"loading",R.string.loading));
        Bundle args = getArguments();
        groupParams = args.getString("TASK_GROUP_PARAMS");
        level = args.getInt("TASK_LEVEL_PARAMS");
        // eventParams is shared by every later analytics event, including the back-press one in
        // onCreateDialog, so it must be built before any of them fire.
        eventParams = AnalyticsUtils.AnalyticsEvent.buildGroupBundle(groupParams);
        // The share source travels with every later event through eventParams.
        if (args.containsKey("SOURCE")) {
            eventParams.putString("SOURCE", args.getString("SOURCE"));

        }
        // Activity takes precedence over headphone; a requirement with neither hides the icon. A
        // null requirement, or no REQUIREMENT key, leaves the icon as the layout defines it.
        if (args.containsKey("REQUIREMENT")) {
            PlansModel.Requirement requirements = (PlansModel.Requirement) args.getSerializable("REQUIREMENT");
            ImageView imageView = (ImageView) rootView.findViewById(R.id.dpRequirement);
            if (requirements != null) {
                if (requirements.isActivity()) {
                    imageView.setImageResource(R.drawable.ic_activity);
                    imageView.setVisibility(View.VISIBLE);
                } else if (requirements.isHeadphone()) {
                    imageView.setImageResource(R.drawable.ic_require_headphone);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
        available = args.getBoolean("isAvailable");
        actionButton = (TextView) rootView.findViewById(R.id.actionButton);
        actionButton.setBackgroundColor(getResources().getColor(R.color.section_header_color));
        paid = args.getBoolean("IS_PAID");
        // Paid tools report PREMIUM_TOOL_OPENED and free ones TL_CLICKED. This happens each time
        // the view is created.
        String eventName = paid ? "PREMIUM_TOOL_OPENED" : "TL_CLICKED";
        ChatApplication.F(new AnalyticsUtils.AnalyticsEvent(eventName, eventParams), true);
        // There are three cases. Paid and available binds onStartToolClick. Paid and unavailable
        // shows the purchase text on a two-colour top-to-bottom gradient and binds onPremiumClick.
        // Free binds onStartToolFreeClick. Only the paid branches make the extra view visible.
        if (paid) {
            if (available) {
                actionButton.setOnClickListener(this::onStartToolClick);
            } else {
                ScienceBehind.this.actionButton.setText(SubscriptionManager.getPremiumToolsPurchaseText());
                int[] colorsPremium = {Color.parseColor("#C67F00"), Color.parseColor("#984100")};
                GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsPremium);

                ScienceBehind.this.actionButton.setBackground(gradientDrawable2);
                actionButton.setOnClickListener(this::onPremiumClick);
            }
            (rootView.findViewById(2131362890)).setVisibility(View.VISIBLE);
        } else {
            actionButton.setOnClickListener(this::onStartToolFreeClick);
        }
        // The close button sends TOOL_CLOSED through ChatApplication.F with true before
        // dismissing. The back key sends it through ChatApplication.E instead, in onCreateDialog.
        rootView.findViewById(R.id.btClose).setOnClickListener(v -> {
            ChatApplication.F(new AnalyticsUtils.AnalyticsEvent("TOOL_CLOSED", eventParams), true);
            dismiss();
        });

        return rootView;
    }

    /**
     * Unlike the start handlers, this does not call dismiss() and logs no START_TOOL event.
     */
    private void onPremiumClick(View view) {
        // The host receives isPremium true and the action "PREMIUM_TOOL", and the dialog stays on
        // screen.
        listener.onToolAction(true, "PREMIUM_TOOL");

    }

    /**
     * dismiss() runs before the event is logged, and the listener is notified last.
     */
    private void onStartToolClick(View view) {
        dismiss();
        ChatApplication.F(new AnalyticsUtils.AnalyticsEvent("START_TOOL", eventParams), true);
        listener.onToolStarted();
    }

    /**
     * Same steps as onStartToolClick, but bound only when the tool is not paid.
     */
    private void onStartToolFreeClick(View view) {
        dismiss();
        ChatApplication.F(new AnalyticsUtils.AnalyticsEvent("START_TOOL", eventParams), true);
        listener.onToolStarted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the overlay, then enqueues the request without blocking; Retrofit on Android delivers
     * the callbacks on the main thread. The request is sent again each time the view is created.
     */
    void loadToolInformation(String task_id, String group_id) {
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getBotApiService().getv3ToolInformation(task_id, group_id).enqueue(new Callback<ToolInformationModel>() {
            @Override
            public void onFailure(Call<ToolInformationModel> call, Throwable t) {
                dismissProgressDialog();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ToolInformationModel> call, Response<ToolInformationModel> response) {
                // Only exactly 200 reaches showToolInformation. Any other status, including other
                // 2xx codes, is handled like a failure and leaves the placeholder content.
                if (response.code() == 200) {
                    showToolInformation(response.body());
                } else {
                    dismissProgressDialog();
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Non-static inner class, so it holds a reference to the dialog. FragmentStatePagerAdapter
     * keeps fragments only for pages near the current one and saves the state of the rest.
     */
    public class ScienceAdapter extends FragmentStatePagerAdapter {

        ScienceContent content;

        public ScienceAdapter(FragmentManager fm, ScienceContent content) {
            super(fm);
            this.content = content;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            ScienceContent.Content con = content.getContents().get(position);
            ScienceFragment fragment = ScienceFragment.newInstance(con.getTitle(), con.getMessage(), position, content.getUrl());
            // Read more is offered on the last page only
            fragment.showReadMore = (content.getContents().size() - 2) == position;
            return fragment;
        }

        // The last entry of the list is not shown as a page
        @Override
        public int getCount() {
            // For example, 5 entries give 5 - 1 = 4 pages.
            return content.getContents().size() - 1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * One page of the tool pager, showing a title, a message and an optional read-more link built
     * from its arguments.
     */
    public static class ScienceFragment extends Fragment {

        private View rootView;
        private TextView titleView;
        private TextView descView;

        public static ScienceFragment newInstance(String title, String message, int position, String readMoreUrl) {
            ScienceFragment fragment = new ScienceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("desc", message);
            bundle.putInt("position", position);
            bundle.putString("readmoreUrl", readMoreUrl);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Set by ScienceAdapter right after newInstance. onViewCreated forces it to false when
         * readmoreUrl is empty.
         */
        public boolean showReadMore;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.viewpager_item_tool, container, false);
            return rootView;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle bundle = getArguments();

            titleView = view.findViewById(R.id.vpiTitle);
            descView = view.findViewById(R.id.vpiDesc);
            // An empty title hides the title view; setText still runs with that value.
            if (TextUtils.isEmpty(bundle.getString("title")))
                titleView.setVisibility(View.GONE);
            titleView.setText(bundle.getString("title"));
            descView.setText(bundle.getString("desc"));
            TextView readMore = (TextView) view.findViewById(R.id.tvReadMore);
            if (TextUtils.isEmpty(bundle.getString("readmoreUrl")))
                showReadMore = false;

            readMore.setVisibility(showReadMore ? View.VISIBLE : View.GONE);
            // The listener is attached even when the link is hidden. At click time it reads
            // readmoreUrl from the captured arguments and passes it to the system as an
            // ACTION_VIEW intent.
            readMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatApplication.G("SCIENCE_LINK_CLICKED");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse(bundle.getString("readmoreUrl")));
                    startActivity(webIntent);
                }
            });
        }
    }

    /**
     * Required by View.OnClickListener. The buttons in this dialog are given method references or
     * lambdas instead, so none of them uses this method.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * onToolStarted follows a start button press after the dialog is dismissed. onToolAction(true,
     * "PREMIUM_TOOL") follows a press on an unavailable paid tool's button.
     */
    public interface ToolListener {
        void onToolStarted();

        void onToolAction(boolean isPremium, String Action);
    }

    /**
     * Returns early when getActivity() is null or the model is null. A non-empty description is prepended at
     * index 0 as its own page, titled with the short description or "Benefits of this Tool".
     */
    void showToolInformation(ToolInformationModel toolInformation) {
        // The response can arrive after the dialog has left its activity. Returning here keeps
        // getContext() and the views from being used then.
        if (getActivity() == null) {
            return;
        }
        PlansModel.Item model = toolInformation.getToolsInformation();
        ScienceContent content = toolInformation.getScienceBehind();
        if (model == null) return;
        if (!TextUtils.isEmpty(model.getDescription())) {
            ScienceContent.Content tooContent = new ScienceContent.Content();
            String shortDescription = model.getShortDescription();
            if (TextUtils.isEmpty(shortDescription))
                shortDescription = "Benefits of this Tool";
            tooContent.setTitle(shortDescription);
            tooContent.setMessage(model.getDescription());
            if (content == null) {
                content = new ScienceContent();
                content.getContents().add(0, tooContent);

            }
            content.getContents().add(0, tooContent);
        }

        // The server's label replaces the button text only for free or available tools, so an
        // unavailable paid tool keeps its purchase text.
        if (!TextUtils.isEmpty(toolInformation.getButtonText())) {
            if (!paid || available)
                actionButton.setText(toolInformation.getButtonText());
        }
        titleView.setText(model.getTitle());
        // Puts a line break before each opening parenthesis. For example, "Calm (5 min)" becomes
        // "Calm " and "(5 min)" on two lines.
        subtitleView.setText(model.getSubtitle().replace("(", "\n("));
        // The current banner drawable serves as the placeholder. Images are decoded at full
        // ARGB_8888 quality, fetched at immediate priority, and kept in the memory cache but not
        // on disk.
        Glide.with(getContext()).asBitmap().load(model.getImageUrl()).apply(new RequestOptions()

                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(imageView.getDrawable())
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
        ).into(imageView);
        // With no science content and no description, the pager gets no adapter and stays empty.
        if (content != null) {
            ScienceAdapter adapter = new ScienceAdapter(getChildFragmentManager(), content);
            viewPager.setAdapter(adapter);
        }
        // Fades the overlay from opaque to transparent over 300 ms after a 300 ms delay, so it is
        // gone 600 ms after this call. fillAfter keeps it transparent until onAnimationEnd sets it
        // GONE, which also removes it from the layout.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new AccelerateInterpolator());

        anim.setStartOffset(300);
        anim.setDuration(300);

        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        loadingView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Adds this dialog under tag and returns the value from commit(), which is also kept in
     * transactionId.
     */
    public int showTool(FragmentTransaction fragmentTransaction, String tag) {
        // commit() is asynchronous, so the dialog appears only when the FragmentManager executes
        // the transaction.
        fragmentTransaction.add(this, tag);
        transactionId = fragmentTransaction.commit();
        return transactionId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog first, and the window is then stretched to fill the
        // screen each time the dialog starts.
        final Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Runs after onCreateView, so bindViews can search rootView. QUESTION_ID goes in as task_id
     * and TASK_ID_PARAMS as group_id.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        Bundle bundle = getArguments();
        loadToolInformation(bundle.getString("QUESTION_ID"), bundle.getString("TASK_ID_PARAMS"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An anonymous Dialog, so that a back press can send TOOL_CLOSED with eventParams before
        // the normal back handling cancels the dialog.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                ChatApplication.E(new AnalyticsUtils.AnalyticsEvent("TOOL_CLOSED", eventParams));
                super.onBackPressed();
            }
        };
    }
}
