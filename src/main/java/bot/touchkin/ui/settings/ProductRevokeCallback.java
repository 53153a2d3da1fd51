/*
 * Finishes the consent-revoke flow after the subscription status has been fetched again. Every
 * purchase token it receives is sent to the host's billing manager for consumption, and then the
 * settings screen is updated in one step. All screen access goes through the package-private
 * static getters on SettingsScreen, reached through the RevokeConsentCallback that created it.
 */
package bot.touchkin.ui.settings;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.storage.TranslationManager;

import com.android.billingclient.api.BillingResult;

import java.util.List;

class ProductRevokeCallback extends SubscriptionManager.ResultSubscriptionListener {

	private final RevokeConsentCallback revokeCallback;

	ProductRevokeCallback(RevokeConsentCallback callback) {
		this.revokeCallback = callback;
	}

	@Override
	public void onTokensConsumed(List<String> purchaseTokens) {
		// Each consumption is started but not awaited, and the result callback does nothing, so
		// onResult runs right after the requests are issued.
		for (String token : purchaseTokens) {
			SettingsScreen.getHost(revokeCallback.screen).getBillingManager().consumePurchase(token, ProductRevokeCallback::onAcknowledged);
		}
		onResult();
	}

	private static void onAcknowledged(BillingResult billingResult, String token) {

	}

	@Override
	protected void onResult() {
		ChatApplication.logEventByName("CONSENT_REVOKED");
		revokeCallback.dialog.dismiss();
		SettingsScreen.getRevokeConsentLabel(revokeCallback.screen).setTextColor(ContextCompat.getColor(SettingsScreen.getHost(revokeCallback.screen), R.color.text_view_grayed_out));
		// Clearing the listener stops a second revoke from being started on the same screen.
		SettingsScreen.getRevokeConsentLabel(revokeCallback.screen).setOnClickListener(null);
		Toast.makeText(SettingsScreen.getHost(revokeCallback.screen), TranslationManager.getTranslation(SettingsScreen.getHost(revokeCallback.screen), "stopped_data_sharing", R.string.stopped_data_sharing), Toast.LENGTH_SHORT).show();
		SettingsScreen.getListener(revokeCallback.screen).revokeConsent();
	}
}
