/*
 * Handles the reply to the starred-messages fetch for one StarredMessageActivity and reads that
 * activity's binding directly. A 200 reply with a body goes, as a raw List, to showMessageList.
 * Any other reply, or a transport failure, shows a retry message anchored to the list, and retry
 * repeats the whole fetch through reloadMessages.
 */
package bot.touchkin.ui.coach;

import android.view.View;

import bot.touchkin.R;
import bot.touchkin.utils.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StarredMessageCallback implements Callback {

    final StarredMessageActivity activity;

    StarredMessageCallback(StarredMessageActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // On failure the loader is left visible while the retry message is shown.
        activity.binding.loadingIndicator.setVisibility(View.VISIBLE);
        AppUtils.showMessageWithRetry(
                activity,
                activity.getResources().getString(R.string.error_message),
                activity.binding.itemList,
                this::reloadAfterStar);
    }

    /**
     * The value passed by the retry handler is ignored; both reload helpers only repeat the fetch.
     */
    private void reloadAfterStar(Object aBoolean) {
        StarredMessageActivity.reloadMessages(activity);
    }

    private void reloadAfterUnstar(Object aBoolean) {
        StarredMessageActivity.reloadMessages(activity);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The loader is hidden for every HTTP response, whether the request succeeded or not.
        activity.binding.loadingIndicator.setVisibility(View.GONE);
        if (response.body() != null && response.code() == 200) {
            StarredMessageActivity.showMessageList(activity, (List) response.body());
        } else {
            AppUtils.showMessageWithRetry(
                    activity,
                    activity.getResources().getString(R.string.internal_server_error),
                    activity.binding.itemList,
                    this::reloadAfterUnstar);
        }

    }
}
