/*
 * Describes uploading an in-memory object under a key, with a type string, a custom-serializer
 * switch and the inherited access condition.
 */
package coldfusion.azure.blob.request;

public class UploadObjectBlobRequest extends AccessConditionRequest{
    private String key;
    /**
     * Typed as Object, so any value is accepted here. The type string and serializer flag are
     * stored beside it for the code that writes it out.
     */
    private Object inputObject;
    private String type;
    /**
     * False unless it is set.
     */
    private boolean useCustomSerializer;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getInputObject() {
        return inputObject;
    }

    public void setInputObject(Object inputObject) {
        this.inputObject = inputObject;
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
}
