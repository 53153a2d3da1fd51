package bot.touchkin.ui.settings;

import bot.touchkin.model.PlanDetailsModel;
import bot.touchkin.model.PlansModel;

import java.util.ArrayList;

/**
 * Receives plan list, selection, paging, loading and message events from the settings screens.
 */
public interface PlanSettingsListener {
    void onItemChanged(PlansModel.Item item, boolean plansLoaded, boolean showDetails);

    void openPlanDetails(ArrayList<PlansModel.Detail> details, PlanDetailsModel plan, String plan_type, String swipe);

    void showPlanDetails(PlanDetailsModel selectedPlan, String plan_title, boolean plansLoaded, boolean showDetails);

    void setLoading(boolean a, String msg);

    void showMessage(String title, String message);

    void onPlanRefresh();

    void onPageSelected(int pos, String src);

    void onPlanListLoaded();

    void onPageScrolled(int i, int px);
}
