// Compile-only stand-in for a camera library internal (muxer owner reference); no logic.
package common;
public final class OwnerRef {
    public Object owner;
}
