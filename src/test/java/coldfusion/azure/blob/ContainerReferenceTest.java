/*
 * Exercises a container handle against the emulator. The tests cover file, object and block
 * uploads and downloads, listings, stored policies, snapshots, copies, leases, metadata and SAS
 * signatures, plus the messages given for refused requests. Each test makes its own uniquely named
 * container and writes its files into the per-test temporary folder, so tests share only the
 * service handle.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.exception.AzureBlobApiException;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.runtime.Struct;

import com.microsoft.azure.storage.StorageCredentialsSharedAccessSignature;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import static coldfusion.azure.blob.HostExample.call;
import static coldfusion.azure.blob.HostExample.struct;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContainerReferenceTest extends AzureBlobTestBase {

    /**
     * Each download goes to a new random file name, so two downloads in one test never overwrite
     * each other.
     */
    byte[] download(Object container, String blobName) throws Throwable {
        Path file = dir.resolve(UUID.randomUUID().toString());
        call(container, "downloadToFile", struct("blobName", blobName, "destinationFile", file.toString()));
        return Files.readAllBytes(file);
    }

    /**
     * Uses the default type, under which the strings and structs uploaded here are later read back
     * as JSON.
     */
    static void upload(Object container, String blobName, Object object) throws Throwable {
        call(container, "uploadObject", struct("blobName", blobName, "object", object));
    }

    @Test
    void uploadFileAndDownloadToFileCarryTheBytesAndTheTypeTheNameImplies() throws Throwable {
        Object container = newContainer(uniqueName());
        byte[] bytes = randomBytes(3000);
        Path source = write("notes.txt", bytes);
        // properties carries blob properties such as cacheControl along with the upload.
        Struct uploaded = (Struct) call(container, "uploadFile", struct("blobName", "notes.txt", "srcFile", source.toString(),
                "properties", struct("cacheControl", "no-cache")));
        assertEquals("notes.txt", uploaded.get("blobName"));
        assertArrayEquals(bytes, download(container, "notes.txt"));
        Struct properties = (Struct) listing(container).get(0).get("properties");
        // No contentType was given, so text/plain comes from the .txt name.
        assertEquals("text/plain", properties.get("contentType"));
        assertEquals("no-cache", properties.get("cacheControl"));

        Path missing = dir.resolve("missing.txt");
        assertThrows(AzureBlobApiException.class,
                () -> call(container, "downloadToFile", struct("blobName", "missing.txt", "destinationFile", missing.toString())));
        // The failed download leaves no destination file behind.
        assertFalse(Files.exists(missing));
    }

    @Test
    void uploadObjectAndDownloadObjectRoundTripAsJson() throws Throwable {
        Object container = newContainer(uniqueName());
        Struct object = struct("name", "x", "list", List.of(1, 2), "nested", struct("ok", true));
        call(container, "uploadObject", struct("blobName", "o.json", "object", object, "type", "json"));
        // The download's " JSON " matches the upload's "json", so the type is trimmed and its case
        // does not matter.
        assertEquals(object, ((Struct) call(container, "downloadObject", struct("blobName", "o.json", "type", " JSON "))).get("object"));
    }

    @Test
    void listAllFiltersByPrefixAndDropsVirtualDirectoriesInAHierarchicalListing() throws Throwable {
        Object container = newContainer(uniqueName());
        for (String name : List.of("a/1.json", "a/2.json", "b.json")) {
            upload(container, name, struct("name", name));
        }
        assertEquals(List.of("a/1.json", "a/2.json"), names(listing(container, struct("prefix", "a/")), "blobName"));
        List<Struct> hierarchical = listing(container, struct("isFlatListing", false));
        // With isFlatListing false, "a/" is a virtual folder and is left out, which leaves only
        // b.json.
        assertEquals(List.of("b.json"), names(hierarchical, "blobName"));
        // 17 bytes is the serialized object {"name":"b.json"}: 1 + 6 + 1 + 8 + 1 characters.
        assertEquals(17L, ((Struct) hierarchical.get(0).get("properties")).get("length"));
    }

    @Test
    void putPolicyGetPoliciesAndDeletePoliciesKeepThePublicAccess() throws Throwable {
        Object container = newContainer(uniqueName());
        // Collects the first word of each message logged on the monitor logger while putPolicy
        // runs.
        List<String> monitored = new ArrayList<>();
        Logger monitor = Logger.getLogger("monitor");
        StreamHandler handler = new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                // Only the first word is kept, so the check sees just the start and end markers.
                monitored.add(record.getMessage().split(" ")[0]);
            }
        };
        // FINE level, so messages below INFO reach the handler too.
        monitor.setLevel(Level.FINE);
        monitor.addHandler(handler);
        call(container, "putPolicy", struct("publicAccessType", "BLOB", "sharedAccessPolicies", struct("readers",
                struct("permissions", "rl", "sharedAccessStartTime", "2026-01-01T00:00:00Z", "sharedAccessExpiryTime", "2099-01-01T00:00:00Z"))));
        monitor.removeHandler(handler);
        // putPolicy logs exactly one start and one end message on that logger, in that order.
        assertEquals(List.of("start", "end"), monitored);
        Struct policies = (Struct) call(container, "getPolicies");
        assertEquals("BLOB", policies.get("publicAccessType"));
        Struct readers = (Struct) ((Struct) policies.get("sharedAccessPolicies")).get("readers");
        assertEquals("rl", readers.get("permissions"));
        // Times come back as java.util.Date at the same instant as the string given.
        assertEquals(Date.from(java.time.Instant.parse("2099-01-01T00:00:00Z")), readers.get("sharedAccessExpiryTime"));

        call(container, "deletePolicies");
        Struct deleted = (Struct) call(container, "getPolicies");
        // deletePolicies empties the stored access policies but leaves the public access level as
        // it was.
        assertEquals(Map.of(), deleted.get("sharedAccessPolicies"));
        assertEquals("BLOB", deleted.get("publicAccessType"));
        // The struct that getPolicies returned is accepted by putPolicy and restores the same
        // state.
        call(container, "putPolicy", policies);
        assertEquals(policies, call(container, "getPolicies"));
    }

    @Test
    void deleteTakesABlobNameOrARequestThatAlsoDeletesSnapshots() throws Throwable {
        Object container = newContainer(uniqueName());
        upload(container, "gone.json", 1);
        upload(container, "kept.json", 2);
        call(container, "createSnapshot", struct("blobName", "kept.json"));
        call(container, "delete", "gone.json");
        upload(container, "leased.json", 3);
        String leaseID = (String) ((Struct) call(container, "acquireLease", struct("blobName", "leased.json", "leaseDurationInSeconds", 15))).get("leaseID");
        // A leased blob is deleted here only with its lease id in accessCondition.
        call(container, "delete", struct("blobName", "leased.json", "accessCondition", struct("leaseID", leaseID)));
        // Only kept.json and its snapshot remain.
        assertEquals(List.of("kept.json", "kept.json"), names(listing(container, struct("listingDetails", "SNAPSHOTS")), "blobName"));
        // Deleting a blob that has snapshots, without a snapshot option, fails with the module's
        // message.
        AzureBlobApiException refused = assertThrows(AzureBlobApiException.class, () -> call(container, "delete", "kept.json"));
        assertEquals("Error while deleting the blob.", refused.getMessage());
        // INCLUDE_SNAPSHOTS removes the blob together with its snapshot, which empties the
        // listing.
        call(container, "delete", struct("blobName", "kept.json", "deleteSnapshotsOption", "INCLUDE_SNAPSHOTS"));
        assertEquals(List.of(), listing(container, struct("listingDetails", "SNAPSHOTS")));
    }

    @Test
    void copyTakesTheSourceBlobOrOneOfItsSnapshotsThroughAnotherCredentialAndSetsTheTier() throws Throwable {
        String sourceName = uniqueName();
        Object source = newContainer(sourceName);
        upload(source, "dir/a.json", "first");
        // The snapshot is taken before the second upload, so it still holds "first".
        String snapshot = (String) ((Struct) call(source, "createSnapshot", struct("blobName", "dir/a.json"))).get("snapshotID");
        upload(source, "dir/a.json", "second");

        Object target = newContainer(uniqueName());
        // source is written "container/blob", and without sourceVersion the current content is
        // copied.
        call(target, "copy", struct("source", sourceName + "/dir/a.json", "blobName", "now.json", "storageClass", "HOT"));
        // sourceVersion picks the snapshot, and credential gives a separate connection string for
        // reaching the source.
        call(target, "copy", struct("source", sourceName + "/dir/a.json", "blobName", "then.json", "storageClass", "COOL",
                "sourceVersion", snapshot, "credential", struct("connectionString", CONNECTION)));
        // The strings were stored as JSON, so the bytes include the quotes.
        assertEquals("\"second\"", new String(download(target, "now.json"), StandardCharsets.UTF_8));
        assertEquals("\"first\"", new String(download(target, "then.json"), StandardCharsets.UTF_8));
        // storageClass sets the tier, which the listing reports as standardBlobTier.
        assertEquals("COOL", String.valueOf(((Struct) listing(target, struct("prefix", "then")).get(0).get("properties")).get("standardBlobTier")));
    }

    @Test
    void createSnapshotGivesAnIdThatTheListingShows() throws Throwable {
        Object container = newContainer(uniqueName());
        upload(container, "a.json", 1);
        Struct snapshot = (Struct) call(container, "createSnapshot", struct("blobName", "a.json"));
        assertEquals("a.json", snapshot.get("blobName"));
        List<Struct> listing = listing(container, struct("listingDetails", "SNAPSHOTS"));
        assertTrue(names(listing, "snapshotID").contains(snapshot.get("snapshotID")));
    }

    @Test
    void generateSasGivesABlobSignatureFromAStoredPolicyThatReadsTheBlob() throws Throwable {
        String name = uniqueName();
        Object container = newContainer(name);
        upload(container, "a.json", struct("a", 1));
        call(container, "putPolicy", struct("publicAccessType", "OFF", "sharedAccessPolicies",
                struct("readers", struct("permissions", "r", "sharedAccessExpiryTime", "2099-01-01T00:00:00Z"))));
        // The signature takes its permission and expiry from the stored policy "readers", and
        // headers sets the content type that a read through it gets back.
        Struct sas = (Struct) call(container, "generateSas", struct("blobName", "a.json", "groupPolicyIdentifier", "readers",
                "headers", struct("contentType", "text/plain")));
        // Reads the blob with the SAS alone, through the SDK and without the handle.
        CloudBlockBlob viaSas = new CloudBlockBlob(new URI(account().getBlobEndpoint() + "/" + name + "/a.json"),
                new StorageCredentialsSharedAccessSignature((String) sas.get("sas")));
        assertEquals("{\"a\":1}", viaSas.downloadText());
        assertEquals("text/plain", viaSas.getProperties().getContentType());
    }

    @Test
    void uploadDirectoryUploadsTheFilesUnderThePrefixAndNestedOnesOnlyWhenAsked() throws Throwable {
        write("in/a.txt", randomBytes(10));
        write("in/sub/b.txt", randomBytes(20));
        String in = dir.resolve("in").toString();
        Object nested = newContainer(uniqueName());
        Struct result = (Struct) call(nested, "uploadDirectory", struct("srcDirectory", in, "prefix", "up/", "uploadNestedDirectory", true));
        // Both the top-level file and the nested one are reported as uploaded.
        assertEquals(2, ((List<?>) result.get("successList")).size());
        assertEquals(List.of("up/a.txt", "up/sub/b.txt"), names(listing(nested), "blobName"));
        Object flat = newContainer(uniqueName());
        // Without uploadNestedDirectory, sub/b.txt is skipped.
        call(flat, "uploadDirectory", struct("srcDirectory", in));
        assertEquals(List.of("a.txt"), names(listing(flat), "blobName"));
    }

    @Test
    void uploadFromFileTakesItsSixArguments() throws Throwable {
        Object container = newContainer(uniqueName());
        byte[] bytes = randomBytes(500);
        // Positional arguments: blob name, source path and four nulls. The call returns nothing.
        assertNull(call(container, "uploadFromFile", "six.bin", write("six.bin", bytes).toString(), null, null, null, null));
        assertArrayEquals(bytes, download(container, "six.bin"));
    }

    @Test
    void parallelUploadFileAndParallelDownloadFileMoveAFileInSeveralChunks() throws Throwable {
        String name = uniqueName();
        Object container = newContainer(name);
        // 5 MiB plus 12345 bytes, which is above the 1 MiB single-put threshold set in options.
        byte[] bytes = randomBytes(5 * 1048576 + 12345);
        Struct options = struct("singleBlobPutThresholdInBytes", 1048576);
        call(container, "parallelUploadFile", struct("blobName", "big.bin", "srcFile", write("big.bin", bytes).toString(), "options", options));
        Path copy = dir.resolve("big.copy");
        call(container, "parallelDownloadFile", struct("blobName", "big.bin", "destinationFile", copy.toString(), "options", options));
        assertArrayEquals(bytes, Files.readAllBytes(copy));
        // Read through the SDK directly: the committed block list of the uploaded blob has two
        // entries.
        assertEquals(2, account().createCloudBlobClient().getContainerReference(name).getBlockBlobReference("big.bin").downloadBlockList().size());
    }

    @Test
    void leasesAreAcquiredRenewedChangedReleasedAndBrokenAfterTheirBreakPeriod() throws Throwable {
        Object container = newContainer(uniqueName());
        upload(container, "l.json", 1);
        // A 15-second lease, whose id is needed for the renew, change and release calls below.
        String first = (String) ((Struct) call(container, "acquireLease", struct("blobName", "l.json", "leaseDurationInSeconds", 15))).get("leaseID");
        call(container, "renewLease", struct("blobName", "l.json", "accessCondition", struct("leaseID", first)));
        String second = UUID.randomUUID().toString();
        assertEquals(second, ((Struct) call(container, "changeLease", struct("blobName", "l.json", "proposedLeaseId", second,
                "accessCondition", struct("leaseID", first)))).get("leaseID"));
        // After changeLease the old id is refused.
        assertThrows(AzureBlobApiException.class, () -> call(container, "renewLease", struct("blobName", "l.json", "accessCondition", struct("leaseID", first))));
        call(container, "releaseLease", struct("blobName", "l.json", "accessCondition", struct("leaseID", second)));

        // A duration of -1 asks for a lease with no end, and the first id is proposed again.
        call(container, "acquireLease", struct("blobName", "l.json", "leaseDurationInSeconds", -1, "proposedLeaseId", first));
        call(container, "breakLease", struct("blobName", "l.json", "leaseDurationInSeconds", 60));
        // The 60-second break period has not run out, so the listing shows BREAKING.
        assertEquals("BREAKING", String.valueOf(((Struct) listing(container).get(0).get("properties")).get("leaseState")));
    }

    @Test
    void uploadMetadataReplacesTheBlobsMetadataWithText() throws Throwable {
        Object container = newContainer(uniqueName());
        upload(container, "m.json", 1);
        call(container, "uploadMetadata", struct("blobName", "m.json", "metadata", struct("owner", "me", "count", 5)));
        // The number 5 is stored as the string "5".
        assertEquals(Map.of("owner", "me", "count", "5"), listing(container, struct("listingDetails", "METADATA")).get(0).get("metadata"));
    }

    @Test
    void partFilesUploadedAsBlocksAndCommittedGiveBackTheFile() throws Throwable {
        Object container = newContainer(uniqueName());
        byte[] bytes = randomBytes(10000);
        Path parts = Files.createDirectories(dir.resolve("parts"));
        @SuppressWarnings("unchecked")
        List<String> partFiles = (List<String>) ((Struct) call(container, "createPartFiles", struct("srcFile", write("whole.bin", bytes).toString(),
                "blockSizeInBytes", 4096, "destinationDirectory", parts.toString()))).get("partFiles");
        // 10000 bytes in 4096-byte parts gives 4096 + 4096 + 1808.
        assertEquals(List.of(4096L, 4096L, 1808L), partFiles.stream().map(file -> new java.io.File(file).length()).toList());

        List<String> blockIds = new ArrayList<>();
        // Runs one step past the part files, so the last block carries an object instead of a
        // file.
        for (int i = 0; i <= partFiles.size(); i++) {
            // The ids are Base64 of "block-0", "block-1" and so on. All are the same length, which
            // block ids within one blob need.
            blockIds.add(Base64.getEncoder().encodeToString(("block-" + i).getBytes(StandardCharsets.UTF_8)));
            call(container, "blockUpload", i < partFiles.size()
                    ? struct("blobName", "whole.bin", "blockId", blockIds.get(i), "srcFile", partFiles.get(i))
                    : struct("blobName", "whole.bin", "blockId", blockIds.get(i), "object", struct("tail", true)));
        }
        // The ids are joined with commas in upload order, and that order sets the order of the
        // blob's content.
        call(container, "commitBlockList", struct("blobName", "whole.bin", "blockIds", String.join(",", blockIds)));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(bytes);
        // The tail block is the object serialized as JSON, added after the file's bytes.
        expected.write("{\"tail\":true}".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.toByteArray(), download(container, "whole.bin"));
    }

    @Test
    void aPartFileFolderThatIsNoDirectoryOrALeftOutRequiredKeyIsRefusedWithTheModulesMessage() throws Throwable {
        Object container = newContainer(uniqueName());
        String file = write("whole.bin", randomBytes(10)).toString();
        ValidationException notDirectory = assertThrows(ValidationException.class, () -> call(container, "createPartFiles",
                struct("srcFile", file, "blockSizeInBytes", 4, "destinationDirectory", file)));
        // This validation error reaches the caller directly as a ValidationException.
        assertEquals("destinationDirectory must be an existing directory.", notDirectory.getMessage());

        AzureBlobApiException noObject = assertThrows(AzureBlobApiException.class, () -> call(container, "uploadObject", struct("blobName", "o.json")));
        // Here the missing key is wrapped: the outer exception carries the operation message and
        // its cause carries the required-key message.
        assertEquals("Error while uploading the object.", noObject.getMessage());
        assertEquals("object is required.", noObject.getCause().getMessage());
        AzureBlobApiException neither = assertThrows(AzureBlobApiException.class, () -> call(container, "blockUpload", struct("blobName", "b", "blockId", "YQ==")));
        // blockUpload needs one of object or srcFile, and with neither it fails in the same
        // wrapped way.
        assertEquals("Either object or srcFile must be given.", neither.getCause().getMessage());
    }
}
