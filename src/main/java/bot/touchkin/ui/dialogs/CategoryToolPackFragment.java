/*
 * Shows a full-screen dialog that fetches one group's tool packs from the bot API and lists them
 * in a two-column grid. onViewCreated reads the "groupId" argument, wires the close button and its
 * inset handling, and then starts loadToolPack. The Retrofit callback either fills the list or
 * shows an error toast and dismisses. Adapter events are passed on to the host activity's
 * listener, which onAttach captures, and some of them also close the dialog.
 */
package bot.touchkin.ui.dialogs;

import app.api.ApiClient;

import state.ToolPackState;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.ToolPackAdapter;
import app.adapters.ToolsAdapter;
import app.databinding.ListLoadingBinding;

import bot.touchkin.R;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.ToolPackModel;
import bot.touchkin.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryToolPackFragment extends DialogFragment {

    /**
     * Inflated in onCreateView, so onViewCreated, the inset listener and the network callbacks can
     * all use it without a null check.
     */
    ListLoadingBinding binding;

    private ToolsAdapter.ToolActionListener listener;
    /**
     * The default is empty, so when the arguments have no "groupId" the request is still sent,
     * with an empty string.
     */
    private String groupId = "";

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    // Moves the close button below the top system inset
    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        // The cast requires iconView's parent layout to give it margin params. The insets are
        // returned unconsumed, so other views still receive them.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.iconView.getLayoutParams();
        params.topMargin = topInset;
        binding.iconView.setLayoutParams(params);
        return insets;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ToolActionListener, or this cast throws
        // ClassCastException while the fragment attaches.
        listener = (ToolsAdapter.ToolActionListener) context;
    }

    /**
     * Adds the dialog to a transaction the caller supplies, commits it, and returns the commit id.
     */
    public int showFragment(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        return manager.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set in onCreate, before the dialog is built, so that the transparent
        // full-screen theme takes effect.
        setStyle(STYLE_NORMAL, R.style.dialog_full_transparent_bg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(
                        ContextCompat.getColor(requireContext(), R.color.black_translucent_two));
            }
            getDialog().getWindow().getAttributes().windowAnimations = R.style.FullScreenAnimation;
            getDialog().getWindow().setBackgroundDrawableResource(R.color.plans_bg);
            // requestFeature only works before the dialog's content view is set, which happens
            // after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }


        // The block_shimmer layout supplies iconView, loadingIndicator, recyclerView and
        // emptyText, all used below.
        binding = DataBindingUtil.inflate(inflater, R.layout.block_shimmer, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Sizing happens in onStart because the dialog window only exists once it is
                // shown. Without this it would keep the theme's wrap size.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Both the null check and containsKey keep the empty default when the dialog is opened
        // without arguments.
        if (args != null && args.containsKey("groupId")) {
            groupId = args.getString("groupId");
        }

        binding.iconView.setOnClickListener(this::onCloseClick);
        ViewCompat.setOnApplyWindowInsetsListener(binding.iconView, this::onApplyWindowInsets);

        // This runs after groupId is read, so the request carries the argument value.
        loadToolPack();
    }

    private void loadToolPack() {
        binding.loadingIndicator.setVisibility(View.VISIBLE);
        // The request runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views directly.
        ApiClient.getInstance().getBotApiService().getToolUriPackData(groupId).enqueue(new Callback<ToolPackModel>() {
            @Override
            public void onResponse(Call<ToolPackModel> call, Response<ToolPackModel> response) {
                // This method is called when a response is received from the server
                if (response.code() == 200 && response.body() != null) {
                    binding.loadingIndicator.setVisibility(View.GONE);
                    AppUtils.fadeIn(binding.recyclerView, 700);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    // If the response is successful, handle the response here
                    ToolPackModel response1 = response.body();
                    // When the list is null or empty, no adapter is set. The grid stays visible
                    // but empty, and only the emptyText subtitle can show.
                    if (response1.getModelList() != null && !response1.getModelList().isEmpty()) {
                        // Every callback is forwarded to the host listener. Pack clicks, card
                        // actions and item actions also close the dialog; item actions close it
                        // before forwarding.
                        ToolPackAdapter adapter1 = new ToolPackAdapter(response1.getModelList(), new ToolsAdapter.ToolActionListener() {
                            @Override
                            public void onItemClicked(PlansModel.Item item) {
                                listener.onItemClicked(item);
                            }

                            @Override
                            public void onToolPackSelected(ToolPackModel.ToolPackBaseModel toolPack, ToolPackState state, ToolPackState oldState, String tag, int index) {
                                listener.onToolPackSelected(toolPack, state, oldState, tag, index);
                            }

                            @Override
                            public void onRefreshRequested() {
                                listener.onRefreshRequested();
                            }

                            @Override
                            public void onToolPackClicked(ToolPackModel.ToolPackBaseModel toolPack) {
                                listener.onToolPackClicked(toolPack);
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onCardAction(CardsItem cardItem) {
                                listener.onCardAction(cardItem);
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onItemActionClicked(PlansModel.Item item, String action) {
                                dismissAllowingStateLoss();
                                listener.onItemActionClicked(item, action);
                            }

                            @Override
                            public void onItemLongPressed(PlansModel.Item item) {
                                listener.onItemLongPressed(item);
                            }
                        }, "stress_shield");

                        // When the response has a footer, it is handed to the adapter through
                        // setHeader.
                        if (response1.getFooter() != null) {
                            adapter1.setHeader(response1.getFooter());
                        }

                        // Two vertical columns. The staggered layout lets cards of different
                        // heights pack without gaps.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        binding.recyclerView.setLayoutManager(layoutManager);
                        binding.recyclerView.setAdapter(adapter1);
                    }
                    // The subtitle replaces the layout's emptyText only when it is non-empty.
                    if (response1.getItem() != null && !TextUtils.isEmpty(response1.getItem().getSubtitle())) {
                        binding.emptyText.setText(response1.getItem().getSubtitle());
                    }

                } else {
                    // If the response is not successful, handle the error here
                    binding.loadingIndicator.setVisibility(View.GONE);
                    // The toast takes its context from the view because the callback may arrive
                    // after the fragment is detached. The dialog then closes.
                    Toast.makeText(binding.recyclerView.getContext(), R.string.some_error_try_again_later, Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<ToolPackModel> call, Throwable t) {
                // This method is called when the request fails to execute, such as due to network connectivity issues
                binding.loadingIndicator.setVisibility(View.GONE);
                // Transport failures, such as no network or an unparseable body, get the same
                // toast-and-dismiss handling as bad status codes.
                Toast.makeText(binding.recyclerView.getContext(), R.string.some_error_try_again_later, Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
            }
        });
    }

}
