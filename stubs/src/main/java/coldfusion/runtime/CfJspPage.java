// Stand-in for the host server (not the real host): only the exception the module throws.
package coldfusion.runtime;

public abstract class CfJspPage {

    /**
     * An unknown method, or a known one called with the wrong number of arguments.
     */
    public static class UnsupportedBaseTypeException extends RuntimeException {
        public UnsupportedBaseTypeException(String method, Object target) {
            super("The method " + method + " was not found in " + (target == null ? "null" : target.getClass().getName())
                    + ", or was called with the wrong number of arguments.");
        }
    }
}
