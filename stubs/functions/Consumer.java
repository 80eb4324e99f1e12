// Compile-only stand-in for a library internal (consumer interface); no logic.
package functions;
public interface Consumer {
    void accept(Object value);
}
