// Compile-only stand-in for a camera library internal (state observer); no logic.
package core;
public final class StateObserver {}
