/*
 * Follows the launch sequence through the activities each one starts, using started to catch
 * intents fired after a delay. A first Splash on empty storage leads to Language. Picking German
 * stores code 1 and opens MainActivity with Home, titled in German. Once the language is stored, a
 * second Splash in the same test goes straight to MainActivity.
 */
package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.zalvenia.kerim.islam_applite.fragment.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: Splash -> Language on a fresh install, Language -> MainActivity with Home, and a later
 * launch straight to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Waits up to 3 s for the activity that the given one starts (Splash starts it from its
     * timer thread); null when none is started.
     */
    static Intent started(Activity activity) throws InterruptedException {
        // Checked once before sleeping, so an activity started during setup is returned at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // 60 tries of 50 ms give the 3 s limit, and the loop stops as soon as an intent appears.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static Intent afterSplash() throws InterruptedException {
        return started(Robolectric.buildActivity(Splash.class).setup().get());
    }

    @Test
    public void freshInstallChoosesLanguageThenLaterLaunchGoesStraightToMain() throws Exception {
        Intent next = afterSplash();
        assertEquals(Language.class.getName(), next.getComponent().getClassName());

        // Built with the intent Splash sent, so Language receives what a real launch would pass
        // it.
        Language language = Robolectric.buildActivity(Language.class, next).setup().get();
        language.findViewById(R.id.german_lang).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(language)
                .getInt("APPISLAM_DINIAPP_LANGUAGE", -1));
        Intent main = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(Home.class, shown.getClass());
        assertEquals("Gebetszeiten", activity.getTitle().toString());

        // The language stored above persists within this test, so Splash now skips Language.
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
