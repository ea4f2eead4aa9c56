/*
 * Plain holder of a source file name, a block size in bytes and a directory. It has no base class
 * and no SDK types, so it carries no request options.
 */
package coldfusion.azure.blob.request;

public class CreatePartFileRequest {
    private String sourceFileName;
    /**
     * An int, so sizes top out at 2^31-1 bytes. It is 0 until set, and nothing here rejects zero
     * or negative values.
     */
    private int blockSizeInBytes;
    private String directory;

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public int getBlockSizeInBytes() {
        return blockSizeInBytes;
    }

    public void setBlockSizeInBytes(int blockSizeInBytes) {
        this.blockSizeInBytes = blockSizeInBytes;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }
}
