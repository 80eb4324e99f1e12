// Compile-only stand-in for a fragment library internal; no logic.
package androidx.fragment.app;
public final class w_2 {
}
