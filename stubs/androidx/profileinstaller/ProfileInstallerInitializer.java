// Compile-only stand-in for the profile installer's initializer; no logic.
package androidx.profileinstaller;
public final class ProfileInstallerInitializer {
}
