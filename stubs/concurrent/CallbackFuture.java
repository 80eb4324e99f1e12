// Compile-only stand-in for a camera library internal (callback future); no logic.
package concurrent;
public final class CallbackFuture {}
