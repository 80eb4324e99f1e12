// Compile-only stand-in for a camera library internal (audio encoder callback); no logic.
package tasks;
public final class ValueHolder {
    public Object owner;
    public Object target;
    public Object task;
    public Object value;
}
