/*
 * These tests write login tokens and config values through the preference singletons, then clear
 * each singleton's static "instance" field by reflection and initialise it again. The new object
 * must read the same values back from the files Robolectric keeps for the application, as happens
 * after a restart. setUp clears both singletons first, so no instance is left over from another
 * test. If the field is renamed, getDeclaredField throws and every test fails in setUp.
 */
package bot.touchkin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import base.wysa.db.ContentPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login tokens that route the start (InstantSplash checks CHAT_TOKEN) are stored through
 * ContentPreference and read back by a fresh instance, as after a process restart. Robolectric has
 * no AndroidKeyStore, so the classes fall back to their plain preference files.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStorageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both are cleared because each is a process-wide singleton that would otherwise survive
        // between tests.
        dropInstance(ContentPreference.class);
        dropInstance(ConfigPreferences.class);
    }

    /**
     * getDeclaredField finds only fields declared on the class itself, not inherited ones. The
     * null receiver in set works because the field is static.
     */
    private static void dropInstance(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void loginTokensSurviveARestart() throws Exception {
        ContentPreference first = ContentPreference.init(app);
        AtomicBoolean migrated = new AtomicBoolean(false);
        // The assert right after the call expects the callback to run before migrateToEncrypted
        // returns.
        first.migrateToEncrypted(() -> migrated.set(true));
        assertTrue(migrated.get());

        // A fresh store holds no chat token, so the later contains check proves the write rather
        // than a leftover value.
        assertFalse(first.contains(ContentPreference.PreferenceKey.CHAT_TOKEN));
        first.putString(ContentPreference.PreferenceKey.CHAT_TOKEN, "chat-token-1");
        first.putString(ContentPreference.PreferenceKey.TOKEN, "api-token-1");
        first.putLong(ContentPreference.PreferenceKey.SIGNUP_TIMESTAMP, 1234L);

        dropInstance(ContentPreference.class);
        ContentPreference second = ContentPreference.init(app);
        // The second instance is migrated too, the same way as the first, before it is read.
        second.migrateToEncrypted(() -> { });

        assertTrue(second.contains(ContentPreference.PreferenceKey.CHAT_TOKEN));
        assertEquals("chat-token-1", second.getString(ContentPreference.PreferenceKey.CHAT_TOKEN));
        // getInstance must return the object init just created, not the cleared one.
        assertEquals("api-token-1", ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.TOKEN));
        assertEquals(1234L, second.getLong(ContentPreference.PreferenceKey.SIGNUP_TIMESTAMP));
    }

    @Test
    public void configValuesSurviveARestart() throws Exception {
        ConfigPreferences first = ConfigPreferences.initializeWithApplication(app);
        first.migrateToEncrypted(() -> { });
        first.putString(ConfigPreferences.PreferenceKey.REFERRER, "utm_source=test");

        dropInstance(ConfigPreferences.class);
        // Uses initialize, not initializeWithApplication, and makes no migrate call: reading must
        // work on this instance without migration.
        ConfigPreferences second = ConfigPreferences.initialize(app);
        assertTrue(second.contains(ConfigPreferences.PreferenceKey.REFERRER));
        assertEquals("utm_source=test", second.getString(ConfigPreferences.PreferenceKey.REFERRER));
    }
}
