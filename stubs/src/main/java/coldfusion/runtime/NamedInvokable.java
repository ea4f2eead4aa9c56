// Stand-in for the host server (not the real host): an object scripts call methods on by name.
package coldfusion.runtime;

import jakarta.servlet.jsp.PageContext;

import java.util.Map;

public interface NamedInvokable {
    Object invoke(String methodName, Map args, PageContext pageContext) throws Throwable;
}
