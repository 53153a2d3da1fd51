/*
 * Keeps one process-wide instance that holds a volatile session flag. trackEvent defers its work
 * into a Completable. On each subscription that Completable checks the flag, may sync the
 * EventStore, and then stores the event.
 */
package session;

import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.storage.EventStore;

import io.reactivex.Completable;

/**
 * Tracks the app's events per session. The session flag is cleared when the app starts or goes to
 * the background; the first event tracked after that sends the events of the previous session.
 */
public class SessionManager {
    private static SessionManager instance;
    private volatile boolean sessionFlag;

    private SessionManager() {
    }

    /**
     * The method is synchronized, so two threads asking at once cannot create two instances.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    /**
     * Stores the event in EventStore when subscribed; a failure is swallowed so the caller's chain
     * goes on.
     */
    public Completable trackEvent(AnalyticsEvent event) {
        return Completable.fromAction(() -> {
            EventStore store = EventStore.getInstance();
            // With no store or no event the action just returns, and the Completable still
            // completes.
            if (store == null || event == null) return;
            if (!sessionFlag) {
                sessionFlag = true;
                // The sync runs before add, so the event that opens a new session is stored only
                // after that sync call.
                store.sync();
            }
            store.add(event.getName(), event.getParams());
        }).onErrorComplete();
    }
}
