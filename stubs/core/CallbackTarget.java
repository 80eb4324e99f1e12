// Compile-only stand-in for a camera library internal (state callback target); no logic.
package core;
public final class CallbackTarget {
    public void deliver(Object observer) {}
}
