/*
 * Gives an empty body to each ActionCallbacks method and to further listener methods covering plan
 * details, loading state and page scrolling. A subclass overrides only the events it cares about,
 * and every other event is silently dropped.
 */
package app.adapters;

import android.view.View;

import bot.touchkin.model.Content;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;
import bot.touchkin.model.SliderModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Declared abstract even though every method shown has a body, so it can only be used through a
 * subclass.
 */
public abstract class NoOpCallbacks implements ActionCallbacks {
  @Override
  public void showMessage(String text, String value) {

  }

  /**
   * This method is not declared in ActionCallbacks itself, so it comes from the
   * PlanSettingsListener side of the interface.
   */
  @Override
  public void openPlanDetails(ArrayList activityLevel, PlanDetailsModel planDetails, String s, String message) {

  }

  @Override
  public void onItemChanged(PlansModel.Item item, boolean toggleSwitch, boolean isPlan) {

  }

  @Override
  public void onPlanListLoaded() {

  }

  @Override
  public void onEventTracked(String name, Map params) {

  }

  @Override
  public void onReload() {

  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onPlanRefresh() {

  }

  /**
   * Ignored here, so a subclass that shows progress must override it.
   */
  @Override
  public void setLoading(boolean val, String source) {

  }

  @Override
  public void onLink(String text) {

  }

  @Override
  public void showPlanDetails(PlanDetailsModel planDetails, String source, boolean isScheduled, boolean isRefresh) {

  }

  @Override
  public void onDialogAction(String title, String plan, String overrideExisting) {

  }

  @Override
  public void onStateChanged(String name, boolean value) {

  }

  @Override
  public void onMessage(String text) {

  }

  @Override
  public void onActionButton(SliderModel.ActionButtons actionButton) {

  }

  @Override
  public void onNavigate(String indexKey, String navigateTitlesStr) {

  }

  @Override
  public void onOpenScreen(String source, String text, boolean showPopUp) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onContentLoaded(Content content) {

  }

  @Override
  public void onContentOpened(String name, Content content) {

  }

  @Override
  public void onError(String message) {

  }

  @Override
  public void onWarning(String warning) {

  }

  @Override
  public void onContentClicked(Content content, View view) {

  }

  @Override
  public void onDone() {

  }

  /**
   * A two-argument overload separate from onPageSelected(int); overriding one does not cover the
   * other.
   */
  @Override
  public void onPageSelected(int position, String from) {

  }

  @Override
  public void onPageScrolled(int position, int offset) {

  }

  @Override
  public void onItemAction(String name, String action, Content source, int position) {

  }
}
