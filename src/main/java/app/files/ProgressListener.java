/*
 * UriRequestBody passes it the bytes written so far and its content length.
 */
package app.files;

public interface ProgressListener {
    void onProgress(long sent, long total);
}
