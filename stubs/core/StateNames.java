// Compile-only stand-in for a camera library internal (state names); no logic.
package core;
public final class StateNames {
    public static String nameOf(Object state) {
        return null;
    }
}
