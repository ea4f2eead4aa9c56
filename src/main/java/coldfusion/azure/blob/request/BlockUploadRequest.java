/*
 * Describes uploading one block of a named blob under a block ID. The data can be held both as an
 * arbitrary input object and as a source file path, and a length is kept alongside them.
 */
package coldfusion.azure.blob.request;

public class BlockUploadRequest extends AccessConditionRequest {

    private String blobName;
    private String blockId;
    /**
     * Typed as Object, so any value compiles here. Which types are accepted is left to the code
     * that reads it.
     */
    private Object inputObject;
    private String sourceFile;
    /**
     * A long, so lengths above 2^31-1 bytes fit. Defaults to 0 when unset.
     */
    private long length;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public Object getInputObject() {
        return inputObject;
    }

    public void setInputObject(Object inputObject) {
        this.inputObject = inputObject;
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
