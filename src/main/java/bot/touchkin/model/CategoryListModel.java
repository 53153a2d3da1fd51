package bot.touchkin.model;

import java.io.Serializable;
import java.util.ArrayList;

import serialization.Exposed;
import serialization.JsonField;

/**
 * A titled list of entries parsed from the JSON key "notifications".
 */
public class CategoryListModel implements Serializable {

    @Exposed
    @JsonField("title")
    String title;

    @Exposed
    @JsonField("notifications")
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
