/*
 * A dialog for one chat message that offers copying its text and toggling its starred state. The
 * message arrives as a serialized DataItem under "message_data". onCreateView inflates the
 * binding, and onActivityCreated, which runs after it, fills the binding or dismisses the dialog.
 * binding.setDialog(this) exposes onMessageAction to the layout; it reads the item from the tapped
 * view's tag. The caller must set an ObjectCallback first: it receives the new state after a
 * successful toggle, and again from onDestroy.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.DataItem;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.ViewUtils;

import app.databinding.StarredMessageDialogBinding;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarredMessageDialog extends DialogFragment {

    /**
     * Created in onCreateView, then used by onActivityCreated and by the network callbacks.
     */
    StarredMessageDialogBinding binding;
    /**
     * Latest known state: read from the item on load, flipped after a successful toggle and
     * reported in onDestroy.
     */
    private boolean starred;
    /**
     * Must be set through setCallback before a toggle succeeds or the dialog is destroyed, because
     * both paths call it without a null check.
     */
    private ObjectCallback callback;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a "message_data" DataItem in the arguments there is nothing to show, so dismissAllowingStateLoss()
        // runs at once.
        if (bundle != null && bundle.containsKey("message_data")) {
            DataItem item = (DataItem) bundle.getSerializable("message_data");
            if (item != null) {
                binding.setDialog(this);
                binding.setItem(item);
                // setStarred receives the night-mode flag (mode 2), not the item's starred state.
                binding.setStarred(AppCompatDelegate.getDefaultNightMode() == 2);
                starred = item.isStarred();
                // The menu label follows the item's current state: the remove label when starred,
                // the add label otherwise.
                binding.time.setText(item.isStarred() ?
                TranslationManager.getTranslation(getContext(), "remove_from_starred_messages", R.string.remove_from_starred_messages)
                : TranslationManager.getTranslation(getContext(), "add_to_starred_messages", R.string.add_to_starred_messages));
            } else {
                dismissAllowingStateLoss();
            }
            // Tapping the outer frame closes the dialog.
            binding.frame.setOnClickListener(this::onCloseClicked);
        } else {
            dismissAllowingStateLoss();
        }
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    public void setCallback(ObjectCallback callback) {
        this.callback = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window.requestFeature has to be called before the dialog's content is set, so it runs
        // here rather than later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_TITLE, R.style.MessageActionDialogTranslucent_1);
        // The window's enter and exit animations come from R.style.animation.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.animation;
        binding = DataBindingUtil.inflate(inflater, R.layout.starred_message_dialog, container, false);
        return binding.getRoot();
    }

    public void onMessageAction(View view) {
        DataItem item = (DataItem) view.getTag();
        if (view == binding.title || view == binding.icon && item != null && item.getMessage() != null) {
            sendMenuEvent(TranslationManager.getTranslation(getContext(), "copy_text", R.string.copy_text));
            ViewUtils.copyToClipboard(getActivity(), item.getMessage(), true);
            Toast.makeText(getActivity(), TranslationManager.getTranslation(getContext(), "text_copied_successfully", R.string.text_copied_successfully), Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        } else if ((view == binding.star || view == binding.time) && item != null) {
            sendMenuEvent(TranslationManager.getTranslation(getContext(), "add_to_starred_messages", R.string.add_to_starred_messages));
            toggleStar(item);
        }
    }

    /**
     * Logs the chosen option's translated title under T_BOTTOM_MENU_OPTIONS_CHOSEN.
     */
    private void sendMenuEvent(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("T_BOTTOM_MENU_OPTIONS_CHOSEN", bundle));
    }

    /**
     * Posting the single id acts as a toggle. On HTTP 200 with a body, the new state is taken as
     * the opposite of item.isStarred(). Every outcome ends in dismissAllowingStateLoss().
     */
    private void toggleStar(DataItem item) {
        List<String> ids = new ArrayList<>();
        ids.add(item.getId());
        // The loader is hidden on both outcomes before the dialog closes.
        binding.loader.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getCoachService().postStarredMessage(ids).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                binding.loader.setVisibility(View.GONE);
                // The reply can arrive after the dialog is gone; toasts are skipped when getActivity()
                // returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(Call call, Response response) {
                binding.loader.setVisibility(View.GONE);
                if (response.body() != null && response.code() == 200) {
                    starred = !item.isStarred();
                    // The callback receives the new state here, and again from onDestroy after the
                    // dismiss below.
                    callback.onObjectResult(starred);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),
                                starred
                                        ? TranslationManager.getTranslation(getActivity(), "message_starred_successfully", R.string.message_starred_successfully)
                                        : TranslationManager.getTranslation(getActivity(), "message_un_starred_successfully", R.string.message_un_starred_successfully), Toast.LENGTH_SHORT).show();
                    }
                    dismissAllowingStateLoss();
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.internal_server_error, Toast.LENGTH_SHORT).show();
                    }
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Runs on every close path, so the caller receives starred even when no toggle took place,
        // in which case it is the item's original state.
        callback.onObjectResult(starred);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full-screen layout is applied in onStart because the dialog window exists by then.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
