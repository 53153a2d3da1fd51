/*
 * Lazily created singleton that drives in-app popups. It fetches a map of named triggers,
 * announces a trigger on the default EventBus as a TriggerModel, and later fetches popup content
 * and shows it as an InAppDialog. The triggers map is shared between the load callback and the
 * show methods, which do nothing until a load has succeeded. isChatMode dereferences mode, so init
 * has to run before any trigger load, including the one the constructor may start. Every network
 * result reaches the caller through InAppResultListener as a Bundle whose STATUS_CODE is the HTTP
 * code, or -1 for a transport failure.
 */
package inapp.wysa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.wysa.db.ContentPreference;

import inapp.wysa.ui.dialog.InAppDialog;
import inapp.wysa.ui.model.TriggerModel;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class InAppManager {
    /**
     * Public, mutable base URLs; init replaces both defaults with the values it is given.
     */
    public static String botUrl = "https://messaging.example";
    public static String apiUrl = "https://service.example";
    /**
     * elapsedRealtime in ms of the last dialog that passed showDialog's one-second throttle; 0
     * until then.
     */
    private long lastShownTime = 0;
    private static InAppManager instance;
    /**
     * Raw map from trigger name to its payload map, replaced wholesale by each 200 response with a
     * body; null before the first one.
     */
    private Map triggers;
    /**
     * Main-looper handler; loadTriggers clears it before posting, so at most one delayed retry is
     * pending at a time.
     */
    private final Handler handler;
    private static String mode;

    /**
     * Failure bundle: -1 can never be an HTTP code, and API and REASON carry the request URL and
     * the throwable's message, which may be null.
     */
    private Bundle buildErrorBundle(String api,String reason){
        Bundle bundle = new Bundle();
        bundle.putInt("STATUS_CODE",-1);
        bundle.putString("API",api);
        bundle.putString("REASON",reason);
        return bundle;
    }

        /**
         * Creates the instance on first call; when a chat token is stored, that first call also
         * starts a trigger load.
         */
        public static InAppManager getInstance() {
        if (instance == null) {
            instance = new InAppManager();
        }
        return instance;
    }

    /**
     * Stores both URLs and the mode in static fields, then initialises ApiClient with the context.
     */
    public static void init(Context context,String url,String url2,String mode) {
        botUrl = url;
        apiUrl = url2;
        InAppManager.mode = mode;
        ApiClient.init(context);
    }
    /**
     * The handler is bound to the main looper, so retries run on the UI thread whichever thread
     * built the instance. The automatic load passes a no-op listener, so its result is dropped.
     */
    private InAppManager() {
        handler = new Handler(Looper.getMainLooper());
        if(ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN)){
            checkTriggers((bundle, success) -> {

            });
        }
    }

    /**
     * Retry path, same as checkTriggers except that an instant trigger is posted at once rather
     * than after 1.5 s.
     */
    private void fetchTriggersNow(InAppResultListener listener) {
        loadTriggers(listener,true);
    }

    public void checkTriggers(InAppResultListener listener) {
        loadTriggers(listener,false);

    }

    /**
     * A chat-mode retry always goes through fetchTriggersNow, so showNow becomes true whatever was
     * passed in. For example, checkTriggers in "sleep" mode before the expiry is stored retries
     * after 2000 ms and then posts "instant" with no 1500 ms delay.
     */
    public void loadTriggers(InAppResultListener listener,boolean showNow) {
        handler.removeCallbacksAndMessages(null);
        // In chat modes, retry later until the token expiry has been stored
        if (isChatMode() && !ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.CHAT_TOKEN_EXPIRY)){
            handler.postDelayed(() -> fetchTriggersNow(listener), 2000);
            return;
        }
        Call<Map<String,Map<String,Object>>> call = ApiClient.getInstance().getNetworkService().getTriggers();
        call.enqueue(new Callback<Map<String,Map<String,Object>>>() {
            @Override
            public void onResponse(Call<Map<String,Map<String,Object>>> call, Response<Map<String, Map<String,Object>>> response) {
                Bundle bundle = new Bundle();
                // Only exactly 200 with a body counts as success; any other code, 204 included,
                // leaves triggers untouched and reports false.
                if(response.code()==200 && response.body()!=null){
                    triggers = response.body();
                    // Only the "instant" key is acted on automatically; other keys stay stored for
                    // showTriggerNow or showDelayedTrigger.
                    if (triggers.containsKey("instant")) {
                        if(showNow)
                            showTriggerNow("instant");
                        else
                            showDelayedTrigger("instant");
                    }
                    bundle.putInt("STATUS_CODE",response.code());
                    listener.onResult(bundle,true);
                }else{
                    bundle.putInt("STATUS_CODE",response.code());
                    listener.onResult(bundle,false);
                }

            }

            @Override
            public void onFailure(Call<Map<String,Map<String,Object>>> call, Throwable t) {
                listener.onResult(buildErrorBundle(call.request().url().toString(),t.getMessage()),false);
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's looper, which must exist. postTrigger reads
     * triggers when it runs, 1500 ms later, so a reload in between supplies the newer payload.
     */
    public void showDelayedTrigger(String trigger){
        if (triggers != null && triggers.containsKey(trigger)) {
            new Handler().postDelayed(() -> postTrigger(trigger), 1500);
        }
    }

    private void postTrigger(String trigger){
        Map payload = (Map) triggers.get(trigger);
        TriggerModel triggerModel = new TriggerModel();
        triggerModel.setTrigger(trigger);
        triggerModel.setPayload(payload);

        EventBus.getDefault().post(triggerModel);
    }

    /**
     * dark_mode is the inverse of the IS_DAY preference; for example, IS_DAY true sends false. On
     * 200 with a body the listener gets true even when showDialog's throttle drops the dialog.
     */
    public void fetchPopup(String type,FragmentManager manager,InAppResultListener listener){
        Map<String,Object> body = new HashMap<>();
        body.put("type",type);
        body.put("dark_mode",!ContentPreference.getInstance().getBoolean(ContentPreference.PreferenceKey.IS_DAY));
        Call<InAppModel> call = ApiClient.getInstance().getNetworkService().getPopup(body);
        call.enqueue(new Callback<InAppModel>() {
            @Override
            public void onResponse(Call<InAppModel> call, Response<InAppModel> response) {
                Bundle bundle = new Bundle();
                bundle.putInt("STATUS_CODE",response.code());
                if(response.code()==200 && response.body()!=null){
                    showDialog(response.body(),manager);
                    listener.onResult(bundle,true);
                }else{
                    listener.onResult(bundle,false);
                }
            }

            @Override
            public void onFailure(Call<InAppModel> call, Throwable t) {
                listener.onResult(buildErrorBundle(call.request().url().toString(),t.getMessage()),false);
            }
        });
    }

    /**
     * Same event as postTrigger but sent at once, and guarded against a missing map or key.
     */
    public void showTriggerNow(String trigger) {
        if (triggers != null && triggers.containsKey(trigger)) {
            Map payload = (Map) triggers.get(trigger);
            TriggerModel triggerModel = new TriggerModel();
            triggerModel.setTrigger(trigger);
            triggerModel.setPayload(payload);

            EventBus.getDefault().post(triggerModel);
        }
    }

    /**
     * The timestamp is updated before the tag check, so a call that finds a dialog already showing
     * still restarts the window. For example, shown at 5000 ms, a call at 5600 ms is ignored, and
     * one at 6200 ms passes the throttle but finds the added fragment.
     */
    public void showDialog(InAppModel model, FragmentManager mManager){
        // Ignore requests that come within a second of the last shown dialog
        if ((SystemClock.elapsedRealtime() - lastShownTime) < 1000) {
            return;
        }
        lastShownTime=SystemClock.elapsedRealtime();
        // The fixed tag keeps to one added InApp_Fragment at a time; InAppDialog.showFragment must
        // be given the same tag.
        Fragment fragment = mManager.findFragmentByTag("InApp_Fragment");
        if ((fragment == null) || !fragment.isAdded()) {
            InAppDialog fragmentBlur = InAppDialog.newInstance();
            FragmentTransaction ft = mManager.beginTransaction();
            Bundle bundle = new Bundle();
            // The model travels as a Serializable argument under the key InAppDialog reads in
            // onCreateView.
            bundle.putSerializable("IN_APP_CONTENT", model);
            fragmentBlur.setArguments(bundle);
            // If the transaction throws IllegalStateException, the popup is dropped without
            // telling the listener.
            try {
                fragmentBlur.showFragment(ft, "InApp_Fragment");
            }catch (IllegalStateException e){

            }
        }

    }

    /**
     * dark_mode is put into the trigger's own payload map in place before it is sent. It is true
     * only for MODE_NIGHT_YES (2), so a follow-system setting sends false. Success here checks
     * only the 200 code, not the body.
     */
    public void fetchContent(FragmentManager mManager,TriggerModel triggerModel,InAppResultListener listener){
        triggerModel.getPayload().put("dark_mode",AppCompatDelegate.getDefaultNightMode()==2);
        Call<InAppModel> call = ApiClient.getInstance().getNetworkService().getContent(triggerModel.getPayload());
        call.enqueue(new Callback<InAppModel>() {
            @Override
            public void onResponse(Call<InAppModel> call, Response<InAppModel> response) {
                Bundle bundle = new Bundle();
                bundle.putInt("STATUS_CODE",response.code());
                if(response.code()==200){
                    showDialog(response.body(),mManager);
                    listener.onResult(bundle,true);
                }else{
                    listener.onResult(bundle,false);
                }
            }

            @Override
            public void onFailure(Call<InAppModel> call, Throwable t) {
                listener.onResult(buildErrorBundle(call.request().url().toString(),t.getMessage()),false);
            }
        });
    }

    private boolean isChatMode(){
        return mode.equalsIgnoreCase("bot_in") || mode.equalsIgnoreCase("sleep");
    }


}
