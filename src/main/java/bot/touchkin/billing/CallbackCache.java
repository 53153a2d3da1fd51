/*
 * Caches price details per product in ContentPreference as Gson JSON and reads them back for a
 * list of products. A single instance is created on the first getInstance call and reused after
 * that.
 */
package bot.touchkin.billing;

import base.wysa.db.ContentPreference;

import bot.touchkin.utils.Logger;
import bot.touchkin.utils.StringCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CallbackCache {

    private static CallbackCache instance;
    private Gson gson = new Gson();

    private CallbackCache() {
    }

    public static CallbackCache getInstance() {
        if (instance == null) instance = new CallbackCache();
        return instance;
    }

    public void saveCallback(StringCallback.PriceDetails pd) {
        // The product id is the storage key, so saving again for the same id replaces the earlier
        // entry.
        ContentPreference.getInstance().putStringForKey(pd.getProductId(), new Gson().toJson(pd));
    }

    public List<StringCallback.PriceDetails> loadCallbacks(List<Product> products) {
        List<StringCallback.PriceDetails> callbacks = new ArrayList<>();
        // Products with no stored entry are skipped. The results follow the order of the given
        // list.
        for (Product item : products) {
            try {
                if (ContentPreference.getInstance().containsKey(item.getProductId())) {
                    String callbackString = ContentPreference.getInstance().getStringForKey(item.getProductId());
                    callbacks.add(gson.fromJson(callbackString, StringCallback.PriceDetails.class));
                }
            } catch (Exception e) {
                // An entry that throws while being read or parsed is deleted, so the next load
                // skips it instead of failing again.
                ContentPreference.getInstance().removeKey(item.getProductId());
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return callbacks;
    }
}
