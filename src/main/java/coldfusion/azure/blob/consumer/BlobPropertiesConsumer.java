package coldfusion.azure.blob.consumer;

import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidationUtil;

import com.microsoft.azure.storage.blob.BlobProperties;

import java.util.Collections;

/**
 * <pre>
 * (API - CreateBlobRequest)
 * Add/Invoke any getters/setters on the resulting object in generic fashion.
 * This class defines the kind of accepted getters/setters.
 * Not all invokable methods are intended for public consumption.
 */

public class BlobPropertiesConsumer extends ConsumerMap<BlobProperties> {
    private final FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;
    private final String CACHE_CONTROL = "cachecontrol";
    private final String CONTENT_DISPOSITION = "contentdisposition";
    private final String CONTENT_ENCODING = "contentencoding";
    private final String CONTENT_LANGUAGE = "contentlanguage";
    private final String CONTENT_MD5 = "contentmd5";
    private final String CONTENT_TYPE = "contenttype";
   

    /**
     * Each entry stores the value on the BlobProperties first and then checks what was stored. A
     * blank string is therefore rejected by validNonBlankString after the setter has already run.
     */
    public BlobPropertiesConsumer() {
        // Keys here are lower-case, unlike the camel-case keys in the other consumers. Callers
        // must send this exact spelling for the entry to match.
        put(CACHE_CONTROL, new ConsumerValidator((x, y) -> {
            x.setCacheControl(cast.getStringProperty(y));
            ValidationUtil.validNonBlankString(x.getCacheControl(), CACHE_CONTROL);
        }, Collections.emptyList()));
        put(CONTENT_DISPOSITION, new ConsumerValidator((x, y) -> {
            x.setContentDisposition(cast.getStringProperty(y));
            ValidationUtil.validNonBlankString(x.getContentDisposition(), CONTENT_DISPOSITION);
        }, Collections.emptyList()));
        put(CONTENT_ENCODING, new ConsumerValidator((x, y) -> {
            x.setContentEncoding(cast.getStringProperty(y));
            ValidationUtil.validNonBlankString(x.getContentEncoding(), CONTENT_ENCODING);
        }, Collections.emptyList()));
        put(CONTENT_LANGUAGE, new ConsumerValidator((x, y) -> {
            x.setContentLanguage(cast.getStringProperty(y));
            ValidationUtil.validNonBlankString(x.getContentLanguage(), CONTENT_LANGUAGE);
        }, Collections.emptyList()));
        put(CONTENT_MD5, new ConsumerValidator((x, y) -> {
            x.setContentMD5(cast.getStringProperty(y));
            ValidationUtil.validNonBlankString(x.getContentMD5(), CONTENT_MD5);
        }, Collections.emptyList()));
        put(CONTENT_TYPE, new ConsumerValidator((x, y) -> {
            x.setContentType(cast.getStringProperty(y));
            ValidationUtil.validNonBlankString(x.getContentType(), CONTENT_TYPE);
        }, Collections.emptyList()));

    }

}
