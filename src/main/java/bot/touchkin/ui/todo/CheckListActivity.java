package bot.touchkin.ui.todo;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import viewmodel.TodoViewModel;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.databinding.TodoItemBinding;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.TodoDetails;
import bot.touchkin.model.TodoItem;
import bot.touchkin.storage.TranslationManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckListActivity extends BillingBaseActivity implements CheckListItemAdapter.ItemActionListener {

    private TodoItemBinding binding;
    private TodoViewModel viewModel;
    private Snackbar snackbar;

    /**
     * Built only when details with at least one section arrive. The item callbacks dereference it,
     * so they rely on a list having been shown first.
     */
    private TodoSectionAdapter adapter;

    private void closeActivity() {
        finish();
    }

    /**
     * Handles each value the LiveData delivers. Null means loading failed and shows a retry
     * snackbar. A missing or empty map shows a toast and closes the screen 1000 ms later. Anything
     * else builds a fresh section adapter and hands it to the layout.
     */
    private void showDetails(TodoDetails details) {
        // Drops any earlier error snackbar, so a retry that succeeds does not leave it on screen.
        if (snackbar != null)
            snackbar.dismiss();

        if (details != null) {
            binding.container.setVisibility(View.INVISIBLE);

            if (details.getDetails() == null || details.getDetails().entrySet().size() == 0) {
                Toast.makeText(this, "No To-do's to show", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(this::closeActivity, 1000);
            } else {
                adapter = new TodoSectionAdapter(details, this);

                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation);
                binding.recyclerView.setLayoutAnimation(controller);

                // The layout receives the adapter as handler and the details as data, and
                // executePendingBindings applies both now instead of at the next frame.
                binding.setHandler(adapter);
                binding.setTodoDetails(details);
                binding.executePendingBindings();
            }
        } else {
            binding.container.setVisibility(View.INVISIBLE);
            showErrorSnackbar();
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onRetryClicked(View view) {
        loadTodos();
    }

    /**
     * Each call registers an observer tied to this activity's lifecycle, and the retry action
     * calls it again after an error.
     */
    private void loadTodos() {
        binding.container.setVisibility(View.VISIBLE);
        viewModel.getTodoDetails().observe(this, details -> showDetails(details));
    }

    private void showErrorSnackbar() {
        // LENGTH_INDEFINITE keeps the error up until showDetails dismisses it on the next result.
        // Its Retry action reloads.
        snackbar = Snackbar.make(binding.iconView, TranslationManager.getTranslation(this, "error_connect", R.string.error_connect), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(TranslationManager.getTranslation(this, "retry", R.string.retry), this::onRetryClicked);
        snackbar.show();
    }

    private void showMessage(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    // interface methods
    @Override
    public void onItemSave(final TodoItem item, final int position) {

        // Request body: entryId alone for a delete, or entry text plus payload for an add.
        Map<String, Object> state = new HashMap<>();
        binding.container.setVisibility(View.VISIBLE);
        // The deleted flag picks the request. onDeleteClicked sets it before calling here, while
        // new items and undone deletions arrive with it cleared and are posted as entries.
        if (item.isItemDeleted()) {
            state.put("entryId", item.getEntryId());

            Call responseCall = ApiClient.getInstance().getCoachService().deleteTodoItem(state);
            responseCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, retrofit2.Response response) {
                    binding.container.setVisibility(View.INVISIBLE);
                    if (response.code() == 200) {
                        // item is still flagged deleted, so updateItem removes the row at position
                        // and offers an undo snackbar.
                        adapter.currentAdapter.updateItem(item, position);
                        ChatApplication.logEventByName("TODO_DELETED");
                    } else {
                        showMessage(getResources().getString(R.string.no_internet_connection));

                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    binding.container.setVisibility(View.INVISIBLE);
                    showMessage(getResources().getString(R.string.todo_load_error_message));
                }
            });
        } else {
            state.put("entry", item.getText());
            state.put("payload", item.getPayload());

            Call<TodoItem> responseCall = ApiClient.getInstance().getCoachService().postTodoItem(state);
            responseCall.enqueue(new Callback<TodoItem>() {
                @Override
                public void onResponse(Call<TodoItem> call, retrofit2.Response<TodoItem> response) {
                    binding.container.setVisibility(View.INVISIBLE);

                    if (response.code() == 200 && response.body() != null) {
                        ChatApplication.logEventByName("TODO_ADDED");
                        // In this branch the flag is false, so updateItem inserts the returned
                        // item. Its type is forced to "user" so it gets user styling and the
                        // delete menu. position is -1 for newly typed items, which inserts before
                        // the section's last row, or the old index when an undo re-posts an item.
                        response.body().setItemDeleted(item.isItemDeleted());
                        response.body().setType("user");

                        adapter.currentAdapter.updateItem(response.body(), position);
                        return;
                    }

                    binding.container.setVisibility(View.INVISIBLE);
                    showMessage(getResources().getString(R.string.no_internet_connection));
                }

                @Override
                public void onFailure(Call<TodoItem> call, Throwable t) {
                    binding.container.setVisibility(View.INVISIBLE);
                    showMessage(getResources().getString(R.string.no_internet_connection));
                }
            });
        }
    }

    @Override
    public void onItemToggled(TodoItem item) {
        Map<String, String> stringState = new HashMap<>();
        stringState.put("entryId", item.getEntryId());

        binding.container.setVisibility(View.VISIBLE);
        Call responseCall = ApiClient.getInstance().getCoachService().postCompletedItem(stringState);
        responseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                binding.container.setVisibility(View.INVISIBLE);

                if (response.code() == 200) {
                    ChatApplication.logEventByName(item.isCompleted() ? "TODO_COMPLETED" : "TODO_UNMARKED");
                    adapter.currentAdapter.notifyDataSetChanged();
                } else {
                    showMessage(getResources().getString(R.string.no_internet_connection));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                binding.container.setVisibility(View.INVISIBLE);
                showMessage(getResources().getString(R.string.todo_load_error_message));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colour is only settable from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.canvasWhite));
            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.canvasWhite)));
        }

        binding = DataBindingUtil.setContentView(this, R.layout.todo_item);

        viewModel = new TodoViewModel();
        loadTodos();

        // The icon view serves as the back button here and as the snackbar anchor.
        binding.iconView.setOnClickListener(this::onBackClicked);
    }
}
