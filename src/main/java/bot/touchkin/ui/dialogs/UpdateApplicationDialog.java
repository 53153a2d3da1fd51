/*
 * Shows a full-screen dialog on a transparent window, built from the dialog_rate_review_layout
 * layout. The update button hands the host activity to InAppReviewHelper.launch, and the cancel
 * button dismisses the dialog. Callers can show it through addToTransaction, which adds the
 * fragment to their own FragmentTransaction and commits it at once. onStart then stretches the
 * window over the screen.
 */
package bot.touchkin.ui.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.R;
import bot.touchkin.utils.InAppReviewHelper;

public class UpdateApplicationDialog extends DialogFragment {
    private View dialogView;
    TextView titleView;
    TextView descriptionView;
    /**
     * Holds the value returned by commit() in addToTransaction. FragmentTransaction.commit returns
     * a back-stack entry id only when the transaction was added to the back stack; otherwise it
     * returns a negative number.
     */
    private int backStackId;

    /**
     * Adds this fragment to the caller's transaction. Whatever commit() returns is kept in backStackId
     * and also returned.
     */
    public int addToTransaction(FragmentTransaction fragmentManager, String tag) {
        // The fragment is added with no container view, so only its dialog appears. Because
        // commit() is called here, the caller must not commit the same transaction again, since a
        // second commit throws IllegalStateException.
        fragmentManager.add(this, tag);
        backStackId = fragmentManager.commit();
        return backStackId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before content is set, so this runs ahead of
        // inflating the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        dialogView = inflater.inflate(R.layout.dialog_rate_review_layout, container, false);

        titleView = dialogView.findViewById(R.id.privacy_policy_title);

        descriptionView = dialogView.findViewById(R.id.privacy_policy_title);

        // The update button passes getActivity() to InAppReviewHelper.launch. The cancel button only calls
        // dismiss().
        dialogView.findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InAppReviewHelper.launch(getActivity());
            }
        });

        dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return dialogView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The layout is applied in onStart, once the dialog window exists, so the dialog fills
            // the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


}
