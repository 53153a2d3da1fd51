/*
 * Holds the views of a contact layout, from an avatar and name and phone texts to a loading
 * indicator and a contact list, together with the contact model those views show. A subclass
 * passes each view into the constructor once, and the references never change after that. Filling
 * mContact is left to the subclass through setContact.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bot.touchkin.model.EmergencyContactModel;

import com.wang.avi.AVLoadingIndicatorView;

public abstract class EmergencyContactBinding4 extends ViewDataBinding {

  public final ImageView avatar;

  public final LinearLayout container;

  public final ConstraintLayout rootLayout;

  public final TextView nameText;

  public final Guideline startGuide;

  public final Guideline endGuide;

  public final TextView phoneText;

  public final AVLoadingIndicatorView loadingIndicator;

  public final RecyclerView contactList;

  protected EmergencyContactModel mContact;

  /**
   * The views arrive in a fixed order that the subclass must follow exactly. Several parameters
   * share a type (two Guidelines, two TextViews), so a swapped pair would still compile.
   */
  protected EmergencyContactBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, LinearLayout container, ConstraintLayout rootLayout, TextView nameText,
      Guideline startGuide, Guideline endGuide, TextView phoneText,
      AVLoadingIndicatorView loadingIndicator, RecyclerView contactList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.container = container;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.phoneText = phoneText;
    this.loadingIndicator = loadingIndicator;
    this.contactList = contactList;
  }

  /**
   * Implementations receive the model that fills the protected mContact field.
   */
  public abstract void setContact(EmergencyContactModel mContact);
}
