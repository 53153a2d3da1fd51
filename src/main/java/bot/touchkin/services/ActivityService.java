/*
 * Background service that, on each start, refreshes the Firebase messaging token with the server
 * and uploads buffered sensor readings, then stops itself. onCreate records a device-activity
 * timestamp and opens the DataStore. onStartCommand runs updateFcmToken and then sendSensorData on
 * an AsyncTask thread, each guarded separately so one failure does not skip the other. Sensor
 * readings are read from the SENSOR store and sent in batches of 30; when the network is down they
 * are saved as DISCRETE entries for OfflineDataSendingService to send later.
 */
package bot.touchkin.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ApiResponse;
import bot.touchkin.model.SensorData;
import bot.touchkin.prefs.CacheManager;
import bot.touchkin.prefs.DataStore;
import bot.touchkin.prefs.TimestampStore;
import app.api.ApiClient;
import bot.touchkin.resetapi.ApiErrorHandler;
import bot.touchkin.resetapi.RequestBodies;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.PushSync;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * It sends sensor data and the FCM token.
 */

public class ActivityService extends Service {
    /**
     * Stays null if initDataStore throws in onCreate; sendSensorData then fails with an exception
     * that the background task catches and logs.
     */
    private DataStore dataStore;
    private ApiErrorHandler apiErrorHandler;
    private String simpleName = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("ActivityService", "Created");

        apiErrorHandler = ApiErrorHandler.getInstance();

        try {
            // Updating the DEVICE_ACTIVITY timestamp here is what MonitorService compares against
            // its 30-minute window.
            initDataStore();
        } catch (Exception e) {
            logError("initProcess", e);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The work runs off the main thread; the service stops itself when done.
        AsyncTask<String, Void, Void> asyncTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                try {
                    updateFcmToken();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    logError("updateFcmToken", e);
                }
                try {
                    sendSensorData();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    logError("sendSensorData", e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                onTasksDone();

            }

            private void onTasksDone() {
                ActivityService.this.stopSelf();
            }
        };

        asyncTask.execute();

        // If the process is killed before stopSelf, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    /**
     * Proceeds only when the stored UPDATE_FCM_TOKEN time is more than one minute old: a stored
     * 10:00:00 with now at 10:00:30 skips, while now at 10:01:05 proceeds. An empty token from
     * Firebase leaves the cache untouched.
     */
    private void updateFcmToken() {
        Context context = getApplicationContext();
        TimestampStore store = TimestampStore.getInstance(context);
        Long last = store.getTime(TimestampStore.TimestampKey.UPDATE_FCM_TOKEN);
        Long today = System.currentTimeMillis() - (60 * 1000);
        if (last < today) {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                CacheManager.getInstance().put(CacheManager.CacheKey.FIRE_BASE__TOKEN, token);
                PushSync.sync(getApplicationContext());
            }
        }
    }

    private void initDataStore() {
        TimestampStore tstore = TimestampStore.getInstance(getApplicationContext());
        tstore.updateTime(TimestampStore.TimestampKey.DEVICE_ACTIVITY);
        dataStore = new DataStore(this);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Reads only the head SENSOR item, whose payload is a JSON array of SensorData. The SENSOR
     * store is cleared once every batch has been handled without an exception, whatever the
     * response codes were; batches that could not be sent have already been copied into DISCRETE.
     */
    private void sendSensorData() throws JSONException, IOException {

        String json = dataStore.peek(DataStore.DataType.SENSOR).getPayload();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            ArrayList<SensorData> dataArray = gson.fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<SensorData>>() {
            }.getType());
            JSONObject params = new JSONObject();
            params.put("type", "mobile_sensor");
            params.put("cumulative", false);
            params.put("version", 163);
            Logger.log("Sensor data length (raw) is", "" + dataArray.size());

            final int batchCount = 30;

            sendSensorBatches(params, dataArray, batchCount);
            dataStore.clear(DataStore.DataType.SENSOR);
        }
    }

    private void sendSensorBatches(JSONObject params, ArrayList<SensorData> dataArray, int batchCount) throws JSONException, IOException {
        final Gson gson = new Gson();
        int size = dataArray.size();
        // This is one more cycle than the number of full batches: 65 items gives 3 cycles covering
        // 0–30, 30–60 and 60–65. An exact multiple such as 60 also gives 3 cycles, the last with
        // an empty sublist.
        int cycles = (size / batchCount) + 1;
        int fromIndex, toIndex;
        for (int i = 0; i < cycles; i++) {
            fromIndex = i * batchCount;
            toIndex = ((i + 1) * batchCount);
            if (toIndex > size) {
                toIndex = size;
            }

            Logger.log("Running batch number", "" + i);

            JSONArray array = new JSONArray(gson.toJson(dataArray.subList(fromIndex, toIndex)));

            Logger.log("Sensor data length is", "" + array.length());
            // The same params object is reused, so each batch replaces the previous batch's data
            // field.
            params.put("data", array);

            Logger.log("Sensor Params", "" + params);
            if (NetworkUtils.isNetworkAvailable(getApplicationContext()))

            {
                // This is a synchronous call, run on the AsyncTask worker thread; an IOException
                // aborts the remaining batches and the SENSOR clear.
                Response<ApiResponse> response = ApiClient.getInstance().getServices().sensor(RequestBodies.toBody(params)).execute();
                if (response != null) {
                    if (response.code() != 200) {
                        Logger.log("Sensor", "code" + response.code() + (response.body() != null ? response.body().getMessage() : "--"));
                        apiErrorHandler.handle(response, getApplicationContext());
                    } else {
                        Logger.log("Sensor", response.body() != null ? response.body().getMessage() : "--");
                    }
                }
            } else {
                // When offline, the full request body for this batch is stored as a DISCRETE item,
                // which OfflineDataSendingService later posts as is to the same sensor endpoint.
                dataStore.save(params.toString(), DataStore.DataType.DISCRETE);
            }
        }

    }

    @Override
    public void onDestroy() {
        Logger.log("Activity service", "terminating");
        super.onDestroy();
    }

    /**
     * Reports only the event name to the application's event log; the exception is not passed on.
     */
    private void logError(String error, Exception e) {
        ChatApplication.logEventByName(error);
    }
}
