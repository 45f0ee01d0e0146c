package l8;

import kotlin.jvm.internal.Intrinsics;

public class m_2 extends l_2 {
    /**
     * Returns at most the first numCharacters characters: ("abcdef", 3) gives "abc", ("ab", 5)
     * gives "ab".
     */
    public static final String i0(String text, int numCharacters) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        if (!(numCharacters >= 0)) {
            throw new IllegalArgumentException("Requested character count " + numCharacters + " is less than zero.");
        }
        int len = text.length();
        int i = 0;
        // Clamping lets a count past the end return the whole string instead of failing in
        // substring.
        if (numCharacters <= len) {
            len = numCharacters;
        }
        String substring = text.substring(i, len);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring;
    }
}
