// Stand-in for the host server (not the real host): the arguments of a named call.
package coldfusion.runtime;

import java.util.Arrays;
import java.util.Map;

public class ArgumentCollection {
    private final String[] names;
    private final Struct args = new Struct();

    public ArgumentCollection(String[] names, Map args) {
        this.names = names;
        ((Map<?, ?>) args).forEach((key, value) -> this.args.put(String.valueOf(key), value));
    }

    /**
     * The argument passed by this name, else the positional one ("1", "2", ...).
     */
    public Object get(String name) {
        if (args.containsKey(name)) {
            return args.get(name);
        }
        return args.get(String.valueOf(Arrays.asList(names).indexOf(name) + 1));
    }
}
