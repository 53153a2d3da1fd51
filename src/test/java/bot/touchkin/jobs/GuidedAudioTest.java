/*
 * Follows a guided audio from the feed card to playback. It checks that the shield screen opens,
 * that the play button's intent carries the "Settle" item, and that playback raises a media
 * notification whose action flips between Pause and Play. Because the test has no system to bind
 * services, it builds ExoAudioService by hand and registers its binder for the app's bindService
 * call. While polling, a watcher records each new subtitle text shown, and the final list must
 * show the day's description followed by the cues, in order.
 */
package bot.touchkin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.databinding.DataBindingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import app.databinding.ProgressLayoutBinding;
import app.databinding.TabStripBinding;
import bot.touchkin.TestBackend;
import bot.touchkin.model.PlansModel;
import bot.touchkin.services.ExoAudioService;
import bot.touchkin.ui.bottombar.NavigationActivity;
import bot.touchkin.ui.media.ActivityTabMedia;
import bot.touchkin.ui.shield.ActivityShield;

/**
 * Job: listen to a guided audio. The feed's shield card opens a shield (ActivityShield); its play button opens the
 * audio screen (ActivityTabMedia), which plays the day's audio through ExoAudioService with a media notification,
 * pauses and resumes, and shows the subtitle cues in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidedAudioTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void aShieldDayPlaysPausesAndShowsItsSubtitles() {
        // frames run only as the clock moves (the animations would otherwise move the clock on every frame)
        ShadowChoreographer.setPaused(true);
        // Every part of the path runs as the newly signed-up "Listener".
        Screens.signUp("Listener");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The feed is ready once the "Body scan" card's text is shown.
        assertTrue(Screens.until(() -> Screens.texts(nav).contains("Body scan"), 20000));
        Screens.clickText(nav, "Body scan");
        // The card's click starts the shield screen, caught within 5 s.
        Intent shieldIntent = Screens.nextStarted(5000);
        assertNotNull(shieldIntent);
        assertEquals(ActivityShield.class.getName(), shieldIntent.getComponent().getClassName());

        ActivityShield shield = Robolectric.buildActivity(ActivityShield.class, shieldIntent).setup().get();
        // The shield shows the day's description as soon as it is set up.
        assertTrue(Screens.texts(shield).contains("Notice your breath"));
        TabStripBinding strip = DataBindingUtil.findBinding(((ViewGroup) shield.findViewById(android.R.id.content)).getChildAt(0));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // taps closer than a second apart are ignored
        // The strip's left icon is the play button.
        strip.leftIcon.performClick();
        Intent mediaIntent = Screens.nextStarted(5000);
        assertNotNull(mediaIntent);
        assertEquals(ActivityTabMedia.class.getName(), mediaIntent.getComponent().getClassName());
        // The audio screen receives the day as a PlansModel.Detail under "ITEM", and its button
        // title becomes the notification title below.
        assertEquals("Settle", ((PlansModel.Detail) mediaIntent.getSerializableExtra("ITEM")).getButtonTitle());

        // the system's part: binding the screen to the audio service
        ExoAudioService service = Robolectric.buildService(ExoAudioService.class).create().get();
        // The binder comes from onBind so the test can also ask it directly whether audio is
        // playing.
        ExoAudioService.PlaybackBinder binder = (ExoAudioService.PlaybackBinder) service.onBind(new Intent());
        // Registers the binder so that when the audio screen binds to ExoAudioService it receives
        // this service.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ExoAudioService.class), binder);

        ActivityTabMedia media = Robolectric.buildActivity(ActivityTabMedia.class, mediaIntent).setup().get();
        // The screen's binding sits on the first child of the content view.
        ProgressLayoutBinding screen = DataBindingUtil.findBinding(((ViewGroup) media.findViewById(android.R.id.content)).getChildAt(0));
        // the subtitle cues shown, in turn (the screen closes when its subtitles end)
        List<String> cues = new ArrayList<>();
        // Records a text only when it is non-empty and differs from the last one recorded, so
        // repeated polls of one cue add it once: seeing "A", "A", "B" records [A, B].
        Runnable watch = () -> {
            String cue = screen.description.getText().toString();
            if (cue.length() > 0 && (cues.isEmpty() || !cues.get(cues.size() - 1).equals(cue))) cues.add(cue);
        };
        // Stops waiting on a notification or on the screen finishing, but only a notification
        // passes the assertion below.
        boolean playing = Screens.until(() -> {
            watch.run();
            return notification(service) != null || media.isFinishing();
        }, 20000);
        // The failure message collects state that tells an early close apart from a stalled start.
        assertTrue("playing: finishing=" + media.isFinishing() + " foregroundStopped=" + Shadows.shadowOf(service).isForegroundStopped()
                + " texts=" + Screens.texts(media) + " cues=" + cues, playing && notification(service) != null);
        assertEquals("Settle", notification(service).extras.getString(Notification.EXTRA_TITLE));
        // The first notification action names the opposite of the current state: "Pause" while
        // playing.
        assertEquals("Pause", notification(service).actions[0].title.toString());
        assertTrue(binder.isPlaying());
        // The play image's content description tracks the state the same way as the notification
        // action.
        assertEquals("Tap to pause", screen.image.getContentDescription().toString());

        // Tapping the image pauses playback, and the description, the notification and the binder
        // must all agree.
        screen.image.performClick();
        assertTrue(Screens.until(() -> {
            watch.run();
            return "Tap to play".contentEquals(screen.image.getContentDescription());
        }, 5000));
        assertEquals("Play", notification(service).actions[0].title.toString());
        assertFalse(binder.isPlaying());
        // A second tap resumes playback.
        screen.image.performClick();
        assertTrue(Screens.until(() -> {
            watch.run();
            return "Tap to pause".contentEquals(screen.image.getContentDescription());
        }, 5000));
        assertEquals("Pause", notification(service).actions[0].title.toString());

        // The result is not asserted here, because the check on the cue list below decides pass or
        // fail.
        Screens.until(() -> {
            watch.run();
            return cues.contains("And let it go") || media.isFinishing();
        }, 15000);
        // the day's description, then the cues in turn
        assertEquals(List.of("Notice your breath", "Breathe in slowly", "And let it go"), cues);
    }

    /**
     * The last notification the service put in the foreground, or null before any.
     */
    private static Notification notification(ExoAudioService service) {
        return Shadows.shadowOf(service).getLastForegroundNotification();
    }
}
