/*
 * Started service that flushes data buffered in DataStore to the server and then stops itself.
 * onStartCommand stamps the OFFLINE_SENDING time, then on an AsyncTask thread clears location
 * data, sends the head activity item, sends every discrete sensor item, clears calling data and
 * finally runs PushSync. Sent items are removed from the store, and failed responses leave them in
 * place or mark them for retry. An exception thrown inside a send step clears that whole data
 * type.
 */
package bot.touchkin.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import bot.touchkin.model.ApiResponse;
import bot.touchkin.prefs.DataItem;
import bot.touchkin.prefs.DataStore;
import bot.touchkin.prefs.TimestampStore;
import app.api.ApiClient;
import bot.touchkin.resetapi.ApiErrorHandler;
import bot.touchkin.resetapi.ApiServices;
import bot.touchkin.resetapi.RequestBodies;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.PushSync;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * This service sends stored activity and discrete sensor data to the server.
 */

public class OfflineDataSendingService extends Service {
    private DataStore dataStore;
    private ApiErrorHandler apiErrorHandler;
    private ApiServices apiService;
    private String simpleName = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        apiErrorHandler = ApiErrorHandler.getInstance();
        dataStore = new DataStore(getApplicationContext());
        apiService = ApiClient.getInstance().getServices();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TimestampStore tstore = TimestampStore.getInstance(getApplicationContext());
        // Stamped before any sending, so MonitorService's 30-minute gate counts from this start
        // even if every request fails.
        tstore.updateTime(TimestampStore.TimestampKey.OFFLINE_SENDING);

        try {

            // Each step has its own try, so a failure in one does not skip the later steps or the
            // final PushSync.
            AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>() {
                @Override
                protected Integer doInBackground(String... strings) {

                    try {
                        dataStore.clear(DataStore.DataType.LOCATION);
                    } catch (Exception e) {
                    }
                    try {
                        sendActivityData();
                    } catch (Exception e) {
                        // For example, an activity payload that is not valid JSON throws here, and
                        // the entire ACTIVITY store is dropped, not only that item.
                        dataStore.clear(DataStore.DataType.ACTIVITY);
                    }
                    try {
                        sendDiscreteData();
                    } catch (Exception e) {
                        dataStore.clear(DataStore.DataType.DISCRETE);
                    }
                    try {
                        dataStore.clear(DataStore.DataType.CALLING);
                    } catch (Exception e) {
                    }

                    PushSync.sync(getApplicationContext());
                    return null;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    onTasksDone();
                }

                private void onTasksDone() {
                    stopSelf();
                }
            };

            asyncTask.execute();
        } catch (Exception e) {
            logError("OnStartCommand", e);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            stopSelf();
        }

        // The base implementation returns START_STICKY on current target SDKs, so the system may
        // restart this service after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts every DISCRETE item, one request at a time; items with an empty payload or key are
     * skipped and stay stored. A payload that fails to parse throws JSONException out of the loop,
     * which makes the caller clear all DISCRETE items.
     */
    private void sendDiscreteData() throws Exception {
        List<DataItem> list = dataStore.list(DataStore.DataType.DISCRETE);
        for (DataItem item : list) {
            String params = item.getPayload();
            String key = item.getKey();
            if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(key)) {

                JSONObject jsonObject = new JSONObject(params);

                sendDiscreteItem(jsonObject, key);
            }
        }
    }

    private void sendDiscreteItem(JSONObject jsonObject, final String key) {

        try {
            // This is a blocking call, run on the AsyncTask thread; on an IOException the item is
            // kept and the loop moves to the next one.
            Response<ApiResponse> response = apiService.sensor(RequestBodies.toBody(jsonObject)).execute();
            if (response != null) {
                if (response.code() != 200) {
                    Logger.log(simpleName, "Discrete Activity code" + response.code() + (response.body() != null ? response.body().getMessage() : "--"));
                    apiErrorHandler.handle(response, getApplicationContext());

                } else {
                    Logger.log(simpleName, "updateFlavourCall discrete Activity request");
                    // Only a 200 removes the item; any other code leaves it for the next run and
                    // passes the response to the error handler.
                    dataStore.remove(key);
                }
            }
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Handles only the head ACTIVITY item per run; further activity items wait for later starts of
     * the service.
     */
    private void sendActivityData() throws JSONException {
        DataItem item = dataStore.peek(DataStore.DataType.ACTIVITY);
        String params = item.getPayload();
        int id = item.getId();
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = new JSONObject(params);
            sendDeviceActivity(jsonObject, id);
        }
    }

    public void sendDeviceActivity(JSONObject jsonObject, final int id) {

        try {
            Response<ApiResponse> response = apiService.deviceActivity(RequestBodies.toBody(jsonObject)).execute();
            if (response != null) {
                // On 400 or 401 the item is marked for retry. A 200 removes the sent activity
                // item.
                if (response.code() != 200) {
                    Logger.log(simpleName, "Phone Activity code" + response.code() + (response.body() != null ? response.body().getMessage() : "--"));
                    retryOnError(response.code(), DataStore.DataType.ACTIVITY.getName(), id);
                    apiErrorHandler.handle(response, getApplicationContext());

                } else {
                    Logger.log(simpleName, "updateFlavourCall phone Activity request");
                    // Peeks again and compares ids, so only the item that was actually sent is
                    // removed, even if the head changed meanwhile.
                    DataItem sent = dataStore.peek(DataStore.DataType.ACTIVITY);
                    if (sent.getId() == id) {
                        dataStore.remove(sent.getKey());
                    }
                }
            }
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("OfflineDataService", "Terminating");
    }

    /**
     * Codes 400 and 401 both mark the row for retry in the given table; every other code leaves
     * the row unchanged.
     */
    void retryOnError(int code, String table, int id) {
        switch (code) {
            case 400:
                dataStore.retry(table, id);
                break;
            case 401:
                dataStore.retry(table, id);
                break;
        }
    }

    private void logError(String error, Exception e) {

    }
}
