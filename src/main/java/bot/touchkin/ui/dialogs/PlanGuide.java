/*
 * Shows a full-screen transparent dialog that points out one plan item. Its view reads a plan, a
 * position and a long-press flag from the arguments and loads that item's icon into an image. It
 * places an arrow at the on-screen position of the static anchorView, then animates the image
 * toward the screen centre once layout has measured it. anchorView must be assigned before the
 * view is created. On resume the keyboard is hidden after a short delay.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.model.PlansModel;
import bot.touchkin.utils.AppUtils;

public class PlanGuide extends DialogFragment implements View.OnClickListener {

    private View rootView;
    boolean isLongPress;
    /**
     * Index into planModel.getSelected() whose icon is shown.
     */
    private int selectedPosition;
    private PlansModel planModel;
    /**
     * Static and shared by all instances; onCreateView reads it directly, so it must be set before
     * the dialog is shown.
     */
    static View anchorView;


    EditText editText;
    /**
     * Lets the delayed runnable in onResume call the private hideKeyboard.
     */
    static void hideKeyboardFrom(PlanGuide f) {
        f.hideKeyboard();
    }

    private void hideKeyboard() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    /**
     * statusBar is screen height minus root height; e.g. 1920-1860=60, and with a 1080-wide screen
     * and a 200x200 child, x=440 and y=960-100-60=800, so a child at (100,300) moves by (340,500).
     */
    void animateToCenter(View child){
        DisplayMetrics d=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        int statusBar = d.heightPixels-rootView.getMeasuredHeight();
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        int x = d.widthPixels / 2 - (child.getMeasuredWidth()) / 2;
        int y = d.heightPixels / 2 - (child.getMeasuredHeight()) / 2 - statusBar;
        Animation objAnim = new TranslateAnimation(0F,x-location[0],0F, y-location[1]);
        objAnim.setDuration(1000);
        // fillAfter keeps the image drawn at its end point, though its layout position is
        // unchanged.
        objAnim.setFillAfter(true);
        child.startAnimation(objAnim);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle extras = this.getArguments();
        // The arguments must hold a serializable PlansModel under "data" plus "isLongpress" and
        // "position".
        planModel = (PlansModel)extras.getSerializable("data");
        isLongPress =  extras.getBoolean("isLongpress");
        selectedPosition = extras.getInt("position");
        rootView = inflater.inflate(2131558802, container, false);
        rootView.setOnClickListener(this);
        final ImageView moodImage = rootView.findViewById(R.id.mood_iv);
        moodImage.setBackgroundResource(2131230860);
        AppUtils.loadImage(moodImage, planModel.getSelected().get(selectedPosition).getIcon(),false);
        Rect anchorPoint = new Rect();
        anchorView.getGlobalVisibleRect(anchorPoint);
        View arrowView = rootView.findViewById(R.id.arrow_layout);
        int[] arrowPos = new int[2];
        anchorView.getLocationOnScreen(arrowPos);
        // The arrow takes the anchor's screen x and sits 25 density-scaled units above its top.
        arrowView.setX(arrowPos[0]);
        arrowView.setY(arrowPos[1]- AppUtils.scaleByDensityDpi(25,getContext()));
        // Posting waits until after layout, because measured sizes are still zero at this point.
        moodImage.post(new Runnable() {
            @Override
            public void run() {
                animateToCenter(moodImage);
            }
        });
        return rootView;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A 100 ms delay lets the window take focus before the keyboard is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboardFrom(PlanGuide.this);
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window!=null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog window cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
    }

}
