/*
 * Tracks whether a screen reader with touch exploration is on, and caches the server's image
 * descriptions for it. AppFlagsHolder.init must run first. It keeps the application context and
 * asks the server for the image list only when touch exploration is on. A 200 reply with a body
 * goes to setImageMetaData, which rebuilds the shared list and description map and then sets
 * ready. Until then isReady and isImageMetaDataEnabled report false, and before init every enabled
 * check reports false because there is no context.
 */
package accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import app.api.ApiClient;

import bot.touchkin.model.ImageMetaData;
import bot.touchkin.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Whether a screen reader is on, and the image descriptions the server provides for it. The
 * descriptions are keyed by question id plus image URL.
 */
public final class AccessibilityState {
    public static final AccessibilityState INSTANCE = new AccessibilityState();
    public static final Companion Companion = new Companion();
    public static final AppFlagsHolder holder = new AppFlagsHolder();

    /**
     * Keyed by question id and image URL joined with no separator, and replaced as a whole on each
     * successful load.
     */
    private final Map<String, String> descriptions = new ConcurrentHashMap<>();
    private final List<ImageMetaData> imageMetaData = new CopyOnWriteArrayList<>();
    /**
     * Only ever set to true, so a later failed load leaves the earlier descriptions in use.
     */
    private volatile boolean ready;

    private AccessibilityState() {
    }

    /**
     * Returns the live map, not a copy, so callers see later reloads through the same reference.
     */
    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    public boolean isEnabled() {
        return holder.isAccessibilityEnabled();
    }

    public List<ImageMetaData> getImageMetaData() {
        return imageMetaData;
    }

    /**
     * Same live list as getImageMetaData.
     */
    public List<ImageMetaData> getImageMetaDataList() {
        return imageMetaData;
    }

    /**
     * True once the descriptions were loaded.
     */
    public boolean isReady() {
        return ready;
    }

    public boolean isImageMetaDataEnabled() {
        return ready && isEnabled();
    }

    void loadImageMetaData() {
        try {
            // The request body is always an empty list. An exception while building or queuing the
            // call is logged and the load is dropped.
            ApiClient.getInstance().getBotApiService().postWcag(new ArrayList<>())
                    .enqueue(new Callback<List<ImageMetaData>>() {
                        @Override
                        public void onResponse(Call<List<ImageMetaData>> call, Response<List<ImageMetaData>> response) {
                            // Any other status, including other 2xx codes, is ignored and ready
                            // stays false.
                            if (response.code() == 200 && response.body() != null) {
                                setImageMetaData(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ImageMetaData>> call, Throwable t) {
                            Logger.log("AccessibilityState", t.getMessage());
                        }
                    });
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    void setImageMetaData(List<ImageMetaData> list) {
        // Both collections are cleared before filling, so items missing from a new reply
        // disappear.
        imageMetaData.clear();
        descriptions.clear();
        for (ImageMetaData item : list) {
            if (item == null) continue;
            imageMetaData.add(item);
            // An item without URL or description stays in the list but gets no map entry. The
            // check also keeps nulls out of the ConcurrentHashMap, which rejects them.
            if (item.getImageUrl() != null && item.getContentDescription() != null) {
                // A null id becomes "" so the key is the URL alone: a null id with URL "a.png"
                // gives key "a.png", not "nulla.png". With duplicate keys the later item wins.
                String questionId = item.getQuestionId() == null ? "" : item.getQuestionId();
                descriptions.put(questionId + item.getImageUrl(), item.getContentDescription());
            }
        }
        ready = true;
    }

    /**
     * Static forwarders to the singleton; both methods give the same answer.
     */
    public static final class Companion {
        private Companion() {
        }

        public boolean isEnabled() {
            return INSTANCE.isEnabled();
        }

        public boolean isAccessibilityEnabled() {
            return INSTANCE.isEnabled();
        }
    }

    /**
     * Holds the application context, and speaks short announcements while a screen reader is on.
     */
    public static final class AppFlagsHolder {
        private volatile Context context;

        private AppFlagsHolder() {
        }

        /**
         * The context must be non-null. The application context is kept so that no activity is
         * held.
         */
        public void init(Context context) {
            this.context = context.getApplicationContext();
            if (isAccessibilityEnabled()) {
                INSTANCE.loadImageMetaData();
            }
        }

        private AccessibilityManager manager() {
            Context c = context;
            return c == null ? null : (AccessibilityManager) c.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        boolean isAccessibilityEnabled() {
            AccessibilityManager manager = manager();
            // The service and touch exploration must both be on; a null context means false.
            return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
        }

        /**
         * Needs only the accessibility service to be on, not touch exploration, and does nothing
         * before init.
         */
        public static void d(String message) {
            AccessibilityManager manager = holder.manager();
            if (manager == null || !manager.isEnabled()) return;
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(message);
            manager.sendAccessibilityEvent(event);
        }
    }
}
