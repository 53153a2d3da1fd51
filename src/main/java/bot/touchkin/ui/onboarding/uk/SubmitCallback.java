/*
 * Handles the response to ActivityCouncilSearch's submit of a selected result. Status 200 routes
 * to the server's next screen type with the activity's user model. Any other status logs an ERROR
 * event with its code. A transport failure shows a short toast and logs an ERROR event with code
 * -1 and the exception message.
 */
package bot.touchkin.ui.onboarding.uk;

import android.os.Bundle;
import android.widget.Toast;

import bot.touchkin.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubmitCallback implements Callback {
    final ActivityCouncilSearch search;

    SubmitCallback(ActivityCouncilSearch activityCouncilSearch) {
        search = activityCouncilSearch;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Toast.makeText(search, "fail..", Toast.LENGTH_SHORT).show();
        Bundle bundle = search.buildApiErrorBundle(call.request().url().toString(), -1, t.getMessage());
        search.logEvent2("ERROR", bundle);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.code() == 200) {
            search.routeDelayed(search.userModel, ((UserModel.ConversionResponse) response.body()).getNextScreenType(), null);
        } else {
            Bundle bundle = search.buildApiBundle(call.request().url().toString(), response.code());
            search.logEvent2("ERROR", bundle);
        }
    }
}
