/*
 * Shows the category groups of one notification item, fetched from the server by a type string.
 * The type comes from the NotificationItemModel passed in the NOTIFICATION_ITEM extra, or else
 * from a "type" extra. The list goes to CategoryAdapter, and picking a subcategory opens
 * NotificationSubCategory for a result. When that result comes back OK with a "type", the list is
 * loaded again. When the server returns an empty list, the screen hands over to
 * NotificationActivity and closes.
 */
package bot.touchkin.ui.notification_pack;

import app.api.ApiClient;

import app.base.BillingBaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.model.NotificationItemModel;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.SubCategoryListModel;
import bot.touchkin.utils.ViewUtils2;
import bot.touchkin.utils.Logger;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.adapters.CategoryAdapter;

public class NotificationCategory extends BillingBaseActivity implements View.OnClickListener, CategoryAdapter.SubCategoryListener {

    private TextView titleView;
    private String title;
    private RecyclerView recyclerView;
    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private String errorMessage;
    private NotificationItemModel model;
    /**
     * Package-private. It holds the type of the last load, so a load with null extras reuses it.
     */
    String type;
    private static final String TAG = NotificationCategory.class.getSimpleName();
    private CategoryAdapter.SubCategoryListener adapterListener;
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
        initViews();
        handleIntent(getIntent());
        LinearLayout topView = findViewById(R.id.sub_category_top_view);
        ViewCompat.setOnApplyWindowInsetsListener(topView, (view, insets) -> {
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
            marginParams.topMargin = statusBarHeight;
            topView.setLayoutParams(marginParams);
            return insets;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("NOTIFICATION_ITEM")) {
                model = (NotificationItemModel) intent.getSerializableExtra("NOTIFICATION_ITEM");
                title = model.getTitle();
            }
        }
        // Called even when there are no extras, in which case the type from the previous load is
        // used.
        loadSubCategories(intent.getExtras());
    }

    private void initViews() {
        adapterListener = this;
        recyclerView = findViewById(R.id.sub_category_list);
        contentLayout = findViewById(R.id.sub_category_layout);
        ImageView backButton = findViewById(R.id.sub_category_back_button);
        ViewUtils2.setImageTint(getResources().getColor(R.color.white), backButton);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.notification_heading);
        progressBar = findViewById(R.id.loading_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.red_500), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sub_category_back_button) {
            onBackPressed();
        }
    }

    private void onRetryClick(Bundle extras, View view) {
        loadSubCategories(extras);
    }

    private void showLoadError(Bundle extras) {
        progressBar.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Snackbar snackbar = Snackbar.make(contentLayout, errorMessage, Snackbar.LENGTH_INDEFINITE);
            // Retry reloads with the same extras that the failed load used.
            snackbar.setAction(R.string.message_retry, v -> onRetryClick(extras, v));
            snackbar.setActionTextColor(getResources().getColor(R.color.red_500));
            snackbar.show();
        } else {
            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void loadSubCategories(Bundle extras) {
        if (extras != null) {
            // The model's type wins over a "type" extra, so a "type" passed back in a result
            // applies only when there is no model type. With neither, the error shows and no
            // request is made.
            if (model != null && model.getType() != null) {
                type = model.getType();
            } else {
                if (extras.containsKey("type")) {
                    type = extras.getString("type");
                } else {
                    errorMessage = getResources().getString(R.string.error_message_default);
                    showLoadError(extras);
                    return;
                }
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        Call<List<CategoryListModel>> callList = ApiClient.getInstance().getBotApiService().getSubCategory(type);
        callList.enqueue(new retrofit2.Callback<List<CategoryListModel>>() {
            @Override
            public void onResponse(Call<List<CategoryListModel>> call, Response<List<CategoryListModel>> response) {
                progressBar.setVisibility(View.GONE);
                Logger.log(TAG, "onResponse: " + response.code());
                if (response.code() == 200 && response.body() != null) {
                    Logger.log(TAG, "onResponse: response is received");
                    // An empty list opens NotificationActivity with source
                    // "NotificationSubCategory". That is not "from_chat", so that screen sets no
                    // result on back, and this one finishes.
                    if (response.body().size() > 0) {
                        showCategories(response.body());
                    } else {
                        Intent intent = new Intent(NotificationCategory.this, NotificationActivity.class);
                        intent.putExtra("source", "NotificationSubCategory");
                        startActivity(intent);
                        finish();
                    }

                } else {
                    errorMessage = getResources().getString(R.string.error_message_default);
                    showLoadError(extras);
                }
            }

            @Override
            public void onFailure(Call<List<CategoryListModel>> call, Throwable t) {
                errorMessage = getResources().getString(R.string.server_error);
                showLoadError(extras);
            }
        });
    }

    private void showCategories(List<CategoryListModel> response) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(response, adapterListener);
        recyclerView.setAdapter(adapter);
        // Without a model title, a type containing underscores is shown as words; for example,
        // "daily_reminder" becomes "DAILY REMINDER". A type with no underscore leaves the heading
        // as the layout set it.
        if (title != null) {
            titleView.setText(title.toUpperCase());
        } else if (type != null) {
            if (type.contains("_")) {
                title = type;
                title = title.replace("_", " ");
                titleView.setText(title.toUpperCase());
            }
        }
    }

    @Override
    public void onSubCategorySelected(SubCategoryListModel subCategory, int innerPos, int outerPos) {
        Intent intent = new Intent(this, NotificationSubCategory.class);
        intent.putExtra("HABIT_TYPE_MODEL", subCategory);
        // Positions are sent as strings, and the result comes back under request code 4323, which
        // onActivityResult matches.
        intent.putExtra("OUTER_POSITION", String.valueOf(outerPos));
        intent.putExtra("INNER_POSITION", String.valueOf(innerPos));
        startActivityForResult(intent, 4323);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4323) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    // Only an OK result whose extras hold "type" triggers a reload; other results
                    // leave the list as it is.
                    if (data.getExtras().containsKey("type")) {
                        loadSubCategories(data.getExtras());
                    }
                }
            }
        }
    }
}
