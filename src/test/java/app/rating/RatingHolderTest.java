/*
 * Robolectric tests for RatingHolder. Each test builds a holder through one constructor shape and
 * checks one behaviour: block encryption, a growable long list, reading variable-length numbers, a
 * stack, JSON output, brand text, a bottom-sheet action, shingle hashing, URL dispatch, error
 * logging and task handling. The ads-library classes act only as fixtures, read through the fields
 * the assertions touch.
 */
package app.rating;

import static org.junit.Assert.*;

import android.util.Base64;
import android.util.JsonWriter;
import android.view.View;

import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.gp0;
import com.google.android.gms.internal.ads.i40;
import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.ol1;
import com.google.android.gms.internal.ads.or0;
import com.google.android.gms.internal.ads.qo0;
import com.google.android.gms.internal.ads.qr0;
import com.google.android.gms.internal.ads.rq0;
import com.google.android.gms.internal.ads.ru0;
import com.google.android.gms.internal.ads.ub;
import com.google.android.gms.internal.ads.vc0;
import com.google.android.gms.internal.ads.x9;
import com.google.android.gms.internal.ads.xb;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RatingHolderTest {
    @Test
    public void encryptBlockRunsThirtyTwoRoundsWithAFourIntKey() {
        byte[] out = new byte[8];
        // Compares the eight bytes written for one block against a fixed expected array.
        new RatingHolder(0x01234567, 3, new int[] {1, 2, 3, 4}).encryptBlock(0x89abcdef, out);
        assertArrayEquals(new byte[] {-102, 34, 82, 62, -113, -79, -8, -1}, out);
        try {
            // The same constructor shape must refuse a key of three ints.
            new RatingHolder(0, 3, new int[] {1, 2, 3});
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("3", e.getMessage());
        }
    }

    @Test
    public void longListGrowsAndChecksItsIndex() {
        // addLong appends a zero, as getLong(1) shows, and addAll appends in order, so five values
        // sit at indexes 0 to 4.
        RatingHolder list = new RatingHolder(1, 7);
        list.addLong();
        list.addLong();
        list.addAll(new long[] {5, 6, 7});
        assertEquals(5, list.size);
        assertEquals(0L, list.getLong(1));
        assertEquals(7L, list.getLong(4));
        try {
            // An index equal to size is out of range, and the message names both numbers.
            list.getLong(5);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("Invalid index 5, size is 5", e.getMessage());
        }
    }

    @Test
    public void readVarintTakesItsLengthFromTheFirstByte() throws Exception {
        // The expected values fit a length taken from the leading zero bits of the first byte,
        // with its marker bit cleared: 0x81 is one byte giving 1, 0x40 0x05 two bytes giving 5,
        // and 0x21 0x01 0x02 three bytes giving 0x010102, six bytes in all as size shows. 0x01
        // then opens eight bytes giving 1 << 48, and a zero first byte gives Long.MIN_VALUE.
        byte[] source = {(byte) 0x81, 0x40, 0x05, 0x21, 0x01, 0x02, 0x01, 0x01, 0, 0, 0, 0, 0, 0, 0x00};
        int[] at = {0};
        RatingHolder reader = new RatingHolder(0, (byte) 0);
        // The stub copies each requested span from source and advances at[0], so every read starts
        // where the last one stopped.
        com.google.android.gms.internal.ads.u0_2 input = (target, offset, length, allowEnd) -> {
            System.arraycopy(source, at[0], target, offset, length);
            at[0] += length;
        };
        assertEquals(1, reader.readVarint(input));
        assertEquals(5, reader.readVarint(input));
        assertEquals(0x010102, reader.readVarint(input));
        assertEquals(6, reader.size);
        assertEquals(1L << 48, reader.readVarint(input));
        assertEquals(Long.MIN_VALUE, reader.readVarint(input));
    }

    @Test
    public void listHolderCountsFromTheTopAndPopsIt() {
        // Indexes count from the top: after a then b, 0 is b; popping b and adding c leaves c at 0
        // and a at 1, while -1 also reaches a with two entries.
        RatingHolder stack = new RatingHolder(4, (byte) 0);
        ob a = new ob(), b = new ob(), c = new ob();
        stack.add(a);
        stack.add(b);
        assertSame(b, stack.getAt(0));
        assertSame(a, stack.getAt(-1));
        assertSame(b, stack.pop());
        stack.add(c);
        assertEquals(2, stack.size);
        assertSame(c, stack.getAt(0));
        assertSame(a, stack.getAt(1));
        try {
            // With two entries, indexOf(2) must throw, caught as fb.
            stack.indexOf(2);
            fail();
        } catch (fb e) {
        }
    }

    @Test
    public void writeJsonPutsTheCodeBeforeTheParameters() throws Exception {
        // LinkedHashMap keeps insertion order, so the expected text can put a before c.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "b");
        params.put("c", "d");
        StringWriter text = new StringWriter();
        JsonWriter writer = new JsonWriter(text);
        // writeJson writes into an object that is already open, so the test opens and closes the
        // outer object itself.
        writer.beginObject();
        new RatingHolder(7, params, 0).writeJson(writer);
        writer.endObject();
        writer.close();
        // The code sits in a nested firstline object ahead of the map entries, all inside params.
        assertEquals("{\"params\":{\"firstline\":{\"code\":7},\"a\":\"b\",\"c\":\"d\"}}", text.toString());
    }

    @Test
    public void brandsKindNamesItsMajorAndCompatibleBrands() {
        // Each int prints as four characters, as the expected isom, mp41 and avc1 show.
        assertEquals("UnsupportedBrands{major=isom, compatible=[mp41, avc1]}",
                new RatingHolder(0x69736f6d, 2, new int[] {0x6d703431, 0x61766331}).toString());
        // A null compatible array prints as an empty list.
        assertEquals("UnsupportedBrands{major=qt  , compatible=[]}", new RatingHolder(0x71742020, 2, null).toString());
    }

    @Test
    public void performSetsTheSheetState() {
        BottomSheetBehavior<View> sheet = new BottomSheetBehavior<>();
        // null is passed as the view; the call has to return true and leave the sheet in the state
        // given to the constructor.
        assertTrue(new RatingHolder(BottomSheetBehavior.STATE_EXPANDED, sheet, 0).perform(null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    }

    /**
     * Reads computeHash output, URL-safe Base64, as big-endian 16-bit values; bytes 0x01 0x02 give
     * 258, and the input length must be even.
     */
    static Set<Integer> decode(String hash) {
        Set<Integer> values = new HashSet<>();
        byte[] bytes = Base64.decode(hash, Base64.URL_SAFE);
        for (int i = 0; i < bytes.length; i += 2) values.add(((bytes[i] & 0xff) << 8) | (bytes[i + 1] & 0xff));
        return values;
    }

    @Test
    public void computeHashRollsSixWordShinglesAndKeepsTheSmallest() {
        // A limit of 10 leaves room for all three expected hashes.
        RatingHolder hasher = new RatingHolder(10, 0);
        // The expected words come from lowercase text without the comma, so the assertion holds
        // only if computeHash folds case and drops the comma the same way.
        String[] words = i40.n("one two three four five six seven", false);
        Set<Integer> expected = new HashSet<>();
        // Seven words give two six-word windows, words 0-5 and 1-6; only the low 16 bits of each
        // hash are compared.
        expected.add((int) (ol1.D(6, words) & 0xffff));
        expected.add((int) (ol1.D(6, Arrays.copyOfRange(words, 1, 7)) & 0xffff));
        // A line shorter than six words is hashed once over all its words.
        expected.add((int) (ol1.D(3, new String[] {"short", "line", "here"}) & 0xffff));
        assertEquals(expected, decode(hasher.computeHash(new ArrayList<>(List.of("One two three, four five six seven", "Short line here")))));
        // Eight words make three windows, but a limit of 1 keeps a single value.
        assertEquals(1, decode(new RatingHolder(1, 0).computeHash(new ArrayList<>(List.of("a b c d e f g h")))).size());
        // No lines give the empty string.
        assertEquals("", hasher.computeHash(new ArrayList<>()));
    }

    @Test
    public void qSendsAPingOrQueuesAnEventOrTimesTheCode() {
        qo0 config = new qo0();
        gp0 session = new gp0(config, new rq0("session-1"), new qr0(), new or0(), new rq0("request"));
        // With the default config the URL has to reach session.c.sent directly.
        new RatingHolder(4, session, 0).q("https://example.com/ping");
        assertEquals(List.of("https://example.com/ping"), session.c.sent);
        // With i0 set, the URL is queued instead as an x9 carrying the session id, the URL and the
        // holder's code 4.
        config.i0 = true;
        new RatingHolder(4, session, 0).q("https://example.com/event");
        x9 event = (x9) session.d.a.events.get(0);
        assertEquals("session-1", event.b);
        assertEquals("https://example.com/event", event.c);
        assertEquals(4, event.d);

        vc0 timing = new vc0();
        long before = System.currentTimeMillis();
        // Kind 6 has to store a time under the code 9 as the key; comparing with a time read
        // beforehand avoids relying on the exact clock.
        new RatingHolder(9, new bv(timing), 6).q(null);
        assertTrue(timing.e.getLong("9") >= before);
    }

    @Test
    public void xLogsFailuresExceptForKindSix() {
        // Clearing first keeps logs from earlier tests out of the checks.
        ShadowLog.clear();
        // Kind 6 must log nothing for a failure, while kind 0 logs the fixed message checked
        // below.
        new RatingHolder(0, null, 6).x(new RuntimeException("quiet"));
        assertTrue(ShadowLog.getLogs().isEmpty());
        new RatingHolder(0, null, 0).x(new RuntimeException("loud"));
        assertEquals("BufferingUrlPinger.attributionReportingManager", ShadowLog.getLogs().get(0).msg);
    }

    @Test
    public void onTaskSendsTheKeyOnceTheChannelIsReady() {
        ru0 channel = new ru0();
        // The holder carries code 3 and key bytes {9, 8}, which should reach the channel exactly
        // once.
        RatingHolder holder = new RatingHolder(3, new ub(new xb(new byte[] {9, 8})), 0);
        // A task that is not ready gives false and sends nothing; a ready one gives true and
        // sends.
        assertEquals(false, holder.onTask(task(false, channel)));
        assertTrue(channel.sent.isEmpty());
        assertEquals(true, holder.onTask(task(true, channel)));
        assertArrayEquals(new byte[] {9, 8}, channel.sent.get(0).key);
        assertEquals(3, channel.sent.get(0).b);
    }

    /**
     * Task stub with fixed readiness and result.
     */
    static tasks.Task task(boolean ready, Object result) {
        return new tasks.Task() {
            public boolean isReady() { return ready; }
            public Object getResult() { return result; }
        };
    }
}
