// Compile-only stand-in for a camera library internal (direct executor); no logic.
package util;
public final class InlineExecutor {}
