/*
 * Declares the events that coach chat components report to the coach screen. Every method is
 * abstract, so an implementer must handle all eleven, from payment failure to close.
 */
package bot.touchkin.ui.listeners;

import java.util.List;

import bot.touchkin.model.CoachProfile;
import bot.touchkin.model.DataItem;
import bot.touchkin.model.PlanOption;

/**
 * What the coach screen is told by the coach chat's parts: payment, loaded messages, the coach's
 * status and profile, plan changes, sessions, the keyboard and the shown page.
 */
public interface CoachListener {

    void onPaymentFailed();

    void onMessagesLoaded(List<DataItem> messages, DataItem lastMessage);

    void onStatusChanged(String status, boolean isTyping);

    void onPlanChanged(PlanOption.Tool planOption, boolean decrementCount);

    void onSessionStart();

    void onSessionStop();

    void onKeyboardShown();

    void onKeyboardHidden();

    void onPageSelected(int position);

    void onProfileChanged(CoachProfile coachProfile);

    void close();
}
