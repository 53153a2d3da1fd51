/*
 * Shows a list of categories in a RecyclerView, each row holding an upper-cased title and a stack
 * of sub-category rows built at bind time. onCreateViewHolder stores the parent's Context, and
 * onBindViewHolder uses it to inflate and colour the sub-rows, so binding depends on a holder
 * having been created first. A tap on a sub-row reads its model back from the view tag, logs an
 * analytics event with both titles, and passes the model and both indices to the
 * SubCategoryListener.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.R;
import bot.touchkin.application.AnalyticsUtils;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.CategoryListModel;
import bot.touchkin.model.SubCategoryListModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Assigned in onCreateViewHolder from the parent view and null until the first holder is
     * created.
     */
    Context context;
    SubCategoryListener listener;
    /**
     * Raw list whose items are cast to CategoryListModel on every access.
     */
    private final List categories;

    /**
     * pos is the category's adapter position and subPos is the index inside that category's
     * sub-category list.
     */
    public interface SubCategoryListener {
        void onSubCategorySelected(SubCategoryListModel subCategoryListModel, int subPos, int pos);
    }

    public CategoryAdapter(List onboardingResponse, SubCategoryListener subCategoryListener) {
        super();
        this.categories = onboardingResponse;
        this.listener = subCategoryListener;
    }

    /**
     * view is the sub-row captured at bind time, and its R.id.subCategory tag holds the model
     * stored in onBindViewHolder.
     */
    private void onSubCategoryClick(View view, int pos, int subPosition, View v) {
        SubCategoryListModel model = (SubCategoryListModel) view.getTag(R.id.subCategory);
        logSubCategorySelected(((CategoryListModel) categories.get(pos)).getTitle(), model.getTitle());
        listener.onSubCategorySelected(model, subPosition, pos);
    }

    private void logSubCategorySelected(String title, String title1) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("SUBTITLE", title1);
        ChatApplication.logEvent(new AnalyticsUtils.AnalyticsEvent("NSC_SELECT", bundle));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder catViewHolder = (CategoryViewHolder) holder;
        // Upper-cased using the default locale.
        catViewHolder.title.setText(((CategoryListModel) categories.get(position)).getTitle().toUpperCase());
        LayoutInflater inflater = LayoutInflater.from(context);

        // All sub-rows share this one params object: full width, wrap height, weight 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Sub-rows are rebuilt on every bind, and clearing first stops a recycled holder from
        // keeping rows from another category.
        catViewHolder.container.removeAllViews();
        List containerList = ((CategoryListModel) categories.get(position)).getSubCategoryListModels();
        for (int i = 0; i < containerList.size(); i++) {
            // Inflating with a null parent drops the XML root layout params, so they are set
            // explicitly below.
            View v = inflater.inflate(R.layout.subcat_layout, null);
            TextView title = v.findViewById(R.id.subcategory_title);
            TextView status = v.findViewById(R.id.subcategory_status);

            title.setTextColor(context.getResources().getColor(R.color.visionLightGrey));
            status.setTextColor(context.getResources().getColor(R.color.visionLightGrey));
            title.setText(((SubCategoryListModel) containerList.get(i)).getTitle());
            v.setLayoutParams(layoutParams);
            v.setTag(R.id.subCategory, containerList.get(i));
            // A true status shows "on" at full opacity, and false shows "off" at half opacity.
            if (((SubCategoryListModel) containerList.get(i)).getStatus()) {
                status.setText("on");
                v.setAlpha(1);
            } else {
                status.setText("off");
                v.setAlpha(.5f);
            }

            // Copy of the loop index, because the lambda can only capture an effectively final
            // variable.
            int finalI = i;
            v.setOnClickListener((view) -> onSubCategoryClick(v, position, finalI, view));
            catViewHolder.container.addView(v);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout container;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
            container = itemView.findViewById(R.id.subcategory_container);
        }
    }
}
