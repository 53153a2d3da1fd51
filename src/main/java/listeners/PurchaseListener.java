/*
 * Declares six abstract callbacks for the host, plus default aliases that only forward to them.
 * The host implements each action once, and the dialogs may call it under any of its names. Two
 * aliases forward to the button callback and two to the result callback.
 */
package listeners;

import inapp.wysa.InAppModel;

import java.util.Map;

/**
 * Implemented by the host activity (BillingBaseActivity). The in-app dialogs (InAppDialog,
 * PurchasePopup, GenericScreenDialog) look it up on their host and hand it their popups, buttons
 * and dismisses; the names they call stand for the host's methods below.
 */
public interface PurchaseListener {

    void showBottomSheet(InAppModel model);

    void showGenericScreen(InAppModel model, PurchaseListener listener);

    void showRatingFeedback(InAppModel model);

    void onInAppButtonClicked(InAppModel.Button button);

    void onInAppMessageResult(boolean flag, InAppModel model);

    void openConversionPlans(Map details);

    /**
     * Overriding one of these defaults cuts it off from its base method. Overriding a base method
     * changes every alias that forwards to it.
     */
    default void showInAppPopup(InAppModel model) {
        showBottomSheet(model);
    }

    default void showScreenPopup(InAppModel model, PurchaseListener listener) {
        showGenericScreen(model, listener);
    }

    default void showRating(InAppModel model) {
        showRatingFeedback(model);
    }

    default void showSellScreen(Map plan) {
        openConversionPlans(plan);
    }

    default void onButtonClicked(InAppModel.Button button) {
        onInAppButtonClicked(button);
    }

    default void onButtonClick(InAppModel.Button button) {
        onInAppButtonClicked(button);
    }

    default void onDismiss(boolean flag, InAppModel model) {
        onInAppMessageResult(flag, model);
    }

    default void onInAppCallback(boolean flag, InAppModel model) {
        onInAppMessageResult(flag, model);
    }
}
