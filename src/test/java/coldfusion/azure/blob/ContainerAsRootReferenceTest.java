/*
 * Runs the container jobs through a handle opened with the service's root call, which names blobs
 * by key and snapshots by versionId instead of blobName and snapshotID. Both tests check that the
 * renaming holds in requests, responses and listings, covering uploads, copies, downloads,
 * policies, listings and deletes.
 */
package coldfusion.azure.blob;

import coldfusion.runtime.Struct;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static coldfusion.azure.blob.HostExample.call;
import static coldfusion.azure.blob.HostExample.struct;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContainerAsRootReferenceTest extends AzureBlobTestBase {

    @Test
    void theRootHandleDoesTheContainerJobsUnderTheCommonStorageNames() throws Throwable {
        String name = uniqueName();
        Object root = call(service, "root", name, true);
        byte[] bytes = randomBytes(2000);
        // The upload's answer names the blob under key.
        assertEquals("r.bin", ((Struct) call(root, "uploadFile", struct("key", "r.bin", "srcFile", write("r.bin", bytes).toString()))).get("key"));
        call(root, "uploadMetadata", struct("key", "r.bin", "metadata", struct("owner", "root")));
        call(root, "uploadObject", struct("key", "o.json", "object", struct("a", 1)));
        call(root, "copy", struct("source", name + "/o.json", "key", "copy.json", "storageClass", "HOT"));
        // putPolicy gives back nothing, so the call yields null.
        assertNull(call(root, "putPolicy", struct("publicAccessType", "OFF")));

        Path copy = dir.resolve("copy.bin");
        call(root, "parallelDownloadFile", struct("key", "r.bin", "destinationFile", copy.toString()));
        assertArrayEquals(bytes, Files.readAllBytes(copy));
        assertEquals(Map.of("a", 1), ((Struct) call(root, "downloadObject", struct("key", "o.json"))).get("object"));
        List<Struct> listing = listing(root, struct("listingDetails", "METADATA"));
        // The listing is in name order, so index 2 is r.bin, the blob that got the metadata.
        assertEquals(List.of("copy.json", "o.json", "r.bin"), names(listing, "key"));
        assertEquals(Map.of("owner", "root"), listing.get(2).get("metadata"));

        call(root, "delete", struct("key", "o.json"));
        // delete also takes a bare key string in place of a request struct.
        call(root, "delete", "r.bin");
        assertEquals(List.of("copy.json"), names(listing(root), "key"));
    }

    @Test
    void theRootHandleRenamesKeyAndVersionIdInRequestsAndResponses() throws Throwable {
        Object root = call(service, "root", uniqueName(), true);
        call(root, "uploadObject", struct("key", "v.json", "object", 1));
        Struct request = struct("key", "v.json", "versionId", "none");
        Struct version = (Struct) call(root, "createVersion", request);
        // The request struct is renamed in place: after the call it holds blobName and snapshotID
        // instead of key and versionId.
        assertEquals(Map.of("blobName", "v.json", "snapshotID", "none"), request);
        assertEquals("v.json", version.get("key"));
        // The answer is renamed back, so neither internal name shows through.
        assertFalse(version.containsKey("snapshotID") || version.containsKey("blobName"));
        List<Struct> listing = listing(root, struct("listingDetails", "SNAPSHOTS"));
        // Two entries for v.json: the base blob and the new version.
        assertEquals(List.of("v.json", "v.json"), names(listing, "key"));
        assertTrue(names(listing, "versionId").contains(version.get("versionId")));
    }
}
