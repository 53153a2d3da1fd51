/*
 * Runs a full-screen dialog that searches a list from a server endpoint and returns the user's
 * choice. Arguments supply the endpoint URL, an initial list and a multi-select flag. Each query
 * change sends a request, and only the newest request's reply refills the shared items list that
 * SearchResultAdapter shows. In single-select mode, tapping a row passes its map to mapCallback
 * and closes the dialog. In multi-select mode the search box is hidden, taps toggle names in the
 * adapter's selection, and the clear icon confirms that selection through listCallback.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.EmergencyContactModel;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.ObjectCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.databinding.CountryCodeLayoutBinding;
import app.databinding.SearchScreenBinding;

public class ListSearchFragment extends DialogFragment {

    private final ObjectCallback mapCallback;
    private final ObjectCallback listCallback;
    private String type;
    private String url;
    /**
     * This list object is shared with the adapter. readArguments may replace it before setupViews
     * builds the adapter, and after that it is only cleared and refilled in place.
     */
    List items = new ArrayList<>();
    private boolean multiSelect;
    SearchScreenBinding binding;
    /**
     * Compared by identity in both callbacks so that replies from earlier queries are dropped.
     */
    private Call latestSearchCall;

    public ListSearchFragment() {
        // The framework uses this no-argument constructor to re-create the fragment. Both
        // callbacks are then null, so a pick only closes the dialog.
        this(null, null);
    }

    public ListSearchFragment(ObjectCallback mapCallback, ObjectCallback listCallback) {
        this.mapCallback = mapCallback;
        this.listCallback = listCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.status_bar_color));
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.statusbar);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.search_screen, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Done in onStart, once the dialog window exists, so the dialog fills the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void setupViews() {
        binding.closeIcon.setOnClickListener(this::onCloseClicked);
        binding.searchView.setBackgroundColor(ContextCompat.getColor(binding.closeIcon.getContext(),R.color.app_theme_bg));
        // search_src_text is the id of the EditText inside AppCompat's SearchView.
        EditText searchEditText =(EditText)binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (searchEditText!=null) {
            searchEditText.setTextColor(ContextCompat.getColor(binding.searchView.getContext(),R.color.white));
            searchEditText.setHintTextColor(ContextCompat.getColor(binding.searchView.getContext(),R.color.white));
        }

        // Multi-select hides the search box and shows the clear icon, which acts as the confirm
        // button.
        if (multiSelect) {
            binding.clearIcon.setVisibility(View.VISIBLE);
            binding.searchView.setVisibility(View.GONE);
        }
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(multiSelect, items,
                item -> onMapSelected((Map) item), selection -> bindConfirmButton((List) selection));
        binding.resultsList.setAdapter(searchResultAdapter);
        binding.resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // A one-character query sends no request; for example "a" is skipped and "ab" is
                // searched. An empty query fetches the full list again. In every case the list is
                // shown before any reply arrives.
                if (!TextUtils.isEmpty(query)) {
                    if (query.length() > 1) {
                        searchList(query);
                        Logger.log("ActivityCouncilSearch", query);
                    }
                } else {
                    searchList("");
                }
                binding.resultsList.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }
        });
        // onViewCreated has already called searchList(""), so this second request replaces it as
        // the latest one.
        searchList("");
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("type"))
                type = bundle.getString("type");
            if (bundle.containsKey("URL"))
                url = bundle.getString("URL");
            if (bundle.containsKey("list"))
                items = (List) bundle.getSerializable("list");
            if (bundle.containsKey("multi_select"))
                multiSelect = bundle.getBoolean("multi_select");
        }
    }

    private void onCloseClicked(View v) {
        finishActivity(v);
    }

    private void onMapSelected(Map selectedItem) {
        if (mapCallback != null)
            mapCallback.onObjectResult(selectedItem);
        // Closes the dialog even when no callback is set.
        finishActivity(binding.searchView);
    }

    private void onListConfirmed(List selectedItems,View v) {
        if (listCallback != null)
            listCallback.onObjectResult(selectedItems);
        finishActivity(v);
    }

    private void bindConfirmButton(List selectedItems) {
        // The listener is set again on each selection change and passes the list it was given.
        // Until the first toggle, this code sets no listener on the clear icon.
        binding.clearIcon.setOnClickListener(view -> onListConfirmed(selectedItems,view));
    }

    private static boolean onSearchClosed() {
        // Returning false keeps SearchView's default close behaviour.
        return false;
    }


    private void searchList(String query) {
        // With no URL, nothing is requested and the list from the arguments stays as it is.
        if (TextUtils.isEmpty(url)) return;
        // URLs containing this host string go to the coach service, and all others go to the bot
        // API service.
        Call call = (url.contains("https://api.service.example"))? ApiClient.getInstance().getCoachService()
                .listSearch(url, query) :
                ApiClient.getInstance().getBotApiService()
                        .listSearch(url, query);
        latestSearchCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (call != latestSearchCall) return;
                // A 200 reply with an empty list shows the empty-state layout but keeps the
                // previous items.
                if (response.code() == 200 && ((List) response.body()).size() > 0) {
                    items.clear();
                    // Refilled in place so the adapter's reference to the list stays valid.
                    items.addAll((Collection) response.body());
                    binding.resultsList.getAdapter().notifyDataSetChanged();
                    showResults(true);
                } else {
                    showResults(false);
                }
                Logger.log("search", new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (call != latestSearchCall) return;
                showResults(false);
            }
        });
    }

    void showResults(boolean show) {
        if (show) {
            binding.resultsList.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.resultsList.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selection is tracked by the "name" value only. selectedItems holds small maps that carry
     * just that key.
     */
    public static class SearchResultAdapter extends RecyclerView.Adapter {
        List items;
        ObjectCallback onItemClick;
        ObjectCallback onSelectionChanged;
        private List selectedItems = new ArrayList<>();
        boolean multiSelect;


        public SearchResultAdapter(boolean multiSelect, List items, ObjectCallback onItemClick,ObjectCallback onSelectionChanged) {
            this.items = items;
            this.onItemClick = onItemClick;
            this.multiSelect = multiSelect;
            this.onSelectionChanged = onSelectionChanged;
        }
        private void onItemClicked(ResultViewHolder holder,View view) {
            if (multiSelect) {
                // The row tag set in bindItem supplies the map, and the holder supplies the tick
                // icon to toggle.
                toggleSelection(holder.binding.secondaryIcon,(Map) view.getTag(),onSelectionChanged);
            }else {
                Map selectedItem = (Map) view.getTag();
                onItemClick.onObjectResult(selectedItem);
            }
        }

        private void toggleSelection(ImageView iconView, Map selectedItem,
                                     ObjectCallback onSelectionChanged) {

            // Check if the selected item exists in the list
            Map existingItem = null;
            for (Object item : selectedItems) {
                Map candidate = (Map) item;
                // An entry without "name" counts as the empty string.
                String name = candidate.containsKey("name") ? (String) candidate.get("name") : "";
                if (name.equals(selectedItem.get("name"))) {
                    existingItem = candidate;
                    break;
                }
            }

            // If the item exists, remove it; otherwise, add it to the list
            if (existingItem != null) {
                // Example: tapping "India" adds {name: India} and shows the tick, and tapping it
                // again removes the entry and hides the tick. The same list object is reported
                // after every toggle.
                selectedItems.remove(existingItem);
                iconView.setVisibility(View.INVISIBLE);
            } else {
                Map name = new HashMap();
                name.put("name",(String) selectedItem.get("name"));
                selectedItems.add(name);
                iconView.setVisibility(View.VISIBLE);
            }

            // Report the current selection
            onSelectionChanged.onObjectResult(selectedItems);
        }



        private boolean isSelected(Map item) {
            // Used when a row is bound, so recycled rows show the right tick.
            for (Object selected : selectedItems) {
                Map candidate = (Map) selected;
                String name = candidate.containsKey("name") ? (String) candidate.get("name") : "";
                if (name.equals(item.get("name"))) return true;
            }
            return false;
        }

        public void bindItem(ResultViewHolder holder, int position) {
            // The tag holds the item map that the click handler reads back.
            holder.itemView.setTag(items.get(position));
            if (multiSelect) {
                holder.binding.secondaryIcon.setVisibility(
                        isSelected((Map) items.get(position)) ? View.VISIBLE : View.INVISIBLE);
            }
            // Each item map goes through a Gson JSON round trip to build a CountryCode, with
            // fields matched by their JSON names.
            String json = new Gson().toJson(items.get(position));
            EmergencyContactModel.CountryCode countryCode =
                    new Gson().fromJson(json, EmergencyContactModel.CountryCode.class);
            holder.binding.setCountryCode(countryCode);
            holder.itemView.setOnClickListener(v -> onItemClicked(holder,v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CountryCodeLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout.country_code_layout, parent, false);
            return new ResultViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ResultViewHolder) holder, position);
        }
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public CountryCodeLayoutBinding binding;

        public ResultViewHolder(CountryCodeLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void finishActivity(View view) {
        // The view argument is not used. dismissAllowingStateLoss also works after the host's
        // state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before setupViews so that the adapter gets the argument list and
        // searchList gets the URL.
        readArguments(getArguments());
        searchList("");
        setupViews();
        // Because onSearchClosed returns false, SearchView still clears and collapses as usual.
        binding.searchView.setOnCloseListener(ListSearchFragment::onSearchClosed);
    }


}
