/*
 * Options for uploading a local directory: the source directory path, a prefix, whether nested
 * directories are included and whether exceptions are ignored. It also inherits an access
 * condition.
 */
package coldfusion.azure.blob.request;

public class UploadDirectoryRequest extends AccessConditionRequest {
    /**
     * Null until set, and nothing here checks its format.
     */
    private String prefix;
    private String srcDirectory;
    /**
     * Both booleans default to false when their setters are never called.
     */
    private boolean uploadNestedDirectory;
    private boolean ignoreException;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSrcDirectory() {
        return srcDirectory;
    }

    public void setSrcDirectory(String srcDirectory) {
        this.srcDirectory = srcDirectory;
    }

    public boolean isUploadNestedDirectory() {
        return uploadNestedDirectory;
    }

    public void setUploadNestedDirectory(boolean uploadNestedDirectory) {
        this.uploadNestedDirectory = uploadNestedDirectory;
    }

    public boolean isIgnoreException() {
        return ignoreException;
    }

    public void setIgnoreException(boolean ignoreException) {
        this.ignoreException = ignoreException;
    }
}
