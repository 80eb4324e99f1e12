// Compile-only stand-in for a camera library internal; no logic.
package L;
public final class k_2 implements android.graphics.SurfaceTexture.OnFrameAvailableListener {
    public m_2 a;
    public F.f_2 c;
    public android.os.Handler d;
    public java.util.Map h;
    public int i;
    public java.util.List k;
    public void onFrameAvailable(android.graphics.SurfaceTexture s) {}
}
