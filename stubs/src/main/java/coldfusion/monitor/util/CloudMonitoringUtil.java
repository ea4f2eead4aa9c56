// Stand-in for the host server (not the real host): cloud call monitoring, written to the log at fine level.
package coldfusion.monitor.util;

import coldfusion.monitor.beans.TagAttributeList;

import java.util.logging.Logger;

public final class CloudMonitoringUtil {
    private static final Logger LOG = Logger.getLogger("monitor");

    private CloudMonitoringUtil() {
    }

    public static void onCloudFunctionEnd(String functionName, String method, Object status, TagAttributeList tags) {
        onCloudFunctionEnd(functionName, method, status, null, null, tags);
    }

    public static void onCloudFunctionEnd(String functionName, String method, Object status, String type, String key,
                                          TagAttributeList tags) {
        LOG.fine(() -> "end " + functionName + " " + method + " " + status + " " + type + " " + key + " " + tags);
    }
}
