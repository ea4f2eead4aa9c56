/*
 * Holds what a download of a serialized object needs: the blob key, the serialization type and the
 * custom-serializer flag. The access condition is inherited.
 */
package coldfusion.azure.blob.request;

/**
 * key and type are null until set. type and useCustomSerializer must match those of the upload.
 */
public class DownloadObjectBlobRequest extends AccessConditionRequest {
    private String key;
    private String type;
    /**
     * false unless set.
     */
    private boolean useCustomSerializer;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUseCustomSerializer() {
        return useCustomSerializer;
    }

    public void setUseCustomSerializer(boolean useCustomSerializer) {
        this.useCustomSerializer = useCustomSerializer;
    }

    @Override
    public String toString() {
        // The parent's fields follow these three, inside the same braces.
        return "DownloadObjectBlobRequest{" +
                "key='" + key + '\'' +
                ", type='" + type + '\'' +
                ", useCustomSerializer=" + useCustomSerializer +
                super.toString() +
                '}';
    }
}
