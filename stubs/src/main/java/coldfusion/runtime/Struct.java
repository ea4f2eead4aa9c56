// Stand-in for the host server (not the real host): a script struct.
package coldfusion.runtime;

import java.util.TreeMap;

/**
 * Keys are ordered and compared ignoring case, as scripts expect.
 */
public class Struct extends TreeMap<String, Object> {
    public Struct() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
