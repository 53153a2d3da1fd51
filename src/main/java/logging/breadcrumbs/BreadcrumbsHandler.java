package logging.breadcrumbs;

import diagnostics.Logger;

/**
 * A registration failure is only logged and otherwise ignored.
 */
public class BreadcrumbsHandler implements BreadcrumbSource {
    @Override
    public void onRegisterFailed(BreadcrumbEventHandler breadcrumbs) {
        Logger.getLogger().log("Could not register handler for breadcrumbs events.");
    }
}
