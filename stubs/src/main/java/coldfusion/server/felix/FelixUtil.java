// Stand-in for the host server (not the real host): registers module services with the OSGi framework.
package coldfusion.server.felix;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

import java.util.Dictionary;

public final class FelixUtil {
    private FelixUtil() {
    }

    public static ServiceRegistration<?> startBundle(BundleContext context, String bundleName, String className,
                                                     Object service, Dictionary<String, ?> properties) {
        return context.registerService(className, service, properties);
    }

    public static void stopBundle(String bundleName, BundleContext context, ServiceRegistration<?> registration) {
        if (registration != null) {
            registration.unregister();
        }
    }
}
