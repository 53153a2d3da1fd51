/*
 * Declares a set of callbacks through which a host receives UI events: messages, state toggles,
 * navigation, reloads, dialog actions, content loading and clicks, errors, warnings and per-item
 * actions. NoOpCallbacks gives each of these methods an empty body, so an implementer overrides
 * only the ones it handles.
 */
package app.adapters;

import android.view.View;

import bot.touchkin.model.Content;
import bot.touchkin.model.SliderModel;
import bot.touchkin.ui.settings.PlanSettingsListener;

import java.util.Map;

/**
 * Adds these events to those of PlanSettingsListener, so a single implementer receives both sets.
 */
public interface ActionCallbacks extends PlanSettingsListener {

  void showMessage(String text, String value);

  void onStateChanged(String name, boolean value);

  void onMessage(String text);

  void onActionButton(SliderModel.ActionButtons eodTimer);

  void onNavigate(String indexKey, String navigateTitlesStr);

  void onDone();

  void onEventTracked(String name, Map params);

  void onReload();

  void onRefresh();

  void onLink(String text);

  void onDialogAction(String title, String plan, String overrideExisting);

  void onOpenScreen(String source, String text, boolean showPopUp);

  void onPageSelected(int position);

  void onContentLoaded(Content content);

  void onContentOpened(String name, Content content);

  void onError(String message);

  void onWarning(String warning);

  void onContentClicked(Content content, View view);

  void onItemAction(String name, String action, Content source, int position);
}
