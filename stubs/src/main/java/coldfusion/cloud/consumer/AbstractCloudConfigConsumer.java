// Stand-in for the host server (not the real host): base of the consumers that fill a service config.
package coldfusion.cloud.consumer;

import coldfusion.cloud.config.AbstractCloudConfig;
import coldfusion.cloud.util.ConsumerMap;

public abstract class AbstractCloudConfigConsumer<T extends AbstractCloudConfig> extends ConsumerMap<T> {
}
