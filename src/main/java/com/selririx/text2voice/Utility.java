package com.selririx.text2voice;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Utility {
    /**
     * Two-letter language codes; srcLang and desLang are indexes into this list.
     */
    public static final List<String> LANG_CODE = Collections.unmodifiableList(Arrays.asList(
            "en", "ko", "ja", "zh", "es", "fr", "de", "it", "pt", "ru", "ar", "hi", "nl", "pl",
            "sv", "tr", "vi", "th", "id", "he", "ca", "hr", "cs", "et", "fi", "no", "da", "el"));

    /**
     * Average red level (0..255) of a preview frame above which HeartEventListner takes the lens
     * as covered by a lit finger.
     */
    public static float sensitivity = 150f;

    private Utility() {
    }

    /**
     * The locale's language as a BCP 47 subtag, so the legacy codes "iw", "in" and "ji" give
     * "he", "id" and "yi".
     */
    public static String toBcp47Language(Locale locale) {
        return locale.toLanguageTag().split("-")[0];
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
