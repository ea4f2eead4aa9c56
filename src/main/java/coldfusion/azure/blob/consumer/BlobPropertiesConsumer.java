/*
 * Maps six lowercase option names to setters on an SDK BlobProperties object, so a caller holding
 * a name-to-value map can apply each entry through the inherited ConsumerMap lookup. Each entry
 * turns the raw value into a string with the shared typecast helper, stores it through the
 * matching setter, then reads it back through the getter and rejects a blank result, naming the
 * option in the error. No entry registers a pre-check validator, so null handling is left to the
 * typecast and the non-blank check.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidationUtil;

import com.microsoft.azure.storage.blob.BlobProperties;

import java.util.Collections;

/**
 * <pre>
 * (API - BlobProperties)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class BlobPropertiesConsumer extends ConsumerMap<BlobProperties> {
    /**
     * Shared typecast singleton used by every lambda below to turn the incoming raw value into a
     * string.
     */
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;
    /**
     * The keys are all lowercase; each serves both as the lookup key and as the field name
     * reported when validation fails.
     */
    private final String CACHE_CONTROL = "cachecontrol";
    private final String CONTENT_DISPOSITION = "contentdisposition";
    private final String CONTENT_ENCODING = "contentencoding";
    private final String CONTENT_LANGUAGE = "contentlanguage";
    private final String CONTENT_MD5 = "contentmd5";
    private final String CONTENT_TYPE = "contenttype";
   

    public BlobPropertiesConsumer() {
        put(CACHE_CONTROL, new ConsumerValidator((properties, value) -> {
            properties.setCacheControl(cast.getStringProperty(value));
            // The check runs on the getter's value after the setter, so it validates exactly what
            // the properties object now holds.
            ValidationUtil.validNonBlankString(properties.getCacheControl(), CACHE_CONTROL);
        }, Collections.emptyList()));
        put(CONTENT_DISPOSITION, new ConsumerValidator((properties, value) -> {
            properties.setContentDisposition(cast.getStringProperty(value));
            ValidationUtil.validNonBlankString(properties.getContentDisposition(), CONTENT_DISPOSITION);
        }, Collections.emptyList()));
        put(CONTENT_ENCODING, new ConsumerValidator((properties, value) -> {
            properties.setContentEncoding(cast.getStringProperty(value));
            ValidationUtil.validNonBlankString(properties.getContentEncoding(), CONTENT_ENCODING);
        }, Collections.emptyList()));
        put(CONTENT_LANGUAGE, new ConsumerValidator((properties, value) -> {
            properties.setContentLanguage(cast.getStringProperty(value));
            ValidationUtil.validNonBlankString(properties.getContentLanguage(), CONTENT_LANGUAGE);
        }, Collections.emptyList()));
        put(CONTENT_MD5, new ConsumerValidator((properties, value) -> {
            properties.setContentMD5(cast.getStringProperty(value));
            ValidationUtil.validNonBlankString(properties.getContentMD5(), CONTENT_MD5);
        }, Collections.emptyList()));
        put(CONTENT_TYPE, new ConsumerValidator((properties, value) -> {
            properties.setContentType(cast.getStringProperty(value));
            ValidationUtil.validNonBlankString(properties.getContentType(), CONTENT_TYPE);
        }, Collections.emptyList()));

    }

}
