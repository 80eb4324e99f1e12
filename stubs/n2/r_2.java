// Stand-in for OkHttp's byte-array RequestBody.
package n2;

import java.io.IOException;

public final class r_2 extends s_2 {
    public final n_2 type;
    public final int length;
    public final byte[] bytes;
    public final int offset;

    public r_2(n_2 type, int length, byte[] bytes, int offset) {
        this.type = type;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public long c() {
        return length;
    }

    @Override
    public n_2 d() {
        return type;
    }

    @Override
    public void m(A2.p_2 sink) throws IOException {
        sink.F(bytes, offset, length);
    }
}
