/*
 * Shows a server-configured in-app purchase popup and, when its first button names a product,
 * loads that product's price and starts the purchase. onAttach takes the host activity and the
 * listener, onCreateView shows only the progress bar, and onActivityCreated calls fetchPurchase.
 * When the first button in the response has a product id, the popup goes through beginBilling: the
 * billing callbacks fill productDetails, and refreshPopup formats the texts, reveals the layout
 * and renders the buttons. Otherwise the popup is styled and its buttons rendered at once. The
 * steps share the fields purchase, products, productDetails, binding and handler, and setupView
 * creates the handler just before applyDismissRules posts delayed tasks on it.
 */
package bot.touchkin.ui.dialogs;

import app.api.ApiClient;

import inapp.databinding.InAppBannerBinding;
import inapp.databinding.InAppButtonCardBinding;
import inapp.databinding.InAppButtonLayoutBinding;
import inapp.databinding.InAppButtonTextBinding;

import app.base.BillingBaseActivity;

import listeners.PurchaseListener;
import viewmodel.InAppViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.Product;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.InAppPurchase;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PriceFormatter;
import bot.touchkin.utils.StringCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import events.ActionEvent;

import inapp.wysa.InAppModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import billing.BillingManager;

import org.greenrobot.eventbus.EventBus;

public class PurchasePopup extends DialogFragment {
    private InAppBannerBinding binding;
    private BillingBaseActivity host;
    private Handler handler;
    /**
     * Holds the id returned by the last commit in showInTransaction and stays 0 until then.
     */
    private int transactionId = 0;
    private InAppPurchase purchase;
    /**
     * Products to price and buy. beginBilling adds one entry built from the first button, and both
     * refreshPopup and the click listener read only index 0.
     */
    private ArrayList products = new ArrayList();
    /**
     * Price details keyed by product id, filled by the billing pricing callback and read by
     * refreshPopup for the first product.
     */
    private Map productDetails = new HashMap();
    /**
     * Every rendered button shares this listener. When products is empty or its first entry has no
     * id, the tapped button goes to the listener and the popup closes. Otherwise the purchase path
     * buys the first product, whichever button was tapped.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InAppModel.Button btn = (InAppModel.Button) v.getTag();
            if (products.isEmpty() || TextUtils.isEmpty(((Product) products.get(0)).getProductId())) {
                listener.onButtonClick(btn);
                dismissAllowingStateLoss();
            } else {
                purchase(((Product) products.get(0)).getProductId(), ((Product) products.get(0)).getItemType());
            }
        }
    };
    private PurchaseListener listener;
    private InAppViewModel viewModel;

    public static PurchasePopup newInstance() {
        return new PurchasePopup();
    }

    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Posted by applyDismissRules for auto_expire_after. The isResumed check skips the dismissal
     * when the dialog is paused or already gone when the delay ends.
     */
    private void onAutoExpire() {
        if (isResumed()) dismissAllowingStateLoss();
    }

    private void onDismissClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Set on the card in non-aggressive mode so that taps on the card are consumed there and never
     * reach the root's dismiss listener.
     */
    private static void noOp(View v) {
    }

    /**
     * Only fetchPurchase calls this, and only after reading the first button with a non-empty
     * product id, so the get(0) calls here succeed. The pricing request runs only once the billing
     * client reports that setup has finished.
     */
    private void beginBilling() {
        if (purchase.getButtons() == null) {
            return;
        }
        String product_id = purchase.getButtons().get(0).getProductId();
        String itemType = purchase.getButtons().get(0).getProductType();
        Product pack = new BootCampModel.CoachPack();
        pack.setProductId(product_id);
        pack.setItemType(itemType);
        products.add(pack);
        host.initBillingClient(new BillingManager.BillingCallback() {
            boolean analyticsLogged;

            @Override
            public void onSetupFailed() {
                Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onBillingError(int responseCode) {

            }

            @Override
            public void onPurchasesUpdated(List purchases) {
                Logger.log("", "");
            }

            @Override
            public void onSetupFinished() {
                host.fetchPricing(products, new StringCallback() {
                    @Override
                    public void onTextReceived(String errorMessage) {
                        // The progress dialog is closed first on this error path, so the
                        // remote-config branch below only repeats the call.
                        host.dismissProgressDialog();
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = "null";
                        }
                        // Builds a dash-prefixed list of ids for the failure report. For example,
                        // products a and b give "-a-b". The list is cut to its first 99
                        // characters.
                        String affectedProducts = "";
                        for (Iterator<Product> it = products.iterator(); it.hasNext(); ) {
                            Product p = it.next();
                            affectedProducts = String.format("%s-%s", affectedProducts, p.getProductId());
                        }
                        if (affectedProducts.length() > 99) {
                            affectedProducts = affectedProducts.substring(0, 99);
                        }
                        // Messages longer than 10 characters are cut to their first 9, so a
                        // 12-character message keeps 9.
                        if (errorMessage.length() > 10) {
                            errorMessage = errorMessage.substring(0, 9);
                        }
                        ChatApplication.trackFailure("BILLING_MANAGER_FAILED", errorMessage, affectedProducts);
                        // When default_price_on_error is set, no toast is shown.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("default_price_on_error")) {
                            host.dismissProgressDialog();
                        } else {
                            Toast.makeText(getContext(), errorMessage + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onItemsLoaded(List errorProducts) {

                    }

                    @Override
                    public void onItemsFailed(List list) {
                        // Stores each returned price under its product id, so refreshPopup can
                        // look up the entry for the first product.
                        for (StringCallback.PriceDetails details : (List<StringCallback.PriceDetails>) list) {
                            productDetails.put(details.getProductId(), details);
                        }
                        if (!analyticsLogged) {
                            Bundle bnd = new Bundle();
                            bnd.putString("type", "MULTI_PLAN");
                            ChatApplication.trackAnalyticsEvent(new AnalyticsUtils.AnalyticsEvent("TP_SCREEN_LOADED", bnd), false);
                        }
                        // View updates must run on the main thread. If the fragment no longer has
                        // an activity, the refresh is skipped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(
                                    () -> refreshPopup());
                        }
                        host.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onPurchasesReceived(JSONArray purchases) {
            }
        });
    }

    /**
     * The result arrives through PaymentCallback. On a purchase, the items are consumed first, and
     * handleResult then runs with the outcome of the consume step.
     */
    private void purchase(String product_id, String itemType) {
        host.purchaseProduct(product_id, itemType, new BillingBaseActivity.PaymentCallback() {
            @Override
            public void onCancelled() {
                if (host != null)
                    host.dismissProgressDialog();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onPurchased(JSONArray purchases) {
                host.consumePurchases(purchases, isPurchaseSuccess -> handleResult(isPurchaseSuccess), getActivity());
            }

            // Subscription status is fetched again whether or not consumption succeeded. Only
            // success posts an ActionEvent to EventBus subscribers and closes the popup.
            private void handleResult(boolean isPurchaseSuccess) {
                host.dismissProgressDialog();
                SubscriptionManager.newInstance().fetchSubscriptionStatus();
                if (isPurchaseSuccess) {
                    EventBus.getDefault().post(new ActionEvent());
                    host.dismissProgressDialog();
                    dismiss();
                }
            }
        }, "PurchasePopup");

    }

    private void fetchPurchase() {
        boolean present = AppCompatDelegate.getDefaultNightMode() == 2;
        ApiClient.getInstance().getBotApiService().getPurchasePopup(present)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only status 200 is handled, and any other code is shown as a toast. A
                        // popup without buttons, or whose first button has no product id, is drawn
                        // immediately with no price lookup.
                        if (response.code() == 200) {
                            purchase = (InAppPurchase) response.body();
                            if (purchase.getButtons() == null || TextUtils.isEmpty(purchase.getButtons().get(0).getProductId())) {
                                setupView();
                                renderButtons(purchase);
                                binding.executePendingBindings();
                            } else {
                                beginBilling();
                            }
                        } else {
                            Toast.makeText(host, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Toast.makeText(host, "" + t.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each call rebuilds contentLayout from scratch, so a call after refreshPopup replaces the
     * buttons rather than adding to them. A null or empty list leaves the existing views in place.
     * Each button's type must be non-null, since equals is called on it. "filled" uses the card
     * layout, "outline" the bordered layout and any other value the plain text layout. Each view
     * carries its button as its tag, which buttonClickListener reads.
     */
    private void renderButtons(InAppModel purchase) {
        List<InAppModel.Button> buttons = purchase.getButtons();
        if (buttons != null && buttons.size() > 0) {
            binding.contentLayout.removeAllViews();
            for (InAppModel.Button btn : buttons) {
                LinearLayout parent = binding.contentLayout;
                if (btn.getType().equals("filled")) {
                    InAppButtonCardBinding cardBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_button, parent, false);
                    cardBinding.setButton(btn);
                    binding.contentLayout.addView(cardBinding.getRoot());
                    cardBinding.getRoot().setTag(btn);
                    cardBinding.getRoot().setOnClickListener(buttonClickListener);
                } else if (btn.getType().equals("outline")) {
                    InAppButtonLayoutBinding buttonLayoutBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_button_boarder, parent, false);
                    buttonLayoutBinding.setButton(btn);
                    binding.contentLayout.addView(buttonLayoutBinding.getRoot());
                    buttonLayoutBinding.getRoot().setTag(btn);
                    buttonLayoutBinding.getRoot().setOnClickListener(buttonClickListener);
                } else {
                    InAppButtonTextBinding buttonTextBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_button_plane, parent, false);
                    buttonTextBinding.setButton(btn);
                    buttonTextBinding.textView.setPaintFlags(8);
                    binding.contentLayout.addView(buttonTextBinding.getRoot());
                    buttonTextBinding.getRoot().setTag(btn);
                    buttonTextBinding.getRoot().setOnClickListener(buttonClickListener);
                }
            }
        }
    }

    /**
     * Requires purchase and its style to be non-null. Each colour string that is present must be
     * one Color.parseColor accepts, or it throws IllegalArgumentException. A fresh Handler is
     * created before applyDismissRules posts delayed tasks on it.
     */
    private void setupView() {
        viewModel.setPurchase(purchase);
        binding.setViewModel(viewModel);
        if (purchase.getStyle().getBackground() != null) {
            binding.cardView.setCardBackgroundColor(Color.parseColor(purchase.getStyle().getBackground()));
        }
        if (purchase.getStyle().getTitleColor() != null) {
            binding.titleText.setTextColor(Color.parseColor(purchase.getStyle().getTitleColor()));
        }
        if (purchase.getStyle().getSubtitleColor() != null) {
            binding.descriptionText.setTextColor(Color.parseColor(purchase.getStyle().getSubtitleColor()));
        }
        handler = new Handler();
        applyDismissRules(purchase.getDismiss());
        binding.iconImage.setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * Needs beginBilling to have added the first product. If no price for that product has arrived
     * yet, the layout stays hidden behind the progress bar and only the pending bindings run. The
     * title and description in purchase are overwritten with the price-formatted text before the
     * view is set up again.
     */
    private void refreshPopup() {
        if (getActivity() == null) {
            return;
        }
        Product p1 = (Product) products.get(0);
        if (productDetails != null && productDetails.containsKey(p1.getProductId())) {
            binding.rootLayout.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
            StringCallback.PriceDetails priceDetails = (StringCallback.PriceDetails) productDetails.get(p1.getProductId());
            purchase.setTitle(PriceFormatter.format(purchase.getTitle(), priceDetails, -1));
            purchase.setDescription(PriceFormatter.format(purchase.getDescription(), priceDetails, -1));
            setupView();
            renderButtons(purchase);
        }
        binding.executePendingBindings();
    }

    /**
     * A null dismiss config leaves the close area and click behaviour as the layout defines them.
     * Delays are in milliseconds through Handler.postDelayed, so a cross_delay of 3000 keeps the
     * close icon invisible for three seconds.
     */
    private void applyDismissRules(InAppModel.Dismiss dismiss) {
        if (dismiss == null) return;
        if (!TextUtils.isEmpty(dismiss.getCross())) {
            // "none" hides the close area, "right" aligns it to the end, and any other non-empty
            // value shows it at the start. An empty value leaves it unchanged.
            switch (dismiss.getCross()) {
                case "none":
                    binding.actionLayout.setVisibility(View.GONE);
                    break;
                case "right":
                    binding.actionLayout.setGravity(Gravity.END);
                    binding.actionLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    binding.actionLayout.setVisibility(View.VISIBLE);
                    binding.actionLayout.setGravity(Gravity.START);
                    break;
            }
        }
        if (dismiss.getCross_delay() != null) {
            binding.iconImage.setVisibility(View.INVISIBLE);
            Long delay = dismiss.getCross_delay();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The icon is revealed only if the dialog is still resumed when the delay
                    // ends.
                    if (isResumed()) {
                        binding.iconImage.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        }
        if (dismiss.getAuto_expire_after() != null) {
            Long delay = dismiss.getAuto_expire_after();
            handler.postDelayed(() -> onAutoExpire(), delay);
        }
        // In non-aggressive mode, a tap on the root outside the card dismisses the popup.
        if (!dismiss.isAggressive()) {
            binding.getRoot().setOnClickListener(v -> onDismissClicked(v));
            binding.cardView.setOnClickListener(v -> noOp(v));
        }
    }

    /**
     * The popup request starts only once the activity exists, after onAttach has set host.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetchPurchase();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts throw ClassCastException unless the context implements PurchaseListener and
        // the getActivity() result is a BillingBaseActivity.
        host = (BillingBaseActivity) getActivity();
        listener = (PurchaseListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(true);
        viewModel = new ViewModelProvider(this).get(InAppViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.in_app_dialog_fragment, container, false);
        // The layout starts hidden with the progress bar showing. refreshPopup reverses this once
        // a price for the first product arrives.
        binding.rootLayout.setVisibility(View.INVISIBLE);
        binding.progressBar.setVisibility(View.VISIBLE);
        return binding.getRoot();
    }

    /**
     * Adds this dialog under the given tag, commits, and both stores and returns the commit id.
     */
    public int showInTransaction(FragmentTransaction fragmentManager, String tag) {
        fragmentManager.add(this, tag);
        transactionId = fragmentManager.commit();
        return transactionId;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent window background lets only the layout's own card show.
        Window window = getDialog().getWindow();
        if (window != null) {
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(d);
            window.setLayout(-1, -1);
        }
    }
}
