package app.files;

import java.net.URLEncoder;

public final class DeviceHeaderInterceptor implements n2.m_2 {
    public final String deviceName;
    public final String deviceId;

    public DeviceHeaderInterceptor(String str, String str2) {
        this.deviceName = str;
        this.deviceId = str2;
    }

    @Override
    public final n2.u_2 a(s2.f_2 chain) {
        String str;
        A.m_2 builder = chain.e.g();
        try {
            // Spaces are sent as %20 instead of '+'; if encoding throws, "file" is sent instead.
            str = URLEncoder.encode(this.deviceName, "UTF-8").replace("+", "%20");
        } catch (Exception unused) {
            str = "file";
        }
        builder.m("X-Device", str);
        // The device id is sent without encoding.
        builder.m("X-Device-Id", this.deviceId);
        return chain.b(builder.a());
    }
}
