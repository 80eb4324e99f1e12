// Compile-only stand-in for a camera library internal (sequential executor); no logic.
package util;
public final class SerialExecutor {}
