/*
 * Serializable Gson model holding a review section's title and its list of coach reviews.
 */
package bot.touchkin.ui.coach;

import bot.touchkin.model.CoachReviewModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BootCampReview implements Serializable {

  @Expose
  @SerializedName("title")
  String title;

  @Expose
  @SerializedName("reviews")
  List<CoachReviewModel> reviews;

  /**
   * The "header" accessors read and write the JSON "title" field.
   */
  public String getHeader() {
    return title;
  }

  public List<CoachReviewModel> getReviews() {
    return reviews;
  }

  public void setHeader(String header) {
    this.title = header;
  }

  public void setReviews(List<CoachReviewModel> reviews) {
    this.reviews = reviews;
  }
}
