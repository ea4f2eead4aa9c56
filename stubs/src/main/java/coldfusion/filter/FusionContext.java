// Stand-in for the host server (not the real host): the current request's context.
package coldfusion.filter;

import jakarta.servlet.jsp.PageContext;

/**
 * One per thread; the stand-in host serves no pages, so pageContext stays null.
 */
public class FusionContext {
    private static final ThreadLocal<FusionContext> CURRENT = ThreadLocal.withInitial(FusionContext::new);

    public PageContext pageContext;

    public static FusionContext getCurrent() {
        return CURRENT.get();
    }
}
