/*
 * Declares the views and the points model for a points layout, with a public getter and an
 * abstract setter for the model. getPoints returns whatever a subclass has stored in points, and
 * null until then.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.UserModel;

/**
 * Base binding for the points layout: ten views fixed in the constructor, plus the bound
 * UserModel.Points held in points.
 */
public abstract class PointsBinding extends ViewDataBinding {
  /**
   * Stays null until a subclass stores a value; getPoints exposes it.
   */
  protected UserModel.Points points;

  public final TextView pointsText;

  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final ImageView badgeImage;

  public final ConstraintLayout summaryLayout;

  public final ConstraintLayout detailsLayout;

  public final ConstraintLayout footerLayout;

  public final RecyclerView historyList;

  public final Guideline topGuideline;

  public final Guideline bottomGuideline;

  /**
   * Stores the ten views as given; guidelines and layouts arrive already cast by the subclass.
   */
  protected PointsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pointsText, Guideline startGuideline, Guideline endGuideline, ImageView badgeImage,
      ConstraintLayout summaryLayout, ConstraintLayout detailsLayout,
      ConstraintLayout footerLayout, RecyclerView historyList, Guideline topGuideline,
      Guideline bottomGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pointsText = pointsText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.badgeImage = badgeImage;
    this.summaryLayout = summaryLayout;
    this.detailsLayout = detailsLayout;
    this.footerLayout = footerLayout;
    this.historyList = historyList;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
  }

  /**
   * Nullable, so callers may clear the model; what that does to the views is up to the subclass.
   */
  public abstract void setPoints(@Nullable UserModel.Points points);
  public UserModel.Points getPoints() {
      return points;
  }
}
