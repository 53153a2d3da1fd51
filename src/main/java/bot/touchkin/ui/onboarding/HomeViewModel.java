/*
 * Holds the data behind the home feed and several screens opened from it, fetching each piece
 * through ApiClient's bot service and handing results to observers through LiveData. The feed path
 * runs observeCards into loadCachedHome and loadHomeScreen, then applyHome, which may fetch a
 * stress-shield card first and then fills the shared cards list through buildCards, ending with a
 * cardsData update. The cache path and the network path share the cards and moreCards lists, so
 * each path clears them before refilling. A load_more marker is appended whenever cards are held
 * back, and removeLoadMoreCard later swaps it for those cards. The other observe methods each
 * create a new MutableLiveData, start one request and return that LiveData; the matching getters
 * read the field, so they only make sense after their observe call, and most of those loaders
 * deliver null on failure so the screen can show an error state.
 */
package bot.touchkin.ui.onboarding;

import app.api.ApiClient;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import base.wysa.db.ContentPreference;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.billing.SubscriptionManager;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.Cta;
import bot.touchkin.model.HomeScreen;
import bot.touchkin.model.JourneyModel;
import bot.touchkin.model.PrivacyTermsModel;
import bot.touchkin.model.ResumeSession;
import bot.touchkin.model.StressShield;
import bot.touchkin.storage.ConfigPreferences;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.reflect.TypeToken;

public class HomeViewModel extends ViewModel {

    /**
     * Latest HomeScreen.Data, from cache or network; read by the referral, banner and for-now
     * getters and mapped by getOptionsData.
     */
    private MutableLiveData homeData = new MutableLiveData();
    private MutableLiveData cardsData = new MutableLiveData();
    private MutableLiveData ctaData;
    private MutableLiveData privacyTermsData;
    private MutableLiveData sosData;
    private MutableLiveData resumeSessionData;
    private MutableLiveData journeyData;
    /**
     * Extra cards held back behind the load_more marker; replaced by the last element that reports
     * more cards, and appended to cards by removeLoadMoreCard.
     */
    List moreCards = new ArrayList<>();
    /**
     * Set only after a successful network home response, so it stays null while only cached data
     * has loaded.
     */
    String headerText;
    private MutableLiveData toolPackData;
    /**
     * One list instance for the whole ViewModel: every rebuild clears and refills it and cardsData
     * is set to this same reference, so getCards callers see later changes.
     */
    private final List cards = new ArrayList<>();
    /**
     * Read once when the ViewModel is created, so a remote-config change takes effect only for a
     * new ViewModel.
     */
    boolean stressShieldEnabled = FirebaseRemoteConfig.getInstance().getBoolean("show_stress_shield");

    public HomeViewModel() {
    }

    /**
     * Observing journey data
     */
    public LiveData observeJourney() {
        // A fresh LiveData per call; the callback writes to the field as it is when the response
        // arrives, so observers of an earlier call's LiveData get nothing more.
        journeyData = new MutableLiveData();
        loadJourney();
        return journeyData;
    }

    /**
     * Get header text for home
     */
    public String getHeaderText() {
        return headerText;
    }

    /**
     * Observing cta actions
     */
    public MutableLiveData observeCta(CardsItem cardsItem) {
        ctaData = new MutableLiveData();
        postBackCta(cardsItem);
        return ctaData;
    }


    /**
     * Observing Privacy terms
     */
    public LiveData observePrivacyTerms(String type) {
        privacyTermsData = new MutableLiveData();
        loadPrivacyTerms(type);
        return privacyTermsData;
    }

    /**
     * Get Privacy terms data
     */
    public PrivacyTermsModel getPrivacyTerms() {
        // privacyTermsData exists only after observePrivacyTerms has run, and holds null until the
        // request finishes or when it failed.
        return (PrivacyTermsModel) privacyTermsData.getValue();
    }

    /**
     * Observing resume session
     */
    public LiveData observeResumeSession() {
        resumeSessionData = new MutableLiveData();
        loadResumeSession();
        return resumeSessionData;
    }


    /**
     * Observing tool pack
     */
    public LiveData observeToolPack(boolean isFromCache) {
        toolPackData = new MutableLiveData();
        loadToolPack(isFromCache);
        return toolPackData;
    }

    /**
     * preparing message count
     */
    public String getMessageCountText(int count, Context context) {
        // Singular text only for exactly one: 1 gives "1" plus the new_message translation, while
        // 0 or 3 use new_messages. The count is prepended with no separator, so any space must
        // come from the translation.
        if (count == 1)
            return count + TranslationManager.getTranslation(context, "new_message", R.string.new_message);
        else
            return count + TranslationManager.getTranslation(context, "new_messages", R.string.new_messages);
    }

    /**
     * Observing SOS data
     */
    public LiveData observeSos() {
        sosData = new MutableLiveData();
        loadSos();
        return sosData;
    }

    /**
     * Get sos data from live data
     */
    public List getSos() {
        return (List) sosData.getValue();
    }

    /**
     * Getting referral status
     */
    boolean hasReferralBanner() {
        // False until home data has loaded, from cache or network.
        if (homeData.getValue() != null)
            return ((HomeScreen.Data) homeData.getValue()).isReferralBanner();
        else
            return false;
    }

    /**
     * Get feed banner
     */
    HomeScreen.Data.FeedBanner getFeedBanner() {
        if (homeData.getValue() != null)
            return ((HomeScreen.Data) homeData.getValue()).getFeedBanner();
        else
            return null;
    }

    public void loadHomeScreen() {
        // The remote-config variant, the pre-purchase flag and the day or night state go to the
        // server along with the device time zone ID.
        String variant = FirebaseRemoteConfig.getInstance().getString("referral_banner_variant");
        boolean prePurchase = FirebaseRemoteConfig.getInstance().getBoolean("pre_purchase_appointment");
        boolean isNight = !ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY);

        ApiClient.getInstance().getBotApiService()
                .getHomeScreenData(TimeZone.getDefault().getID(), variant, prePurchase, isNight).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // A 200 with a body is saved as JSON under HOME_DATA before it is applied,
                        // so a later load can show it through loadCachedHome.
                        if (response.raw().code() == 200 && response.body() != null) {
                            ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.HOME_DATA, new Gson().toJson(response.body()));
                            applyHome((HomeScreen.Data) response.body(), false);
                            if (!TextUtils.isEmpty(((HomeScreen.Data) response.body()).getNickName())) {
                                ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.USER_NAME, ((HomeScreen.Data) response.body()).getNickName());
                                // The nickname is stored and the header built only when the
                                // nickname is non-empty; otherwise the fixed English header is
                                // used.
                                headerText = buildHeader(response);
                            } else
                                headerText = "My Space";
                        } else {
                            // A 200 with an empty body leaves whatever is already shown; only a
                            // non-200 status falls back to the cached copy.
                            if (response.code() != 200)
                                loadCachedHome();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Network failure falls back to the cached home, which observeCards may
                        // already have applied.
                        loadCachedHome();
                        Logger.log("Failed", call.request().url() + "");
                    }
                });
    }

    /**
     * Build header
     */
    private String buildHeader(Response response) {

        // Checks run in order, so Hindi or Hinglish wins over the subscription's feedHeaderText
        // attribute, which in turn wins over the Spanish and Marathi headers. An English user with
        // nickname N and no such attribute gets "N's Space".
        if (ChatApplication.isHindi() || ChatApplication.isHindiEnglish()) {
            return "मेरी जगह";
        } else if (SubscriptionManager.getAttributes() != null && SubscriptionManager.getAttributes().containsKey("feedHeaderText")) {
            return (String) SubscriptionManager.getAttributes().get("feedHeaderText");
        } else if (ChatApplication.isSpanish()) {
            return "Hola, " + ((HomeScreen.Data) response.body()).getNickName();
        } else if (ChatApplication.isMarathi()) {
            return "माझी जागा";
        } else {
            return ((HomeScreen.Data) response.body()).getNickName() + "'s Space";
        }
    }

    /**
     * Load cached home data
     */
    private void loadCachedHome() {
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.HOME_DATA)) {
            // TypeToken supplies the nested class type for Gson; a missing key skips loading, and
            // a stored JSON null parses to null, which is ignored.
            Type objectType = new TypeToken<HomeScreen.Data>() {
            }.getType();
            HomeScreen.Data cachedHome = new Gson().fromJson(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.HOME_DATA), objectType);
            if (cachedHome != null) {
                applyHome(cachedHome, true);
            }
        }
    }

    /**
     * Applying home data and conditionally loading shield data
     */
    private void applyHome(HomeScreen.Data response, boolean fromCache) {
        // The cached path applies everything synchronously, including any shield card saved
        // earlier by loadStressShield, because it does not wait for a shield request.
        if (fromCache) {
            moreCards = new ArrayList<>();
            homeData.setValue(response);
            cards.clear();
            moreCards.clear();
            // The saved shield card is shown only while remote config still enables the shield,
            // and it goes first, ahead of the element cards.
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA) && stressShieldEnabled) {
                Type objectType = new TypeToken<CardsItem>() {
                }.getType();
                CardsItem cardsItemCached = new Gson().fromJson(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA), objectType);
                cards.add(cardsItemCached);
            }
            // Same filling as buildCards: a later element with more cards replaces the moreCards
            // of an earlier one.
            if (response != null && response.getElements() != null && response.getElements().size() > 0) {
                for (HomeScreen.ElementsItem item : response.getElements()) {
                    if (item.getCards() != null)
                        cards.addAll(item.getCards());
                    if (item.isHasMoreCards())
                        moreCards = item.getMoreCards();
                }
            }
            if (moreCards.size() > 0)
                addLoadMoreCard();
            cardsData.setValue(cards);
        } else if (stressShieldEnabled)
            loadStressShield(response);
        else {
            // Shield disabled: publish the fresh home data and rebuild cards at once. With the
            // shield enabled, these steps run inside loadStressShield's callback instead.
            homeData.setValue(response);
            cards.clear();
            moreCards.clear();
            buildCards(response);
        }
    }

    /**
     * Loading stress shield data
     */
    private void loadStressShield(HomeScreen.Data response) {
        // Sends the pre-purchase flag and the SS_variant remote-config value with the shield
        // request.
        boolean prePurchase = FirebaseRemoteConfig.getInstance().getBoolean("pre_purchase_appointment");
        String variant = FirebaseRemoteConfig.getInstance().getString("SS_variant");

        ApiClient.getInstance().getBotApiService().getShieldData(prePurchase, variant).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response shieldResponse) {
                //shield data
                homeData.setValue(response);
                // Clearing waits for the shield reply, so the feed already shown stays visible
                // during the request.
                cards.clear();
                moreCards.clear();
                if (shieldResponse.raw().code() == 200 && shieldResponse.body() != null) {
                    // When the server says not to show the shield, the saved card is removed so
                    // later cache loads drop it too; a shown shield is saved and placed first. A
                    // non-200 reply adds no card and leaves the saved one as it was.
                    if (!((StressShield) shieldResponse.body()).show())
                        ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA);
                    else {
                        CardsItem shieldCard = buildShieldCard(((StressShield) shieldResponse.body()));
                        ContentPreference.getInstance().putString(ContentPreference.PreferenceKey.STRESS_SHIELD_DATA, new Gson().toJson(shieldCard));
                        cards.add(shieldCard);
                    }
                }
                // Element cards are appended after the shield card, if there is one.
                buildCards(response);
            }

            // On failure, the regular cards are built from the fresh home data without a shield
            // card, and homeData is updated.
            @Override
            public void onFailure(Call call, Throwable t) {
                //Fail safe option to load cards
                homeData.setValue(response);
                cards.clear();
                moreCards.clear();
                buildCards(response);
            }
        });
    }

    /**
     * Wraps the server's shield items and header in a feed card of type shield, so the list can
     * hold it like any other card.
     */
    CardsItem buildShieldCard(StressShield _response) {
        CardsItem shieldCard = new CardsItem();
        shieldCard.setCardType("shield");
        shieldCard.setShieldList(_response.getItems());
        shieldCard.setHeader(_response.getHeader());
        return shieldCard;
    }

    private void buildCards(HomeScreen.Data response) {
        // Appends without clearing; every caller clears cards and moreCards first. Example:
        // elements with 2 and 3 cards, the second holding 4 more, give 5 cards plus a load_more
        // marker, six in all, with moreCards holding the 4.
        if (response != null && response.getElements() != null && response.getElements().size() > 0) {
            for (HomeScreen.ElementsItem item : response.getElements()) {
                if (item.getCards() != null)
                    cards.addAll(item.getCards());
                if (item.isHasMoreCards())
                    moreCards = item.getMoreCards();
            }
        }
        if (moreCards.size() > 0)
            addLoadMoreCard();
        // Sets the same list instance each time, which LiveData still dispatches to observers.
        cardsData.setValue(cards);
    }

    public void postBackCta(CardsItem cardsItem) {
        // The payload is copied into a String map for the form body; the HashMap copy constructor
        // needs a non-null payload.
        HashMap map = new HashMap<String, String>(cardsItem.getPayload());
        HashMap<String, String> formData = new HashMap<>(map);

        ApiClient.getInstance().getBotApiService().postBack(cardsItem.getUri(), formData).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Only a 200 reply carrying a non-empty action is delivered; anything else,
                // including failure, posts null so the observer can treat the click as having no
                // follow-up.
                if (response.code() == 200 && response.body() != null
                        && !TextUtils.isEmpty(((Cta) response.body()).getAction()))
                    ctaData.postValue(response.body());
                else
                    ctaData.postValue(null);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.log("Failed", call.request().url() + "");
                ctaData.postValue(null);
            }
        });
    }

    private void loadPrivacyTerms(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);

        // Only the first matching app flavor is sent; other builds send no app value.
        if (ChatApplication.isSleepApp())
            map.put("app", "sleep");
        else if (ChatApplication.isUkApp())
            map.put("app", "uk");
        else if (ChatApplication.isIndiaApp())
            map.put("app", "bot_in");

        // The locally stored referrer takes precedence over the subscription attribute of the same
        // name.
        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER))
            map.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));
        else if (SubscriptionManager.getAttributes() != null && SubscriptionManager.getAttributes().containsKey("referrer"))
            map.put("referrer", (String) SubscriptionManager.getAttributes().get("referrer"));


        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.LANGUAGE))
            map.put("lang", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LANGUAGE));

        Call call = ApiClient.getInstance().getBotApiService().getPrivacyTermsData(map);

        // When a chat token is stored, the private endpoint replaces the public one, using the
        // same query values.
        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN))
            call = ApiClient.getInstance().getBotApiService().getPrivatePrivacyTermsData(map);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A 200 delivers its body as is, which may itself be null; PrivacyAndTermsActivity
                // treats null as an error.
                if (response.code() == 200)
                    privacyTermsData.setValue(response.body());
                else
                    privacyTermsData.setValue(null);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Logger.log("", "");
                privacyTermsData.setValue(null);
            }
        });
    }

    private void loadResumeSession() {
        ApiClient.getInstance().getBotApiService().getResumeSessionData().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200 && response.body() != null) {
                    // A session lacking either title or subtitle is delivered as null, the same as
                    // a failed request.
                    if (TextUtils.isEmpty(((ResumeSession) response.body()).getTitle()) ||
                            TextUtils.isEmpty(((ResumeSession) response.body()).getSubtitle()))
                        resumeSessionData.setValue(null);
                    else
                        resumeSessionData.setValue(response.body());
                } else
                    resumeSessionData.setValue(null);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                resumeSessionData.setValue(null);
            }
        });
    }

    private void loadSos() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "sos");

        // Unlike loadPrivacyTerms, the referrer comes only from ConfigPreferences and no app value
        // is sent.
        if (ConfigPreferences.getInstance().contains(ConfigPreferences.PreferenceKey.REFERRER))
            map.put("referrer", ConfigPreferences.getInstance().getString(ConfigPreferences.PreferenceKey.REFERRER));

        if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.LANGUAGE))
            map.put("lang", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.LANGUAGE));

        ApiClient.getInstance().getBotApiService().getSosData(map).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200)
                    sosData.setValue(response.body());
                else
                    sosData.setValue(null);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                sosData.setValue(null);
            }
        });
    }

    private void loadToolPack(boolean fromCache) {
        ApiClient.getInstance().getBotApiService().getToolPackData().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200) {
                    // With fromCache false, only a reply that actually reached the network counts,
                    // since OkHttp's networkResponse is null when the reply came from its cache. A
                    // non-200 status delivers nothing, so observers keep their current state.
                    if (fromCache)
                        toolPackData.setValue(response.body());
                    else if (response.raw().networkResponse() != null && response.raw().networkResponse().code() == 200)
                        toolPackData.setValue(response.body());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                toolPackData.setValue(null);
            }
        });
    }

    private void loadJourney() {
        ApiClient.getInstance().getBotApiService().getJourney().enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A network 200 is always delivered; a reply served only from cache is delivered
                // only when its summary list is empty.
                if (response.code() == 200)
                    if (response.raw().networkResponse() != null && response.raw().networkResponse().code() == 200)
                        journeyData.setValue(response.body());
                    else {
                        JourneyModel model = (JourneyModel) response.body();
                        if (model != null && model.getSessionSummary().getSummaries().size() == 0)
                            journeyData.setValue(response.body());
                    }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                journeyData.setValue(null);
            }
        });
    }

    public void removeLoadMoreCard() {
        // Assumes the last card is the load_more marker added by addLoadMoreCard, which is
        // replaced by moreCards. Example: 6 cards ending in the marker plus 4 held back become 9.
        // cardsData is not updated here, so the caller refreshes its own view of getCards.
        cards.remove(cards.size() - 1);
        cards.addAll(moreCards);
    }

    /**
     * A marker card whose only content is its type, placed last so removeLoadMoreCard can find it.
     */
    private void addLoadMoreCard() {
        CardsItem item = new CardsItem();
        item.setCardType("load_more");
        cards.add(item);
    }

    public LiveData observeCards() {
        // Cached data, if present, fills cardsData at once; the network result rebuilds it when it
        // arrives.
        loadCachedHome();//Load cached then latest
        loadHomeScreen();
        return cardsData;
    }

    public List getForNow2() {
        // Null until home data has loaded.
        HomeScreen.Data data = (HomeScreen.Data) homeData.getValue();
        if (data != null) {
            return data.getForNow();
        }
        return null;
    }

    /**
     * The for-now options of each home screen that loads, for a screen that opens before the home
     * data has arrived.
     */
    public LiveData<List> getOptionsData() {
        // Runs for each homeData value, so a cache load followed by a network load can change the
        // mapped list twice.
        return Transformations.map(homeData, data -> (List) ((HomeScreen.Data) data).getForNow());
    }

    public HomeScreen.ForNow getForNowAt(int position) {
        // Requires loaded home data and a position within its for-now list.
        HomeScreen.ForNow forNow = ((HomeScreen.Data) homeData.getValue()).getForNow().get(position);
        return forNow;
    }

    public List getCards() {
        return cards;
    }

    public CardsItem getCardAt(int position) {
        return (CardsItem) cards.get(position);
    }

    public String[] getButtonTitlesAt(int position) {
        // Builds one title per button option of the for-now item at position; it needs loaded home
        // data, like getForNowAt.
        int size = ((HomeScreen.Data) homeData.getValue()).getForNow().get(position).getButtonOptions().size();
        String[] txtArr = new String[size];
        for (int i = 0; i < ((HomeScreen.Data) homeData.getValue()).getForNow().get(position)
                .getButtonOptions().size(); i++) {

            txtArr[i] = ((HomeScreen.Data) homeData.getValue()).getForNow().get(position)
                    .getButtonOptions().get(i).getContent();
        }
        return txtArr;
    }

    public String[] getButtonTitles(List<HomeScreen.ButtonOption> list) {
        // An empty list gives an empty array.
        String[] txtArr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {

            txtArr[i] = list.get(i).getContent();
        }
        return txtArr;
    }
}
