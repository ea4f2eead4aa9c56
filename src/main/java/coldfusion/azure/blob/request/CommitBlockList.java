/*
 * Builds up, in order, the block list to commit for a named blob.
 */
package coldfusion.azure.blob.request;

import com.microsoft.azure.storage.blob.BlockEntry;

import java.util.LinkedList;
import java.util.List;

public class CommitBlockList extends AccessConditionRequest {
    private String blobName;
    /**
     * LinkedList keeps insertion order. The getter returns this live list, so edits made through
     * it change the request.
     */
    private List<BlockEntry> blockIds = new LinkedList<>();

    public String getBlobName() {
        return blobName;
    }

    public void setBlobName(String blobName) {
        this.blobName = blobName;
    }

    public List<BlockEntry> getBlockIds() {
        return blockIds;
    }

    /**
     * Wraps each ID in a BlockEntry and returns this, so calls chain as add("a").add("b").
     * Duplicate IDs are kept.
     */
    public CommitBlockList add(String blockId) {
        this.blockIds.add(new BlockEntry(blockId));
        return this;
    }
}
