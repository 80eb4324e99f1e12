package app.files;

import android.content.ContentResolver;

import app.net.PingResult;
import app.protocol.PairingResult;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PcClient {

    public final n2.p_2 controlClient;
    public final n2.p_2 transferClient;
    public final n2.p_2 inboxClient;
    public final String deviceName;
    public final String deviceId;

    public PcClient(String deviceName, String deviceId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        n2.o_2 builder = new n2.o_2();
        builder.c.add(new DeviceHeaderInterceptor(deviceName, deviceId));
        TimeUnit millis = TimeUnit.MILLISECONDS;
        TimeUnit secs = TimeUnit.SECONDS;
        f2.c_2.e(millis, "unit");
        builder.x = o2.b_2.b(1500L, millis);
        f2.c_2.e(secs, "unit");
        builder.y = o2.b_2.b(2L, secs);
        builder.w = o2.b_2.b(3L, secs);
        controlClient = new n2.p_2(builder);
        n2.o_2 tbuilder = controlClient.a();
        tbuilder.x = o2.b_2.b(3L, secs);
        tbuilder.y = o2.b_2.b(30L, secs);
        tbuilder.z = o2.b_2.b(20L, secs);
        tbuilder.w = o2.b_2.b(0L, secs);
        transferClient = new n2.p_2(tbuilder);
        n2.o_2 ibuilder = transferClient.a();
        ibuilder.y = o2.b_2.b(40L, secs);
        inboxClient = new n2.p_2(ibuilder);
    }

    public static String baseUrl(String host, int port) {
        return "http://" + host + ":" + port;
    }

    public static final n2.n_2 jsonMediaType = n2.s_2.h("application/json");

    public PairingResult pair(String host, int port, String code) throws IOException {
        try {
            String jsonString = new JSONObject()
                    .put("code", code)
                    .put("device", deviceName)
                    .put("device_id", deviceId)
                    .toString();

            A.m_2 mBuilder = new A.m_2(4);
            mBuilder.w(baseUrl(host, port) + "/pair");
            // Use the media type's charset, or append UTF-8 to it when it declares none.
            Charset charset = m2.a_2.a;
            n2.n_2 mediaType = jsonMediaType;
            if (mediaType != null) {
                Charset declared = mediaType.a(null);
                if (declared == null) {
                    String withCharset = mediaType + "; charset=utf-8";
                    mediaType = null;
                    try {
                        mediaType = n2.s_2.h(withCharset);
                    } catch (IllegalArgumentException ignored) {
                    }
                } else {
                    charset = declared;
                }
            }
            byte[] bytes = jsonString.getBytes(charset);
            o2.b_2.c(bytes.length, 0, bytes.length);
            mBuilder.n("POST", new n2.r_2(mediaType, bytes.length, bytes, 0));
            A.n_2 nRequest = mBuilder.a();

            try {
                n2.u_2 response = new r2.h(controlClient, nRequest, false).d();
                PairingResult fileSaveCallback;
                try {
                    String responseBody = "";
                    n2.v_2 body = response.g;
                    if (body != null) {
                        responseBody = body.H();
                    }
                    if (!response.F()) {
                        throw new ErrorCodeException(responseBody, response.d);
                    }

                    JSONObject json = new JSONObject(responseBody);
                    fileSaveCallback = new PairingResult(
                            json.getString("token"),
                            json.optString("id"),
                            json.optString("name", "PC"),
                            10,
                            false
                    );
                } catch (Throwable th) {
                    try {
                        response.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                response.close();
                return fileSaveCallback;
            } catch (JSONException e) {
                throw new IOException("Bad response");
            }
        } catch (JSONException | IllegalArgumentException e) {
            // A typed address that makes no URL ("my pc") fails like an unreachable PC.
            throw new IOException(e);
        }
    }

    public void unpair(String host, int port, String token) throws IOException {
        if (token == null) {
            token = "";
        }

        A.m_2 mBuilder = new A.m_2(4);
        mBuilder.w(baseUrl(host, port) + "/unpair");
        mBuilder.m("X-Token", token);
        byte[] emptyBody = new byte[0];
        o2.b_2.c(0L, 0L, 0L);
        mBuilder.n("POST", new n2.r_2(null, 0, emptyBody, 0));
        A.n_2 nRequest = mBuilder.a();

        n2.u_2 response = new r2.h(controlClient, nRequest, false).d();
        try {
            // An already unpaired PC (401) counts as success.
            if (!response.F() && response.d != 401) {
                throw new IOException("HTTP " + response.d);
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

    public PingResult ping(String host, int port, String token) throws IOException {
        if (token == null) {
            token = "";
        }

        A.m_2 mBuilder = new A.m_2(4);
        mBuilder.w(baseUrl(host, port) + "/ping");
        mBuilder.m("X-Token", token);
        A.n_2 nRequest = mBuilder.a();

        try {
            n2.u_2 response = new r2.h(controlClient, nRequest, false).d();
            PingResult pingResult;
            try {
                n2.v_2 responseBody = response.g;
                if (!response.F() || responseBody == null) {
                    throw new IOException("HTTP " + response.d);
                }
                JSONObject json = new JSONObject(responseBody.H());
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

    public r2.h openInbox(String host, int port, String token) throws EOFException {
        A.m_2 mBuilder = new A.m_2(4);
        mBuilder.w(baseUrl(host, port) + "/inbox?wait=25");
        mBuilder.m("X-Token", token);
        return new r2.h(inboxClient, mBuilder.a(), false);
    }

    public static ArrayList parseFileList(n2.u_2 response) throws IOException {
        if (response.d == 401) throw new ErrorCodeException("Not paired", 401);
        n2.v_2 responseBody = response.g;
        if (!response.F() || responseBody == null) throw new IOException("HTTP " + response.d);

        ArrayList arrayList = new ArrayList();
        try {
            JSONObject json = new JSONObject(responseBody.H());
            JSONArray jsonArray = json.getJSONArray("files");

            for (int iz = 0; iz < jsonArray.length(); iz++) {
                JSONObject entry = jsonArray.getJSONObject(iz);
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

    public r2.h openFile(String host, int port, String token, String fileId) throws EOFException {
        A.m_2 mBuilder = new A.m_2(4);
        mBuilder.w(baseUrl(host, port) + "/file/" + fileId);
        mBuilder.m("X-Token", token);
        return new r2.h(transferClient, mBuilder.a(), false);
    }

    public static long download(n2.u_2 response, FlagOutputStream flagOutputStream, ProgressListener progress) throws IOException {
        int statusCode = response.d;
        if (statusCode == 401) throw new ErrorCodeException("Not paired", 401);
        if (statusCode == 404) throw new ErrorCodeException("Gone", 404);

        n2.v_2 rBody = response.g;
        if (!response.F() || rBody == null) throw new IOException("HTTP " + statusCode);

        long contentLength = rBody.E();
        byte[] buffer = new byte[262144];
        InputStream inputStream = rBody.G().C();
        long totalRead = 0L;
        long lastUpdateTime = 0L;
        try {
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                flagOutputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;

                // Report progress at most every 80 ms.
                long t = System.nanoTime();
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

    public long upload(String host, int port, String token, UploadItem item,
                       ContentResolver cr, ProgressListener2 listener) throws IOException {
        long totalBytes = item.size;

        UriRequestBody requestBody = new UriRequestBody(item, totalBytes, cr, listener);

        A.m_2 mBuilder = new A.m_2(4);
        mBuilder.w(baseUrl(host, port) + "/upload");
        mBuilder.m("X-Token", token);

        String encodedName;
        String name = item.displayName;
        try {
            encodedName = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {
            encodedName = "file";
        }
        mBuilder.m("X-Filename", encodedName);

        mBuilder.n("POST", requestBody);
        A.n_2 nRequest = mBuilder.a();
        long start = System.nanoTime();

        n2.u_2 response = new r2.h(transferClient, nRequest, false).d();
        int code = response.d;
        try {
            if (code == 401) throw new ErrorCodeException("Not paired", 401);
            if (code == 507) throw new ErrorCodeException("The PC couldn't save the file", 507);
            if (!response.F()) throw new IOException("HTTP " + code);
        } catch (Throwable th) {
            try {
                response.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        response.close();
        listener.onProgress(totalBytes, totalBytes);
        return (System.nanoTime() - start) / 1_000_000L;
    }

    public void acknowledge(String host, int port, String token, String bid) throws IOException {
        A.m_2 mBuilder = new A.m_2(4);
        mBuilder.w(baseUrl(host, port) + "/ack/" + bid);
        mBuilder.m("X-Token", token);
        byte[] emptyBody = new byte[0];
        o2.b_2.c(0L, 0L, 0L);
        mBuilder.n("POST", new n2.r_2(null, 0, emptyBody, 0));

        n2.u_2 response = new r2.h(transferClient, mBuilder.a(), false).d();
        try {
            if (!response.F()) {
                throw new IOException("HTTP " + response.d);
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
