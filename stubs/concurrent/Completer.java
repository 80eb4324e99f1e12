// Compile-only stand-in for a camera library internal (future completer); no logic.
package concurrent;
public final class Completer {}
