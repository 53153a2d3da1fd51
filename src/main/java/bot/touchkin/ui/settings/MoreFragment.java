/*
 * Shows the settings menu layout as a full-screen dialog and hands its view to a new
 * SettingsScreen presenter, the same presenter type SettingsSlidingMenu uses. On Lollipop and
 * later the root stays invisible until its first layout pass, when a circular reveal centred on
 * the close button shows it. onCreate sets the style before the dialog exists, onCreateView builds
 * and wires the view, onStart stretches the window and onViewCreated tints and binds the view.
 */
package bot.touchkin.ui.settings;

import app.base.BillingBaseActivity;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.utils.ViewUtils2;

public class MoreFragment extends DialogFragment {
    private SettingsScreen presenter;

    /**
     * Static bridge called from the anonymous layout listener, with the fragment passed in
     * explicitly.
     */
    static void startReveal(MoreFragment f, View container) {
        f.animateReveal(container);
    }
    private void animateReveal(View container) {
        // The reveal centre is the close button's top-left corner in its parent's coordinates. The
        // circle grows from radius 100 to the container's larger side, so 1080 by 1920 ends at
        // 1920.
        int cx = container.findViewById(R.id.close).getLeft();
        int cy = container.findViewById(R.id.close).getTop();
        int radius = Math.max(container.getWidth(), container.getHeight());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator animator = ViewAnimationUtils.createCircularReveal(container, cx, cy, 100, radius);
            container.setVisibility(View.VISIBLE);
            animator.start();
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    // Closes the DialogFragment
    private void onCloseClicked(View button) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_Black_NoTitleBar;
        setStyle(style, theme);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.sliding_menu_main, container, false);

        // A transparent window background lets what lies beneath show through until the revealing
        // circle covers it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Only start the circular reveal animation on Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the root view until it has been laid out
            root.setVisibility(View.INVISIBLE);

            root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so the reveal runs on the first layout
                    // only and not on later relayouts.
                    view.removeOnLayoutChangeListener(this);
                    startReveal(MoreFragment.this, root);
                }
            });

        }

        root.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);

        return root;
    }
    @Override public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        // The size is set after super.onStart so that it applies to the dialog window once shown.
        // A null window is skipped.
        if (w != null) w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        ViewUtils2.tintViewTree(view, ContextCompat.getColor(getContext(), R.color.white));

        presenter = new SettingsScreen();

        // The cast requires the host to be a BillingBaseActivity. Any other host throws
        // ClassCastException here.
        presenter.bindView(view, (BillingBaseActivity) getActivity());
    }


}
