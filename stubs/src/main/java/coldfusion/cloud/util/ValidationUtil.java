// Stand-in for the host server (not the real host): checks of field values.
package coldfusion.cloud.util;

import coldfusion.cloud.exception.ValidationException;

public final class ValidationUtil {
    private ValidationUtil() {
    }

    public static void validNonBlankString(String value, String field) {
        if (value == null || value.trim().isEmpty()) {
            throw new ValidationException(field + " must not be blank.");
        }
    }

    public static void validPositiveNumber(long value, String field) {
        if (value <= 0) {
            throw new ValidationException(field + " must be a positive number.");
        }
    }

    public static void validNumberInRange(long value, long min, long max, String field) {
        if (value < min || value > max) {
            throw new ValidationException(field + " must be between " + min + " and " + max + ".");
        }
    }
}
