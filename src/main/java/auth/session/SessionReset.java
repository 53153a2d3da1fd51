/*
 * Erases the user's data on this device, either after a confirmed dialog and a server logout, or
 * directly with no network call. showResetConfirmation builds a progress dialog and a yes/no
 * alert. A "yes" clears the stored language and notifications, then calls logoutRemote, whose
 * callback goes to onLogoutResult. onLogoutResult dismisses the progress dialog and either
 * finishes the activity or shows an error toast. logoutRemote wipes local data through
 * clearLocalData only when the server's answer counts as logged out. resetAndNotify does the same
 * local wipe without contacting the server and always reports success.
 */
package auth.session;

import app.api.ApiClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.ResponseModel;
import bot.touchkin.storage.DatabaseHelper;
import bot.touchkin.storage.TranslationManager;
import androidx.core.content.pm.ShortcutManagerCompat;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import status.RefreshStatusEvent;

import org.greenrobot.eventbus.EventBus;

import app.notifications.NotificationHelper;

public abstract class SessionReset {

    private static String confirmationMessage = "This will erase all your data. Are you sure?";

    /**
     * The logout succeeds when the HTTP code is 200 or 401, or when the body's own status field is
     * 200 or 401. For example, a 500 response whose body status is 401 still clears local data and
     * reports true. Any other reply, a transport failure, or an exception while building the call
     * reports false and leaves local data untouched.
     */
    private static void logoutRemote(final Context context, final LogoutCallback callback) {
        try {
            // Cancels every queued and running call on the shared client's dispatcher, so that
            // from here on only the logout request is sent.
            ApiClient.getInstance().getHttpClient().dispatcher().cancelAll();

            Call<ResponseModel> logout = ApiClient.getInstance().getApiServices().logout();
            logout.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    Logger.log("LOGOUT", "Code" + response.code());
                    if (response.code() == 200) {
                        clearLocalData(context);
                        if (callback != null) {
                            callback.onComplete(true);
                        }
                    } else if (response.code() == 401) {
                        clearLocalData(context);
                        if (callback != null) {
                            callback.onComplete(true);
                        }
                    } else if (response.body() != null &&
                            (response.body().getStatus() == 401 || response.body().getStatus() ==
                                    200)) {
                        clearLocalData(context);
                        callback.onComplete(true);
                    } else {
                        callback.onComplete(false);
                    }

                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    Logger.log("LOGOUT", "fails");
                    if (callback != null) {
                        callback.onComplete(false);
                    }

                }
            });
        } catch (Exception exception) {
            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }

    /**
     * Runs with the logout result. The progress dialog is dismissed in both cases. On success the
     * default night mode is reset through AppCompatDelegate, APP_DATA_RESET is logged and the
     * activity finishes. On failure a translated error toast is shown and the activity stays open.
     */
    private static void onLogoutResult(ProgressDialog progressDialog, Activity activity, boolean success) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (success) {
            androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
            ChatApplication.logEventByName("APP_DATA_RESET");
            activity.finish();
        } else {
            Toast.makeText(activity, TranslationManager.getTranslation(activity, "login_error", 2132017477),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The language keys and notifications are cleared before the network call, so they stay
     * cleared even if logout later fails and the rest of the local data is kept.
     */
    private static void onConfirmPositive(ProgressDialog progressDialog, Activity activity,
                                          DialogInterface dialog, int which) {
        dialog.dismiss();
        progressDialog.show();
        resetLanguage();
        NotificationHelper.getInstance().clearAll(activity);
        // Local data is erased once the server answers the logout request
        logoutRemote(activity, (success) -> onLogoutResult(progressDialog, activity, success));
    }

    private static void onConfirmNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Each cleanup step has its own try, so a failure in one (image memory cache, bot cache,
     * preferences, event post, database) does not stop the later ones. Only a database failure is
     * logged. This is called both after an accepted remote logout and from resetAndNotify.
     */
    public static void clearLocalData(Context context) {
        try {
            com.bumptech.glide.Glide.get(context).clearMemory();
        }
        catch (Exception e){
            e.getStackTrace();
        }
        try {
            AppUtils.clearBotCache(context);
        }
        catch (Exception e){
            e.getStackTrace();
        }
        try {
            ContentPreference.getInstance().clear();
        }
        catch (Exception e){
            e.getStackTrace();
        }
        try{
            // Subscribers on the default EventBus receive a status of "logout". Any exception
            // thrown while posting is swallowed.
            RefreshStatusEvent refreshStatusEvent = new RefreshStatusEvent();
            refreshStatusEvent.setStatus("logout");
            EventBus.getDefault().post(refreshStatusEvent);
        }
        catch (Exception e){}
        try {
            DatabaseHelper.getInstance().deleteAll();
        } catch (Exception exception) {


            String logMsg = exception.getMessage();
            Logger.log("EXCEPTION", logMsg);

        }
        // Dynamic shortcuts exist only from API level N_MR1, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context);
        }
    }

    /**
     * Does nothing unless the app is multilingual. Both the by-name SELECTED_LANGUAGE key and the
     * typed LANGUAGE key are removed, so a later signUp sends no selectedLanguage.
     */
    private static void resetLanguage() {
        if (ChatApplication.isMultilingual()) {
            if (ContentPreference.getInstance().containsKeyName("SELECTED_LANGUAGE")) {
                ContentPreference.getInstance().removeByName("SELECTED_LANGUAGE");
            }
            if (ContentPreference.getInstance().contains(ContentPreference.PreferenceKey.LANGUAGE)) {
                ContentPreference.getInstance().remove(ContentPreference.PreferenceKey.LANGUAGE);
            }
        }
    }

    /**
     * Shows a confirmation popup to the user. If the user confirms, data is erased and the activity is finished.
     *
     * @param activity parent activity on which to show the popup
     */
    public static void showResetConfirmation(Activity activity) {
        // Built here but shown only from onConfirmPositive. It is not cancelable, so the user
        // waits for the logout result.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(TranslationManager.getTranslation(activity, "please_wait", 2132017646));
        progressDialog.setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2132082702);
        builder.setMessage(TranslationManager.getTranslation(activity, "data_reset_popup", 2132017313))
                .setCancelable(true)
                .setPositiveButton(TranslationManager.getTranslation(activity, "yes", 2132017802), (dialog,
                                                                                                    which) ->
                        onConfirmPositive(progressDialog, activity, dialog, which))
                .setNegativeButton(TranslationManager.getTranslation(activity, "no", 2132017599), (dialog,
                                                                                                  which) ->
                        onConfirmNegative(dialog, which));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Local-only reset: it skips the server logout, clears the same data plus the language and
     * notifications, then reports true unconditionally. Unlike logoutRemote, callback is used
     * without a null check, so it must be non-null.
     */
    public static void resetAndNotify(Context context, LogoutCallback callback) {
        clearLocalData(context);
        resetLanguage();
        NotificationHelper.getInstance().clearAll(context);
        callback.onComplete(true);
    }

    public static void setConfirmationMessage(String message) {
        confirmationMessage = message;
    }


    /**
     * Receives true once local data has been wiped, and false when the remote logout was rejected
     * or failed.
     */
    public interface LogoutCallback {
        void onComplete(boolean result);
    }

}
