// Compile-only stand-in for a camera library internal (future resolver); no logic.
package concurrent;
public interface Resolver {
    Object attach(Completer completer);
}
