// Stand-in for the host server (not the real host): fills a target from a struct through a consumer.
package coldfusion.cloud.util;

import java.util.Map;

public enum ValidatorFiller {
    INSTANCE;

    /**
     * For each key of the consumer, in order: its validators get (key, value), then its consumer
     * gets (target, value) when the value is not null. A null struct gives null values.
     */
    public <T> void fillObject(T target, Map data, ConsumerMap<T> consumer) {
        consumer.forEach((key, consumerValidator) -> {
            Object value = data == null ? null : data.get(key);
            consumerValidator.getValidators().forEach(validator -> validator.accept(key, value));
            if (value != null) {
                consumerValidator.getConsumer().accept(target, value);
            }
        });
    }
}
