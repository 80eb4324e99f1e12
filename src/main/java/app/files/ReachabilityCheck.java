/*
 * Callable that pings one stored PC through the manager's client and turns the answer into a
 * status code. Because it is a Callable, it can be submitted to an executor and its result read
 * from the Future.
 */
package app.files;

import app.net.PingResult;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ReachabilityCheck implements Callable<Integer> {
    public final PcManager owner;
    public final PcEntry target;

    public ReachabilityCheck(PcManager owner, PcEntry target) {
        this.owner = owner;
        this.target = target;
    }

    /** Returns 1 when the PC answers and is paired, -1 when it answers unpaired, 0 otherwise. */
    @Override
    public Integer call() {
        PcEntry server = target;
        PcClient client = owner.apiClient;
        String host = server.host;
        String expectedId = server.id;
        int port = server.port;
        try {
            PingResult result = client.ping(host, port, server.token);
            // The reply counts as the same PC when its id equals the stored id, or when the stored
            // id is host:port. For example, a stored id of pc:8080 matches host pc on port 8080.
            // Any IOException from the ping, including a wrong app, gives 0.
            boolean sameServer = expectedId.equals(result.id)
                    || expectedId.equals(server.host + ":" + port);
            if (sameServer && result.paired) {
                return 1;
            }
            if (sameServer) {
                return -1;
            }
        } catch (IOException ignored) {
        }
        return 0;
    }
}
