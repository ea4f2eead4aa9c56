// Stand-in for the host server (not the real host): the script casts the module calls.
package coldfusion.runtime;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class Cast {
    private Cast() {
    }

    public static String _String(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * true/false, yes/no (any case) and numbers, where any number but zero is true.
     */
    public static boolean _boolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = String.valueOf(value).trim();
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes")) {
            return true;
        }
        if (text.equalsIgnoreCase("false") || text.equalsIgnoreCase("no")) {
            return false;
        }
        try {
            return Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            throw new ClassCastException("The value " + text + " cannot be converted to a boolean.");
        }
    }

    public static Map _Map(Object value) {
        if (value == null || value instanceof Map) {
            return (Map) value;
        }
        throw new ClassCastException("The value of type " + value.getClass().getName() + " cannot be converted to a struct.");
    }

    /**
     * A List as it is, an array element by element, anything else as comma-delimited text.
     */
    public static List _List(Object value) {
        if (value == null || value instanceof List) {
            return (List) value;
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        return new ArrayList<>(Arrays.asList(_String(value).split(",")));
    }

    public static Object _castForInvokeGen(Object value, Class type) {
        if (value == null) {
            return null;
        }
        return type == Map.class ? _Map(value) : type.cast(value);
    }
}
