/*
 * Wraps an output stream and uses a shared one-element boolean array to show whether a write is
 * under way. Single-byte writes are routed through the array write.
 */
package app.files;

import java.io.IOException;
import java.io.OutputStream;

/** Sets writingFlag[0] while a write to the wrapped stream is in progress. */
public final class FlagOutputStream extends OutputStream {

    public final OutputStream out;
    public final boolean[] writingFlag;

    public FlagOutputStream(boolean[] writing, OutputStream out) {
        this.writingFlag = writing;
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        writingFlag[0] = true;
        out.write(buffer, offset, count);
        // If the wrapped write throws, this reset is skipped and the flag stays true.
        writingFlag[0] = false;
    }
}
