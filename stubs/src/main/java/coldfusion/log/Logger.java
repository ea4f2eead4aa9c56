// Stand-in for the host server (not the real host): a host log, written through java.util.logging.
package coldfusion.log;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger logger;

    public Logger(String name) {
        this.logger = java.util.logging.Logger.getLogger(name);
    }

    public void debug(String message) {
        logger.fine(message);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }
}
