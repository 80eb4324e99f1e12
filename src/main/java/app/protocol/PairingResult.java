package app.protocol;

/** What /pair returns: the token and the PC's id and name. */
public final class PairingResult {
    public final String token;
    public final String deviceId;
    public final String deviceName;

    public PairingResult(String token, String deviceId, String deviceName, int kind, boolean flag) {
        this.token = token;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
