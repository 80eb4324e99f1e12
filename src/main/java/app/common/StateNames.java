package app.common;

/** Names of PcManager's states, used in its change signature. */
public abstract class StateNames {
    public static String nameOf(int state) {
        switch (state) {
            case 1:
                return "NO_PC";
            case 2:
                return "UNREACHABLE";
            default:
                return "REACHABLE";
        }
    }
}
