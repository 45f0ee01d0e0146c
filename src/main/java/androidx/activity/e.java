package androidx.activity;

import java.util.Arrays;

import e8.j_2;

/** The app's own text helpers; androidx has no class of this name. */
public final class e {
    public static StringBuilder b(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** String.format with the first count args, checked as a Kotlin expression value. */
    public static String c(Object[] args, int count, String format, String expression) {
        String result = String.format(format, Arrays.copyOf(args, count));
        j_2.e(result, expression);
        return result;
    }
}
