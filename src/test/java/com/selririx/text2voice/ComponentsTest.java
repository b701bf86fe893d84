/*
 * Robolectric tests for the app's own components: the DBUtil history store with its DBTuple rows,
 * the HeartEventListner beat detector fed synthetic camera frames, CustomSeekBar segment drawing,
 * the two spinner adapters and the list divider. Each test builds real objects on the test
 * application context. Stored rows are compared by id and order, while drawing is checked by
 * overriding Canvas or Drawable methods to record calls. The beat tests run in real time for about
 * 3.5 seconds each.
 */
package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Application context from Robolectric, used by both the database and view tests.
     */
    Context context = RuntimeEnvironment.getApplication();
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * clear() zeroes minutes, seconds and milliseconds so the timestamps repeat; the month is
     * zero-based, so 2 is March, in the default time zone.
     */
    static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Reduces rows to their ids so results and their order compare as lists.
     */
    static List<Long> ids(List<DBTuple> tuples) {
        List<Long> ids = new ArrayList<>();
        for (DBTuple tuple : tuples) ids.add(tuple.getId());
        return ids;
    }

    @Test
    public void historyStoresStarsRangesPagesAndSearches() {
        DBUtil db = new DBUtil(context);
        long now = System.currentTimeMillis();
        // Three rows, today starred, ten days old and forty days old; the returned row ids are
        // what the later checks compare against.
        long today = db.insertTuple(now, 0, 1, "green apple", "pomme", true);
        long tenDays = db.insertTuple(now - 10 * DAY, 0, 1, "pear", "apple pie", false);
        long fortyDays = db.insertTuple(now - 40 * DAY, 2, 3, "plum", "prune", false);
        assertTrue(db.getSize(context) > 0);

        // Range 0 holds only today, 1 reaches back past ten days but not forty, 2 takes every row;
        // ranges list the oldest row first.
        assertEquals(List.of(today), ids(db.getTupleRange(0)));
        assertEquals(List.of(tenDays, today), ids(db.getTupleRange(1)));
        assertEquals(List.of(fortyDays, tenDays, today), ids(db.getTupleRange(2)));
        // getTopNTuples lists the newest first; with a time bound only older rows come back, and
        // -2 keeps starred rows only.
        assertEquals(List.of(today, tenDays, fortyDays), ids(db.getTopNTuples(-1)));
        assertEquals(List.of(tenDays, fortyDays), ids(db.getTopNTuples(-1, now)));
        assertEquals(List.of(today), ids(db.getTopNTuples(-2)));

        // Either text can match, so pear with apple pie counts; mode 0 narrows to starred rows, as
        // swapping the stars below swaps the result.
        assertEquals(List.of(today, tenDays), ids(db.searchComment(-1, "apple")));
        assertEquals(List.of(today), ids(db.searchComment(0, "apple")));
        db.updateTupleStar(today, false);
        db.updateTupleStar(tenDays, true);
        assertEquals(List.of(tenDays), ids(db.searchComment(0, "apple")));
        assertEquals(List.of(tenDays), ids(db.getTopNTuples(-2, now)));
        // The starred row lies exactly on this bound and is left out, so the bound is exclusive.
        assertTrue(db.getTopNTuples(-2, now - 10 * DAY).isEmpty());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // searchDay takes Calendar's zero-based month, as read here.
        assertEquals(List.of(today), ids(db.searchDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))));

        DBTuple plum = db.getTuple(fortyDays);
        assertEquals("plum", plum.getSrcStr());
        assertEquals("prune", plum.getDesStr());
        assertEquals(2, plum.getSrcLang());
        assertEquals(now - 40 * DAY, plum.getTime());
        assertFalse(plum.getStar());
        assertTrue(db.deleteTuple(fortyDays));
        // A second delete of the same id reports false.
        assertFalse(db.deleteTuple(fortyDays));
        // A missing id gives a row with id -1 rather than null.
        assertEquals(-1, db.getTuple(fortyDays).getId());

        db.deleteAllTuples();
        assertTrue(db.getTupleRange(2).isEmpty());
        // After all rows are deleted, new ids start again from 1.
        assertEquals(1, db.insertTuple(now, 0, 0, "again", "", false));
    }

    @Test
    public void monthListsEachDayWithItsLatestTime() {
        DBUtil db = new DBUtil(context);
        db.insertTuple(at(2024, 2, 5, 10), 0, 0, "a", "", false);
        db.insertTuple(at(2024, 2, 5, 18), 0, 0, "b", "", false);
        db.insertTuple(at(2024, 2, 9, 8), 0, 0, "c", "", false);
        db.insertTuple(at(2024, 3, 1, 8), 0, 0, "d", "", false);
        // These month queries run between an explicit open and close, unlike the calls in the test
        // above.
        db.open();
        // Three rows fall on two March days and one in April, so the March query gives one entry
        // per day, two in all.
        assertEquals(2, db.getMonth(-1, 2, 2024).size());
        List<Long> latest = new ArrayList<>();
        // Per day the latest time wins: 18:00 over 10:00 on the 5th, and 8:00 on the 9th, which
        // has one row.
        for (DBTuple tuple : db.getMonthLast(2, 2024)) latest.add(tuple.getTime());
        db.close();
        assertEquals(List.of(at(2024, 2, 5, 18), at(2024, 2, 9, 8)), latest);
    }

    @Test
    public void downsampleKeepsEveryStepAndCsvUpperCasesLanguages() {
        DBUtil db = new DBUtil(context);
        List<DBTuple> many = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            DBTuple tuple = new DBTuple();
            tuple.setId(i);
            many.add(tuple);
        }
        // 250 rows halve to 125, and the input list itself changes: index 1 now holds id 2.
        assertEquals(125, db.downsample(many).size());
        assertEquals(2, many.get(1).getId());
        List<DBTuple> few = new ArrayList<>(many.subList(0, 100));
        // 100 rows come back with the count unchanged.
        assertEquals(100, db.downsample(few).size());

        DBTuple tuple = new DBTuple();
        // Language indexes 0 and 1 are en and ko in Utility.LANG_CODE and come out upper-cased.
        tuple.setValue(at(2024, 0, 2, 15), 0, 1, "hello", "annyeong", true);
        String csv = tuple.toCSV(context);
        assertTrue(csv, csv.endsWith(",EN,KO,hello,annyeong,true\n"));
        // A field with a comma, quote or line break is wrapped in quotes and its inner quotes are
        // doubled, as in standard CSV.
        tuple.setValue(at(2024, 0, 2, 15), 0, 1, "one, \"two\"", "line\nbreak", false);
        csv = tuple.toCSV(context);
        assertTrue(csv, csv.endsWith(",EN,KO,\"one, \"\"two\"\"\",\"line\nbreak\",false\n"));
    }

    /** An NV21 frame of 8x8 pixels whose average red level is close to red. */
    static byte[] frame(double red) {
        // NV21 layout: 64 luma bytes for 8x8 pixels, then 32 bytes of interleaved chroma, 96 in
        // all.
        byte[] data = new byte[8 * 8 * 3 / 2];
        // Luma is chosen so that 1.164 × (Y − 16) gives back red with neutral chroma; for 200 this
        // is 200 / 1.164 + 16 ≈ 188.
        java.util.Arrays.fill(data, 0, 64, (byte) Math.round(red / 1.164 + 16));
        // 128 is zero chroma, so V adds nothing to red.
        java.util.Arrays.fill(data, 64, data.length, (byte) 128);
        return data;
    }

    /** Sends 3.5 s of frames every 20 ms whose red pulses 120 times a minute around level. */
    static List<String> pulse(double level) throws InterruptedException {
        List<String> heard = new ArrayList<>();
        // null goes in as the constructor argument, and setParms gives the frame size.
        HeartEventListner listener = new HeartEventListner(null);
        listener.setParms(8, 8);
        listener.setOnHeartListener(new HeartEventListner.OnHeartListener() {
            public void onDownBeat(int peakCount, float bpm) { heard.add("down"); }
            public void onUpBeat(int peakCount, float bpm) { heard.add("up " + Math.round(bpm)); }
            public void onFrame(float rawValue) { heard.add("frame"); }
        });
        long start = System.currentTimeMillis();
        // Runs on wall-clock time: about 175 frames 20 ms apart, with the sine peaking every 500
        // ms, 120 times a minute, at amplitude 3.
        for (long now = start; now - start < 3500; now = System.currentTimeMillis()) {
            // The camera argument is null.
            listener.onPreviewFrame(frame(level + 3 * Math.sin(2 * Math.PI * (now - start) / 500.0)), null);
            Thread.sleep(20);
        }
        return heard;
    }

    @Test
    public void pulsingRedGivesBeatsAtItsRate() throws Exception {
        // 200 is above the default sensitivity of 150, so frames count.
        List<String> heard = pulse(200);
        assertTrue(heard.toString(), heard.contains("down"));
        assertTrue(heard.contains("frame"));
        String last = null;
        for (String event : heard) if (event.startsWith("up ")) last = event;
        assertNotNull(heard.toString(), last);
        int bpm = Integer.parseInt(last.substring(3));
        // ±10 bpm around 120 absorbs the jitter of sleep-timed frames.
        assertTrue(last, bpm >= 110 && bpm <= 130);
    }

    @Test
    public void framesDarkerThanTheSensitivityAreSkipped() throws Exception {
        // 50 below the sensitivity, no callback fires, not even onFrame.
        assertTrue(pulse(Utility.sensitivity - 50).isEmpty());
    }

    /** A 24 px thumb on a 296 px bar leaves a 272 px track from 12; thirteen equal ranges round to 20 px each. */
    @Test
    public void seekBarDrawsSegmentsInProportionToTheRightEdge() {
        CustomSeekBar bar = new CustomSeekBar(context);
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicWidth(24);
        thumb.setIntrinsicHeight(24);
        // The 24 px thumb sets the 12 px inset at each end of the track.
        bar.setThumb(thumb);
        int[] ranges = new int[13];
        for (int i = 0; i < ranges.length; i++) {
            // Twelve red ranges and a final blue one, each of weight 1.
            bar.add(i == 12 ? Color.BLUE : Color.RED);
            ranges[i] = 1;
        }
        bar.adjustRanges(ranges);
        bar.layout(0, 0, 296, 24);
        List<String> drawn = new ArrayList<>();
        // drawRect is overridden to record colour and span instead of drawing.
        bar.draw(new Canvas(Bitmap.createBitmap(296, 24, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                drawn.add((paint.getColor() == Color.RED ? "red " : "blue ") + rect.left + "-" + rect.right);
            }
        });
        assertEquals(13, drawn.size());
        assertEquals("red 12-32", drawn.get(0));
        assertEquals("red 232-252", drawn.get(11));
        // The last segment runs to 284, the track's right edge, taking the 12 px left after
        // rounding: 12 × 20 = 240 px for the red segments, then 32 px for blue.
        assertEquals("blue 252-284", drawn.get(12));
    }

    @Test
    public void spinnerRowsShowLabelAndIconAndTheDialogVariantShiftsIcons() {
        ViewGroup parent = new FrameLayout(context);
        // Label and icon share a position, so row 1 shows Two with the second icon.
        View row = new AdaptorSpinner(context, new String[] {"One", "Two"}, new Integer[] {R.drawable.star, R.drawable.star_empty})
                .getView(1, null, parent);
        assertEquals("Two", ((TextView) row.findViewById(R.id.spinnerTxt)).getText().toString());
        roundImageView icon = row.findViewById(R.id.spinnerImg);
        assertEquals(R.drawable.star_empty, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The dialog variant has one more label than icons: position 0, None, has no icon, so
        // position n shows icon n − 1.
        AdaptorSpinnerDialog dialog = new AdaptorSpinnerDialog(context, new String[] {"None", "One", "Two"},
                new Integer[] {R.drawable.star, R.drawable.star_empty});
        row = dialog.getDropDownView(2, null, parent);
        assertEquals(R.drawable.star_empty, shadowOf(((roundImageView) row.findViewById(R.id.spinnerImg)).getDrawable()).getCreatedFromResId());
        // Reusing the row for position 0 has to clear the icon left from position 2.
        row = dialog.getView(0, row, parent);
        assertEquals("None", ((TextView) row.findViewById(R.id.spinnerTxt)).getText().toString());
        assertNull(((roundImageView) row.findViewById(R.id.spinnerImg)).getDrawable());
    }

    @Test
    public void dividerIsDrawnUnderEveryChildButTheLast() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View view = new View(context);
                // Three rows 30 px high, stacked from the top.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
                return new RecyclerView.ViewHolder(view) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() { return 3; }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);
        List<Rect> drawn = new ArrayList<>();
        ColorDrawable divider = new ColorDrawable(Color.GRAY) {
            // A 2 px divider; draw records a copy because getBounds returns the drawable's own
            // Rect, which the next setBounds overwrites.
            public int getIntrinsicHeight() { return 2; }
            public void draw(Canvas canvas) { drawn.add(new Rect(getBounds())); }
        };
        new CustomDividerItemDecorator(divider).onDraw(new Canvas(), list, new RecyclerView.State());
        // Each divider starts at a row's bottom, 30 and 60, and spans the list's width; no divider
        // follows the third row.
        assertEquals(List.of(new Rect(0, 30, 200, 32), new Rect(0, 60, 200, 62)), drawn);
    }
}
