/*
 * Shows the purchase options for one selected plan as a list of coach packs, with store prices.
 * onViewCreated reads the plan, the packs and flags from the arguments, fills the header, and
 * starts a Firebase performance trace. loadPrices sorts the packs by period, sets up billing
 * through the host BillingBaseActivity, and builds the list once price details arrive in priceMap.
 * Tapping a pack marks it purchased, dismisses the dialog, writes that pack's product type and id
 * into the shared plan, and calls showPlanDetails on the host listener. On dismiss, a "dismissed"
 * event is logged unless a pack was tapped.
 */
package bot.touchkin.ui.dialogs;

import app.base.BillingBaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;
import bot.touchkin.utils.ViewUtils;
import bot.touchkin.utils.ViewUtils2;
import bot.touchkin.utils.Logger;

import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import billing.BillingManager;

import viewholders.PlanViewHolder;

public class CoachPacksDialog extends DialogFragment {

    /**
     * The host activity, captured in onAttach and passed to the adapter for pack taps.
     */
    private PlanSettingsListener listener;
    private int showId;
    private PlanDetailsModel selectedPlan;
    private boolean continueTool;
    /**
     * Filled from the "COACH_PACKS" argument and sorted in place by loadPrices, so the adapter's
     * positions follow the sorted order.
     */
    private ArrayList coachPacks = new ArrayList();
    /**
     * Maps a product id to its StringCallback.PriceDetails. The adapter holds the same map
     * instance, so entries added before the list is built are visible when rows bind.
     */
    private Map priceMap = new HashMap();
    /**
     * Defaults to "OTHERS" unless the arguments carry "channel". It is passed on to
     * showPlanDetails.
     */
    private String channel = "OTHERS";

    /**
     * Kept so the billing callback, which runs later, can build the list on the inflated view.
     */
    private View rootView;
    private PackAdapter adapter;
    private Trace trace;
    private FirebaseRemoteConfig remoteConfig;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PlanSettingsListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remote config is read in onTextReceived to decide whether a billing error is shown to
        // the user.
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature has to run before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.coach_packs_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        trace.start();
        super.onDestroy();
    }

    public int showFragment(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        showId = manager.commit();
        return showId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The themed Dialog created here is what the getDialog() calls in onCreateView and onStart
        // rely on.
        return new Dialog(getActivity(), R.style.dialog_transparent_bg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so the dialog is stretched to full screen here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The trace is created on every view creation, but it is started below only when arguments
        // are present.
        trace = com.google.firebase.perf.FirebasePerformance.getInstance().newTrace("PURCHASE_OPTIONS_TRACE");
        rootView = view;
        TextView title = view.findViewById(R.id.title);
        TextView subTitle = view.findViewById(R.id.subTitle);
        Bundle bundle = getArguments();
        String source = "";
        if (bundle != null && bundle.containsKey("CONTINUE_TOOL")) {
            continueTool = bundle.getBoolean("CONTINUE_TOOL");
            // SRC_OPEN is read only when CONTINUE_TOOL is present. Otherwise the logged SOURCE
            // stays empty.
            source = bundle.getString("SRC_OPEN");
        }

        if (bundle != null && bundle.containsKey("channel")) {
            channel = bundle.getString("channel");
        }

        if (bundle != null) {
            // When arguments exist, SELECTED_PLAN must be present, because its title is read a few
            // lines down without a null check.
            selectedPlan = (PlanDetailsModel) bundle.getSerializable("SELECTED_PLAN");
            coachPacks = (ArrayList) bundle.getSerializable("COACH_PACKS");
            if (coachPacks == null) {
                coachPacks = new ArrayList();
            }

            trace.putAttribute("purchase_options_variant", bundle.getString("purchase_options_variant"));
            // Records how many pack options were offered, for example "3" for three packs.
            trace.putAttribute("purchase_options", String.valueOf(coachPacks.size()));
            trace.start();

            String packTitle = selectedPlan.getTitle();
            String packSubTitle = selectedPlan.getShortDescription();
            // If both texts are empty, the whole header block is hidden. If only one is empty,
            // just that view is hidden.
            if (TextUtils.isEmpty(packTitle) && TextUtils.isEmpty(packSubTitle)) {
                view.findViewById(R.id.top_detail_container).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(packTitle)) {
                    title.setText(packTitle);
                } else {
                    title.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(packSubTitle)) {
                    // The short description may hold HTML markup, so it is rendered with
                    // Html.fromHtml.
                    subTitle.setText(Html.fromHtml(packSubTitle));
                } else {
                    subTitle.setVisibility(View.GONE);
                }
            }
        }

        loadPrices();
        // The header reuses the adapter's rounded-top gradient background, with the last color in
        // GRADIENT_COLORS.
        PackAdapter.applyGradient(view.findViewById(R.id.top_detail_container), 3);
        // The root click listener closes the dialog when the area outside the content is tapped.
        view.setOnClickListener(this::onCloseClick);

        Bundle event = new Bundle();
        event.putString("SOURCE", source);
        // GROUP is added to the open event only when the dialog continues a tool and an ITEM
        // argument is present.
        if (continueTool) {
            if (bundle != null && bundle.containsKey("ITEM")) {
                PlansModel.Item item = (PlansModel.Item) bundle.getSerializable("ITEM");
                String group = item.getGroup();
                item.getLevel();

                event.putString("GROUP", group);
            }
        }
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("PURCHASE_OPTIONS_OPEN", event));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Orders packs by ascending period. For example, periods 12, 1 and 3 sort to 1, 3 and 12.
     */
    private static int comparePeriods(BootCampModel.CoachPack pack1, BootCampModel.CoachPack pack2) {
        if (pack1.getPeriod() == pack2.getPeriod()) {
            return 0;
        } else {
            if (pack1.getPeriod() < pack2.getPeriod()) {
                return -1;
            } else return 1;
        }
    }

    private void initRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // Built with the sorted list, so bindStyle and applyGradient style packs by their rank in
        // period order.
        adapter = new PackAdapter(selectedPlan, coachPacks, continueTool);
        adapter.setChannel(channel);
        adapter.setListener(listener);
        // The map is shared, not copied, so lookups in bindItem see the prices gathered from
        // billing.
        adapter.setPriceMap(priceMap);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter.setDismissAction(this::dismiss);
    }

    // Sorts the packs by period, then fetches their store prices before showing the list
    private void loadPrices() {
        // Sorting happens before pricing is requested, so pricing and the later adapter both see
        // the same order.
        Collections.sort(coachPacks, CoachPacksDialog::comparePeriods);
        // The host must be a BillingBaseActivity, which supplies initBillingClient, fetchPricing
        // and getBillingManager.
        BillingBaseActivity activity = (BillingBaseActivity) getActivity();

        activity.initBillingClient(new BillingManager.BillingCallback() {
            @Override
            public void onFailure() {
                Toast.makeText(activity, "failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseCode(int responseCode) {

            }

            @Override
            public void onListReceived(List purchases) {
                Logger.log("", "");
            }

            @Override
            public void onReady() {
                // Prices are requested only once the billing client reports it is ready.
                activity.fetchPricing(coachPacks, new StringCallback() {
                    @Override
                    public void onItemsLoaded(List productDetailsList) {

                    }

                    @Override
                    public void onItemsFailed(List productDetailsList) {
                        // Each price detail is stored by product id, which bindItem uses to look
                        // up the matching pack. The list is built only after the map is filled,
                        // and then the billing manager is finished.
                        List<StringCallback.PriceDetails> priceList = productDetailsList;
                        for (StringCallback.PriceDetails details : priceList) {
                            priceMap.put(details.getProductId(), details);
                        }

                        initRecycler(rootView);

                        if (activity != null) {
                            activity.getBillingManager().finish();
                        }
                    }

                    @Override
                    public void onTextReceived(String error) {
                        // An error also ends the billing session, and the list is not built on
                        // this path.
                        if (activity != null) {
                            activity.getBillingManager().finish();
                        }

                        if (TextUtils.isEmpty(error)) {
                            error = "null";
                        }
                        // An empty error becomes "null". A longer message is cut before it is
                        // sent: a 15-character message is sent as its first 9 characters, while
                        // one of 10 or fewer is sent whole.
                        if (error.length() > 10) {
                            error = error.substring(0, 9);
                        }
                        ChatApplication.sendEvent("BILLING_MANAGER_FAILED",
                                error, "ERROR");

                        // The toast appears only when the remote flag default_price_on_error is
                        // false.
                        if (!remoteConfig.getBoolean("default_price_on_error")) {
                            Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onPurchaseJson(JSONArray result) {

            }
        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The adapter is null when prices never arrived, and then nothing is logged. Otherwise the
        // event is skipped once any pack was tapped.
        if (adapter != null && !adapter.isPurchased()) {
            ChatApplication.logEventName("PURCHASE_OPTIONS_DISMISSED");
        }
    }

    // Overlaps every item after the first one with the item above it
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                return;
            }
            // A negative top offset of 40 pixels pulls each later row up by that much. Position 0
            // keeps zero offsets.
            outRect.set(0, -40, 0, 0);
        }
    }

    /**
     * Binds each coach pack with its store price, styles rows by position, and turns a tap into a
     * plan-details request.
     */
    private static class PackAdapter extends RecyclerView.Adapter {

        private final List packs;
        private final PlanDetailsModel plan;
        private PlanSettingsListener listener;
        private Runnable dismissAction;
        private String channel;
        private boolean continueTool;
        private Map priceMap;
        /**
         * Set on any pack tap, before a real purchase happens. onDismiss reads it to decide
         * whether to log.
         */
        private boolean purchased;

        private static String[] GRADIENT_COLORS = {"#699a9f", "#8ec9cf", "#e8f0f2", "#3a868b"};

        public PackAdapter(PlanDetailsModel plan, List packs, boolean continueTool) {
            this.continueTool = continueTool;
            this.plan = plan;
            this.packs = packs;
        }

        /**
         * The dialog is dismissed first. Then the pack's product type and id, where non-empty,
         * overwrite the fields on the shared plan object before it goes to showPlanDetails.
         */
        private void onItemClicked(View view) {
            purchased = true;
            if (dismissAction != null) {
                dismissAction.run();
            }
            BootCampModel.CoachPack coachPack = (BootCampModel.CoachPack) view.getTag();

            if (!TextUtils.isEmpty(coachPack.getProductType())) {
                plan.setProductType(coachPack.getProductType());
            }

            if (!TextUtils.isEmpty(coachPack.getProductId())) {
                plan.setProductId(coachPack.getProductId());
            }

            listener.showPlanDetails(plan, channel, continueTool, true);
        }

        public void setPriceMap(Map priceMap) {
            this.priceMap = priceMap;
        }

        public boolean isPurchased() {
            return purchased;
        }

        public void bindItem(PlanViewHolder holder, int position) {

            BootCampModel.CoachPack pack = (BootCampModel.CoachPack) packs.get(position);
            String title = pack.getTitle();
            String description = pack.getDescription();
            String price = pack.getDisplayPrice();

            // Rows are formatted only when the map holds the pack's product id. Otherwise a
            // "Product not found" toast appears and the text views keep their layout content.
            if (priceMap != null && priceMap.containsKey(pack.getProductId())) {
                StringCallback.PriceDetails priceDetails = (StringCallback.PriceDetails) priceMap.get(pack.getProductId());
                String currencySymbol = ((StringCallback.PriceDetails) priceMap.get(pack.getProductId())).getCurrencySymbol();
                holder.titleView.setText(Html.fromHtml(PriceFormatter.format(title, priceDetails)));
                if (TextUtils.isEmpty(price)) {
                    // INVISIBLE, unlike GONE, keeps the price's space so row layouts stay aligned.
                    holder.priceView.setVisibility(View.INVISIBLE);
                } else {
                    holder.priceView.setVisibility(View.VISIBLE);
                    String updatedPrice = String.valueOf(PriceFormatter.format(price, priceDetails));
                    // If the formatted price lacks the currency symbol, the symbol is prefixed.
                    // For example, "4.99" with symbol "$" becomes "$4.99".
                    if (!updatedPrice.contains(currencySymbol)) {
                        updatedPrice = currencySymbol + updatedPrice;
                    }
                    holder.priceView.setText(updatedPrice);
                }

                if (TextUtils.isEmpty(description)) {
                    holder.descriptionView.setVisibility(View.GONE);
                } else {
                    holder.descriptionView.setText(Html.fromHtml(PriceFormatter.format(description, priceDetails)));
                    // The accessibility description uses the raw description HTML, not the
                    // price-formatted text.
                    holder.itemView.setContentDescription(Html.fromHtml(description));
                }
            } else {
                Toast.makeText(holder.itemView.getContext(), "Product not found", Toast.LENGTH_SHORT).show();
            }


            applyGradient(holder.itemView, position);
            bindStyle(holder, position);

            holder.itemView.setTag(pack);
            holder.itemView.setOnClickListener(this::onItemClicked);
        }

        /**
         * Position 0 gets white accent and text. Position 1 keeps layout colors. Position 2 gets a
         * navy accent and price with a blue-gray description. Other positions are left unchanged.
         */
        private void bindStyle(PlanViewHolder holder, int position) {
            Context context;
            switch (position) {
                case 0:
                    ViewUtils2.tintViewTree(holder.accentView, Color.WHITE);
                    ViewUtils.setTextColorRecursive(holder.itemView, Color.WHITE);
                    break;
                case 1:
                    break;
                case 2:
                    context = holder.itemView.getContext();
                    int mainColor = ContextCompat.getColor(context, R.color.navy_blue__);
                    ViewUtils2.tintViewTree(holder.accentView, mainColor);
                    ViewUtils.setTextColorRecursive(holder.priceView, mainColor);

                    int subColor = ContextCompat.getColor(context, R.color.blue_gray);
                    ViewUtils.setTextColorRecursive(holder.descriptionView, subColor);
                    break;
                default:
            }
        }

        /**
         * Builds a rectangle with 16-pixel top corners and square bottom corners, filled with the
         * color at the given index of GRADIENT_COLORS.
         */
        public static void applyGradient(View view, int position) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            // The radii come in x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners.
            float[] cornerRadii = {16, 16, 16, 16, 0, 0, 0, 0};
            gradientDrawable.setCornerRadii(cornerRadii);

            gradientDrawable.setColor(Color.parseColor(GRADIENT_COLORS[position]));
            view.setBackground(gradientDrawable);
        }

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_coach_pack, viewGroup, false);

            return new PlanViewHolder(view);
        }

        public void setListener(PlanSettingsListener listener) {
            this.listener = listener;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setDismissAction(Runnable action) {
            this.dismissAction = action;
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, which was sorted before the adapter was created.
            return packs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PlanViewHolder) holder, position);
        }
    }
}
