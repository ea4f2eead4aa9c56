// Stand-in for the host server (not the real host): object serialization, JSON only, through Jackson.
package coldfusion.cloud.util;

import coldfusion.cloud.exception.ValidationException;
import coldfusion.runtime.JSONUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * The stand-in host registers no custom serializer, so only JSON (type null or "json") is taken.
 */
public final class SerializationUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private SerializationUtil() {
    }

    public static String Serialize(Object value, String type, boolean useCustomSerializer) {
        checkJson(type, useCustomSerializer);
        return JSONUtils.serializeJSON(value);
    }

    public static Object Deserialize(String text, String type, boolean useCustomSerializer) {
        checkJson(type, useCustomSerializer);
        try {
            return MAPPER.readValue(text, Object.class);
        } catch (IOException e) {
            throw new ValidationException("The text is not valid JSON: " + e.getMessage());
        }
    }

    private static void checkJson(String type, boolean useCustomSerializer) {
        if (useCustomSerializer) {
            throw new ValidationException("No custom serializer is registered.");
        }
        if (type != null && !type.equalsIgnoreCase("json")) {
            throw new ValidationException("The serialization type " + type + " is not supported.");
        }
    }
}
