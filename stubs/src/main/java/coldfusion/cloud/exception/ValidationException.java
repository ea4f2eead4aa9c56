// Stand-in for the host server (not the real host): a script value that breaks a rule.
package coldfusion.cloud.exception;

public class ValidationException extends RuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
