/*
 * Full-screen dialog that shows the dismiss content of a plan model and reports the user's choice
 * to a listener. The constructor stores the model and listener. showDialog adds and commits the
 * fragment, and the lifecycle then inflates the bound layout, stretches the window and wires two
 * click handlers. Each handler closes the dialog before calling the listener. Seen and dismissed
 * events are logged by name through ChatApplication.
 */
package bot.touchkin.ui.toolkit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.PlanDetailsModel;

import app.binding.adapters.ViewStyler;

import app.adapters.PlanPurchaseAdapter;

import app.databinding.DismissPlanBinding;

public class ScreenDismissFragment extends DialogFragment {
    /**
     * Transaction id from showDialog; negative unless the caller put the transaction on the back
     * stack.
     */
    private int backStackId;
    private PlanDetailsModel.DismissModel dismissModel;
    private PlanDetailsModel planModel;
    private PlanPurchaseAdapter.PlanActionListener actionListener;
    private DismissPlanBinding binding;

    public ScreenDismissFragment(PlanDetailsModel model, PlanPurchaseAdapter.PlanActionListener listener){
        // The model must be non-null here, and its dismiss part is read later in onViewCreated.
        dismissModel = model.getScreenDismiss();
        planModel = model;
        actionListener = listener;
    }

    private void onBuyClick(View view){
        // dismiss() also runs onDismiss below, so DIALOG_DISMISSED is logged before the listener
        // hears of the choice.
        this.dismiss();
        // Always offers the first purchase option, so the list needs at least one entry.
        actionListener.onPackSelected(planModel.getPurchaseOptions().get(0));
    }

    private void onCloseClick(View view){
        this.dismiss();
        actionListener.onDismiss();
    }

    public int showDialog(FragmentTransaction manager, String TAG) {
        manager.add(this, TAG);
        backStackId = manager.commit();
        return  backStackId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before inflation.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(2131099840);
        binding = DataBindingUtil.inflate(inflater, R.layout.dismiss_plan , container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatApplication.logEventByName("DIALOG_SEEN");

        ViewStyler.loadImageWithScale(binding.iconView, dismissModel.getImage(), "CENTRE_INSIDE");
        binding.setDismissModel(dismissModel);

        binding.actionText.setOnClickListener(this::onBuyClick);
        // The title text doubles as the close control.
        binding.titleText.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface di) {
        ChatApplication.logEventByName("DIALOG_DISMISSED");
        super.onDismiss(di);
    }
}
