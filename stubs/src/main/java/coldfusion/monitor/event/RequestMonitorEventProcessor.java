// Stand-in for the host server (not the real host): request monitoring, written to the log at fine level.
package coldfusion.monitor.event;

import java.util.logging.Logger;

public final class RequestMonitorEventProcessor {
    private static final Logger LOG = Logger.getLogger("monitor");

    private RequestMonitorEventProcessor() {
    }

    public static void onFunctionStart(String functionName, boolean cloudFunction) {
        LOG.fine(() -> "start " + functionName);
    }
}
