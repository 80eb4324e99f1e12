// Compile-only stand-in for a camera library internal (capture result dispatcher); no logic.
package camera2;
public final class ResultDispatcher {
    public Object listeners;
}
