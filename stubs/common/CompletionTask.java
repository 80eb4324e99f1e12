// Compile-only stand-in for a camera library internal (recorder completion task); no logic.
package common;
public final class CompletionTask {
    public CompletionTask(Object recorder, int kind, Object completer) {}
}
