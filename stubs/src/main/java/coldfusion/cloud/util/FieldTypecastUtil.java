// Stand-in for the host server (not the real host): casts of struct values to field types.
package coldfusion.cloud.util;

import coldfusion.runtime.Cast;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public enum FieldTypecastUtil {
    INSTANCE;

    public String getStringProperty(Object value) {
        return Cast._String(value);
    }

    public Integer getIntegerProperty(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return new BigDecimal(Cast._String(value).trim()).intValue();
    }

    public Boolean getBooleanProperty(Object value) {
        return Cast._boolean(value);
    }

    /**
     * A Date as it is; text in ISO-8601 form with an offset, such as 2026-01-31T10:00:00Z.
     */
    public Date getDateProperty(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        return Date.from(OffsetDateTime.parse(Cast._String(value).trim()).toInstant());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getMapProperty(Object value) {
        return Cast._Map(value);
    }

    public List<String> getStringListProperty(Object value) {
        return ((List<?>) Cast._List(value)).stream().map(Cast::_String).collect(Collectors.toList());
    }
}
