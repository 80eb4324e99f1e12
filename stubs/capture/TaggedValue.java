// Compile-only stand-in for a camera library internal (tagged event value); no logic.
package capture;
public final class TaggedValue {
    public TaggedValue(int tag, Object value) {}
}
