package de.zalvenia.kerim.islam_applite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (mvn -B -ntp test -Dtest=StartApp): launches Splash under
 * Robolectric with the prayer-time stand-in behind the http proxy settings, follows each
 * activity that is started, and prints each screen's activity and its visible texts. On the Language screen it picks the language named by -Dlanguage
 * (tr, de or en; en when not given).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
        print(activity);
        Intent next = StartTest.started(activity);
        while (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
            ShadowLooper.idleMainLooper();
            print(activity);
            if (activity instanceof Language) {
                String language = System.getProperty("language", "en");
                activity.findViewById(language.equals("tr") ? R.id.turkish_lang
                        : language.equals("de") ? R.id.german_lang : R.id.english_lang).performClick();
            }
            next = StartTest.started(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
