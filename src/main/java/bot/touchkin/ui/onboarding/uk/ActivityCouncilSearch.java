/*
 * Lets the user search the server for an entry of the onboarding screen passed in the ON_BOARDING
 * extra. The search API is called with the screen type whenever the query is cleared, closed or
 * reaches two or more characters. Only the newest request, tracked in latestSearchCall, may update
 * the shared results list, which ResultsAdapter displays by each entry's name field. Tapping a
 * result merges its map into the screen's user response and posts the screen, and SubmitCallback
 * then routes onward or logs the error. Without the extra, none of this is set up.
 */
package bot.touchkin.ui.onboarding.uk;

import app.api.ApiClient;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.databinding.SearchScreenBinding;
import app.databinding.TextBinding2;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CardsItem;
import bot.touchkin.model.UserModel;
import bot.touchkin.utils.ObjectCallback;
import bot.touchkin.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCouncilSearch extends OnboardingBaseActivity {

    private SearchScreenBinding binding;
    private UserModel.OnboardingScreen onboardingScreen;
    /**
     * Same list instance held by ResultsAdapter; runSearch refills it in place and notifies the
     * adapter.
     */
    private List results = new ArrayList();
    /**
     * Most recent search request; callbacks from any other call return without effect.
     */
    private Call latestSearchCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (SearchScreenBinding) DataBindingUtil.setContentView(this, R.layout.search_screen);

        // All setup depends on this extra; without it the search view has no listeners and no
        // search runs.
        if (getIntent().hasExtra("ON_BOARDING")) {
            onboardingScreen = (UserModel.OnboardingScreen) getIntent().getExtras().get("ON_BOARDING");
            // Guarded against a null or empty options list; the hint comes from the first option.
            if (onboardingScreen.getOptions() != null && onboardingScreen.getOptions().size() > 0) {
                CardsItem cardsItem = onboardingScreen.getOptions().get(0);
                binding.searchView.setQueryHint(cardsItem.getTitle());
            }
            binding.searchView.setOnCloseListener(this::onSearchClosed);

            // search_src_text is the id of the text field inside the AppCompat SearchView; the
            // null check covers the case where it is not found.
            TextView searchText = (TextView) binding.searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setTextColor(getResources().getColor(R.color.grey));
            }

            Bundle bundle = new Bundle();
            bundle.putString("TYPE", onboardingScreen.getType());
            ChatApplication.logEventOrDefer(new AnalyticsUtils.AnalyticsEvent("ONB_SCREEN_SEEN", bundle), true);
            // Results are handed to the click handler as raw maps.
            ResultsAdapter resultsAdapter = new ResultsAdapter(results, result -> onResultSelected((Map) result));
            binding.resultsList.setAdapter(resultsAdapter);
            binding.resultsList.setLayoutManager(new LinearLayoutManager(this));

            binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Empty text reloads the unfiltered list, one character triggers no request,
                    // and two or more start a search. Example: typing a then ab sends one request,
                    // for ab.
                    if (!TextUtils.isEmpty(newText)) {
                        if (newText.length() > 1) {
                            runSearch(newText);
                            Logger.log("ActivityCouncilSearch", newText);
                        }

                    } else {
                        runSearch("");
                    }

                    // The list is shown straight away, before any response; a failed or empty
                    // response hides it again.
                    binding.resultsList.setVisibility(View.VISIBLE);
                    binding.contentLayout.setVisibility(View.GONE);

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // Returning false leaves submit to SearchView's default handling; searching is
                    // driven by text changes only.
                    return false;
                }
            });
            // The initial empty-query search fills the list when the screen opens.
            runSearch("");
        }
    }

    private void runSearch(String query) {
        Call call = ApiClient.getInstance().getBotApiService().search(query, onboardingScreen.getType());
        // Earlier calls are not cancelled, but their callbacks compare against this field and
        // return early. Example: if ab is answered after abc was sent, the ab results are dropped.
        latestSearchCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (call != latestSearchCall) return;
                showResults(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call != latestSearchCall) return;
                if (response.code() == 200) {
                    List<Map<String, String>> resultList = (List<Map<String, String>>) response.body();
                    // A non-200 status or an empty list hides the list without clearing results,
                    // so the old rows stay in the adapter.
                    if (resultList.size() > 0) {
                        results.clear();
                        results.addAll(resultList);
                        binding.resultsList.getAdapter().notifyDataSetChanged();
                        showResults(true);
                    } else {
                        showResults(false);
                    }
                } else {
                    showResults(false);
                }
                // Logs the body as JSON for every status that reaches this point.
                Logger.log("search", new Gson().toJson(response.body()));
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posting defers the focus request until the view has been attached and laid out.
        binding.searchView.post(() -> focusSearchField());
    }


    private void focusSearchField() {
        binding.searchView.requestFocus();
    }

    void showResults(boolean showResult) {

        if (showResult) {
            binding.resultsList.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.resultsList.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the unfiltered list; returning false lets SearchView run its own close handling.
     */
    private boolean onSearchClosed() {
        runSearch("");
        return false;
    }

    private void onResultSelected(Map result) {
        // getUserResponse() must be non-null; keys from the result overwrite matching keys already
        // in it.
        Map<String, String> userResponse = onboardingScreen.getUserResponse();
        userResponse.putAll(result);
        onboardingScreen.setUserResponse(userResponse);
        // SubmitCallback routes to the next screen on 200 and logs errors otherwise.
        ApiClient.getInstance().getBotApiService().postSpaceBuilder(onboardingScreen.getType(), onboardingScreen).enqueue(new SubmitCallback(this));
    }

    /**
     * Empty, so a retry does nothing on this screen.
     */
    @Override
    protected void retryRequest() {

    }

    /**
     * Public with a single View parameter, the signature a layout click handler needs.
     */
    public void finishActivity(View view) {
        finish();
    }

    /**
     * Shows each result map's name value and reports the tapped map back through
     * itemClickListener.
     */
    private static class ResultsAdapter extends RecyclerView.Adapter {

        List items;
        ObjectCallback itemClickListener;

        public ResultsAdapter(List items, ObjectCallback itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextBinding2 binding2 = (TextBinding2) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.text, parent, false);
            return new ResultViewHolder(binding2);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ResultViewHolder) holder, position);
        }

        public void bindItem(ResultViewHolder holder, int position) {

            // The row title is the map's name entry; the whole map is kept as the tag for the
            // click.
            holder.binding.setTitle((String) ((Map) items.get(position)).get("name"));
            holder.itemView.setTag(items.get(position));
            holder.itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            Map data = (Map) view.getTag();
            itemClickListener.onObjectResult(data);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Styles the row text once, at creation: grey, sans serif, 18 sp.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextBinding2 binding;

        public ResultViewHolder(TextBinding2 textBinding) {
            super(textBinding.getRoot());
            this.binding = textBinding;
            this.binding.textView.setTextColor(ContextCompat.getColor(this.binding.textView.getContext(), R.color.grey));
            this.binding.textView.setTypeface(Typeface.SANS_SERIF);
            this.binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }
}
