// Stand-in for the host server (not the real host): SDK beans as script structs.
package coldfusion.cloud.util;

import coldfusion.runtime.Struct;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public enum CloudDeserializationUtil {
    INSTANCE;

    /**
     * Every readable property of the bean, "class" left out.
     */
    public Struct beanToStruct(Object bean) {
        Struct struct = new Struct();
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
                if (property.getReadMethod() != null) {
                    struct.put(property.getName(), property.getReadMethod().invoke(bean));
                }
            }
        } catch (IntrospectionException | ReflectiveOperationException e) {
            throw new IllegalStateException("The bean cannot be read.", e);
        }
        return struct;
    }
}
