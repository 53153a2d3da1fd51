/*
 * Fetches the coach landing cards over the network and exposes them, with unread-count tags filled
 * in, through LiveData. loadCards either starts a token exchange in refreshToken, which on success
 * stores the coach token and calls loadCards again, or requests landing data. A successful landing
 * response is kept in cards and pushed through applyUnreadCount, which rewrites the "open_chat"
 * tags and posts both the count and the list, so observers see cards only after that step. Button
 * taps go through postButtonBack, which creates a fresh LiveData per call that postBack2 fills
 * with the response or null.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;
import app.api.JsonRequestBodies;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachViewModel  extends ViewModel {


    /**
     * Last count passed to applyUnreadCount, kept so a later landing response can re-apply it to
     * the new cards.
     */
    int unreadCount=0;

    /**
     * Raw card list from the last good response; applyUnreadCount posts this same list object as
     * the cardsLiveData value.
     */
    private List cards;
    private long requestStartTime;
   private MutableLiveData cardsLiveData = new MutableLiveData();
    private MutableLiveData buttonResult;
   private MutableLiveData hintLiveData = new MutableLiveData();
    private boolean refreshing;
   private MutableLiveData unreadLiveData = new MutableLiveData();

    /**
     * Empties the posted list in place without posting, so observers are not notified and cards,
     * being the same object, becomes empty too.
     */
    public void clearCards() {
        if(cardsLiveData!=null && cardsLiveData.getValue()!=null){
            ((List) cardsLiveData.getValue()).clear();
        }
    }

    public java.util.List<CardsItem> getCards() {
        return (List<CardsItem>) cardsLiveData.getValue();
    }

    /**
     * Returns cardsLiveData at once; the cards arrive later through applyUnreadCount, or not at
     * all if the request fails or a token exchange is needed first.
     */
    public LiveData<List> loadCards() {
        requestStartTime = System.currentTimeMillis();
        // With no stored coach token the landing request is skipped; refreshToken calls loadCards
        // again once a token has been stored.
        if (!ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.COACH_TOKEN)) {

            refreshToken();
        } else {
            // 2 is AppCompatDelegate.MODE_NIGHT_YES, so the flag sent with the landing request is
            // true only when night mode is forced on.
            boolean isLanding=AppCompatDelegate.getDefaultNightMode()== 2;
            ApiClient.getInstance().getCoachService().getLandingData(isLanding)
                    .enqueue(new Callback<List<CardsItem>>() {
                        @Override
                        public void onResponse(Call<List<CardsItem>> call, Response<List<CardsItem>> response) {

                            Logger.log("DEBUG! Timer diff", String.valueOf(System.currentTimeMillis() - requestStartTime));
                            // A 401 only removes the stored token; nothing reloads here, but the
                            // next loadCards call will go through refreshToken.
                            if (response.code() == 401) {
                                //Unauthorized
                                Logger.log("DEBUG!", "token removed");
                                ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.COACH_TOKEN);
                            } else if (response.code() == 200 && response.raw().networkResponse().code() == 200) {
                                //OK
                                cards=response.body();
                                // Re-applies the last known unread count so the new cards get
                                // their tags before they are posted.
                                applyUnreadCount(unreadCount);
                            }
                            else{
                                Logger.log("DEBUG!","RETURN 200");
                            }
                        }

                        @Override
                        public void onFailure(Call<List<CardsItem>> call, Throwable t) {
                            Logger.log("DEBUG!", "CALL FAILED");

                        }
                    });
        }

        return cardsLiveData;
    }

    public CardsItem getCard(int position) {
        // No bounds check: position must lie within the posted list, and cards must already have
        // been loaded.
        return getCards().get(position);
    }

    public MutableLiveData postButtonBack(CardsItem.Buttons button) {
        // postBack2 writes through this field when its callback runs, so a response always goes to
        // the most recently created LiveData, not necessarily the one returned for its own tap.
        buttonResult = new MutableLiveData<>();
        postBack2(button);
        return buttonResult;
    }

    public LiveData getUnreadLiveData(){
        return unreadLiveData;
    }


    /**
     * Sends the button URI with an empty body map; the result is the Cta only for a 200 with a
     * body whose action is non-empty, and null in every other case, failures included.
     */
    public void postBack2(CardsItem.Buttons button) {

        ApiClient.getInstance().getBotApiService().postBack(button.getUri(), new HashMap<>()).enqueue(new Callback<Cta>() {
            @Override
            public void onResponse(Call<Cta> call, Response<Cta> response) {
                if (response.code() == 200 && response.body() != null && !TextUtils.isEmpty(response.body().getAction())) {
                    buttonResult.postValue(response.body());
                } else {


                    buttonResult.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Cta> call, Throwable t) {
                Logger.log("Failed", "" + call.request().url().toString());
                buttonResult.postValue(null);

            }
        });
    }

     void refreshToken() {
        // Keeps a second exchange from starting while one is in flight; both callbacks clear the
        // flag.
        if (refreshing) return;
        refreshing = true;
        if (!TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN))) {
            return;
        }
        Logger.log("DEBUG!", "REFRESHING TOKE");
        final JSONObject payload = new JSONObject();
        try {
            // The general app token is exchanged for a separate coach token.
            payload.put("token", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN));

            ApiClient.getInstance().getCoachService().auth(JsonRequestBodies.toJsonBody(payload)).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {

                    refreshing = false;
                    if (response.code() == 200) {
                        Logger.log("DEBUG!", "REFRESHED");
                        ChatApplication.logEventByName("COACH_TOKEN_UPDATE");
                        Map<String, String> res = response.body();
                        String token = res.get("token");
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.COACH_TOKEN, token);
                        // The key now exists, so this call goes straight to the landing request.
                        loadCards();
                    } else {
                        // On any non-200 answer the subscription status is fetched again before
                        // the failure event is logged.
                        SubscriptionManager.newInstance().fetchSubscriptionStatus();
                        ChatApplication.logEventByName("COACH_TOKEN_UPDATE_FAILED");
                    }
                }

                @Override
                public void onFailure(Call<Map<String, String>> call, Throwable t) {
                    SubscriptionManager.newInstance().fetchSubscriptionStatus();
                    ChatApplication.logEventByName("COACH_TOKEN_UPDATE_FAILED");

                    refreshing = false;
                }
            });
        } catch (JSONException e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Fills each "open_chat" card's tag from its tags list. Example: tags ["{unread_count} new",
     * "Chat"] with count 3 gives "3 new"; with count 0 it gives "Chat", and with count 0 and only
     * one tag the tag becomes "". Does nothing, not even storing the count, until cards has been
     * loaded.
     */
    public void applyUnreadCount(int count) {
        if(cards==null){
            return;
        }
        unreadCount=count;
        for(CardsItem card:(List<CardsItem>)cards){
            if(!TextUtils.isEmpty(card.getAction()) && card.getAction().equals("open_chat")){
                String tag="";
                // A positive count uses the first tag as a template, replacing {unread_count} with
                // the number.
                if(count>0 && !card.getTags().isEmpty()){
                    tag=card.getTags().get(0).replace("{unread_count}",""+count);
                }
                else if(card.getTags().size()>1){
                    tag=card.getTags().get(1);
                }
                card.setTag(tag);
            }
        }
        // The count is posted as text, and the cards are posted afterwards, so both observers
        // update from the same pass.
        unreadLiveData.postValue(String.valueOf(count));
        cardsLiveData.postValue(cards);
    }
}
