// Stand-in for the host server (not the real host): marks classes whose methods scripts call by name.
package coldfusion.runtime;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface GenerateCFNamedInvoke {
}
