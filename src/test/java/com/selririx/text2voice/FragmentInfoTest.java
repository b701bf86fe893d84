/*
 * Drives the speech page through SpeechPage's helpers: open builds the activity and reports the
 * engine ready, click taps a control, and the Robolectric text-to-speech shadow records what was
 * queued. The text splits into four sentences at offsets 0–12, 13–29, 30–36 and 37–42, and the
 * stored utteranceID is the index of the current sentence. Progress callbacks are posted to the
 * main looper, so their effects show only after idle or runOneTask. The order of taps and idles in
 * each test is part of what it checks.
 */
package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentInfoTest extends SpeechPage {
    @Test
    public void playQueuesSentencesAndFollowsTheEngine() {
        open(TEXT);
        click(R.id.imageView8);
        // One play tap queues all four sentences, each in add mode, so the engine keeps them in
        // text order.
        assertEquals(Arrays.asList("One is here.", "Two is here too!", "Three?", "Four."), tts().getSpokenTextList());
        assertEquals(TextToSpeech.QUEUE_ADD, tts().getQueueMode());
        // Utterance IDs are sentence indices, so the last queued sentence, Four., carries 3.
        assertEquals("3", ShadowTextToSpeech.getLastParams().getString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
        assertEquals(R.drawable.ic_pause_black_24dp, playIcon());

        // Running one main-looper task at a time stops as soon as the second sentence (index 1)
        // becomes current, so the mid-playback state can be checked before the remaining callbacks
        // run.
        while (pref.getInt("utteranceID", -1) != 1) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertArrayEquals(new int[] {13, 29}, highlight());
        // Progress is the highlighted sentence's end over the text length: 29 * 100 / 42 = 69.04,
        // truncated to 69.
        assertEquals(69, progress());
        assertEquals(42, input.getSelectionStart());

        // Idling delivers the remaining callbacks, up to onDone of ID 3, which ends playback.
        idle();
        assertEquals(R.drawable.ic_play_arrow_black_24dp, playIcon());
        assertEquals("Completed", ShadowToast.getTextOfLatestToast());
        // Completion rewinds the stored position to the first sentence.
        assertEquals(0, pref.getInt("utteranceID", -1));
        // The highlight is cleared by laying a transparent span (colour 0) over all 42 characters,
        // so the span added last must cover the full text.
        BackgroundColorSpan[] spans = input.getText().getSpans(0, 42, BackgroundColorSpan.class);
        BackgroundColorSpan last = spans[spans.length - 1];
        assertEquals(0, last.getBackgroundColor());
        assertEquals(0, input.getText().getSpanStart(last));
        assertEquals(42, input.getText().getSpanEnd(last));
    }

    @Test
    public void engineCallbacksFromAnotherThreadChangeTheViewsOnTheMainThread() throws Exception {
        open(TEXT);
        click(R.id.imageView8);
        // The listener is taken before it is removed, so the thread below can still call it.
        UtteranceProgressListener engine = tts().getUtteranceProgressListener();
        // Only the thread below reports progress.
        ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(null);
        Thread thread = new Thread(() -> {
            engine.onStart("1");
            engine.onDone("3");
        });
        // join makes both callbacks finish before the checks, so any view change made directly on
        // the calling thread would already show.
        thread.start();
        thread.join();
        assertNull("the engine's thread leaves the views alone", highlight());
        assertEquals(R.drawable.ic_pause_black_24dp, playIcon());
        // The posted work runs here: onStart of 1 highlights the second sentence, and onDone of
        // the last ID, 3, ends playback.
        idle();
        assertArrayEquals(new int[] {13, 29}, highlight());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, playIcon());
        assertEquals("Completed", ShadowToast.getTextOfLatestToast());
    }

    /** An engine whose default voice is American English. */
    @Implements(TextToSpeech.class)
    public static class EnglishEngine extends ShadowTextToSpeech {
        /**
         * Only getDefaultVoice is replaced, so the page sees en-US as the default locale while the
         * rest of the shadow behaves as usual.
         */
        @Implementation
        protected Voice getDefaultVoice() {
            return new Voice("en-us-x-default", new Locale("en", "US"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null);
        }
    }

    @Test
    @Config(shadows = EnglishEngine.class)
    public void maleVoicePreferencePicksAMaleVoiceOfTheDefaultLocale() {
        // Both added voices are named as male, but only the second shares the default voice's
        // locale, so the choice must match on locale as well as on the male preference.
        ShadowTextToSpeech.addVoice(new Voice("en-gb-x#male", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        ShadowTextToSpeech.addVoice(new Voice("en-us-x#male", new Locale("en", "US"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, null));
        // commit writes the preference at once, before open lets the page read it.
        pref.edit().putBoolean("maleVoice", true).commit();
        open(TEXT);
        click(R.id.imageView8);
        assertEquals("en-us-x#male", tts().getCurrentVoice().getName());
    }

    @Test
    public void pauseKeepsThePositionForTheNextPlay() {
        open(TEXT);
        click(R.id.imageView8);
        // Reports sentence 2 as started, as the engine would, so the pause has a position to keep.
        tts().getUtteranceProgressListener().onStart("2");
        click(R.id.imageView8);
        assertTrue(tts().isStopped());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, playIcon());
        assertEquals(2, pref.getInt("utteranceID", -1));
        click(R.id.imageView8);
        // The first play queued four sentences, so entries from index 4 on belong to the second
        // play, which resumes at the kept sentence 2.
        List<String> spoken = tts().getSpokenTextList();
        assertEquals(Arrays.asList("Three?", "Four."), spoken.subList(4, spoken.size()));
    }

    @Test
    public void nextAndPreviousMoveOneSentenceWithinBounds() throws Exception {
        open(TEXT);
        click(R.id.imageView8);
        // Idling runs playback to completion, which leaves the stored position at 0.
        idle();
        // Next moves from 0 to 1 and highlights the second sentence, with the same progress of 69
        // as during playback.
        click(R.id.imageView9);
        assertEquals(1, pref.getInt("utteranceID", -1));
        assertArrayEquals(new int[] {13, 29}, highlight());
        assertEquals(69, progress());
        click(R.id.imageView9);
        assertEquals("a click within 400 ms is ignored", 1, pref.getInt("utteranceID", -1));
        // Each next first waits out the guard: 1 to 2, 2 to 3, then the third tap stays at 3.
        for (int i = 0; i < 3; i++) {
            pastGuard();
            click(R.id.imageView9);
        }
        assertEquals("clamped at the last sentence", 3, pref.getInt("utteranceID", -1));
        // The last sentence ends at 42, so progress is 42 * 100 / 42 = 100.
        assertEquals(100, progress());
        // Three previous taps go 3 to 2 to 1 to 0, and the fourth cannot go below 0.
        for (int i = 0; i < 4; i++) {
            pastGuard();
            click(R.id.imageView10);
        }
        assertEquals("clamped at the first sentence", 0, pref.getInt("utteranceID", -1));
        assertArrayEquals(new int[] {0, 12}, highlight());

        click(R.id.imageView8);
        pastGuard();
        click(R.id.imageView9);
        // Next during playback re-queues from the new sentence, so the three most recent entries
        // are sentences 1 to 3.
        List<String> spoken = tts().getSpokenTextList();
        assertEquals(Arrays.asList("Two is here too!", "Three?", "Four."), spoken.subList(spoken.size() - 3, spoken.size()));
        assertEquals(TextToSpeech.QUEUE_ADD, tts().getQueueMode());
    }

    @Test
    public void controlsAreIgnoredOnEmptyTextAndBeforeIndexing() {
        // Empty text gives play nothing to queue, so the icon never switches to pause.
        open("");
        click(R.id.imageView8);
        assertTrue(tts().getSpokenTextList().isEmpty());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, playIcon());
        click(R.id.imageView9);
        assertEquals(-1, pref.getInt("utteranceID", -1));
        // Typing after open is not enough: with no play since, next still leaves the position
        // unset (-1).
        input.setText(TEXT);
        click(R.id.imageView9);
        assertEquals(-1, pref.getInt("utteranceID", -1));
    }

    @Test
    public void deleteAsksAndClearsOnlyOnYes() {
        // With no text, delete shows no confirmation at all.
        open("");
        click(R.id.delete);
        assertNull(ShadowDialog.getLatestDialog());
        input.setText(TEXT);
        pref.edit().putString("saveStr", TEXT).commit();
        // A started sentence 2 and a saved copy let the checks below see whether Yes resets both
        // the text and the position.
        tts().getUtteranceProgressListener().onStart("2");
        click(R.id.delete);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No leaves the text untouched.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(TEXT, input.getText().toString());
        click(R.id.delete);
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.areyousure),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Yes empties the field and the saved copy and stops the engine.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", input.getText().toString());
        assertEquals("", pref.getString("saveStr", null));
        assertTrue(tts().isStopped());
        input.setText(TEXT);
        click(R.id.imageView8);
        assertEquals("new text plays from its first sentence", "One is here.", tts().getSpokenTextList().get(0));
    }

    @Test
    public void shareOffersTheTextOnlyWhenThereIsSome() {
        open("");
        // With no text, share starts nothing.
        click(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        input.setText(TEXT);
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose an app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exportWritesTheWaveAndOffersItUnlessTooLong() {
        open(TEXT);
        click(R.id.export);
        assertNull("nothing is offered before the engine has written the file", shadowOf(activity).getNextStartedActivity());
        // Makes later synthesizeToFile calls report SUCCESS, which is what lets the next tap share
        // the file.
        tts().simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        click(R.id.export);
        File wav = new File(activity.getFilesDir(), "TTS_output.wav");
        assertEquals(wav, tts().getLastSynthesizeToFile());
        assertEquals(TEXT, tts().getLastSynthesizeToFileText());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        // The wave sits in the app's files folder and is shared as a content URI under the
        // FileProvider authority, not as a file path.
        assertEquals("content://com.selririx.text2voice.fileprovider/files/TTS_output.wav",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A text exactly at the engine's maximum length is already refused, so the limit is
        // exclusive.
        char[] longText = new char[TextToSpeech.getMaxSpeechInputLength()];
        Arrays.fill(longText, 'a');
        input.setText(new String(longText));
        click(R.id.export);
        assertEquals("The text is too long to export.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedTextAndPositionComeBackHighlighted() {
        // Text and position are saved beforehand, and open(null) types nothing, so what shows must
        // come from these preferences.
        pref.edit().putString("saveStr", TEXT).putInt("utteranceID", 2).commit();
        open(null);
        assertEquals(TEXT, input.getText().toString());
        // Sentence 2, Three?, spans offsets 30 to 36.
        assertArrayEquals(new int[] {30, 36}, highlight());
    }

    @Test
    public void backKeySavesChangedText() {
        open(TEXT);
        // Back stores the text when it differs from the saved copy, so the first press saves TEXT.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(TEXT, pref.getString("saveStr", null));
        input.setText(TEXT.toUpperCase());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("a change of case only is not saved", TEXT, pref.getString("saveStr", null));
    }
}
