// Compile-only stand-in for a camera library internal (camera device handle); no logic.
package capture;
public final class DeviceHandle {}
