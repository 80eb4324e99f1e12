// Compile-only stand-in for a profile installer internal (direct executor); no logic.
package app.receiver;
public final class DirectExecutor {}
