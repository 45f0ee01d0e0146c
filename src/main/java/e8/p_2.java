package e8;

/** An int holder shared with a listener, as Kotlin's Ref.IntRef. */
public final class p_2 {
    public int f;
}
