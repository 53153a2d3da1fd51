/*
 * Holds a titled category and its list of SubCategoryListModel entries. Gson reads the list from
 * the notifications key rather than a key matching the field name, and both fields stay null when
 * their keys are missing.
 */
package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryListModel implements Serializable {

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("notifications")
    ArrayList<SubCategoryListModel>  subCategoryListModels;

    public ArrayList<SubCategoryListModel> getSubCategoryListModels() {
        return subCategoryListModels;
    }

    public String getTitle() {
        return title;
    }

    public void setSubCategoryListModels(ArrayList<SubCategoryListModel> subCategoryListModels) {
        this.subCategoryListModels = subCategoryListModels;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
