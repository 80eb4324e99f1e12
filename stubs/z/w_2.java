// Stand-in for CameraX's frame analyzer: plain camera stand-in.
package z;

public interface w_2 {
    void c(Z_2 image);
}
