/*
 * Shows a connectivity retry dialog with translated texts and an animated spinner, and passes a
 * retry either to the host activity or to a target fragment. onAttach takes the host as
 * OnRetryListener when it implements the interface. Without such a host, a retry delivers a result
 * to the target fragment and closes the dialog. Cancel finishes the host activity. When
 * attemptCount is above 1, the retry button is replaced by a help button that sends a feedback
 * email.
 */
package bot.touchkin.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.AppUtils;

public class RetryDialog extends DialogFragment {
    ImageView spinner;
    private OnRetryListener retryListener;
    /**
     * Static and package-visible, so all instances share it. The constructor resets it to 1, so
     * the help layout appears only if the value is raised after this instance is built and before
     * its view is created.
     */
    static int attemptCount;

    public RetryDialog() {
        attemptCount = 1;
    }

    /**
     * A host implementing OnRetryListener handles the retry itself, and the dialog is not
     * dismissed here. Otherwise finishWithRetry reports to the target fragment and dismisses.
     */
    private void onRetryClicked(View v) {
        ChatApplication.trackEvent("CONNECTIVITY_RETRIED");
        if (retryListener == null) {
            finishWithRetry();
        } else {
            retryListener.onRetry();
        }
    }

    /**
     * Finishes the whole hosting activity, not just the dialog, so getActivity() must be non-null
     * when the button is clicked.
     */
    private void onCancelClicked(View v) {
        getActivity().finish();
        ChatApplication.trackEvent("CONNECTIVITY_CANCELLED");
    }

    private void onHelpClicked(View v) {
        AppUtils.sendFeedbackEmail(getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRetryListener) {
            retryListener = (OnRetryListener) context;
        }
    }

    public void finishWithRetry() {
        Intent mIntent = new Intent();
        Bundle data = new Bundle();
        // The result code is Activity.RESULT_OK, and the extra "retry" is true.
        // dismiss() runs whether or not a result was delivered.
        data.putBoolean("retry", true);
        mIntent.putExtras(data);
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, mIntent);
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ChatApplication.trackEvent("CONNECTIVITY_OPENED");
        View root = inflater.inflate(R.layout.dialog_retry, container, false);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached context. A later retry falls
        // back to finishWithRetry.
        retryListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // outState holds at least this fixed entry whenever the superclass saves it.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without getActivity() the translated texts are skipped and the layout's default strings remain.
        if (getActivity() != null) {
            TextView title = view.findViewById(R.id.title_textview);
            title.setText(TranslationManager.getTranslation(getActivity(), "retry_dialog_title", R.string.retry_dialog_title));

            TextView subheader = view.findViewById(R.id.subheader);
            subheader.setText(TranslationManager.getTranslation(getActivity(), "retry_dialog_message", R.string.retry_dialog_message));

            TextView retry = view.findViewById(R.id.button_ok);
            retry.setText(TranslationManager.getTranslation(getActivity(), "retry_dialog", R.string.retry_dialog));

            TextView cancel = view.findViewById(R.id.button_cancel);
            cancel.setText(TranslationManager.getTranslation(getActivity(), "cancel_dialog", R.string.cancel_dialog));
        }

        view.findViewById(R.id.button_ok).setOnClickListener(v -> onRetryClicked(v));
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> onCancelClicked(v));
        // With attemptCount above 1, the retry button is removed and the help button shown. The
        // cancel button stays in both cases.
        if (attemptCount > 1) {
            view.findViewById(R.id.button_ok).setVisibility(View.GONE);
            view.findViewById(R.id.button_help).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.button_help).setOnClickListener(v -> onHelpClicked(v));
        spinner = view.findViewById(R.id.loading_spinner);
        // The cast needs support_spinner to be an animation-list drawable. The animation is
        // started only when it is not already running.
        AnimationDrawable frameAnimation = (AnimationDrawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.support_spinner);
        spinner.setImageDrawable(frameAnimation);
        if (frameAnimation != null && !frameAnimation.isRunning()) {
            frameAnimation.start();
        }
    }

    /**
     * Implemented by a hosting activity that handles retries itself, and picked up in onAttach.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
