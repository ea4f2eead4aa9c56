// Stand-in for the host server (not the real host): the keys a consumer accepts, in order.
package coldfusion.cloud.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BiConsumer;

public class ConsumerMap<T> extends LinkedHashMap<String, coldfusion.cloud.util.ConsumerValidator<T>> {

    /**
     * Inherited by every consumer, where it shadows the imported top-level class, so that a plain
     * "new ConsumerValidator(...)" binds its lambda to the consumer's own target type.
     */
    public class ConsumerValidator extends coldfusion.cloud.util.ConsumerValidator<T> {
        public ConsumerValidator(BiConsumer<T, Object> consumer, List<? extends BiConsumer<String, Object>> validators) {
            super(consumer, validators);
        }
    }
}
