/*
 * Shows a full-screen guide overlay with a transparent window, built from the toolkit_guide
 * layout. The tooltip, journey text and replay views are hidden when the view is created. One
 * second later an endless pulse starts on the toolkit menu button. onCreateView builds the pulse
 * before posting the delayed start, so the Runnable always finds pulseAnimation set. A touch
 * outside the content cancels the dialog through the setting made in onCreateDialog.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;

public class ToolkitGuide extends DialogFragment implements View.OnClickListener {

    private View dialogView;


    /**
     * Built by createPulseAnimation during onCreateView and started by the Runnable posted there,
     * so it must exist before that post runs.
     */
    private AnimationSet pulseAnimation;

    private void createPulseAnimation() {
        // Scales from 100% to 118% on both axes, pivoting on the view's centre (0.5 relative to
        // itself), so the button grows in place rather than toward a corner.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.18f, 1.0f, 1.18f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        // Alpha goes from 0.7 to 1.0. Repeating in REVERSE mode makes each cycle fade back down
        // instead of jumping to 0.7.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 1.0f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        // Passing true makes both children share the set's interpolator. The duration set on the
        // set below is pushed down to the alpha and the scale animation alike.
        pulseAnimation = new AnimationSet(true);
        pulseAnimation.addAnimation(alphaAnimation);
        pulseAnimation.addAnimation(scaleAnimation);
        pulseAnimation.setDuration(1500); // Duration for one cycle of animation
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before any content is added to the dialog, so this
        // runs before the inflate below.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent background leaves only the inflated layout visible over the screen
        // behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogView = inflater.inflate(R.layout.toolkit_guide, container, false);
        dialogView.findViewById(R.id.ll_toolkit_tooltip).setVisibility(View.GONE);
        dialogView.findViewById(R.id.tv_tool_jorney).setVisibility(View.GONE);
        dialogView.findViewById(R.id.iv_replay).setVisibility(View.GONE);
        createPulseAnimation();

        // The Handler binds to the looper of the calling thread, here the main thread. After the
        // 1000 ms delay the Runnable looks the button up again through the dialogView field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogView.findViewById(R.id.ib_toolkit_menu).startAnimation(pulseAnimation);
            }
        }, 1000);

        dialogView.setOnClickListener(this);
        return dialogView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The size is set in onStart because the dialog window exists by then. MATCH_PARENT on
            // both axes stretches the overlay over the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // No click handler is available here, so a tap fails with a NullPointerException.
        throw null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With this flag, a touch outside the dialog's content cancels and dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
