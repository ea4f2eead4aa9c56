// Stand-in for the host server (not the real host): one entry of a named-method table.
package coldfusion.runtime;

import java.util.Map;

@FunctionalInterface
public interface NamedMethodInvoker<T> {
    Object invoke(T target, Map args) throws Throwable;
}
