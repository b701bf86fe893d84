package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;


import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Opens the speech page and reads its state, for the tests of its jobs. */
public abstract class SpeechPage {
    static final String TEXT = "One is here. Two is here too! Three? Four.";

    MainActivity activity;
    FragmentInfo page;
    EditText input;
    SharedPreferences pref;

    @Before
    public void runTasksInline() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the files folder of the first test in a static cache.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the app on page 0, with text typed in when given. */
    void open(String typed) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_convert).performClick();
        idle();
        page = MainActivityTest.page0(activity);
        input = page.getView().findViewById(R.id.edit1);
        // The engine reports that it is ready, as a device's does once bound.
        tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        if (typed != null) input.setText(typed);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the engine's progress callbacks, posted to the main thread, wait for idle(). */
    void click(int id) {
        page.getView().findViewById(id).performClick();
    }

    /** Waits past the 400 ms guard of previous and next. */
    static void pastGuard() throws InterruptedException {
        Thread.sleep(450);
    }

    ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    int playIcon() {
        return shadowOf(((ImageButton) page.getView().findViewById(R.id.imageView8)).getDrawable()).getCreatedFromResId();
    }

    int progress() {
        return ((ProgressBar) page.getView().findViewById(R.id.progressBar2)).getProgress();
    }

    /** Start and end of the highlighted (accent-coloured) span that was set last. */
    int[] highlight() {
        int accent = ContextCompat.getColor(activity, R.color.colorAccentLineFill2);
        Spanned text = input.getText();
        int[] found = null;
        for (BackgroundColorSpan span : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            if (span.getBackgroundColor() == accent) found = new int[] {text.getSpanStart(span), text.getSpanEnd(span)};
        }
        return found;
    }
}
