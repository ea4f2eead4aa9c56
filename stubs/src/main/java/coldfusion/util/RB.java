// Stand-in for the host server (not the real host): messages from the RB bundle of a class's package.
package coldfusion.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public final class RB {
    private RB() {
    }

    public static String getString(Class<?> anchor, String key, Object... args) {
        String text = ResourceBundle.getBundle(anchor.getPackageName() + ".RB", Locale.ROOT, anchor.getClassLoader()).getString(key);
        return args.length == 0 ? text : MessageFormat.format(text, args);
    }
}
