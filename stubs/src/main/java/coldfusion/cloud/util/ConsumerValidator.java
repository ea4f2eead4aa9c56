// Stand-in for the host server (not the real host): how one struct key reaches its target.
package coldfusion.cloud.util;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * The validators see (key, value) first; the consumer then gets (target, value) when the value is
 * not null.
 */
public class ConsumerValidator<T> {
    private final BiConsumer<T, Object> consumer;
    private final List<? extends BiConsumer<String, Object>> validators;

    public ConsumerValidator(BiConsumer<T, Object> consumer, List<? extends BiConsumer<String, Object>> validators) {
        this.consumer = consumer;
        this.validators = validators;
    }

    public BiConsumer<T, Object> getConsumer() {
        return consumer;
    }

    public List<? extends BiConsumer<String, Object>> getValidators() {
        return validators;
    }
}
