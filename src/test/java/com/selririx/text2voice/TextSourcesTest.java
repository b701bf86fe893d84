/*
 * Drives each way text reaches the speech page: the file chooser with a PDF or plain text, a web
 * page fetched from a local HTTPS server, speech recognition, and a camera photo read by text
 * recognition. Results go straight to the page's onActivityResult under request codes 105, 200 and
 * 101. assertLoaded then checks the text field, the saved text, the reset position and the play
 * icon. open, click, idle, input, pref, page and activity come from SpeechPage.
 */
package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextSourcesTest extends SpeechPage {
    /**
     * Takes the next started intent off Robolectric's record, so each call sees a newer one; gives
     * null when nothing was started.
     */
    Intent startedIntent() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The new text replaced the old one everywhere and the position went back to the start. */
    void assertLoaded(String shown, String saved) {
        // shown and saved may differ: after a photo the field holds the saved text plus three
        // newlines, so saved 'is easy to do ' shows as 'is easy to do \n\n\n'.
        assertEquals(shown, input.getText().toString());
        assertEquals(saved, pref.getString("saveStr", null));
        assertEquals(0, pref.getInt("utteranceID", -1));
        assertEquals(0, progress());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, playIcon());
    }

    void deliver(int requestCode, Intent data) {
        // Calls the page directly with RESULT_OK, skipping the activity; idle then lets work
        // posted to the main looper finish before the caller asserts.
        page.onActivityResult(requestCode, Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void fileChooserLoadsPdfPagesByTheJoiningRules() throws Exception {
        open(TEXT);
        click(R.id.fab1);
        Intent chooser = startedIntent();
        assertEquals("Select a file", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertArrayEquals(new String[] {"text/plain", "application/pdf"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        // iText writes a two-page PDF into the files dir: four paragraphs, a page break, then a
        // heading and a sentence.
        File pdf = new File(activity.getFilesDir(), "two.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        for (String line : new String[] {"The quick brown fox jumps over the lazy dog again",
                "and this sentence is cut in the mid-", "dle of a word and runs on for a while.", "Short line"}) {
            document.add(new Paragraph(line));
        }
        document.newPage();
        document.add(new Paragraph("Heading"));
        document.add(new Paragraph("Second page text that is long enough to join."));
        document.close();

        deliver(105, new Intent().setData(Uri.fromFile(pdf)));
        // The first line runs into the next with a space, 'mid-' and 'dle' join into 'middle', the
        // full stop is followed by a space and a blank line, 'Short line' by five newlines,
        // 'Heading' is absent, and the last sentence ends with a space and three newlines.
        String expected = "The quick brown fox jumps over the lazy dog again and this sentence is cut in the middle"
                + " of a word and runs on for a while. \n\nShort line\n\n\n\n\n"
                + "Second page text that is long enough to join. \n\n\n";
        assertLoaded(expected, expected);
    }

    @Test
    public void fileThatIsNoPdfComesInLineByLine() throws Exception {
        open(TEXT);
        File text = new File(activity.getFilesDir(), "notes.txt");
        Files.write(text.toPath(), "first line\nsecond line".getBytes(StandardCharsets.UTF_8));
        deliver(105, new Intent().setData(Uri.fromFile(text)));
        // Each line gets a trailing newline, the last one included.
        assertLoaded("first line\nsecond line\n", "first line\nsecond line\n");
    }

    /** Serves one page over HTTPS on the loopback address, with a certificate the client trusts. */
    static HttpsServer serve(String html) throws Exception {
        File dir = Files.createTempDirectory("tls").toFile();
        File keys = new File(dir, "keys.p12");
        char[] password = "changeit".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // The output is drained before waitFor, so keytool cannot block on a full pipe.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The key store doubles as trust store, so the client trusts exactly this self-signed
        // certificate.
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        // This becomes the default for every HttpsURLConnection opened afterwards in this JVM, not
        // only this test's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 lets the system pick a free port, read back later with getAddress().getPort().
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/page", exchange -> {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Depth first, with the view itself checked before its children: returns the first view of the
     * given type, or null if the tree has none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    void extract(String address) {
        click(R.id.fab2);
        idle();
        // The address dialog is the latest one shown; its first EditText takes the address before
        // OK is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void webPageTextIsExtractedWithItsBreaks() throws Exception {
        HttpsServer server = serve("<html><body><p>First part<br>next line</p><p>Second part</p></body></html>");
        try {
            open(TEXT);
            // No scheme here; the second extract adds an upper-case one and must give the same
            // text.
            extract("127.0.0.1:" + server.getAddress().getPort() + "/page");
            String text = input.getText().toString();
            // A <br> becomes one newline and a paragraph break two.
            assertTrue(text, text.contains("First part") && text.contains("\nnext line") && text.contains("\n\nSecond part"));
            assertLoaded(text, text);
            extract("HTTPS://127.0.0.1:" + server.getAddress().getPort() + "/page");
            assertEquals("an address with its scheme", text, input.getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void webPageThatCannotBeFetchedShowsTheError() throws Exception {
        open(TEXT);
        extract("127.0.0.1:1/page");
        assertTrue(input.getText().toString().startsWith("Error : "));
    }

    @Test
    public void voiceInputAsksForFreeFormSpeechAndTakesTheFirstResult() {
        open(TEXT);
        click(R.id.fab4);
        Intent intent = startedIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        assertEquals("Speak now", intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        assertEquals(Locale.getDefault(), intent.getSerializableExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Of the two results, only the first, 'hello there', is loaded.
        deliver(200, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello there", "hollow there"))));
        assertLoaded("hello there", "hello there");
    }

    @Test
    public void voiceInputWithoutRecognizerSaysSorry() {
        open(TEXT);
        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves, as on a device without a recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.fab4);
        assertEquals(activity.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());
    }

    void photo(String... lines) throws Exception {
        // Height grows with the lines: three lines give 140 + 270 = 410 pixels on a white image
        // 900 wide.
        BufferedImage image = new BufferedImage(900, 140 + 90 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        int y = 80;
        for (String line : lines) {
            // Baselines start at 80 and step 60; an empty string draws nothing and adds 120 more,
            // so 'a', '', 'b' draw at y 80 and 320.
            if (line.isEmpty()) y += 120; else g.drawString(line, 40, y);
            y += 60;
        }
        // The capture intent's output uri points at this OCR.jpg in the files dir.
        ImageIO.write(image, "jpg", new File(activity.getFilesDir(), "OCR.jpg"));
    }

    /** Takes a photo through some camera app, of these lines. */
    Intent takePhoto(String... lines) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a fake camera so the app finds an activity for ACTION_IMAGE_CAPTURE; without
        // it the click starts nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(R.id.fab3);
        Intent capture = startedIntent();
        // The photo is written after the click, as a camera app would fill the output file, and
        // then the result arrives with no data.
        photo(lines);
        deliver(101, null);
        return capture;
    }

    @Test
    public void cameraPhotoIsReadByTextRecognition() throws Exception {
        open(TEXT);
        Intent capture = takePhoto("Reading text aloud", "Done", "is easy to do");
        assertEquals("content://com.selririx.text2voice.fileprovider/files/OCR.jpg",
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // The first two image lines come out joined by a space, and the third follows a newline.
        assertLoaded("Reading text aloud Done\nis easy to do \n\n\n", "Reading text aloud Done\nis easy to do ");
    }

    @Test
    public void cameraNeedsAnAppAndAnEmptyPhotoGivesNoText() throws Exception {
        open(TEXT);
        click(R.id.fab3);
        assertNull(startedIntent());
        takePhoto();
        // With no lines the image is blank, 900 by 140: nothing is saved and the field holds just
        // three newlines.
        assertLoaded("\n\n\n", "");
    }

    @Test
    public void cameraButtonIsHiddenForOtherLanguages() {
        Locale before = Locale.getDefault();
        // The locale is switched before open, so the page is built under it, and it is restored in
        // finally for the other tests.
        Locale.setDefault(Locale.JAPANESE);
        try {
            open(TEXT);
            assertEquals(View.GONE, page.getView().findViewById(R.id.fab3).getVisibility());
        } finally {
            Locale.setDefault(before);
        }
    }
}
