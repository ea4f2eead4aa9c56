// Stand-in for the host server (not the real host): a required struct key.
package coldfusion.cloud.validator;

import coldfusion.cloud.exception.ValidationException;

import java.util.function.BiConsumer;

public enum NotNullValidator implements BiConsumer<String, Object> {
    INSTANCE;

    @Override
    public void accept(String key, Object value) {
        if (value == null) {
            throw new ValidationException(key + " is required.");
        }
    }
}
