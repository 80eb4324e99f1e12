// Stand-in for CameraX's image plane: plain camera stand-in.
package x0;

import java.nio.ByteBuffer;

public final class s_2 {
    public final int stride;
    public final byte[] data;

    public s_2(int stride, byte[] data) {
        this.stride = stride;
        this.data = data;
    }

    public int k() {
        return stride;
    }

    public ByteBuffer a() {
        return ByteBuffer.wrap(data);
    }
}
