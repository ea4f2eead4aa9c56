// Stand-in for the host server (not the real host): file paths of scripts.
package coldfusion.util;

import jakarta.servlet.jsp.PageContext;

import java.io.File;

public final class Utils {
    private Utils() {
    }

    /**
     * The stand-in host serves no pages, so a relative path resolves against the working directory.
     */
    public static String getFileFullPath(String path, PageContext pageContext, boolean checkSecurity) {
        return new File(path).getAbsolutePath();
    }
}
