/*
 * Multipurpose holder whose behavior depends on an int kind fixed at construction, with a mutable
 * int size and an untyped data slot whose real type each constructor sets: alert params, a
 * growable long array, a list-backed stack, a four-int key, a byte buffer, a string map and
 * others. Most methods cast data to the type they expect, so a caller must only use methods that
 * match the kind it built, or a ClassCastException follows. The AppCompatActivity constructor
 * builds the rate dialog through a second, Context-built holder whose build returns the dialog,
 * then keeps the shown Dialog in data. Other methods act as callbacks for tasks, JSON writing,
 * view events and Play services internals.
 */
package app.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.JsonWriter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;
import com.selririx.text2voice.R;
import com.google.android.gms.internal.ads.a51;
import com.google.android.gms.internal.ads.a7_2;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.fb;
import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.gp0;
import com.google.android.gms.internal.ads.gw;
import com.google.android.gms.internal.ads.hg;
import com.google.android.gms.internal.ads.hg0;
import com.google.android.gms.internal.ads.i40;
import com.google.android.gms.internal.ads.ig;
import com.google.android.gms.internal.ads.ig0;
import com.google.android.gms.internal.ads.m4_2;
import com.google.android.gms.internal.ads.ob;
import com.google.android.gms.internal.ads.ol1;
import com.google.android.gms.internal.ads.or0;
import com.google.android.gms.internal.ads.pl1;
import com.google.android.gms.internal.ads.q61;
import com.google.android.gms.internal.ads.qo0;
import com.google.android.gms.internal.ads.qr0;
import com.google.android.gms.internal.ads.r1_2;
import com.google.android.gms.internal.ads.rq0;
import com.google.android.gms.internal.ads.ru0;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.tj0;
import com.google.android.gms.internal.ads.u0_2;
import com.google.android.gms.internal.ads.ua;
import com.google.android.gms.internal.ads.ub;
import com.google.android.gms.internal.ads.vc0;
import com.google.android.gms.internal.ads.x9;
import com.google.android.gms.internal.ads.xb;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import adsutil.JsonUtils;
import adsutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

public final class RatingHolder implements r1_2, q61, tasks.TaskListener, adsutil.JsonWritable, views.EventListener {
    /**
     * Not always a count: depending on kind and method it is a theme id, a key word, a byte tally,
     * an element count, a bottom-sheet state or a hash length.
     */
    public int size;
    /**
     * Real type is set by the constructor and cast back by the methods that read it.
     */
    public Object data;
    /**
     * Chooses the branch in x, q, toString and the switching constructors; some constructors
     * assign fixed values such as 0, 11, 12 or 17.
     */
    public final int kind;

    public RatingHolder(int size, Object data, int kind) {
        this.kind = kind;
        this.size = size;
        this.data = data;
    }

    /**
     * Same assignments as the (int, Object, int) constructor; only the parameter order differs, so
     * the overload is picked by argument types.
     */
    public RatingHolder(Object data, int size, int kind) {
        this.kind = kind;
        this.size = size;
        this.data = data;
    }

    /**
     * Kind 11, with size 1 when any flag is true and 0 when all three are false; data stays null.
     */
    public RatingHolder(boolean x, boolean y, boolean z) {
        kind = 11;

        size = (x || y || z) ? 1 : 0;
    }

    /**
     * The byte argument is not read; it only separates this overload. Kind 4 gets an empty
     * ArrayList with size 0, kind 15 a LinkedList with size 16, and any other kind an ig0 built
     * with 8.
     */
    public RatingHolder(int kind, byte ignored) {
        this.kind = kind;

        switch (this.kind) {
            default: {
                data = new ig0(8);
                break;
            }
            case 4: {
                data = new ArrayList<>();
                size = 0;
                break;
            }
            case 15: {
                data = new LinkedList<>();
                size = 16;
                break;
            }
        }
    }

    // No-op handler.
    private void swallow(Throwable throwable) {}

    /**
     * Logs the throwable through the global logger, except for kind 6, where it is dropped.
     */
    @Override
    public final void x(Throwable throwable) {
        switch (kind) {
            case 6:
                break;
            default:
                core.Globals.instance.logger.error("BufferingUrlPinger.attributionReportingManager", throwable);
                break;
        }
    }

    /**
     * Kind 6 passes the global clock, a bundle reached through data and a key made from size to a
     * clearcut helper; every other kind treats data as a session and the argument as a String
     * result.
     */
    @Override
    public final void q(Object object) {
        switch (kind) {
            default: {
                gp0 session = (gp0) data;
                String result = (String) object;
                int i = size;
                qo0 adConfig = session.a;
                // When i0 is false the result is handed straight to the session's sender with x0
                // and the request info; otherwise it is wrapped in a timestamped event and queued.
                if (!adConfig.i0) {
                    qr0 adSender = session.c;
                    rq0 adRequestInfo = session.e;
                    adSender.b(result, adConfig.x0, adRequestInfo, null);
                } else {
                    or0 adDispatcher = session.d;
                    String sessionId = session.b.b;
                    // These getClass calls read nothing; they throw NullPointerException early
                    // when the object is null.
                    adDispatcher.getClass();
                    core.Globals.instance.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The event carries the current time, the session id, the result and size, in
                    // that order.
                    x9 urlEvent = new x9(currentTimeMillis, sessionId, result, i);
                    hg0 taskQueue = adDispatcher.a;
                    taskQueue.getClass();
                    taskQueue.a(new ss(taskQueue, 16, urlEvent));
                }
                break;
            }
            case 6: {
                int code = size;
                Bundle bundle = ((vc0) ((bv) data).x).e;
                String key = Helpers.toKey(code);
                com.google.android.gms.internal.clearcut.o_2.o(core.Globals.instance.clock, bundle, key);
                break;
            }
        }
    }

    /**
     * Returns false with no side effects while the task is not ready; once ready, builds a request
     * from the task result and the key bytes held in data, sets its b to size, runs it and returns
     * true.
     */
    @Override
    public final Object onTask(tasks.Task task) {
        if (task.isReady()) {
            int i = size;
            pl1 keyHolder = (ub) data;
            ru0 channel = (ru0) task.getResult();
            byte[] keyBytes = ((xb) keyHolder.d()).b();
            channel.getClass();
            m4_2 request = new m4_2(channel, keyBytes);
            request.b = i;
            request.a();
            return true;
        }
        return false;
    }

    /**
     * Kind 0; the connection passes common.Checks.notNull before it is stored with the int as
     * size.
     */
    public RatingHolder(results.Connection connection, int i) {
        kind = 0;
        common.Checks.notNull(connection);
        data = connection;
        size = i;
    }

    /**
     * Kind 7 allocates a long array of capacity size and leaves size at its default 0, so the
     * holder starts empty and grows through addLong or addAll; a negative size throws
     * NegativeArraySizeException. Other kinds store an hg built with 2 and keep size.
     */
    public RatingHolder(int size, int kind) {
        this.kind = kind;
        switch (this.kind) {
            default: {
                data = new hg(2);
                this.size = size;
                break;
            }
            case 7: {
                data = new long[size];
                break;
            }
        }
    }

    /**
     * Kind 3 needs exactly four ints and stores the array itself as the key for encryptBlock; any
     * other length throws IllegalArgumentException, and a null array throws NullPointerException
     * at values.length. Other kinds store a copy in an a51, or a51.v when values is null, so later
     * changes to the caller's array do not reach it.
     */
    public RatingHolder(int size, int kind, int[] values) {
        this.kind = kind;
        switch (this.kind) {
            default: {
                this.size = size;
                a51 list;
                if (values != null) {
                    int[] copy = Arrays.copyOf(values, values.length);
                    list = new a51(copy, copy.length);
                } else {
                    list = a51.v;
                }
                this.data = list;
                break;
            }
            case 3: {
                int length = values.length;
                if (length != 4) {
                    StringBuilder sb = new StringBuilder(com.google.android.gms.internal.clearcut.o_2.c(length, 44));
                    sb.append(ua.a(""));
                    sb.append(length);
                    sb.append(ua.a(""));
                    throw new IllegalArgumentException(sb.toString());
                }
                this.size = size;
                data = values;
                break;
            }
        }
    }

    /**
     * Copies each non-null field of the AlertParams in data onto a new AppDialog's controller,
     * using size as the theme id; null fields are skipped, so the controller keeps its own values
     * for them.
     */
    @SuppressWarnings("ConstantConditions")
    public final appdialog.AppDialog build() {
        appdialog.AlertParams P = ((appdialog.AlertParams) data);
        ContextThemeWrapper themeWrapper = P.context;
        int theme = size;
        appdialog.AppDialog dialog = new appdialog.AppDialog(themeWrapper, theme);
        View mCustomTitleView = P.customTitleView;
        appdialog.DialogController mAlert = dialog.controller;
        // A custom title view replaces both title and icon; those two are applied only when it is
        // null.
        if (mCustomTitleView != null) {
            mAlert.customTitleView = mCustomTitleView;
        } else {
            CharSequence mTitle = P.title;
            if (mTitle != null) {
                mAlert.title = mTitle;
                // The text is stored on the controller either way; only a view that is already
                // present is updated now.
                TextView titleView = mAlert.titleView;
                if (titleView != null) {
                    titleView.setText(mTitle);
                }
            }
            Drawable mIcon = P.icon;
            if (mIcon != null) {
                mAlert.icon = mIcon;
                ImageView iconView = mAlert.iconView;
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                    mAlert.iconView.setImageDrawable(mIcon);
                }
            }
        }
        CharSequence mMessage = P.message;
        if (mMessage != null) {
            mAlert.message = mMessage;
            TextView messageView = mAlert.messageView;
            if (messageView != null) {
                messageView.setText(mMessage);
            }
        }
        CharSequence mPositiveButtonText = P.positiveButtonText;
        if (mPositiveButtonText != null) {
            mAlert.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, P.positiveButtonListener);
        }
        CharSequence mNegativeButtonText = P.negativeButtonText;
        if (mNegativeButtonText != null) {
            mAlert.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, P.negativeButtonListener);
        }
        CharSequence mNeutralButtonText = P.neutralButtonText;
        if (mNeutralButtonText != null) {
            mAlert.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, P.neutralButtonListener);
        }
        // A list is built when either plain items or a custom adapter exist.
        if (P.items != null || P.adapter != null) {
            ListView listView = (ListView) P.inflater.inflate(mAlert.listLayout, null);
            ListAdapter adapter;
            // Multi-choice uses a MultiChoiceAdapter over items and ignores P.adapter; otherwise
            // P.adapter wins, and an ItemAdapter over items with the single-choice or simple
            // layout is made only when it is null.
            if (P.multiChoice) {
                int mMultiChoiceItemLayout = mAlert.multiChoiceLayout;
                CharSequence[] items = P.items;
                adapter = new appdialog.MultiChoiceAdapter(P, themeWrapper, mMultiChoiceItemLayout, items, listView);
            } else {
                int mLayout;
                if (P.singleChoice) {
                    mLayout = mAlert.singleChoiceLayout;
                } else {
                    mLayout = mAlert.simpleListLayout;
                }
                adapter = P.adapter;
                if (adapter == null) {
                    CharSequence[] items = P.items;
                    adapter = new appdialog.ItemAdapter(themeWrapper, mLayout, android.R.id.text1, items);
                }
            }
            mAlert.listAdapter = adapter;
            mAlert.checkedItem = P.checkedItem;
            // An item click listener takes precedence; the checked listener is attached only when
            // no click listener is set.
            if (P.onClickListener != null) {
                listView.setOnItemClickListener(new appdialog.ItemClickListener(P, mAlert));
            } else if (P.onCheckedListener != null) {
                listView.setOnItemClickListener(new appdialog.CheckedClickListener(P, listView, mAlert));
            }
            // Single choice is tested before multi-choice, so at most one choice mode is set.
            if (P.singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (P.multiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            mAlert.listView = listView;
        }
        View view = P.view;
        if (view != null) {
            // With spacing set, the left and top spacing are recorded and hasCustomView is true;
            // without it, only the view is stored and hasCustomView is false.
            if (P.viewSpacingSet) {
                int spacingLeft = P.viewSpacingLeft;
                int spacingTop = P.viewSpacingTop;
                mAlert.customView = view;
                mAlert.hasCustomView = true;
                mAlert.customSpacingLeft = spacingLeft;
                mAlert.customSpacingTop = spacingTop;
            } else {
                mAlert.customView = view;
                mAlert.hasCustomView = false;
            }
        }
        // Only a cancelable dialog is also told to cancel on an outside touch.
        dialog.setCancelable(P.cancelable);
        if (P.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // Cancel and dismiss listeners are cleared rather than copied from the params.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        input.KeyListener mOnKeyListener = P.onKeyListener;
        if (mOnKeyListener != null) {
            dialog.setOnKeyListener(mOnKeyListener);
        }
        return dialog;
    }

    /**
     * Moves the BottomSheetBehavior in data to the state held in size and returns true to mark the
     * event handled; the view argument is not read.
     */
    @Override
    public boolean perform(View view) {
        ((BottomSheetBehavior) data).setState(size);
        return true;
    }

    /**
     * Writes a "params" member whose object starts with "firstline": {"code": size}, after which
     * JsonUtils.writeMap adds the map from data before the object closes; for size 200 the output
     * begins "params":{"firstline":{"code":200}. A name is written first, so the writer must be
     * inside an open object.
     */
    @Override
    public final void writeJson(JsonWriter writer) throws IOException {

        int code = size;
        Map<String, String> params = (Map<String, String>) data;

        writer.name("params");

        {
            writer.beginObject();
            writer.name("firstline");
            {
                writer.beginObject();
                writer.name("code").value(code);
                writer.endObject();
            }

            JsonUtils.writeMap(writer, params);
            writer.endObject();
        }
    }

    /**
     * Only kind 2 gets a custom form, listing the major brand from size and each compatible brand
     * from the a51 in data, each turned into text by tj0.w; other kinds fall back to
     * Object.toString.
     */
    @Override
    public final String toString() {
        if (kind != 2) return super.toString();
        a51 brands = (a51) data;
        ArrayList<String> compatible = new ArrayList<>(brands.u);
        for (int i = 0; i < brands.u; i++) {
            gw.h0(i, brands.u);
            compatible.add(tj0.w(brands.t[i]));
        }

        String majorBrand = tj0.w(size);
        String compatibleBrands = compatible.toString();
        // Only presizes the StringBuilder; the resulting text does not depend on it.
        int capacity = com.google.android.gms.internal.clearcut.o_2.f(compatibleBrands, majorBrand.length() + 37, 1);
        return new StringBuilder(capacity).append("UnsupportedBrands{major=").append(majorBrand).append(", compatible=").append(compatibleBrands).append("}").toString();
    }

    /**
     * Lowercases each text with the US locale, hashes word windows per line into a priority queue
     * of initial capacity size, then writes each queued entry's hash, converted by the hg in data,
     * through a URL-safe Base64 stream without line wraps and returns the text.
     */
    public final String computeHash(ArrayList<String> texts) {
        StringBuilder inputString = new StringBuilder();
        int size = texts.size();
        for (int index = 0; index < size; ++index) {
            inputString.append(texts.get(index).toLowerCase(Locale.US));
            inputString.append('\n');
        }

        String[] lines = inputString.toString().split("\n");
        // split drops trailing empty strings, so input made only of newlines, as when every text
        // is empty, gives zero lines and an empty result; an empty list instead gives one empty
        // line.
        if (lines.length == 0) {
            return "";
        }

        // Output stream and queue that hold the encoded hash values
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4096);
        Base64OutputStream encoder = new Base64OutputStream(byteStream, Base64.NO_WRAP | Base64.URL_SAFE);
        int hashLen = this.size;
        PriorityQueue<ig> fingerprint = new PriorityQueue<>(hashLen, new a7_2(4));

        for (String line : lines) {
            String[] words = i40.n(line, false);
            if (words.length == 0) {
                continue;
            }
            // Lines under six words are hashed whole; longer lines hash the first six words and
            // then roll the hash forward one word at a time.
            if (words.length < 6) {
                ol1.p(hashLen, ol1.D(words.length, words), ol1.u(words, 0, words.length), words.length, fingerprint);
                continue;
            }

            long curHash = ol1.D(6, words);
            ol1.p(hashLen, curHash, ol1.u(words, 0, 6), 6, fingerprint);
            // The loop covers window starts 1 through length minus 6; for eight words that is
            // starts 1 and 2, so three windows in all cover words 0-5, 1-6 and 2-7.
            for (int shinglePos = 1; shinglePos < words.length - 5; ++shinglePos) {
                int oldHash = i40.b(words[shinglePos - 1]);
                int newHash = i40.b(words[shinglePos + 5]);
                String shingle = ol1.u(words, shinglePos, 6);

                long MULPOW = ol1.x(5, 16785407L);
                // Rolling hash: remove the oldest word, append the newest one
                curHash = ((((curHash + 1073807359L - ((oldHash + 2147483647L) % 1073807359L) * MULPOW % 1073807359L) % 1073807359L) * 16785407L % 1073807359L) + ((newHash + 2147483647L) % 1073807359L)) % 1073807359L;

                // 1073807359 is added before the subtraction so the difference stays non-negative
                // when curHash is already reduced by it.
                ol1.p(hashLen, curHash, shingle, words.length, fingerprint);
            }
        }

        // PriorityQueue's iterator follows the heap layout, not sorted order, so entries are
        // encoded in that layout's order.
        Iterator<ig> fingerprintIterator = fingerprint.iterator();
        String encodedStr = "";
        while (fingerprintIterator.hasNext()) {
            ig entry = fingerprintIterator.next();
            try {
                // write the encoded form of each entry's hash to the output stream
                encoder.write(((hg) data).F1(entry.b));
            } catch (IOException err) {
                Logger.error("Error while writing hash to byteStream", err);
                // The first failed write ends the loop; the bytes written so far are still closed
                // and returned.
                break;
            }
        }

        try {
            // Closing the Base64 stream flushes its last partial group into byteStream, so
            // byteStream must be read only after this.
            encoder.close();
        } catch (IOException e) {
            Logger.error("HashManager: Unable to convert to Base64.", e);
        }

        try {
            // Closing a ByteArrayOutputStream has no effect; Base64 output is ASCII, so converting
            // it with the default charset gives the same text.
            byteStream.close();
            encodedStr = byteStream.toString();
        } catch (IOException err) {
            Logger.error("HashManager: Unable to convert to Base64.", err);
        }

        return encodedStr;
    }

    /**
     * The leading zero bits of the first byte, plus one, give the total length; the marker bit is
     * cleared and the remaining bytes are appended big-endian. For first byte 0x41 the mask stops
     * at 0x40, length is 2, value starts at 0x01 and becomes 0x123 after a next byte of 0x23. A
     * zero first byte returns Long.MIN_VALUE without adding to size; otherwise size grows by the
     * bytes consumed.
     */
    public final long readVarint(u0_2 inputReader) throws IOException {
        ig0 byteChunk = (ig0) data;
        inputReader.A(byteChunk.a, 0, 1, false);
        int firstByte = byteChunk.a[0] & 0xFF;

        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }

        int mask = 1 << 7;
        int length = 1;
        // A nonzero byte has some bit set, so the mask stops by 0x01 and length never exceeds 8.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            length++;
        }

        long value = firstByte & ~mask;
        inputReader.A(byteChunk.a, 1, length - 1, false);
        for (int i = 0; i < length - 1; i++) {
            value = (value << 8) + (byteChunk.a[1 + i] & 0xFF);
        }

        size += length;
        return value;
    }

    // XTEA-style block encryption of (size, word) with the int[] key held in data
    public void encryptBlock(int word, byte[] out) {
        int[] key = (int[]) data;
        int v0 = size;
        int v1 = word;
        int sum = 0;
        // Halves v0 and v1 update in turn, each mixing the other half with a key word picked by
        // the low two bits of sum or by bits 11 and 12; the loop ends when sum equals the stated
        // value.
        while (sum != -64255200) {
            v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + key[sum & 3]);
            sum += 1340169305;
            v1 += (key[(sum >>> 11) & 3] + sum) ^ (((v0 << 4) ^ (v0 >>> 5)) + v0);
        }
        // Writes v0 then v1 big-endian into the first eight bytes, so out needs a length of at
        // least eight.
        out[0] = (byte) (v0 >> 24);
        out[1] = (byte) (v0 >> 16);
        out[2] = (byte) (v0 >> 8);
        out[3] = (byte) v0;
        out[4] = (byte) (v1 >> 24);
        out[5] = (byte) (v1 >> 16);
        out[6] = (byte) (v1 >> 8);
        out[7] = (byte) v1;
    }

    /**
     * Appends a zero, doubling the array when it is full; with size 4 and length 4 the array grows
     * to length 8 before index 4 is written.
     */
    public final void addLong() {
        if (size == ((long[]) data).length) {
            data = Arrays.copyOf((long[]) data, size * 2);
        }
        ((long[]) data)[size++] = 0L;
    }

    /**
     * Throws gb once size reaches the limit computed by Helpers.mix; otherwise writes at index
     * size, appending when size equals the list length and overwriting an existing slot when it is
     * smaller, then increments size.
     */
    @SuppressWarnings("unchecked")
    public final void add(ob queueItem) {
        try {
            int[] config = {0, 0, Integer.MAX_VALUE, 0, 0, 0, 0, 0};
            int limit = Helpers.mix(
                    ~config[0] & config[1] | config[2],
                    config[0] & config[3] | config[4],
                    config[5],
                    config[6]
            ) ^ (config[7] % 937558955);

            int position = size;
            if (position >= limit) throw new gb();
            if (position == ((ArrayList<ob>) data).size()) {
                // append a new element
                ((ArrayList<ob>) data).add(queueItem);
            } else {
                // replace the existing element
                ((ArrayList<ob>) data).set(size, queueItem);
            }
            size++;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, leaves through rethrow unchanged rather than wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Grows to the larger of double the length and the needed total, so one copy is enough; length
     * 4, size 3 and six new elements give total 9 and a new length of max(8, 9) = 9.
     */
    public final void addAll(long[] elements) {
        int positions = size, total = positions + elements.length;
        if (total > ((long[]) data).length) data = Arrays.copyOf((long[]) data, Math.max(((long[]) data).length * 2, total));
        System.arraycopy(elements, 0, data, positions, elements.length);
        size = total;
    }

    /**
     * Maps a signed index to a list position and throws fb when it falls outside 0 to size minus
     * 1. offset evaluates to (0 + 0 - 1 + 0) ^ 0 = -1, so a negative index -k maps to k - 1, for
     * example -1 to 0; a non-negative index is counted back from size using source from
     * Helpers.mix.
     */
    public final int indexOf(long index) {
        try {
            int[] config = {0, 0, 0, 0, 0, 1, 0, 0};
            int source = Helpers.mix(
                    ~config[0] & config[1] | config[2],
                    config[0] & config[3] | config[4],
                    config[5],
                    config[6]
            ) ^ (config[7] % 84353895);

            long[] configLong = {0, 0, 0, 0, 0, 1, 0, 0};
            long offset = ((~configLong[0] & configLong[1] | configLong[2]) + (configLong[0] & configLong[3] | configLong[4]) - configLong[5] + configLong[6]) ^ (configLong[7] % 438792350L);

            int currentSize = size;
            long position = index >= 0 ? currentSize + source - index : offset + -index;

            if (position < 0 || position >= currentSize)
                throw new fb();
            return (int) position;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Resolves the index through indexOf, so its range check and fb apply before the list is read.
     */
    @SuppressWarnings("unchecked")
    public final ob getAt(long index) {
        return ((ArrayList<ob>) data).get(indexOf(index));
    }

    /**
     * Bounds use size rather than the array length, so spare capacity past size is rejected.
     */
    public final long getLong(int index) {
        if (index < 0 || index >= size) {
            int capacity = String.valueOf(index).length() + 24 + String.valueOf(size).length();
            throw new IndexOutOfBoundsException(Helpers.concat(new StringBuilder(capacity), "Invalid index ", index, ", size is ", size));
        }
        return ((long[]) data)[index];
    }

    /**
     * Throws fb when size is zero or less; otherwise reads the slot at size plus source, sets that
     * slot to null and moves size by source, with source from Helpers.mix.
     */
    @SuppressWarnings("unchecked")
    public final ob pop() {
        try {
            int[] config = {0, 0, 0, 0, 0, 1, 0, 0};
            int source = Helpers.mix(
                    ~config[0] & config[1] | config[2],
                    config[0] & config[3] | config[4],
                    config[5],
                    config[6]
            ) ^ (config[7] % 459541652);

            int currentSize = size;
            if (currentSize <= 0) throw new fb();
            ob queueItem = ((ArrayList<ob>) data).get(currentSize + source);
            ((ArrayList<ob>) data).set(size + source, null);
            size += source;
            return queueItem;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Kind 17 builds and shows a non-cancelable rate dialog: it inflates dialog_rate, sets the
     * rateRequest and rateRequest2 texts, shows a disabled rating bar preset to 5, and adds a
     * rateNow button with no listener and a later button whose DismissListener receives this
     * holder.
     */
    public RatingHolder(AppCompatActivity context) {
        kind = 17;
        size = 0;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        View dialogView = inflater.inflate(R.layout.dialog_rate, null, false);

        TextView title = (TextView) dialogView.findViewById(R.id.main_title);
        title.setText(context.getString(R.string.rateRequest));

        final TextView content = (TextView) dialogView.findViewById(R.id.sub_content);
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        final SimpleRatingBar ratingBar = (SimpleRatingBar) dialogView.findViewById(R.id.simple_rating_bar);
        content.setText(context.getString(R.string.rateRequest2));
        ratingBar.setRating(5);
        ratingBar.setEnable(false);

        // This holder serves only to build the dialog; its AlertParams are filled in below.
        RatingHolder builder = new RatingHolder((Context) context);
        appdialog.AlertParams P = (appdialog.AlertParams) builder.data;
        P.cancelable = false;
        P.view = dialogView;
        P.viewSpacingSet = false;
        P.positiveButtonText = P.context.getText(R.string.rateNow);
        P.positiveButtonListener = null;

        listeners.DismissListener later = new listeners.DismissListener(5, this);
        P.neutralButtonText = P.context.getText(R.string.later);
        P.neutralButtonListener = later;

        // The built Dialog replaces data, and the show listener and window animation are set
        // before show, so both apply to this first showing.
        this.data = builder.build();
        ((Dialog) data).setOnShowListener(new rate.ShowListener(this, context, ratingBar));
        ((Dialog) data).getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ((Dialog) data).show();
    }

    /**
     * Kind 12: resolves theme 0 into the id kept in size for build, and wraps the context in that
     * id resolved once more for the params.
     */
    public RatingHolder(Context context) {
        kind = 12;

        int themeResId = appdialog.AppDialog.resolveTheme(context, 0);
        data = new appdialog.AlertParams(new ContextThemeWrapper(context,
                appdialog.AppDialog.resolveTheme(context, themeResId)));
        this.size = themeResId;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is;
        // nothing is ever returned, which lets callers write throw rethrow(x) to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
