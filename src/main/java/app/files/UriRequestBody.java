/*
 * OkHttp request body that streams an UploadItem, from its file when one is set and otherwise from
 * its URI, writing exactly contentLength bytes in 256 KiB chunks and reporting progress. writeTo
 * closes the stream on success and on failure, and throws IoFailureException when the source can't
 * be opened or ends early.
 */
package app.files;

import android.content.ContentResolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class UriRequestBody extends RequestBody {
    public final UploadItem source;
    public final long contentLength;
    public final ContentResolver resolver;
    public final ProgressListener listener;

    /**
     * contentLength comes from the caller and is not measured; writeTo holds the source to it.
     */
    public UriRequestBody(UploadItem uploadItem, long j, ContentResolver contentResolver, UploadProgressListener progressListener2) {
        this.source = uploadItem;
        this.contentLength = j;
        this.resolver = contentResolver;
        this.listener = progressListener2;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final MediaType contentType() {
        return MediaType.parse(this.source.mimeType);
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        UploadItem uploadItem = this.source;
        ContentResolver contentResolver = this.resolver;
        InputStream openInputStream;
        try {
            openInputStream = uploadItem.file != null ? new FileInputStream(uploadItem.file) : contentResolver.openInputStream(uploadItem.uri);
        } catch (IOException e) {
            throw new IoFailureException("Can't open " + uploadItem.displayName, e);
        }
        // A null stream from the resolver counts as a failed open.
        if (openInputStream == null) {
            throw new IoFailureException("Can't open " + uploadItem.displayName, null);
        }
        try {
            byte[] bArr = new byte[262144];
            long j = 0;
            long j2 = 0;
            while (true) {
                long j3 = this.contentLength;
                if (j < j3) {
                    // Reads never ask past contentLength, so a source that grew is cut off: with
                    // 300,000 bytes, the reads ask for 262,144 and then 37,856.
                    int read = openInputStream.read(bArr, 0, (int) Math.min((long) 262144, j3 - j));
                    if (read != -1) {
                        sink.write(bArr, 0, read);
                        j += (long) read;
                        long nanoTime = System.nanoTime();
                        ProgressListener progressListener = this.listener;
                        // Progress is reported at most every 80 ms.
                        if (progressListener != null && nanoTime - j2 > 80000000) {
                            // A last chunk that arrives within 80 ms of the previous report is not
                            // reported.
                            progressListener.onProgress(j, j3);
                            j2 = nanoTime;
                        }
                        continue;
                    }
                }
                // Reaching the end of input before contentLength throws, for example when a file
                // shrank to 250,000 of 300,000 bytes.
                if (j != j3) {
                    throw new IoFailureException("File changed while sending", null);
                }
                break;
            }
        } catch (Throwable th) {
            try {
                // A failing close is added as suppressed, so the first error is the one thrown.
                openInputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        openInputStream.close();
    }
}
