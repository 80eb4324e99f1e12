// Compile-only stand-in for a camera library internal (use case attachment state); no logic.
package core;
public final class UseCaseState {
    public boolean active;
    public boolean attached;
}
