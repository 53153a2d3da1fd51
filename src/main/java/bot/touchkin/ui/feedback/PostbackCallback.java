package bot.touchkin.ui.feedback;

import android.view.View;
import android.widget.Toast;

import bot.touchkin.R;
import bot.touchkin.storage.TranslationManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Completes the rating postback. On both outcomes it hides the spinner and then calls
 * dismissAllowingStateLoss() on the dialog.
 */
class PostbackCallback implements Callback {

    final RatingFeedbackDialog dialog;

    PostbackCallback(RatingFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        dialog.getBinding().loadingIndicator.setVisibility(View.GONE);
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void onResponse(Call call, Response response) {
        dialog.getBinding().loadingIndicator.setVisibility(View.GONE);
        // The thank-you toast shows only on HTTP 200, and only when getActivity() is non-null.
        if (response.code() == 200 && dialog.getActivity() != null)
            Toast.makeText(dialog.getActivity(), TranslationManager.getTranslation(dialog.getActivity(), "feedback_thank_you", R.string.feedback_thank_you), Toast.LENGTH_SHORT).show();
        dialog.dismissAllowingStateLoss();
    }
}
