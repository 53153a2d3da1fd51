/*
 * Dialog that renders an InAppModel passed under IN_APP_CONTENT, or hands it to the host. onAttach
 * keeps the host as a PurchaseListener. onCreateView reads the model, passes some popup types to
 * the host and inflates the banner layout. onActivityCreated, which runs after the view exists,
 * applies colours, builds buttons and configures dismissal. User dismissals, auto-expiry and
 * button actions are reported to the listener, and delayed tasks run on a handler that onDestroy
 * clears.
 */
package inapp.wysa.ui.dialog;

import inapp.databinding.InAppBannerBinding;
import inapp.databinding.InAppButtonCardBinding;
import inapp.databinding.InAppButtonLayoutBinding;
import inapp.databinding.InAppButtonTextBinding;
import inapp.databinding.InAppCardBinding;

import listeners.PurchaseListener;
import viewmodel.InAppViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import inapp.wysa.InAppModel;
import inapp.wysa.InAppLayouts;
import inapp.wysa.InAppStyles;

import java.util.List;

public class InAppDialog extends DialogFragment {

    /**
     * Commit id stored by showFragment.
     */
    private int fragmentId;
    private InAppBannerBinding mainBinding;
    private InAppViewModel viewModel;
    /**
     * Set only when the attaching context implements PurchaseListener; the hand-over, click and
     * dismissal paths all call it.
     */
    private PurchaseListener listener;
    private InAppCardBinding fallbackBinding;
    /**
     * Read from the arguments in onCreateView and used by every later step.
     */
    private InAppModel content;
    /**
     * Created in onActivityCreated before setupDismiss posts the delayed close-icon and expiry
     * tasks on it.
     */
    private Handler handler;

    /**
     * Arguments must be set before showing, as InAppManager.showDialog does, or onCreateView has
     * nothing to read.
     */
    public static InAppDialog newInstance() {
        InAppDialog f = new InAppDialog();
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        // After the null-content path in onCreateView, viewModel was never created, so this
        // returns early.
        if(content==null || viewModel==null){
            return;
        }
        viewModel.setInAppModel(content);
        // Colour fields are strings for Color.parseColor, such as "#RRGGBB"; a null field keeps
        // the layout's colour.
        if(content.getStyle().getBackground()!=null) {
            try {
                mainBinding.cardView.setCardBackgroundColor(Color.parseColor(content.getStyle().getBackground()));
            } catch (IllegalArgumentException e) {
                // A malformed colour leaves the binding's white default.
            }
        }
        if(content.getStyle().getTitleColor()!=null) {
            mainBinding.titleText.setTextColor(Color.parseColor(content.getStyle().getTitleColor()));
        }
        if(content.getStyle().getSubtitleColor()!=null) {
            mainBinding.descriptionText.setTextColor(Color.parseColor(content.getStyle().getSubtitleColor()));
        }

        addButtons(content);
        setupDismiss(content.getDismiss());
        // executePendingBindings pushes the view model's data into the views now rather than on
        // the next frame. iconImage acts as the close control, and a tap on it counts as a user
        // dismissal.
        if(mainBinding!=null){
            mainBinding.executePendingBindings();
            mainBinding.iconImage.setOnClickListener(view -> {
                listener.onDismiss(true,content);
                dismissAllowingStateLoss();
            });
        }else{
            fallbackBinding.iconBackground.setOnClickListener(view -> {
                listener.onDismiss(true,content);
                dismissAllowingStateLoss();
            });
        }


    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof PurchaseListener)
            listener = (PurchaseListener) activity;

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // ColorDrawable(0) is fully transparent, and the window is MATCH_PARENT both ways. The
            // root view therefore covers the screen and serves as the outside-tap area.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window animations are set here so they apply when the dialog first appears.
        if(getDialog()!=null && getDialog().getWindow()!=null){
            getDialog().getWindow().getAttributes().windowAnimations = InAppStyles.dialogAnimationStyle;
        }
        content = (InAppModel) getArguments().getSerializable("IN_APP_CONTENT");
        // For a null model the method returns a blank View without creating viewModel, which makes
        // onActivityCreated skip setup.
        if(content==null){
            this.dismiss();
            return new View(getContext());
        }
        // Some popup types are handed over to the host and this dialog is dismissed
        if(!TextUtils.isEmpty(content.getType()) && content.getType().equals("rating")){
            listener.showRating(content);
            dismissAllowingStateLoss();
        }

        // sell_screen without a plan falls through and is rendered in this dialog.
        if(!TextUtils.isEmpty(content.getType()) && content.getType().equals("sell_screen") && content.getPlan()!=null){
            listener.showSellScreen(content.getPlan());
            dismissAllowingStateLoss();
        }

        if("bottom_sheet".equalsIgnoreCase(content.getType())){
            listener.showBottomSheet(content);
            dismissAllowingStateLoss();
        }

        if("screen_popup".equalsIgnoreCase(content.getType())){
            listener.showScreenPopup(content,listener);
            dismissAllowingStateLoss();
        }

        // Whether back press or the dialog's own cancel can close it comes from the model.
        setCancelable(content.isCancelable());


        // Scoped to this fragment. onActivityCreated passes content to it after the view exists.
        viewModel = new ViewModelProvider(this).get(InAppViewModel.class);
        mainBinding = DataBindingUtil.inflate(inflater, InAppLayouts.dialog, container, false);
        mainBinding.contentLayout.setVisibility(View.VISIBLE);
        mainBinding.rootLayout.setVisibility(View.INVISIBLE);
        mainBinding.setViewModel(viewModel);

        return mainBinding.getRoot();
    }

    /**
     * Removes the pending close-icon reveal and auto-expiry so neither runs after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The tag must equal the one InAppManager.showDialog looks up. The value from transaction.commitAllowingStateLoss()
     * is both stored and returned.
     */
    public int showFragment(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        fragmentId = transaction.commitAllowingStateLoss();
        return fragmentId;
    }

    /**
     * Runs only for a non-empty list and clears actionLayout first, so rebuilding does not
     * duplicate buttons. The model's non-empty source is copied onto each button before it is
     * bound.
     */
    private void addButtons(InAppModel model) {
        List<InAppModel.Button> buttonList = model.getButtons();
        if (buttonList != null && buttonList.size() > 0) {
            mainBinding.actionLayout.removeAllViews();
            for (InAppModel.Button button : buttonList) {
                if (!TextUtils.isEmpty(model.getmSource())) {
                    button.setmSource(model.getmSource());
                }
                ViewDataBinding binding;
                LinearLayout container;
                if(mainBinding!=null)
                    container = mainBinding.actionLayout;
                else
                    container = fallbackBinding.textContainer;
                // "filled" and "outline" select their layouts; any other type, null included,
                // becomes an underlined text button. Each root is tagged with its Button so the
                // click handler can recover it from the View.
                if (!TextUtils.isEmpty(button.getType()) && button.getType().equals("filled")) {

                    // Inflated with attachToRoot false so the container supplies layout params,
                    // then added explicitly.
                    InAppButtonCardBinding cardInnerBinding = DataBindingUtil.inflate(getLayoutInflater(), InAppLayouts.buttonFilled, container, false);
                    binding = cardInnerBinding;
                    cardInnerBinding.setButton(button);
                    if(mainBinding!=null)
                        mainBinding.actionLayout.addView(binding.getRoot());
                    else
                        fallbackBinding.textContainer.addView(binding.getRoot());
                    ((InAppButtonCardBinding) binding).getRoot().setTag(button);
                    ((InAppButtonCardBinding) binding).getRoot().setOnClickListener(view -> onFilledButtonClicked(view));
                } else if (!TextUtils.isEmpty(button.getType()) && button.getType().equals("outline")) {

                    InAppButtonLayoutBinding outlineInnerBinding = DataBindingUtil.inflate(getLayoutInflater(), InAppLayouts.buttonOutline, container, false);
                    binding = outlineInnerBinding;
                    outlineInnerBinding.setButton(button);
                    if(mainBinding!=null)
                        mainBinding.actionLayout.addView(binding.getRoot());
                    else
                        fallbackBinding.textContainer.addView(binding.getRoot());
                    ((InAppButtonLayoutBinding) binding).getRoot().setTag(button);
                    ((InAppButtonLayoutBinding) binding).getRoot().setOnClickListener(view -> onOutlineButtonClicked(view));
                } else {

                    InAppButtonTextBinding textInnerBinding = DataBindingUtil.inflate(getLayoutInflater(), InAppLayouts.buttonText, container, false);
                    binding = textInnerBinding;
                    textInnerBinding.setButton(button);
                    // Underline the text button
                    textInnerBinding.textView.setPaintFlags(8);

                    if(mainBinding!=null)
                        mainBinding.actionLayout.addView(binding.getRoot());
                    else
                        fallbackBinding.textContainer.addView(binding.getRoot());
                    ((InAppButtonTextBinding) binding).getRoot().setTag(button);
                    ((InAppButtonTextBinding) binding).getRoot().setOnClickListener(view -> onTextButtonClicked(view));
                }
            }
        }
    }

    /**
     * A filled "dismiss" reports a user dismissal through onDismiss; any other action goes to
     * onButtonClicked. The dialog closes in both cases.
     */
    private void onFilledButtonClicked(View view) {
            InAppModel.Button button = (InAppModel.Button) view.getTag();
            if (button.getAction().equals("dismiss")) {
                listener.onDismiss(true, content);
                dismissAllowingStateLoss();
            } else {
                listener.onButtonClicked(button);
                dismissAllowingStateLoss();
            }
    }

    /**
     * Unlike a filled button, a "dismiss" action here closes the dialog without calling the
     * listener.
     */
    private void onOutlineButtonClicked(View view) {
            InAppModel.Button button = (InAppModel.Button) view.getTag();
            if (button.getAction().equals("dismiss")) {
                dismissAllowingStateLoss();
            } else {
                listener.onButtonClicked(button);
                dismissAllowingStateLoss();
            }
    }

    /**
     * Same handling as outline buttons: "dismiss" closes silently, and other actions are reported
     * before closing.
     */
    private void onTextButtonClicked(View view) {
            InAppModel.Button button = (InAppModel.Button) view.getTag();
            if (button.getAction().equals("dismiss")) {
                dismissAllowingStateLoss();
            } else {
                listener.onButtonClicked(button);
                dismissAllowingStateLoss();
            }
    }

    /**
     * A null Dismiss leaves the close control and outside taps unhandled. For cross, "none" hides
     * it, "right" aligns it to the end, and any other non-empty value aligns it to the start; an
     * empty value keeps the layout's default.
     */
    private void setupDismiss(InAppModel.Dismiss dismiss){
        if(dismiss==null)
            return;
        if(!TextUtils.isEmpty(dismiss.getCross())){
            switch (dismiss.getCross()){
                case "none":
                    mainBinding.crossLayout.setVisibility(View.GONE);
                    break;
                case "right":
                    mainBinding.crossLayout.setGravity(Gravity.END);
                    mainBinding.crossLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    mainBinding.crossLayout.setVisibility(View.VISIBLE);
                    mainBinding.crossLayout.setGravity(Gravity.START);
            }
        }

        // Delays are in milliseconds. INVISIBLE rather than GONE keeps the layout from shifting
        // when the button appears. onDestroy clears both posted runnables.
        if(dismiss.getCross_delay()!=null){
            mainBinding.iconImage.setVisibility(View.INVISIBLE);
            Long delayTime = dismiss.getCross_delay();
            // For example, a cross_delay of 3000 hides the close icon for 3 s; isAdded stops the
            // reveal from touching views after removal.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if(isAdded())
                        mainBinding.iconImage.setVisibility(View.VISIBLE);
                }
            }, delayTime);
        }

        if(dismiss.getAuto_expire_after()!=null){
            Long auto_expire = dismiss.getAuto_expire_after();
            // false in onDismiss marks an expiry, as opposed to the true sent for user dismissals.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if(isAdded()) {
                        dismissAllowingStateLoss();
                        listener.onDismiss(false, content);
                    }
                }
            }, auto_expire);
        }

        // When aggressive, the full-screen root gets no listener, so only the buttons, the close
        // icon, back press when cancelable, or expiry can close the dialog.
        if(!dismiss.isAggressive()) {
            mainBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDismiss(true, content);
                    dismissAllowingStateLoss();
                }
            });

            // Consume clicks on the card so they do not dismiss the dialog
            mainBinding.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }

}
