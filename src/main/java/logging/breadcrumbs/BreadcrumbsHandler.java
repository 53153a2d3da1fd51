/*
 * A Crashlytics breadcrumb source that keeps no handler: registration only writes a debug log
 * line, so it forwards no breadcrumb events.
 */
package logging.breadcrumbs;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

public class BreadcrumbsHandler implements BreadcrumbSource {
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbs) {
        Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
