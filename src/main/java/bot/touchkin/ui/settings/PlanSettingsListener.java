/*
 * Callback contract for plan settings screens. Implementers must handle item changes, messages,
 * page selection and page scrolling. The other five callbacks default to doing nothing, so
 * implementers override only the ones they need.
 */
package bot.touchkin.ui.settings;

import bot.touchkin.model.BootCampModel;
import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;

import java.util.ArrayList;

public interface PlanSettingsListener {
    void onItemChanged(PlansModel.Item item, boolean plansLoaded, boolean showDetails);

    default void openPlanDetails(ArrayList<BootCampModel.CoachPack> details, PlanDetailsModel plan, String plan_type, String swipe) {
    }

    default void showPlanDetails(PlanDetailsModel selectedPlan, String plan_title, boolean plansLoaded, boolean showDetails) {
    }

    default void setLoading(boolean a, String msg) {
    }

    void showMessage(String title, String message);

    default void onPlanRefresh() {
    }

    void onPageSelected(int pos, String src);

    default void onPlanListLoaded() {
    }

    void onPageScrolled(int i, int px);
}
