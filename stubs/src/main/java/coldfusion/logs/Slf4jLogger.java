// Stand-in for the host server (not the real host): a named host log.
package coldfusion.logs;

import coldfusion.log.Logger;

public class Slf4jLogger extends Logger {
    private Slf4jLogger(String name) {
        super(name);
    }

    public static Slf4jLogger getSlf4jLogger(String name) {
        return new Slf4jLogger(name);
    }
}
