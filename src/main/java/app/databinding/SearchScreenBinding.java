/*
 * Abstract binding for a search screen that exposes seven views as public final fields, among them
 * a SearchView, a results RecyclerView and two icon image views, and binds no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchScreenBinding extends ViewDataBinding {

  public final ImageView clearIcon;

  public final ImageView closeIcon;

  public final LinearLayout contentLayout;

  public final CardView searchCard;

  public final SearchView searchView;

  public final ConstraintLayout resultsLayout;

  public final RecyclerView resultsList;

  /**
   * Parameter names do not match the fields: imageView is stored as closeIcon,
   * closeSearchImageView as clearIcon, recentLayout as resultsLayout, mainLayout as contentLayout
   * and searchResultsRecycler as resultsList.
   */
  protected SearchScreenBinding(Object object, View view, int viewId, ImageView imageView, CardView searchCardView, ConstraintLayout recentLayout, LinearLayout mainLayout, RecyclerView searchResultsRecycler, SearchView searchView, ImageView closeSearchImageView) {
    super(object, view, viewId);
    this.closeIcon = imageView;
    this.searchCard = searchCardView;
    this.resultsLayout = recentLayout;
    this.contentLayout = mainLayout;
    this.resultsList = searchResultsRecycler;
    this.searchView = searchView;
    this.clearIcon = closeSearchImageView;
  }
}
