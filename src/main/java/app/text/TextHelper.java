/*
 * A Kotlin-style take for Java strings: returns the leading characters of the text and refuses a
 * negative count.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;

public class TextHelper {
    /**
     * Returns at most the first numCharacters characters: ("abcdef", 3) gives "abc", ("ab", 5)
     * gives "ab".
     */
    public static final String take(String text, int numCharacters) {
        // A null text fails here, before the count is checked.
        Intrinsics.checkNotNullParameter(text, "<this>");
        // Zero is allowed and returns no characters. A count of -1 throws, with the count written
        // into the message.
        if (!(numCharacters >= 0)) {
            throw new IllegalArgumentException("Requested character count " + numCharacters + " is less than zero.");
        }
        int len = text.length();
        // Clamping lets a count past the end return the whole string instead of failing in
        // substring.
        if (numCharacters <= len) {
            len = numCharacters;
        }
        String substring = text.substring(0, len);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring;
    }
}
