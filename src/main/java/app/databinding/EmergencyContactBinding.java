/*
 * Exposes fifteen views of an emergency contact layout as public final fields, among them a check
 * box, a switch, a progress indicator and a RecyclerView. It also declares one model variable,
 * contact, with an abstract setter left to subclasses. Subclasses supply every view through the
 * constructor, which passes the binding component, root and local field count on to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.EmergencyContactModel;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class EmergencyContactBinding extends ViewDataBinding {
  public final ConstraintLayout contactLayout;

  public final ImageView avatarImage;

  public final CheckBox agreeCheckBox;

  public final ConstraintLayout itemLayout;

  public final LinearLayout actionLayout;

  public final ConstraintLayout detailsLayout;

  public final ConstraintLayout statusLayout;

  public final ImageView removeIcon;

  public final TextView nameText;

  public final AVLoadingIndicatorView progressIndicator;

  public final RecyclerView listView;

  public final Switch enableSwitch;

  public final TextView phoneText;

  public final TextView relationText;

  public final TextView emailText;

  /**
   * Protected so a subclass can store the model in its setter and read it during binding.
   */
  protected EmergencyContactModel contact;

  /**
   * Arguments are assigned to the fields in parameter order. Several share a type (four
   * ConstraintLayouts and four TextViews), so their order must match the subclass call exactly,
   * because a swap would still compile.
   */
  protected EmergencyContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contactLayout, ImageView avatarImage, CheckBox agreeCheckBox,
      ConstraintLayout itemLayout, LinearLayout actionLayout, ConstraintLayout detailsLayout,
      ConstraintLayout statusLayout, ImageView removeIcon, TextView nameText,
      AVLoadingIndicatorView progressIndicator, RecyclerView listView, Switch enableSwitch,
      TextView phoneText, TextView relationText, TextView emailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactLayout = contactLayout;
    this.avatarImage = avatarImage;
    this.agreeCheckBox = agreeCheckBox;
    this.itemLayout = itemLayout;
    this.actionLayout = actionLayout;
    this.detailsLayout = detailsLayout;
    this.statusLayout = statusLayout;
    this.removeIcon = removeIcon;
    this.nameText = nameText;
    this.progressIndicator = progressIndicator;
    this.listView = listView;
    this.enableSwitch = enableSwitch;
    this.phoneText = phoneText;
    this.relationText = relationText;
    this.emailText = emailText;
  }

  /**
   * Abstract here; the implementing subclass decides how a new contact is stored and applied to
   * the views.
   */
  public abstract void setContact(EmergencyContactModel contact);
}
