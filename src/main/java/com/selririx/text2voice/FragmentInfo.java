/*
 * Reads text aloud one sentence at a time with Android TextToSpeech, highlighting and scrolling to
 * the sentence being spoken. Text comes from typing, a PDF or plain-text file, a web page fetched
 * with Jsoup, on-device text recognition of a camera photo, or speech recognition. Each of these
 * replaces the text, saves it under "saveStr" and resets the position to sentence 0. Play splits
 * the text with a sentence regex into the parallel startIdx/endIdx lists and queues each sentence
 * as its own utterance, whose ID is its index. The engine's onStart callback then moves the
 * highlight, cursor and progress bar, and the current index is kept under "utteranceID" in the
 * default SharedPreferences so a new view can restore it.
 */
package com.selririx.text2voice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Playback state lives in fields shared by the click listeners, the TTS callbacks and the
 * AsyncTasks. Views and the engine are only assigned in onCreateView, so the public helpers that
 * touch playButton or textToSpeech expect it to have run.
 */
public class FragmentInfo extends Fragment {
    private EditText input;
    private SharedPreferences pref;
    private ImageButton playButton, previousButton, nextButton;
    private ProgressBar progressBar;
    private FloatingActionsMenu fab;
    private FloatingActionButton fileFab, urlFab, cameraFab, voiceFab;
    /**
     * Bound in onCreateView to the engine package "com.google.android.tts"; endTTS shuts it down
     * and sets it back to null.
     */
    private TextToSpeech textToSpeech = null;
    /**
     * Replaced by a new 100-to-0 animator each time the progress bar is reset with animation.
     */
    private ValueAnimator progressAnimator;
    // The export's chooser, started once the engine has written TTS_output.wav
    private Intent exportChooser;

    /**
     * grow holds the R.anim.blink animation and disappear holds R.anim.shrink; the names do not
     * match the resources.
     */
    private Animation grow, bounce, disappear;
    private ImageView deleteButton, shareButton, exportButton;

    /**
     * saveStr mirrors the "saveStr" preference. mCurrentPhotoPath is the absolute path of OCR.jpg,
     * set by createImageFile and read back when request 101 returns.
     */
    private String saveStr, mCurrentPhotoPath;
    /**
     * Reread from the "maleVoice" preference on every changeLang call, so a setting change takes
     * effect at the next play.
     */
    private Boolean maleVoice;
    /**
     * Time in milliseconds of the last accepted previous/next click, used to drop clicks that come
     * less than 400 ms apart.
     */
    private long lastClick;
    /**
     * utteranceID is the index of the current sentence in startIdx/endIdx and also, as a decimal
     * string, the TTS utterance ID of that sentence. srcLang is an index into Utility.LANG_CODE.
     */
    private int utteranceID, srcLang;
    /**
     * True from a play press until pause, the end of the last sentence, or a load of new text.
     */
    private boolean isPlay;
    // Start and end offsets of each sentence in the input text
    private List<Integer> startIdx, endIdx;

    /**
     * Inflates the layout, wires every button, restores saved text and position, and starts the
     * TTS engine, whose listener drives highlighting during playback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets vector drawables set from resources load on older platform versions through
        // AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        input = (EditText) view.findViewById(R.id.edit1);
        grow = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        isPlay = false;
        lastClick = 0;
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);

        disappear = AnimationUtils.loadAnimation(getActivity(), R.anim.shrink);
        bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        deleteButton = (ImageView) view.findViewById(R.id.delete);
        // Acts only when there is text. Confirming stops speech, then clears the text, the saved
        // copy, the saved position and the progress bar so nothing is restored on the next start.
        deleteButton.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(View view) {
                    if (!input.getText().toString().equalsIgnoreCase("")) {
                        deleteButton.startAnimation(disappear);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.areyousure);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isPlay = false;
                                textToSpeech.stop();
                                playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                                input.setText("");
                                // commit writes synchronously, so the cleared text is on disk
                                // before the dialog closes.
                                pref.edit().putString("saveStr", "").commit();
                                utteranceID = 0;
                                pref.edit().putInt("utteranceID", utteranceID).commit();
                                progressBar.setProgress(0);
                                dialog.dismiss();
                                deleteButton.clearAnimation();
                            }
                        });
                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteButton.clearAnimation();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
        );

        // Sends the current text as plain text through a system chooser; nothing happens when the
        // text is empty.
        shareButton = (ImageView) view.findViewById(R.id.share);
        shareButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareButton.startAnimation(bounce);
                    if (!input.getText().toString().equalsIgnoreCase("")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, getString(R.string.choseapp)));
                    }
                }
            }
        );
        // Export renders the whole text to one WAV file and then shares it.
        exportButton = (ImageView) view.findViewById(R.id.export);
        exportButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exportButton.startAnimation(bounce);
                    if (!input.getText().toString().equalsIgnoreCase("")) {
                        // The whole text goes to a single synthesizeToFile call, so text at or
                        // above the engine's maximum input length is refused with a toast.
                        if (input.getText().toString().length() >= TextToSpeech.getMaxSpeechInputLength()) {
                            Toast.makeText(getContext(), getContext().getString(R.string.toolong), Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            // Internal-storage file that is reused and overwritten on each export.
                            // It is exposed through the FileProvider authority packageName +
                            // ".fileprovider", which has to match a provider declared for the app.
                            File outputFile = new File(getContext().getFilesDir(), "TTS_output.wav");
                            outputFile.createNewFile();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", outputFile));
                            intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name) + " - " + getContext().getString(R.string.export));
                            intent.setType("audio/*");
                            // Kept in a field because the chooser is only started later, from
                            // onDone with utterance ID "export".
                            exportChooser = Intent.createChooser(intent, getString(R.string.export));
                            // The chooser opens when the engine reports the file written (onDone)
                            textToSpeech.synthesizeToFile(input.getText().toString(), null, outputFile, "export");
                        } catch (Exception e) {
                            // Failures such as a missing FileProvider configuration are only
                            // printed to standard output.
                            System.out.println(e.getMessage());
                        }
                    }
                }
            }
        );

        final Context context = getContext();
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        maleVoice = pref.getBoolean("maleVoice", false);
        // Index of the device language in LANG_CODE; indexOf gives -1 when the language is not
        // listed.
        int defaultSrc = Utility.LANG_CODE.indexOf(Utility.toBcp47Language(Locale.getDefault()));
        srcLang = pref.getInt("srcLang", defaultSrc);
        saveStr = pref.getString("saveStr", "");

        utteranceID = 0;
        // A saved position is only meaningful together with saved text, so it is read only when
        // text was restored.
        if (!saveStr.equalsIgnoreCase("")) {
            input.setText(saveStr);
            utteranceID = pref.getInt("utteranceID", 0);
            // Position 0 needs no highlight or scroll, so the restore work is skipped.
            if (utteranceID > 0) {
                try {
                    // The sentence offsets are not persisted, so they are rebuilt from the
                    // restored text with the same regex that play uses.
                    startIdx = new ArrayList<>();
                    endIdx = new ArrayList<>();
                    // Split the text into sentences
                    Matcher matcher = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$)", Pattern.MULTILINE | Pattern.COMMENTS).matcher(input.getText().toString());
                    // A sentence starts at a character that is not . ! ? or whitespace and ends at
                    // a . ! or ? (optionally followed by a quote) that is followed by whitespace
                    // or the end. A terminator not followed by whitespace, as in 3.5, stays inside
                    // the sentence. For "Hi there. It costs 3.5 euros!" the matches are [0,9) and
                    // [10,29).
                    while (matcher.find()) {
                        startIdx.add(matcher.start());
                        endIdx.add(matcher.end());
                    }
                    Spannable spannable = input.getText();
                    int lengthTxt = input.getText().length();
                    // Offsets are clamped to the text length so setSpan never receives
                    // out-of-range positions. If the saved index is past the last sentence, get
                    // throws and the empty catch skips the restore.
                    int start = Math.min(startIdx.get(utteranceID), lengthTxt);
                    int end = Math.min(endIdx.get(utteranceID), lengthTxt);
                    if (end > start) {
                        spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentLineFill2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // After 1.2 s the cursor is placed 120 characters past the sentence end,
                    // capped at the end of the last sentence, so the EditText scrolls the
                    // highlighted sentence into view with some following text.
                    input.postDelayed(new Runnable() {
                        @Override public void run() {
                            input.requestFocus();
                            input.setSelection(Math.min((endIdx.get(utteranceID) + 120), (int) endIdx.get(endIdx.size() - 1)));
                        }
                    }, 1200);
                } catch (Exception e) {}
            }
        }

        // The progress listener is only installed when initialisation succeeds. Without it, speech
        // still plays but nothing is highlighted and playback is never marked finished.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Utterance IDs are either a sentence index as a string or "export" for the
                    // file render.
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(final String utteranceId) {
                            // Posted to the UI thread, since utterance progress callbacks
                            // are not guaranteed to run on it.
                            getActivity().runOnUiThread(new Runnable(){
                                public void run(){
                                    try {
                                        // For "export" this parse throws, and the empty catch
                                        // leaves highlight and position unchanged.
                                        utteranceID = Integer.parseInt(utteranceId);
                                        pref.edit().putInt("utteranceID", utteranceID).commit();

                                        int lengthTxt = input.getText().length();
                                        // Keeps the cursor 120 characters past the spoken
                                        // sentence, clamped to the text length, so the view
                                        // follows the speech.
                                        input.setSelection(Math.min((endIdx.get(Integer.parseInt(utteranceId)) + 120), lengthTxt));
                                        Spannable spannable = input.getText();
                                        // Clear the highlight of the previous sentence
                                        if (utteranceID > 0) {
                                            int start = Math.min(startIdx.get(Integer.parseInt(utteranceId) - 1), lengthTxt);
                                            int end = Math.min(endIdx.get(Integer.parseInt(utteranceId) - 1), lengthTxt);
                                            if (end > start) {
                                                spannable.setSpan(new BackgroundColorSpan(0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }
                                        int start = Math.min(startIdx.get(Integer.parseInt(utteranceId)), lengthTxt);
                                        int end = Math.min(endIdx.get(Integer.parseInt(utteranceId)), lengthTxt);
                                        if (end > start) {
                                            spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentLineFill2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }

                                        // Percent of text read, measured by sentence end offset.
                                        // With endIdx [9, 29], sentence 0 gives 100*9/29.0 =
                                        // 31.03, shown as 31; the last sentence gives 100.
                                        int progress = (int) (100 * endIdx.get(utteranceID) / (double) endIdx.get(endIdx.size() - 1));
                                        progressBar.setProgress(progress);
                                    } catch (Exception e) {}
                                }
                            });
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // The export render has finished writing the file, so the stored
                            // chooser is opened on the UI thread.
                            if ("export".equals(utteranceId)) {
                                getActivity().runOnUiThread(new Runnable(){
                                    public void run(){ startActivity(exportChooser); }
                                });
                                return;
                            }
                            // Only the last sentence's completion ends playback. Earlier sentences
                            // just let the queue continue, and their next onStart moves the
                            // highlight.
                            if (Integer.parseInt(utteranceId) == (endIdx.size() - 1)) {
                                // Utterance progress callbacks are not guaranteed to run on the
                                // UI thread, so the end of playback is posted to it.
                                getActivity().runOnUiThread(new Runnable(){
                                    public void run(){
                                        try {
                                            if (input.getText().length() > 0) {
                                                // A transparent background span over the whole text
                                                // covers any remaining highlight.
                                                input.getText().setSpan(new BackgroundColorSpan(0), 0, input.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        } catch (Exception e) {}
                                        if (isPlay) {
                                            isPlay = false;
                                            playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                                        }
                                        // Resetting to 0 makes the next play start again from the
                                        // first sentence.
                                        utteranceID = 0;
                                        pref.edit().putInt("utteranceID", utteranceID).commit();
                                        Toast.makeText(context, context.getString(R.string.completed), Toast.LENGTH_SHORT).show();

                                        // Same 100-to-0 animation over one second that resetUI
                                        // runs.
                                        progressAnimator = ValueAnimator.ofInt(100, 0);
                                        progressAnimator.setDuration(1000);
                                        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int animProgress = (int) animation.getAnimatedValue();
                                                if (progressBar != null) {
                                                    progressBar.setProgress(animProgress);
                                                }
                                            }
                                        });
                                        progressAnimator.start();
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(String utteranceId) {}
                    });
                }
            }
        }, "com.google.android.tts");

        // Steps one sentence back. While playing, it restarts speech from there; otherwise it only
        // moves the highlight.
        previousButton = (ImageButton) view.findViewById(R.id.imageView10);
        previousButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(bounce);
                    // Ignored when the text is empty, when the text has never been split (endIdx
                    // stays null until play or a restore), or when the click comes within 400 ms
                    // of the last accepted one.
                    if (input.getText().length() == 0) return;
                    else if (endIdx == null) return;
                    else if (System.currentTimeMillis() - lastClick < 400) return;
                    lastClick = System.currentTimeMillis();
                    // Clamped at 0, so pressing on the first sentence stays there.
                    utteranceID = Math.max(0, utteranceID - 1);
                    pref.edit().putInt("utteranceID", utteranceID).commit();

                    try {
                        // Cursor goes 120 characters before the sentence start, clamped at 0, so
                        // the text above it stays visible.
                        int p = Math.max(startIdx.get(utteranceID) - 120, 0);
                        input.setSelection(p);
                        Spannable spannable = input.getText();
                        // Covers the old highlight before a new one is applied.
                        spannable.setSpan(new BackgroundColorSpan(0), 0, input.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The text is re-split in case it was edited. The target sentence is
                        // spoken with FLUSH, which drops the engine queue, and later ones are
                        // appended with ADD. With 5 sentences and utteranceID 2, sentence 2
                        // flushes, 3 and 4 follow, and 0 and 1 are skipped. AsyncTask.execute runs
                        // tasks one after another, which keeps this order.
                        if (isPlay) {
                            startIdx = new ArrayList<>();
                            endIdx = new ArrayList<>();
                            input.requestFocus();
                            Matcher matcher = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$)", Pattern.MULTILINE | Pattern.COMMENTS).matcher(input.getText().toString());
                            int i = 0;
                            while (matcher.find()) {
                                startIdx.add(matcher.start());
                                endIdx.add(matcher.end());
                                if (i > utteranceID) new TTSSpeak().execute(matcher.group(), Integer.toString(i), "ADD");
                                else if (i == utteranceID) new TTSSpeak().execute(matcher.group(), Integer.toString(i), "FLUSH");
                                i++;
                            }
                        } else {
                            // When paused only the highlight moves, using the existing offsets;
                            // the next play resumes from this sentence.
                            int lengthTxt = input.getText().length();
                            int start = Math.min(startIdx.get(utteranceID), lengthTxt);
                            int end = Math.min(endIdx.get(utteranceID), lengthTxt);
                            if (end > start) {
                                spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentLineFill2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Same percentage formula as in onStart, computed for the newly selected
                        // sentence.
                        int progress = (int) (100 * endIdx.get(utteranceID) / (double) endIdx.get(endIdx.size() - 1));
                        progressBar.setProgress(progress);
                    } catch (Exception e) {}
                }
            }
        );

        // Steps one sentence forward, mirroring the previous button.
        nextButton = (ImageButton) view.findViewById(R.id.imageView9);
        nextButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(bounce);
                    if (input.getText().length() == 0) return;
                    else if (endIdx == null) return;
                    else if (System.currentTimeMillis() - lastClick < 400) return;
                    lastClick = System.currentTimeMillis();
                    // Clamped at the last sentence index, so pressing on the last sentence stays
                    // there.
                    utteranceID = Math.min(endIdx.size() - 1, utteranceID + 1);
                    pref.edit().putInt("utteranceID", utteranceID).commit();

                    try {
                        // Cursor goes 120 characters past the sentence end, capped at the end of
                        // the last sentence.
                        int p = Math.min(endIdx.get(utteranceID) + 120, (int) endIdx.get(endIdx.size() - 1));
                        input.setSelection(p);
                        Spannable spannable = input.getText();
                        spannable.setSpan(new BackgroundColorSpan(0), 0, input.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Same re-split and flush-then-append queueing as the previous button,
                        // starting from the new index.
                        if (isPlay) {
                            startIdx = new ArrayList<>();
                            endIdx = new ArrayList<>();
                            input.requestFocus();
                            Matcher matcher = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$)", Pattern.MULTILINE | Pattern.COMMENTS).matcher(input.getText().toString());
                            int i = 0;
                            while (matcher.find()) {
                                startIdx.add(matcher.start());
                                endIdx.add(matcher.end());
                                if (i > utteranceID) new TTSSpeak().execute(matcher.group(), Integer.toString(i), "ADD");
                                else if (i == utteranceID) new TTSSpeak().execute(matcher.group(), Integer.toString(i), "FLUSH");
                                i++;
                            }
                        } else {
                            // When paused only the highlight moves to the new sentence.
                            int lengthTxt = input.getText().length();
                            int start = Math.min(startIdx.get(utteranceID), lengthTxt);
                            int end = Math.min(endIdx.get(utteranceID), lengthTxt);
                            if (end > start) {
                                spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentLineFill2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Progress is recomputed for the newly selected sentence.
                        int progress = (int) (100 * endIdx.get(utteranceID) / (double) endIdx.get(endIdx.size() - 1));
                        progressBar.setProgress(progress);
                    } catch (Exception e) {}
                }
            }
        );

        // Toggles between play and pause; the icon shows the action the next press will take.
        playButton = (ImageButton) view.findViewById(R.id.imageView8);
        playButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(bounce);
                    if (input.getText().length() == 0) return;

                    if (!isPlay) {
                        // Language and voice are applied before anything is queued, so a changed
                        // voice preference takes effect here.
                        changeLang();
                        isPlay = true;
                        startIdx = new ArrayList<>();
                        endIdx = new ArrayList<>();
                        playButton.setImageResource(R.drawable.ic_pause_black_24dp);
                        input.requestFocus();
                        Matcher matcher = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$)", Pattern.MULTILINE | Pattern.COMMENTS).matcher(input.getText().toString());
                        int i = 0;
                        // Queue every sentence from the current position on
                        while (matcher.find()) {
                            startIdx.add(matcher.start());
                            endIdx.add(matcher.end());
                            // Each sentence from utteranceID onward is appended with ADD, while
                            // earlier ones are only indexed. Resuming at 3 of 5 queues sentences 3
                            // and 4, and the offsets for 0 to 2 still allow the highlight and
                            // progress to be computed.
                            if (i >= utteranceID) new TTSSpeak().execute(matcher.group(), Integer.toString(i), "ADD");
                            i++;
                        }
                    } else {
                        // stop discards the queued sentences. utteranceID keeps the last started
                        // sentence, so the next play repeats it from the beginning.
                        isPlay = false;
                        textToSpeech.stop();
                        playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    }
                }
            }
        );

        fab = (FloatingActionsMenu) view.findViewById(R.id.fab);
        fileFab = (FloatingActionButton) view.findViewById(R.id.fab1);
        urlFab = (FloatingActionButton) view.findViewById(R.id.fab2);
        cameraFab = (FloatingActionButton) view.findViewById(R.id.fab3);
        voiceFab = (FloatingActionButton) view.findViewById(R.id.fab4);

        // Starts the camera with request code 101, asking it to write into OCR.jpg through the
        // FileProvider. Nothing happens if no camera app resolves or the file cannot be created.
        cameraFab.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fab.collapse();
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                        File photoFile = null;
                        try { photoFile = createImageFile(); } catch (Exception e) {}
                        if (photoFile != null) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile));
                            startActivityForResult(takePictureIntent, 101);
                        }
                    }
                }
            }
        );
        // Text recognition is only offered for these device languages
        if (!Arrays.asList("en", "ca", "hr", "cs", "nl", "et", "fi", "fr", "de", "it", "no", "pl", "pt", "sv").contains(Locale.getDefault().toString().substring(0, 2))) {
            cameraFab.setVisibility(View.GONE);
        }

        // Starts speech recognition with request code 200. The device locale is passed when its
        // two-letter prefix equals LANG_CODE[srcLang]; otherwise the code itself is passed. An
        // invalid srcLang such as -1 makes get throw, and the device locale is used instead.
        voiceFab.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fab.collapse();
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    try {
                        if (Locale.getDefault().toString().substring(0, 2).equalsIgnoreCase(Utility.LANG_CODE.get(srcLang)))
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                        else
                            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Utility.LANG_CODE.get(srcLang));
                    } catch (Exception e) {
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                    }
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.voiceinput));
                    try {
                        startActivityForResult(intent, 200);
                    } catch (ActivityNotFoundException a) {
                        // No activity handles speech recognition, so a toast is shown instead.
                        Toast.makeText(context, context.getString(R.string.sorry), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        );

        // Asks for a web address and fetches its visible text in the background with FetchWebTask.
        urlFab.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fab.collapse();
                    final EditText txtUrl = new EditText(getContext());
                    int paddingDp = Utility.dpToPx(getContext(), 10);
                    txtUrl.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                    txtUrl.setHint("ex) www.google.com");
                    new AlertDialog.Builder(getContext())
                        .setMessage(Html.fromHtml("<b>" + getString(R.string.extract) + "</b>"))
                        .setView(txtUrl, paddingDp, 0, paddingDp, 0)
                        .setPositiveButton(getString(R.string.extractTitle), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String url = txtUrl.getText().toString();
                                new FetchWebTask().execute(url);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {}
                        }).show();
                }
            }
        );

        // Opens the system document picker limited to plain text and PDF; the result returns with
        // request code 105.
        fileFab.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fab.collapse();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain", "application/pdf"});
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.selectFile)), 105);
                }
            }
        );

        // Plays the progress bar's 100-to-0 animation and the nav buttons' animation when the view
        // is first built.
        resetUI(0);
        return view;
    }

    /**
     * Stops speech and shows the play icon; utteranceID is kept, so playback can resume from the
     * same sentence.
     */
    public void stopLang() {
        isPlay = false;
        textToSpeech.stop();
        playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }

    /**
     * Sets the engine to its own default language. When the male-voice preference is on, it
     * switches to the first voice with the same locale whose name contains "#male" and keeps the
     * default voice if none matches. Any exception, such as an engine not yet initialised, is
     * swallowed and the current voice stays.
     */
    public void changeLang() {
        try {
            textToSpeech.setLanguage(textToSpeech.getDefaultLanguage());

            maleVoice = pref.getBoolean("maleVoice", false);
            if (maleVoice) {
                Voice v = textToSpeech.getDefaultVoice();
                for (Voice b : textToSpeech.getVoices()) {
                    if (b.getLocale().equals(v.getLocale())) {
                        if (b.getName().contains("#male")) {
                            v = b;
                            break;
                        }
                    }
                }
                if (v != null) textToSpeech.setVoice(v);
            }
        } catch (Exception e) {}
    }

    /**
     * Reports whether the active network is connected or connecting; returns false when there is
     * no active network.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Releases the engine. After this textToSpeech is null, and a new engine is only created in
     * onCreateView.
     */
    public void endTTS() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    /**
     * Writes the text to preferences only when it differs from the stored copy, which avoids a
     * synchronous commit when nothing changed.
     */
    public void saveText() {
        saveStr = pref.getString("saveStr", "");
        if (!saveStr.equalsIgnoreCase(input.getText().toString())) {
            saveStr = input.getText().toString();
            pref.edit().putString("saveStr", saveStr).commit();
        }
    }

    /**
     * Animates the progress bar from 100 to 0 over one second. The option argument does not affect
     * what happens.
     */
    public void resetUI(int option) {
        // The grow animation only runs on nav buttons that are currently visible.
        if (previousButton.getVisibility() == View.VISIBLE) previousButton.startAnimation(grow);
        if (nextButton.getVisibility() == View.VISIBLE) nextButton.startAnimation(grow);

        progressAnimator = ValueAnimator.ofInt(100, 0);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                if (progressBar != null) progressBar.setProgress(progress);
            }
        });
        progressAnimator.start();
    }

    /**
     * Returns a display file name. Content URIs are queried for OpenableColumns.DISPLAY_NAME;
     * otherwise, or if that is null, the last segment of the URI path is used, so "/docs/book.pdf"
     * gives "book.pdf".
     */
    public String getPath(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) result = result.substring(cut + 1);
        }
        return result;
    }

    /**
     * Always uses the same OCR.jpg in internal storage. createNewFile leaves an existing file in
     * place, so each photo overwrites the previous one.
     */
    private File createImageFile() throws IOException {
        File outputImage = new File(getContext().getFilesDir(), "OCR.jpg");
        outputImage.createNewFile();
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        return outputImage;
    }

    /**
     * Dispatches on the request code: 101 camera text recognition, 105 picked file, 200 speech
     * recognition. Each successful branch replaces the text and resets position and playback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    File file = new File(mCurrentPhotoPath);
                    // Reads the photo written by the camera at the path stored by createImageFile
                    // and runs Firebase on-device text recognition on it asynchronously.
                    FirebaseVisionImage image = FirebaseVisionImage.fromFilePath(getContext(), Uri.fromFile(file));
                    FirebaseVisionTextRecognizer detector = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
                    detector.processImage(image).addOnSuccessListener(
                        new OnSuccessListener<FirebaseVisionText>() {
                            @Override
                            public void onSuccess(FirebaseVisionText result) {
                                StringBuilder sb = new StringBuilder();
                                // Lines are joined per block. A block with one line ends it with a
                                // newline. In multi-line blocks, a one-word line ends with a
                                // newline and longer lines are joined with spaces, so lines "Hello
                                // world" and "Title" give "Hello world Title\n".
                                for (FirebaseVisionText.TextBlock block : result.getTextBlocks()) {
                                    for (FirebaseVisionText.Line line : block.getLines()) {
                                        String lineText = line.getText();
                                        if (block.getLines().size() == 1) sb.append(lineText + "\n");
                                        else {
                                            try {
                                                if (lineText.split("\\s+").length == 1) sb.append(lineText + "\n");
                                                else sb.append(lineText + " ");
                                            } catch (Exception e) { sb.append(lineText + " "); }
                                        }
                                    }
                                }
                                // Three newlines are added to the shown text but not to the saved
                                // copy.
                                input.setText(sb + "\n\n\n");
                                pref.edit().putString("saveStr", sb.toString()).commit();
                                progressBar.setProgress(0);
                                isPlay = false;
                                textToSpeech.stop();
                                playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                                // Text recognition results arrive after this method has returned,
                                // so the position is reset here inside the callback.
                                utteranceID = 0;
                                pref.edit().putInt("utteranceID", utteranceID).commit();
                            }
                        }
                    ).addOnFailureListener(new OnFailureListener() { @Override public void onFailure(Exception e) {} });
                } catch (Exception e) {}
            }
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                try {
                    InputStream in = getActivity().getApplicationContext().getContentResolver().openInputStream(uri);
                    PdfReader reader;
                    // The stream is closed in finally whether or not the PdfReader constructor
                    // succeeds.
                    try { reader = new PdfReader(in); } finally { in.close(); }
                    int n = reader.getNumberOfPages();
                    String pdfText = "";

                    // iText page numbers start at 1, so i is pre-incremented inside the call: the
                    // first call reads page 1 and the last reads page n.
                    for (int i = 0; i < n;) {
                        String page = PdfTextExtractor.getTextFromPage(reader, ++i, new SimpleTextExtractionStrategy());

                        // Join wrapped lines, drop trailing hyphens and keep short lines as separate paragraphs
                        StringBuilder pageText = new StringBuilder();
                        String previousLine = "";
                        // Rebuilds paragraphs from wrapped PDF lines. A trailing hyphen is dropped
                        // and the line joined directly, so "conti-" then "nued text" gives
                        // "continued text ". Lines of 30 or more characters are joined with a
                        // space. A shorter line after a non-empty line is set off with blank
                        // lines, and with blank lines before it as well when the previous line
                        // ended with a period.
                        for (String line : page.split("\n")) {
                            if (line.length() < 1) {
                                pageText.append(line);
                            } else if (line.substring(line.length() - 1).equalsIgnoreCase("-")) {
                                pageText.append(line.substring(0, line.length() - 1));
                            } else if (line.length() < 30) {
                                if (previousLine.length() > 0) {
                                    if (!previousLine.substring(previousLine.length() - 1).equalsIgnoreCase(".")) pageText.append(line + "\n\n");
                                    else pageText.append("\n\n" + line + "\n\n");
                                }
                            } else {
                                pageText.append(line + " ");
                            }
                            previousLine = line;
                        }
                        // Pages are separated by three newlines.
                        pdfText += pageText.toString() + "\n\n\n";
                    }
                    reader.close();
                    input.setText(pdfText);
                    pref.edit().putString("saveStr", pdfText).commit();
                    utteranceID = 0;
                    pref.edit().putInt("utteranceID", utteranceID).commit();
                    progressBar.setProgress(0);
                    isPlay = false;
                    textToSpeech.stop();
                    playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                } catch (NoClassDefFoundError noClassDefFoundError) {
                    Toast.makeText(getActivity().getApplicationContext(), "PDF read error!", Toast.LENGTH_SHORT).show();
                } catch (OutOfMemoryError outOfMemoryError) {
                    System.gc();
                    Toast.makeText(getActivity().getApplicationContext(), "Too big file!", Toast.LENGTH_SHORT).show();
                } catch (Exception pdfException) {
                    // Not a readable PDF: load the file as plain text
                    try {
                        // Lines are read one by one and always ended with '\n', which normalises
                        // line endings.
                        StringBuilder sb = new StringBuilder();
                        InputStream in = getActivity().getApplicationContext().getContentResolver().openInputStream(uri);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append('\n');
                        }
                        reader.close();
                        in.close();

                        try {
                            input.setText(sb.toString());
                            progressBar.setProgress(0);
                            isPlay = false;
                            textToSpeech.stop();
                            playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                        } catch (Throwable t) {
                            Toast.makeText(getActivity().getApplicationContext(), "Too big file!", Toast.LENGTH_SHORT).show();
                        }

                        pref.edit().putString("saveStr", sb.toString()).commit();
                        utteranceID = 0;
                        pref.edit().putInt("utteranceID", utteranceID).commit();
                    } catch (OutOfMemoryError outOfMemoryError) {
                        System.gc();
                        Toast.makeText(getActivity().getApplicationContext(), "Too big file!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {}
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // RecognizerIntent results come ranked by confidence, so the first one is used as
                // the new text.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                input.setText(result.get(0));
                pref.edit().putString("saveStr", result.get(0)).commit();
                utteranceID = 0;
                pref.edit().putInt("utteranceID", utteranceID).commit();
                isPlay = false;
                progressBar.setProgress(0);
                textToSpeech.stop();
                playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        }
    }

    /**
     * Calls stop on a background thread and returns an empty string that onPostExecute ignores.
     */
    class TTSStop extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... text) {
            textToSpeech.stop();
            return "";
        }
        
        @Override
        protected void onPostExecute(String result) {}
    }

    /**
     * Queues one sentence off the UI thread. The arguments are the sentence, its index as a string
     * and a mode: "ADD" appends to the engine queue, "FLUSH" replaces it, and any other mode
     * speaks nothing. The index is passed as KEY_PARAM_UTTERANCE_ID so the progress callbacks
     * receive it.
     */
    class TTSSpeak extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... text) {
            String sentence = text[0];
            String idx = text[1];
            String mode = text[2];
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, idx);
            try {
                if (mode.equalsIgnoreCase("ADD")) textToSpeech.speak(sentence, TextToSpeech.QUEUE_ADD, params);
                if (mode.equalsIgnoreCase("FLUSH")) textToSpeech.speak(sentence, TextToSpeech.QUEUE_FLUSH, params);
            } catch (Exception e) {}
            // The index is returned, but onPostExecute does nothing with it.
            return idx;
        }
        
        @Override
        protected void onPostExecute(String result) {}
    }

    /**
     * Downloads a page and returns its body text, or an error line that then replaces the text
     * like a real result.
     */
    class FetchWebTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            StringBuilder buffer = new StringBuilder();
            try {
                Document doc = Jsoup.connect((params[0].matches("(?i)https?://.*") ? "" : "https://") + params[0]).userAgent("Mozilla").get();
                // Turning pretty-printing off keeps the document output from adding formatting
                // whitespace.
                doc.outputSettings(new Document.OutputSettings().prettyPrint(false));
                // Mark line breaks and paragraphs so they survive text extraction
                Elements br = doc.select("br");
                // body().text() collapses whitespace, so literal backslash-n markers are inserted
                // instead: one into each br and two before each paragraph. They are turned into
                // real newlines after extraction.
                br.append("\\n");
                Elements p = doc.select("p");
                p.prepend("\\n\\n");
                String text = doc.body().text().replace("\\n", "\n");
                buffer.append(text);
            } catch (Exception e) {
                // Any fetch or parse failure becomes "Error : " plus the exception message, which
                // is then shown and saved as the text.
                buffer.append("Error : ").append(e.getMessage()).append("\n");
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and resets everything the same way as the other text sources,
            // including saving the fetched text and setting the position to 0.
            input.setText(result);
            pref.edit().putString("saveStr", result).commit();
            progressBar.setProgress(0);
            isPlay = false;
            textToSpeech.stop();
            playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            utteranceID = 0;
            pref.edit().putInt("utteranceID", 0).commit();
        }
    }
}
