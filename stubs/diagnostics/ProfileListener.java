// Compile-only stand-in for a profile installer internal (result listener); no logic.
package diagnostics;
public final class ProfileListener {}
