/*
 * Retrofit callback for the revoke-consent request. On any response, whatever its HTTP status, it
 * asks SubscriptionManager to fetch the subscription status again with a ProductRevokeCallback. On
 * failure it only logs, and the dialog stays open.
 */
package bot.touchkin.ui.settings;

import android.content.DialogInterface;

import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.utils.Logger;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RevokeConsentCallback implements Callback<Map> {

	final DialogInterface dialog;
	final SettingsScreen screen;

	RevokeConsentCallback(SettingsScreen screen, DialogInterface dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void onFailure(Call<Map> call, Throwable t) {
		Logger.log("error: ", t.getMessage());
	}

	@Override
	public void onResponse(Call<Map> call, Response<Map> response) {
		SubscriptionManager.forListener(new ProductRevokeCallback(this)).fetchSubscriptionStatus();
	}
}
