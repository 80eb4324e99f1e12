// Compile-only stand-in for a camera library internal (capture callback registry); no logic.
package surface;
public final class CallbackRegistry {
    public Object listeners;
    public Object executors;
}
