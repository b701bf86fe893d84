/*
 * Covers the rating prompt opened by back presses, the AppDialog that RatingHolder builds from
 * AlertParams, and the SimpleRatingBar the prompt shows. Back presses are counted in package-named
 * preferences under runcount, and a blacklist flag there stops further prompts. The dialog tests
 * fill AlertParams, then build, show and act through the dialog's controller. The bar tests build
 * a bar from attributes, lay it out at a fixed size and feed it touch-downs.
 */
package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import app.rating.RatingHolder;
import appdialog.AlertParams;
import appdialog.AppDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    /**
     * JUnit makes a new test object per test, so each test gets its own freshly set-up activity.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    SharedPreferences prefs() {
        // The rating counters live in a file named after the package, not in the default
        // preferences the speech page uses.
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Presses back count times and lists the presses that opened the prompt. */
    List<Integer> pressBack(int count) {
        List<Integer> prompted = new ArrayList<>();
        for (int press = 1; press <= count; press++) {
            // A press that opens the prompt returns false from onKeyDown, which is how it is told
            // apart from other presses.
            if (!activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                prompted.add(press);
            }
        }
        // Idle runs any work posted by the presses before the caller looks for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return prompted;
    }

    AppDialog prompt() {
        // Three presses reach the first prompt.
        pressBack(3);
        return (AppDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backPressesPromptOnTheThirdSeventhAndEveryTwelfth() {
        // Prompts come at runs 3 and 7, then at each multiple of 12, here 12 and 24; press 25 is
        // counted but not prompted.
        assertEquals(List.of(3, 7, 12, 24), pressBack(25));
        assertEquals(25, prefs().getInt("runcount", 0));
    }

    @Test
    public void blacklistStopsThePrompt() {
        prefs().edit().putBoolean("blacklist", true).commit();
        // Twelve presses would pass runs 3, 7 and 12, yet none prompts.
        assertEquals(List.of(), pressBack(12));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promptShowsFiveFixedStarsAndLaterDismisses() {
        AppDialog dialog = prompt();
        assertTrue(dialog.isShowing());
        assertEquals("Enjoying the app?", ((TextView) dialog.findViewById(R.id.main_title)).getText().toString());
        assertEquals("Please take a moment to rate it.", ((TextView) dialog.findViewById(R.id.sub_content)).getText().toString());
        SimpleRatingBar stars = dialog.findViewById(R.id.simple_rating_bar);
        // The bar shows five stars and is disabled, so touching it cannot change the rating.
        assertEquals(5, stars.getRating());
        assertFalse(stars.enabled);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(R.style.DialogAnimation, dialog.getWindow().getAttributes().windowAnimations);
        assertEquals("Rate now", dialog.controller.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The neutral button closes the dialog without setting the blacklist, so the prompt can
        // come back.
        dialog.controller.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("blacklist", false));
    }

    @Test
    public void rateNowOpensTheStorePageAndNeverAsksAgain() {
        AppDialog dialog = prompt();
        dialog.controller.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.selririx.text2voice", store.getDataString());
        assertTrue(prefs().getBoolean("blacklist", false));
        assertFalse(dialog.isShowing());
        // Presses 4 to 7 would reach the prompt at run 7, but the blacklist set by Rate now keeps
        // it from opening.
        assertEquals(List.of(), pressBack(4));
    }

    @Test
    public void appDialogShowsTitleIconMessageListAndButtons() {
        RatingHolder holder = new RatingHolder((Context) activity);
        // The holder's data is the AlertParams that build reads, so setting fields here shapes the
        // dialog.
        AlertParams params = (AlertParams) holder.data;
        List<String> heard = new ArrayList<>();
        params.title = "Title";
        params.icon = new ColorDrawable(0xff00ff00);
        params.message = "Message";
        params.items = new CharSequence[] {"one", "two"};
        params.onClickListener = (d, which) -> heard.add("item " + which);
        params.negativeButtonText = "No";
        params.negativeButtonListener = (d, which) -> heard.add("button " + which);
        AppDialog dialog = holder.build();
        dialog.show();
        assertNull("no empty window title above the content", dialog.findViewById(androidx.appcompat.R.id.title));
        assertEquals("Title", dialog.controller.titleView.getText().toString());
        assertSame(params.icon, dialog.controller.iconView.getDrawable());
        assertEquals("Message", dialog.controller.messageView.getText().toString());
        ListView list = dialog.controller.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Clicking item 1 passes its position to the item listener and closes the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals(List.of("item 1"), heard);
        assertFalse(dialog.isShowing());

        // The same dialog can be shown again after it has been dismissed.
        dialog.show();
        dialog.controller.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("item 1", "button " + DialogInterface.BUTTON_NEGATIVE), heard);
        assertFalse(dialog.isShowing());
        // No positive text was set, so no positive button exists.
        assertNull(dialog.controller.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void multiChoiceListKeepsCheckedItems() {
        RatingHolder holder = new RatingHolder((Context) activity);
        AlertParams params = (AlertParams) holder.data;
        params.items = new CharSequence[] {"a", "b", "c"};
        params.multiChoice = true;
        params.checkedItems = new boolean[] {false, true, false};
        List<String> heard = new ArrayList<>();
        params.onCheckedListener = (d, which, checked) -> heard.add(which + "=" + checked);
        AppDialog dialog = holder.build();
        dialog.show();
        ListView list = dialog.controller.listView;
        assertEquals(ListView.CHOICE_MODE_MULTIPLE, list.getChoiceMode());
        // In multi-choice mode a click toggles the item, records it in checkedItems, reports index
        // and new state, and keeps the dialog open.
        list.performItemClick(null, 2, 2);
        assertEquals(List.of("2=true"), heard);
        assertTrue(params.checkedItems[2]);
        assertTrue(dialog.isShowing());
    }

    /** starCount 4, rating 1, 20 px stars 10 px apart, laid out 200 px wide: stars start at 45, 75, 105, 135. */
    SimpleRatingBar bar() {
        SimpleRatingBar bar = new SimpleRatingBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.srb_starCount, "4").addAttribute(R.attr.srb_rating, "1")
                .addAttribute(R.attr.srb_starWidth, "20px").addAttribute(R.attr.srb_starHeight, "20px")
                .addAttribute(R.attr.srb_starSpacing, "10px").addAttribute(R.attr.srb_enabled, "true").build());
        // Four 20 px stars and three 10 px gaps take 110 px. Centred in 200 px, the first star
        // starts at (200 - 110) / 2 = 45, and each further one 30 px later.
        bar.layout(0, 0, 200, 40);
        return bar;
    }

    static void touch(SimpleRatingBar bar, float x) {
        // Sends a single down event at height 10, within the 40 px bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    @Test
    public void ratingBarReadsItsAttributesAndDrawsFullStarsFirst() {
        SimpleRatingBar bar = bar();
        assertEquals(4, bar.starCount);
        assertEquals(1, bar.getRating());
        assertEquals(20f, bar.starWidth, 0);
        assertEquals(20f, bar.starHeight, 0);
        assertEquals(10f, bar.starSpacing, 0);
        assertTrue(bar.enabled);

        List<String> drawn = new ArrayList<>();
        // The canvas records each drawBitmap by which bitmap it got and where it went, so order
        // and position can be checked without reading pixels.
        bar.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add((bitmap == bar.fullBitmap ? "full@" : "empty@") + dst.left);
            }
        });
        // Rating 1 makes the first star full and the rest empty.
        assertEquals(List.of("full@45", "empty@75", "empty@105", "empty@135"), drawn);
    }

    @Test
    public void starsKeepTheBitmapsProportion() {
        // The empty star bitmap decodes as 40 by 20, a 2:1 shape.
        ShadowBitmapFactory.provideWidthAndHeightHints(R.drawable.star_empty, 40, 20);
        SimpleRatingBar bar = new SimpleRatingBar(activity, null);
        assertEquals(20f, bar.starHeight, 0);
        // A layout 10 px high shrinks the star to 10 px and halves its width to keep the 2:1
        // ratio.
        bar.layout(0, 0, 200, 10);
        assertEquals(10f, bar.starHeight, 0);
        assertEquals(20f, bar.starWidth, 0);
    }

    @Test
    public void touchSetsTheRatingByPositionAndTellsTheListener() {
        SimpleRatingBar bar = bar();
        List<Integer> heard = new ArrayList<>();
        bar.setListener(heard::add);
        // 80 falls in the second star (75 to 95), giving 2; 140 falls in the fourth (135 to 155),
        // giving 4; 42 lies left of the first star, giving 0.
        touch(bar, 80);
        touch(bar, 140);
        touch(bar, 42);
        // Touching 42 again leaves the rating at 0, and the listener hears nothing, so a touch
        // that does not change the rating is not reported.
        touch(bar, 42);
        assertEquals(List.of(2, 4, 0), heard);
        assertEquals(0, bar.getRating());
    }

    @Test
    public void ratingStaysInRangeAndDisabledBarIgnoresTouches() {
        SimpleRatingBar bar = bar();
        // 5 exceeds the four stars and -1 is below zero; both are ignored, leaving the rating at
        // 1.
        bar.setRating(5);
        bar.setRating(-1);
        assertEquals(1, bar.getRating());
        bar.setRating(4);
        assertEquals(4, bar.getRating());
        bar.setEnable(false);
        // A disabled bar ignores the touch at 80 that would otherwise give 2.
        touch(bar, 80);
        assertEquals(4, bar.getRating());
    }
}
