package e8;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks under a short name. */
public final class j_2 {
    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void l(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
