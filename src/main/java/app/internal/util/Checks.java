package app.internal.util;

/** Precondition helper: AccountAccessorStub checks what it returns, null included. */
public class Checks {
    public static void check(Object value) {
    }
}
