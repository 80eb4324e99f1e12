// Compile-only stand-in for a camera library internal (state ordinal mapping); no logic.
package camera2;
public final class StateMapper {
    public static int ordinal(Object state) {
        return 0;
    }
}
