/*
 * HTTP client for a PC over plain HTTP. It pairs with a code to get a token, then uses that token
 * to unpair, ping, long-poll an inbox, download listed files, upload content items and acknowledge
 * files. Every request passes through one interceptor that carries the device name and id. Three
 * clients share that setup with different time limits: short ones for control calls, open-ended
 * ones for transfers, and a longer read wait for the inbox. openInbox and openFile only build
 * Calls; the caller executes them and passes the responses to the static parseFileList and
 * download.
 */
package app.files;

import android.content.ContentResolver;

import app.net.PingResult;
import app.protocol.PairingResult;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PcClient {

    public final OkHttpClient controlClient;
    public final OkHttpClient transferClient;
    public final OkHttpClient inboxClient;
    public final String deviceName;
    public final String deviceId;

    public PcClient(String deviceName, String deviceId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        // The control client fails fast: 1.5 s to connect, 2 s for each read and 3 s for the whole
        // call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new DeviceHeaderInterceptor(deviceName, deviceId));
        TimeUnit millis = TimeUnit.MILLISECONDS;
        TimeUnit secs = TimeUnit.SECONDS;
        builder.connectTimeout(1500L, millis);
        builder.readTimeout(2L, secs);
        builder.callTimeout(3L, secs);
        controlClient = builder.build();
        // newBuilder starts from the control client's settings, including the interceptor.
        // Transfers get longer connect, read and write limits, and a callTimeout of 0 removes the
        // whole-call limit so a large file is not cut off.
        OkHttpClient.Builder transferBuilder = controlClient.newBuilder();
        transferBuilder.connectTimeout(3L, secs);
        transferBuilder.readTimeout(30L, secs);
        transferBuilder.writeTimeout(20L, secs);
        transferBuilder.callTimeout(0L, secs);
        transferClient = transferBuilder.build();
        // The inbox client copies the transfer settings and raises the read timeout to 40 s, above
        // the wait=25 value that openInbox sends.
        OkHttpClient.Builder inboxBuilder = transferClient.newBuilder();
        inboxBuilder.readTimeout(40L, secs);
        inboxClient = inboxBuilder.build();
    }

    public static String baseUrl(String host, int port) {
        return "http://" + host + ":" + port;
    }

    public static final MediaType jsonMediaType = MediaType.get("application/json");

    /**
     * Posts the code with this device's name and id. The JSON reply must contain token, while id
     * defaults to empty and name defaults to PC. A non-2xx status raises ErrorCodeException
     * carrying the reply text and the status code.
     */
    public PairingResult pair(String host, int port, String code) throws IOException {
        try {
            String jsonString = new JSONObject()
                    .put("code", code)
                    .put("device", deviceName)
                    .put("device_id", deviceId)
                    .toString();

            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl(host, port) + "/pair");
            // Use the media type's charset, or append UTF-8 to it when it declares none.
            builder.post(RequestBody.create(jsonString, jsonMediaType));
            Request request = builder.build();

            try {
                Response response = controlClient.newCall(request).execute();
                PairingResult result;
                try {
                    // The body is read before the status check so that an error reply's text can
                    // go into the exception.
                    String responseBody = "";
                    ResponseBody body = response.body();
                    if (body != null) {
                        responseBody = body.string();
                    }
                    if (!response.isSuccessful()) {
                        throw new ErrorCodeException(responseBody, response.code());
                    }

                    JSONObject json = new JSONObject(responseBody);
                    result = new PairingResult(
                            json.getString("token"),
                            json.optString("id"),
                            json.optString("name", "PC"),
                            10,
                            false
                    );
                } catch (Throwable th) {
                    // On any failure the response is closed, a failure to close is kept as a
                    // suppressed exception, and the original is rethrown; later methods repeat
                    // this pattern.
                    try {
                        response.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                response.close();
                return result;
            } catch (JSONException e) {
                throw new IOException("Bad response");
            }
        } catch (JSONException | IllegalArgumentException e) {
            // A typed address that makes no URL ("my pc") fails like an unreachable PC.
            throw new IOException(e);
        }
    }

    /**
     * A null token is sent as an empty X-Token header. The empty byte array with no media type
     * gives a POST with a zero-length body.
     */
    public void unpair(String host, int port, String token) throws IOException {
        if (token == null) {
            token = "";
        }

        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl(host, port) + "/unpair");
        builder.header("X-Token", token);
        byte[] emptyBody = new byte[0];
        builder.post(RequestBody.create(emptyBody, null));
        Request request = builder.build();

        Response response = controlClient.newCall(request).execute();
        try {
            // An already unpaired PC (401) counts as success.
            if (!response.isSuccessful() && response.code() != 401) {
                throw new IOException("HTTP " + response.code());
            }
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
    }

    /**
     * Accepts only a 2xx JSON reply whose app field equals the expected app name. It returns the
     * reply's id and its paired flag, which is false when the flag is absent. A bad status, a
     * wrong app or unparsable JSON all surface as IOException.
     */
    public PingResult ping(String host, int port, String token) throws IOException {
        if (token == null) {
            token = "";
        }

        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl(host, port) + "/ping");
        builder.header("X-Token", token);
        Request request = builder.build();

        try {
            Response response = controlClient.newCall(request).execute();
            PingResult pingResult;
            try {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    throw new IOException("HTTP " + response.code());
                }
                JSONObject json = new JSONObject(responseBody.string());
                if (!"SnapBeam".equals(json.optString("app"))) {
                    throw new IOException("Not a SnapBeam PC");
                }
                String id = json.optString("id");
                json.optString("name", "PC");
                pingResult = new PingResult(id, json.optBoolean("paired"));
            } catch (Throwable th) {
                try {
                    response.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            response.close();
            return pingResult;
        } catch (JSONException e) {
            throw new IOException("Bad response");
        }
    }

    /**
     * Uses inboxClient for its longer read wait. The returned Call has not started, so the caller
     * can execute or cancel it and then hand the response to parseFileList.
     */
    public Call openInbox(String host, int port, String token) throws EOFException {
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl(host, port) + "/inbox?wait=25");
        builder.header("X-Token", token);
        return inboxClient.newCall(builder.build());
    }

    /**
     * Status 401 is checked first so that an unpaired token surfaces as ErrorCodeException rather
     * than a generic HTTP error. Each entry must have an id; name, mime and size fall back to
     * file, application/octet-stream and -1. An empty files array gives an empty list, while a
     * missing array gives Bad response.
     */
    public static ArrayList parseFileList(Response response) throws IOException {
        if (response.code() == 401) throw new ErrorCodeException("Not paired", 401);
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful() || responseBody == null) throw new IOException("HTTP " + response.code());

        ArrayList arrayList = new ArrayList();
        try {
            JSONObject json = new JSONObject(responseBody.string());
            JSONArray jsonArray = json.getJSONArray("files");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                RemoteFile item = new RemoteFile(
                        entry.getString("id"),
                        entry.optString("name", "file"),
                        entry.optString("mime", "application/octet-stream"),
                        entry.optLong("size", -1L)
                );
                arrayList.add(item);
            }
            return arrayList;
        } catch (JSONException ignored) {
            throw new IOException("Bad response");
        }
    }

    /**
     * Builds an unstarted download Call on transferClient, which has no whole-call limit. The
     * response is meant for download.
     */
    public Call openFile(String host, int port, String token, String fileId) throws EOFException {
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl(host, port) + "/file/" + fileId);
        builder.header("X-Token", token);
        return transferClient.newCall(builder.build());
    }

    /**
     * Copies the body into the flag stream chunk by chunk and returns the number of bytes copied.
     * Status 401 and 404 raise ErrorCodeException. contentLength is -1 when the server sends no
     * length, and then the completeness check is skipped. Otherwise a short body, such as 900 of
     * 1000 bytes, throws Incomplete download.
     */
    public static long download(Response response, FlagOutputStream flagOutputStream, ProgressListener progress) throws IOException {
        int statusCode = response.code();
        if (statusCode == 401) throw new ErrorCodeException("Not paired", 401);
        if (statusCode == 404) throw new ErrorCodeException("Gone", 404);

        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + statusCode);

        long contentLength = body.contentLength();
        // 262144 bytes is 256 KiB per read.
        byte[] buffer = new byte[262144];
        InputStream inputStream = body.byteStream();
        long totalRead = 0L;
        long lastUpdateTime = 0L;
        try {
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                flagOutputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;

                // Report progress at most every 80 ms.
                long t = System.nanoTime();
                // 80_000_000 ns is 80 ms. If chunks arrive every 30 ms, the check at 90 ms is the
                // first to pass after one at 0 ms, so progress is reported about every third
                // chunk. The final chunk may go unreported, and the returned total is the final
                // count.
                if (t - lastUpdateTime > 80_000_000L) {
                    progress.onProgress(totalRead, contentLength);
                    lastUpdateTime = t;
                }
            }
        } catch (Throwable th) {
            try {
                inputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        inputStream.close();
        if (contentLength >= 0L && totalRead != contentLength) {
            throw new IOException("Incomplete download");
        }
        return totalRead;
    }

    /**
     * Sends the item as a UriRequestBody built from the item, its size, the resolver and the
     * listener. Returns the milliseconds from just before the call until the response arrives.
     */
    public long upload(String host, int port, String token, UploadItem item,
                       ContentResolver cr, UploadProgressListener listener) throws IOException {
        long totalBytes = item.size;

        UriRequestBody requestBody = new UriRequestBody(item, totalBytes, cr, listener);

        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl(host, port) + "/upload");
        builder.header("X-Token", token);

        String encodedName;
        String name = item.displayName;
        try {
            // URLEncoder turns spaces into +, so they are rewritten as %20; for example, my
            // photo.jpg becomes my%20photo.jpg. Any exception, including one from a null name,
            // falls back to file.
            encodedName = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {
            encodedName = "file";
        }
        builder.header("X-Filename", encodedName);

        builder.post(requestBody);
        Request request = builder.build();
        long start = System.nanoTime();

        Response response = transferClient.newCall(request).execute();
        int code = response.code();
        try {
            if (code == 401) throw new ErrorCodeException("Not paired", 401);
            // 507 is mapped to a message saying the PC could not save the file; any other non-2xx
            // status becomes a bare HTTP error.
            if (code == 507) throw new ErrorCodeException("The PC couldn't save the file", 507);
            if (!response.isSuccessful()) throw new IOException("HTTP " + code);
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        // Only after a successful reply does the listener receive totalBytes of totalBytes.
        listener.onProgress(totalBytes, totalBytes);
        // Converts nanoseconds to milliseconds; for example, 2_500_000_000 ns gives 2500.
        return (System.nanoTime() - start) / 1_000_000L;
    }

    /**
     * Posts an empty body to /ack/ plus the file id over transferClient. Unlike unpair, a 401
     * reply here raises IOException like any other non-2xx status.
     */
    public void acknowledge(String host, int port, String token, String fileId) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(baseUrl(host, port) + "/ack/" + fileId);
        builder.header("X-Token", token);
        byte[] emptyBody = new byte[0];
        builder.post(RequestBody.create(emptyBody, null));

        Response response = transferClient.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
    }
}
