// Stand-in for the host server (not the real host): a named-method table.
package coldfusion.runtime;

import java.util.TreeMap;

/**
 * Method names are looked up ignoring case.
 */
public class InvokeNamedMethodInvocationMap<T> extends TreeMap<String, NamedMethodInvoker<T>> {
    public InvokeNamedMethodInvocationMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
