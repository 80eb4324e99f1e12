/*
 * OkHttp interceptor that rebuilds every request with two added headers, X-Device (the URL-encoded
 * device name) and X-Device-Id, then passes it down the chain.
 */
package app.files;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DeviceHeaderInterceptor implements Interceptor {
    public final String deviceName;
    public final String deviceId;

    public DeviceHeaderInterceptor(String deviceName, String deviceId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String encodedName;
        Request.Builder builder = chain.request().newBuilder();
        try {
            // URLEncoder turns spaces into "+", so they are swapped for "%20": "My Phone" is sent
            // as "My%20Phone".
            encodedName = URLEncoder.encode(this.deviceName, "UTF-8").replace("+", "%20");
        } catch (Exception unused) {
            // A failed encode, such as for a null name, sends "file" instead.
            encodedName = "file";
        }
        builder.header("X-Device", encodedName);
        builder.header("X-Device-Id", this.deviceId);
        return chain.proceed(builder.build());
    }
}
