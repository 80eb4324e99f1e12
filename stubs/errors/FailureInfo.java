// Compile-only stand-in for a camera library internal (capture failure); no logic.
package errors;
public final class FailureInfo {}
