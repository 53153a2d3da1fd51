/*
 * Shows every tool from the categories in the launching intent as a two-column grid, and filters
 * it as the user types. onCreate reads the categories. initViews then binds the views before
 * populateTools uses them: it flattens the categories into tools, attaches the adapter and
 * spacing, and wires the search box and its clear button. onToolSelected opens the tool's first
 * task through AppUtils.openTask when the network is available, and otherwise shows a snackbar.
 */
package bot.touchkin.ui.toolkit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bot.touchkin.R;
import app.adapters.ToolsAdapter;
import bot.touchkin.model.PlanOption.Tool;
import bot.touchkin.model.PlanOption.ToolCategory;
import bot.touchkin.ui.common.ToolListenerHost;
import bot.touchkin.utils.AppUtils;
import bot.touchkin.utils.NetworkUtils;
import bot.touchkin.utils.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SearchToolsActivity extends AppCompatActivity implements ToolsAdapter.ToolClickListener, ToolListenerHost.ToolSelectListener {
    private ImageView actionButton;
    private RecyclerView recyclerView;
    private View searchBox;
    private EditText searchInput;
    private ToolsAdapter adapter;
    private Tool selectedTool;
    /**
     * Full, unfiltered tool list from all categories; afterTextChanged passes it to adapter.filter
     * on every edit, so each query starts from all tools.
     */
    List<Tool> tools = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tools);
        // Requires extras holding a List<ToolCategory> under DataList: null extras throw, and the
        // cast is unchecked, so a wrong element type fails only when populateTools reads it.
        List<ToolCategory> categories = (List<ToolCategory>) getIntent().getExtras().getSerializable("DataList");
        initViews();
        populateTools(categories);
        ((LinearLayout) findViewById(R.id.search_background)).setBackgroundColor(getResources().getColor(ThemeManager.getInstance().backgroundColor));
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.search_recycler);
        searchBox = findViewById(R.id.search_box);
        searchInput = (EditText) searchBox.findViewById(R.id.search_box_id);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        actionButton = (ImageView) findViewById(R.id.send_button);
    }

    private void populateTools(List<ToolCategory> categories) {

        // Categories are flattened in order, so tools stay grouped by category; a null category
        // list throws here.
        for (ToolCategory category : categories) {
            tools.addAll(category.getTools());

        }
        adapter = new ToolsAdapter(tools, this);
        GridLayoutManager verticalLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(adapter);
        // The span count 2 must match the GridLayoutManager's two columns for the column maths to
        // line up; spacing is in pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, 10, true));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the clear done by actionButton, so an empty
                // query is filtered too.
                adapter.filter(tools, s.toString());
                if (s.toString().length() > 0) {
                    actionButton.setImageResource(R.drawable.ic_clear_white_24dp);

                } else {
                    actionButton.setImageResource(R.drawable.ic_search_white_24dp);
                }

            }
        });

        // Clears the query only when it has at least two characters; setText then triggers
        // afterTextChanged, which refilters and restores the search icon.
        actionButton.setOnClickListener(view -> {
            if (searchInput.getText().toString().length() > 1) {
                searchInput.setText("");

            }
        });
    }

    @Override
    public void onToolSelected(Tool tool) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.selectedTool = tool;
            // Reads ids from the first task item's data map: a tool with no task items throws
            // IndexOutOfBoundsException, and non-String values fail the casts.
            String questionId = (String) tool.getTaskItems().get(0).getData().get("questionId");
            String taskId = null;

            taskId = (String) tool.getTaskItems().get(0).getData().get("taskId");

            String title;
            // TextUtils.isEmpty covers both null and empty names, so either falls back to Unknown.
            if (!TextUtils.isEmpty(tool.getName())) {
                title = tool.getName();
            } else {
                title = "Unknown";
            }
            int questionSubType = tool.getId();
            AppUtils.openTask(getSupportFragmentManager(), questionId, taskId, title, questionSubType);

        } else {
            // Duration 0 is Snackbar.LENGTH_LONG.
            Snackbar snackbar = Snackbar.make(recyclerView, R.string.login_error, 0)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

            snackbar.show();
        }
    }

    /**
     * Hides the keyboard before finishing; getCurrentFocus must return a view, since its window
     * token is read without a null check.
     */
    public void finishActivity(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        finish();
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onSearchReset() {

    }

    @Override
    public void onSearchClosed() {

    }
}
