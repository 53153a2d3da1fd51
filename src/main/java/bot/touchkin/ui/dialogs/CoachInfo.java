/*
 * Shows a transparent, blurred dialog that lists coach web-view entries passed in as a
 * serializable list. newInstance stores the list under "DATA_LIST", onViewCreated reads it back,
 * and setupRecycler binds it to ItemAdapter. Tapping an entry closes the dialog and asks the
 * host's PlanSettingsListener to show that entry's URL with its token type. Tapping the background
 * closes the dialog.
 */
package bot.touchkin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.ui.coach.CoachWebViewsModel;
import bot.touchkin.ui.settings.PlanSettingsListener;
import bot.touchkin.utils.blur.SupportBlurDialogFragment;
import bot.touchkin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import viewholders.PlanViewHolder;

public class CoachInfo extends SupportBlurDialogFragment {

    /**
     * Taken from the host activity in onAttach and passed to the adapter, which calls it on each
     * item tap.
     */
    private PlanSettingsListener listener;
    private int showId;
    /**
     * Replaced in onViewCreated by the argument list, or by a fresh empty list when that argument
     * is null.
     */
    private ArrayList dataList = new ArrayList();

    /**
     * Every element must be a CoachWebViewsModel, because ItemAdapter casts each item to that type
     * when binding.
     */
    public static CoachInfo newInstance(ArrayList data) {
        Bundle args = new Bundle();
        args.putSerializable("DATA_LIST",data);
        CoachInfo fragment = new CoachInfo();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PlanSettingsListener, or attaching throws
        // ClassCastException.
        listener = (PlanSettingsListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int showFragment(FragmentTransaction manager, String tag) {
        manager.add(this, tag);
        // The commit id is kept in showId and also returned to the caller.
        showId = manager.commit();
        return showId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is not null here because onCreateDialog always builds one. The transparent
        // background lets the blur behind the dialog show through.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.coach_info_bg, container, false);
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
        // Sizing to MATCH_PARENT in onStart makes the dialog cover the screen once its window
        // exists.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("CONTINUE_TOOL")) {
            bundle.getString("SRC_OPEN");
        }
        if (bundle != null) {
            // A null list would make getItemCount throw, so it falls back to an empty list and the
            // dialog then shows no rows.
            dataList = (ArrayList) bundle.getSerializable("DATA_LIST");

            if(dataList == null) {
                dataList = new ArrayList();
            }
        }

        // The click listener is on the root view, so a tap outside the list rows dismisses the
        // dialog.
        view.setOnClickListener(this::onCloseClick);
        setupRecycler(view);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.planList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps a reference to dataList itself, not a copy.
        ItemAdapter adapter = new ItemAdapter(dataList);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);
        // The dismiss action is set before any row can be tapped, so every tap closes the dialog
        // before the listener runs.
        adapter.setDismissAction(this::dismiss);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplying the themed Dialog here is what lets onCreateView and onStart rely on
        // getDialog() being present.
        return new Dialog(getActivity(), R.style.dialog_transparent_bg);
    }


    /**
     * Binds each entry's title and icon, and turns a tap into a dismiss followed by
     * listener.showMessage.
     */
    private static class ItemAdapter extends RecyclerView.Adapter {

        List items;
        private PlanSettingsListener listener;
        private Runnable dismissAction;

        public ItemAdapter(List listItems) {
            this.items = listItems;
        }

        private void onItemClicked(View view) {
            // The tag is the item that bindItem stored on this row view, so a recycled row always
            // reports its current item.
            CoachWebViewsModel plansModel = (CoachWebViewsModel) view.getTag();
            if (dismissAction != null) {
                dismissAction.run();
            }

            // The listener must have been set with setListener before the first tap, or this call
            // throws NullPointerException.
            listener.showMessage(plansModel.getUrl(), plansModel.getTokenType());
        }

        public void bindItem(PlanViewHolder holder, int position) {

            // Every row gets the same grey background, whatever its position.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.grey_2));

            CoachWebViewsModel item = (CoachWebViewsModel) items.get(position);
            String title = item.getTitle();
            String icon = item.getIcon();

            holder.titleView.setText(title);
            AppUtils.loadImage(holder.iconView, icon, false);

            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(this::onItemClicked);
        }

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_coach_info, viewGroup, false);

            return new PlanViewHolder(view);
        }

        public void setListener(PlanSettingsListener listener) {
            this.listener = listener;
        }

        public void setDismissAction(Runnable action) {
            this.dismissAction = action;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PlanViewHolder) holder, position);
        }
    }
}
