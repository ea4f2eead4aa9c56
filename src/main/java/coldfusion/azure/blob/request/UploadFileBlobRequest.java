/*
 * Holds the parameters for uploading a file to a blob: a key and a source file path, stored as
 * plain strings without validation, plus whatever state the inherited access-condition request
 * carries.
 */
package coldfusion.azure.blob.request;

public class UploadFileBlobRequest extends AccessConditionRequest {
    private String key;
    private String srcFile;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    @Override
    public String toString() {
        // Appends the superclass's own string right after srcFile, so its values appear inside
        // these braces.
        return "UploadFileBlobRequest{" +
                "key='" + key + '\'' +
                ", srcFile='" + srcFile + '\'' +
                super.toString() +
                '}';
    }
}
