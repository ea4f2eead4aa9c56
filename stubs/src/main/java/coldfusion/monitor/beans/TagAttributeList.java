// Stand-in for the host server (not the real host): the tags of a monitoring event.
package coldfusion.monitor.beans;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagAttributeList {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public TagAttributeList(String name, String value) {
        addTagAttribute(name, value);
    }

    public void addTagAttribute(String name, String value) {
        attributes.put(name, value);
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
