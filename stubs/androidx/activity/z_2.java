// Compile-only stand-in for an activity library internal (the back dispatcher); no logic.
package androidx.activity;
public final class z_2 {
}
