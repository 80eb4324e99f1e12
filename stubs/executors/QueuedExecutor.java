// Compile-only stand-in for a camera library internal (sequential executor); no logic.
package executors;
public final class QueuedExecutor {
    public void runNext() {}
}
