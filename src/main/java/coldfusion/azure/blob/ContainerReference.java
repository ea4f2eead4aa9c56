/*
 * Wraps one Azure blob container so ColdFusion scripts can list, upload, download, copy, snapshot,
 * lease and sign blobs in it. Most public operations follow one path: a script struct is copied
 * into a typed request object by the shared ValidatorFiller with a matching consumer, the Azure
 * storage SDK is called on the container or on a block blob reference, and a Struct with a
 * "status" entry is returned. Most operations open a monitoring event with
 * RequestMonitorEventProcessor.onFunctionStart and close it in a finally block through
 * CloudMonitoringUtil.onCloudFunctionEnd with the container's tag list. Failures are logged and
 * rethrown as AzureBlobApiException with a localized message. Scripts reach the methods only
 * through invoke, which looks them up by name in a static map of lambdas that dispatch on argument
 * count.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.consumer.AccessConditionRequestConsumer;
import coldfusion.azure.blob.consumer.AcquireLeaseRequestConsumer;
import coldfusion.azure.blob.consumer.AzureBlobContainerPermissionsConsumer;
import coldfusion.azure.blob.consumer.BlobCopyRequestConsumer;
import coldfusion.azure.blob.consumer.BlobDeleteRequestConsumer;
import coldfusion.azure.blob.consumer.BlobDownloadRequestConsumer;
import coldfusion.azure.blob.consumer.BlobLeaseRequestConsumer;
import coldfusion.azure.blob.consumer.BlobListRequestConsumer;
import coldfusion.azure.blob.consumer.BlobSnapshotRequestConsumer;
import coldfusion.azure.blob.consumer.BlockUploadRequestConsumer;
import coldfusion.azure.blob.consumer.BreakLeaseRequestConsumer;
import coldfusion.azure.blob.consumer.ChangeLeaseRequestConsumer;
import coldfusion.azure.blob.consumer.CommitBlockListRequestConsumer;
import coldfusion.azure.blob.consumer.CreatePartFileRequestConsumer;
import coldfusion.azure.blob.consumer.DownloadObjectBlobRequestConsumer;
import coldfusion.azure.blob.consumer.GenerateBlobSasRequestConsumer;
import coldfusion.azure.blob.consumer.UploadDirectoryRequestConsumer;
import coldfusion.azure.blob.consumer.UploadFileBlobRequestConsumer;
import coldfusion.azure.blob.consumer.UploadMetadataRequestConsumer;
import coldfusion.azure.blob.consumer.UploadObjectBlobRequestConsumer;
import coldfusion.azure.blob.exception.AzureBlobApiException;
import coldfusion.azure.blob.request.AbstractAzureBlobRequest;
import coldfusion.azure.blob.request.AccessConditionRequest;
import coldfusion.azure.blob.request.AcquireLeaseRequest;
import coldfusion.azure.blob.request.AzureBlobContainerPermissions;
import coldfusion.azure.blob.request.BlobCopyRequest;
import coldfusion.azure.blob.request.BlobDeleteRequest;
import coldfusion.azure.blob.request.BlobDownloadRequest;
import coldfusion.azure.blob.request.BlobLeaseRequest;
import coldfusion.azure.blob.request.BlobListRequest;
import coldfusion.azure.blob.request.BlobSnapshotRequest;
import coldfusion.azure.blob.request.BlockUploadRequest;
import coldfusion.azure.blob.request.BreakLeaseRequest;
import coldfusion.azure.blob.request.ChangeLeaseRequest;
import coldfusion.azure.blob.request.CommitBlockList;
import coldfusion.azure.blob.request.CreatePartFileRequest;
import coldfusion.azure.blob.request.DownloadObjectBlobRequest;
import coldfusion.azure.blob.request.GenerateSasRequest;
import coldfusion.azure.blob.request.UploadDirectoryRequest;
import coldfusion.azure.blob.request.UploadFileBlobRequest;
import coldfusion.azure.blob.request.UploadMetadataRequest;
import coldfusion.azure.blob.request.UploadObjectBlobRequest;
import coldfusion.cloud.CloudServiceName;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.CloudDeserializationUtil;
import coldfusion.cloud.util.SerializationUtil;
import coldfusion.cloud.util.ValidatorFiller;
import coldfusion.log.CFLogs;
import coldfusion.log.Logger;
import coldfusion.monitor.beans.TagAttributeList;
import coldfusion.monitor.event.RequestMonitorEventProcessor;
import coldfusion.monitor.util.CloudMonitoringUtil;
import coldfusion.runtime.ArgumentCollection;
import coldfusion.runtime.Cast;
import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.GenerateCFNamedInvoke;
import coldfusion.runtime.InvokeNamedMethodInvocationMap;
import coldfusion.runtime.JSONUtils;
import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.NamedMethodInvoker;
import coldfusion.runtime.Struct;
import coldfusion.util.RB;
import coldfusion.vfs.VFSFileFactory;
import coldfusion.vfs.VFile;

import com.microsoft.azure.storage.AccessCondition;
import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobProperties;
import com.microsoft.azure.storage.blob.BlobRequestOptions;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.azure.storage.blob.CopyStatus;
import com.microsoft.azure.storage.blob.DeleteSnapshotsOption;
import com.microsoft.azure.storage.blob.ListBlobItem;

import jakarta.servlet.jsp.PageContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The instance is tied to one container and one client for its whole life. A public method is
 * reachable from a script only if the static invocation map below has an entry under its name,
 * because invoke dispatches through that map alone.
 */
@GenerateCFNamedInvoke
public class ContainerReference implements NamedInvokable {

    /**
     * Serves as the default source client in copy, and its default request options seed the
     * options in parallelUploadFile and parallelDownloadFile.
     */
    private final CloudBlobClient client;
    /**
     * Every blob reference in this class is built from this container, so all operations except a
     * copy's source act inside it.
     */
    private CloudBlobContainer container;
    /**
     * Fallback operation context, used by getOperationContext when a request carries none of its
     * own.
     */
    private OperationContext context;
    /**
     * Shared singleton that copies the script's struct into a request object, using the consumer
     * passed with each call to convert and check the fields.
     */
    private ValidatorFiller filler = ValidatorFiller.INSTANCE;
    private final Logger logger = CFLogs.SERVER_LOG;
    /**
     * Static, so one pool of five threads serves every ContainerReference. All chunk downloads
     * from parallelDownloadBlob queue here, which means at most five chunks are fetched at once no
     * matter how many parallel downloads are running.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Starts with the service tag; the constructor appends the container name, and the list is
     * passed to every onCloudFunctionEnd call so each monitoring event names this container.
     */
    private TagAttributeList tagAttributeList = new TagAttributeList("service", CloudServiceName.AZURE_BLOB.name());

    /**
     * The container must not be null, because its name is read immediately for the log line and
     * for the monitoring tag.
     */
    public ContainerReference(CloudBlobContainer container, CloudBlobClient client, OperationContext context) {
        logger.debug("new container reference created for container: " + container.getName());
        this.container = container;
        this.client = client;
        this.context = context;
        this.tagAttributeList.addTagAttribute("container", container.getName());
    }

    public Struct listAll()
    {
        // Form used by the invocation map when the script passes no arguments; it forwards a null
        // struct, so the request starts from the flat-listing default set in the other overload.
        return listAll(null);
    }
    /**
     * Lists the blobs in the container and returns them under the "response" key as a list of
     * structs, each holding the blob name, metadata, properties turned into a struct and, for
     * snapshots, the snapshot ID. Prefix, listing details, options and context all come from the
     * filled request.
     */
    public Struct listAll(Map listRequest) {
        RequestMonitorEventProcessor.onFunctionStart("listAll", true);
        BlobListRequest request = new BlobListRequest();
        // Set before filling, so flat listing is the default and a value in the script's struct
        // can still override it.
        request.setUseFlatBlobListing(true);
        String statusCode = "Success";
        try {
            filler.fillObject(request, listRequest, new BlobListRequestConsumer());
            List<Struct> structs = new LinkedList<>();
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in listAll, request : "+ request.toString());
            Iterable<ListBlobItem> iterable = container.listBlobs(request.getPrefix(), request.isUseFlatBlobListing(), request.getListingDetails(),
                    request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inlistAll is completed in  "+ (endTime - startTime) +" ms");

            // Only CloudBlob items become entries. With a hierarchical listing, directory items
            // are not CloudBlob instances and are left out, so the result then holds only the
            // blobs at that level.
            iterable.forEach((blob) -> {
                if (blob instanceof CloudBlob) {
                    CloudBlob cloudBlob = (CloudBlob) blob;
                    Struct blobStruct = new Struct();
                    blobStruct.put("blobName", cloudBlob.getName());
                    blobStruct.put("metadata", cloudBlob.getMetadata());
                    blobStruct.put("properties", CloudDeserializationUtil.INSTANCE.beanToStruct(cloudBlob.getProperties()));
                    // snapshotID appears only for snapshot entries, so its absence marks the base
                    // blob.
                    if (cloudBlob.isSnapshot()) {
                        blobStruct.put("snapshotID", cloudBlob.getSnapshotID());
                    }
                    structs.add(blobStruct);
                }
            });
            // An empty container yields a struct whose "response" list is empty, not an error.
            Struct response = new Struct();
            response.put("response", structs);
            return response;

        } catch (Exception e) {
            logger.error("Error occurred in listAll : ", e);
            // The finally block reads this value, so it must be set before the throw; without it,
            // failures would be recorded as "Success".
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "listAllError"), e);
        } finally {
            // Runs on success and on failure. statusCode is "Failure" only when the catch block
            // ran.
            CloudMonitoringUtil.onCloudFunctionEnd("listAll", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Sends the permission set that the consumer builds from the script struct to the container.
     * The whole permission set in the request is sent in one call together with the request's
     * access condition, options and context.
     */
    public Struct putPolicy(Map policyRequest) {
        RequestMonitorEventProcessor.onFunctionStart("putPolicy", true);
        String statusCode = "Success";
        AzureBlobContainerPermissions request = new AzureBlobContainerPermissions();
        AzureBlobContainerPermissionsConsumer containerPermissionsConsumer = AzureBlobContainerPermissionsConsumer.getInstance();
        try {
            filler.fillObject(request, policyRequest, containerPermissionsConsumer);
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in putPolicy, request : "+ request.toString());
            container.uploadPermissions(request.getPermissions(), request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inputPolicy is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            return response;

        } catch (Exception e) {
            logger.error("Error occurred in putPolicy : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "putPolicyError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("putPolicy", null, statusCode, tagAttributeList);
        }
    }

    public Struct getPolicies()
    {
        return getPolicies(null);
    }

    /**
     * Downloads the container's permissions and merges them into the response beside "status". The
     * conversion uses the same consumer class that parses putPolicy input.
     */
    public Struct getPolicies(Map getPolicyRequest) {
        RequestMonitorEventProcessor.onFunctionStart("getPolicies", true);
        String statusCode = "Success";
        AccessConditionRequest request = new AccessConditionRequest();
        try {
            // A null struct reaches the filler when the script passes no arguments, so the access
            // condition and options stay at whatever the filler leaves unset.
            filler.fillObject(request, getPolicyRequest, new AccessConditionRequestConsumer());

            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in getPolicies, request : "+ request.toString());
            BlobContainerPermissions permissions =  container.downloadPermissions(request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob ingetPolicies is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            response.putAll(
                    AzureBlobContainerPermissionsConsumer.getInstance().getAzureBlobContainerPermissionsStruct(permissions)
            );
            return response;

        } catch (Exception e) {
            logger.error("Error occurred in getPolicies : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "getPoliciesError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("getPolicies", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Clears the stored access policies by a read-modify-write: the current permissions are
     * downloaded, their policy map is replaced with an empty one, and the rest goes back
     * unchanged. Both SDK calls use the overloads without access condition, options or context, so
     * the shared operation context is not passed here.
     */
    public Struct deletePolicies() {
        RequestMonitorEventProcessor.onFunctionStart("deletePolicies", true);
        String statusCode = "Success";
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in deletePolicies");
            BlobContainerPermissions permissions = container.downloadPermissions();
            // Only the policy map is replaced; other settings on the downloaded permissions
            // object, such as the public access level, are uploaded again as they were read.
            permissions.setSharedAccessPolicies(new HashMap<>());
            container.uploadPermissions(permissions);
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob indeletePolicies is completed in  "+ (endTime - startTime) +" ms");
            Struct response = new Struct();
            response.put("status", "success");
            return response;

        } catch (Exception e) {
            logger.error("Error occurred in deletePolicies : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "deletePoliciesError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("deletePolicies", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Public entry for a single file upload. It fills the request and hands the work to the
     * private uploadFile, which uploadDirectory and parallelUploadFile share; the monitoring event
     * is opened and closed only here.
     */
    public Struct uploadFile(Map uploadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("uploadFile", true);
        String statusCode = "Success";
        UploadFileBlobRequest request = new UploadFileBlobRequest();
        try {
            filler.fillObject(request, uploadRequest, UploadFileBlobRequestConsumer.getInstance());
           return uploadFile(request);

        } catch (Exception e) {
            logger.error("Error occurred in uploadFile: ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "uploadFileError"), e);
        } finally {
            // The request is created before the try block, so getKey is callable here even when
            // filling failed and the key was never set.
            CloudMonitoringUtil.onCloudFunctionEnd("uploadFile", null, statusCode, null, request.getKey(), tagAttributeList);
        }
    }

    /**
     * Serializes the request's input object to a string, as the request's type and
     * custom-serializer flag select, and stores it as the blob named by the key. downloadObject
     * must be called with the same type and flag to turn the text back into the object.
     */
    public Struct uploadObject(Map uploadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("uploadObject", true);
        String statusCode = "Success";
        UploadObjectBlobRequest request = new UploadObjectBlobRequest();
        try {
            filler.fillObject(request, uploadRequest, UploadObjectBlobRequestConsumer.getInstance());
            Struct structResponse = new Struct();
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getKey());

            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in uploadObject, request : "+ request.toString());
            String serializedString = SerializationUtil.Serialize(request.getInputObject(), request.getType(), request.isUseCustomSerializer());
            // getBytes() with no argument uses the platform default charset, and the byte count,
            // not the character count, is passed as the length; for example "é" is two bytes in
            // UTF-8, so a one-character string uploads two bytes.
            byte[] serializedBytes = serializedString.getBytes();
            blockBlob.upload(new ByteArrayInputStream(serializedBytes), serializedBytes.length , request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inuploadObject is completed in  "+ (endTime - startTime) +" ms");

            structResponse.put("blobName", request.getKey());
            structResponse.put("status", "success");
            structResponse.put("statusCode", statusCode);
            return structResponse;

        } catch (Exception e) {
            logger.error("Error occurred in uploadObject : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "uploadObjectError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("uploadObject", null, statusCode, null, request.getKey(), tagAttributeList);
        }
    }

    /**
     * Reads the blob as text and deserializes it with the request's type and custom-serializer
     * flag, returning the result under "object". It mirrors uploadObject, so both sides must agree
     * on type and serializer.
     */
    public Struct downloadObject(Map downloadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("downloadObject", true);
        String statusCode = "Success";
        DownloadObjectBlobRequest request = new DownloadObjectBlobRequest();
        try {
            filler.fillObject(request, downloadRequest, DownloadObjectBlobRequestConsumer.getInstance());
            Struct structResponse = new Struct();
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getKey());

            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in downloadObject, request : "+ request.toString());
            // The null charset leaves the text decoding to the SDK's default.
            String downloadedText = blockBlob.downloadText(null, request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob indownloadObject is completed in  "+ (endTime - startTime) +" ms");

            structResponse.put("blobName", request.getKey());
            structResponse.put("object", SerializationUtil.Deserialize(downloadedText, request.getType(), request.isUseCustomSerializer()));
            structResponse.put("status", "success");
            structResponse.put("statusCode", statusCode);
            return structResponse;

        } catch (Exception e) {
            logger.error("Error occurred in downloadObject : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "downloadObjectError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("downloadObject", null, statusCode, null, request.getKey(), tagAttributeList);
        }
    }

    /**
     * Downloads the named blob into a local or VFS path through the private overload and returns
     * only a status. For a StorageException the recorded status is the HTTP code from the service
     * rather than "Failure".
     */
    public Struct downloadToFile(Map downloadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("downloadToFile", true);
        String statusCode = "Success";
        BlobDownloadRequest request = new BlobDownloadRequest();
        try {
            filler.fillObject(request, downloadRequest, new BlobDownloadRequestConsumer());

            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in downloadToFile, request : "+ request.toString());
            downloadToFile(
                    request.getBlobName(), request.getDestinationFile(), request.getAccessCondition(),
                    request.getOptions(), getOperationContext(request)
            );
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob indownloadToFile is completed in  "+ (endTime - startTime) +" ms");

            Struct structResponse = new Struct();
            structResponse.put("status", "success");
            return structResponse;
        } catch (StorageException e) {
            logger.error("Error occurred in downloadToFile : ", e);
            // Makes the monitoring event carry the service's answer; for example a missing blob
            // records "404" instead of a generic failure.
            statusCode = String.valueOf(e.getHttpStatusCode());
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "downloadToFileError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in downloadToFile : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "downloadToFileError"), e);
        } catch (IOException e) {
            logger.error("Error occurred in downloadToFile : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "downloadToFileError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in downloadToFile : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "downloadToFileError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("downloadToFile", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Streams the blob into a buffered output stream opened on the destination path. On success
     * the stream is closed; on a storage or I/O failure the partial file is removed before the
     * original exception is rethrown.
     */
    private void downloadToFile(String blobName, String path,
                                        AccessCondition accessCondition, BlobRequestOptions options, OperationContext opContext)
            throws StorageException, IOException, URISyntaxException {
        CloudBlockBlob blockBlob = container.getBlockBlobReference(blobName);
        OutputStream outputStream = new BufferedOutputStream(VFSFileFactory.getOutputStream(path));
        try {
            blockBlob.download(outputStream, accessCondition, options, opContext);
            // Closing flushes the buffer; without it the last buffered bytes would never reach the
            // file.
            outputStream.close();
        } catch (StorageException|IOException e) {
            // If the download fails, the implementation should delete the
            // partially-downloaded or truncated file.
            try {
                // Closed first so the file handle is released before the delete is attempted.
                outputStream.close();
                File fileToDelete =  VFSFileFactory.getFileObject(path);
                fileToDelete.delete();
            } catch (Exception e1) {
                // Swallow all
            }
            // The original download error is rethrown; any error raised during cleanup is dropped
            // so it cannot hide the cause.
            throw e;
        }
    }

    /**
     * Routes by the key's runtime type: a Struct goes to the overload that fills a delete request,
     * and anything else is turned into a blob name with String.valueOf, so 42 becomes the blob
     * "42" and a null key becomes the name "null".
     */
    public Struct delete(Object key) {
        if(key instanceof Struct) {
            return delete((Struct) key);
        }
        return delete(String.valueOf(key));
    }

    /**
     * Deletes by name alone, using the SDK's no-argument delete, so no snapshot option, access
     * condition, options or request context are applied. For a StorageException the monitoring
     * status is the HTTP code, as in downloadToFile.
     */
    private Struct delete(String blobName) {
        RequestMonitorEventProcessor.onFunctionStart("delete", true);
        String statusCode = "Success";
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in delete, blobName : "+ blobName);
            CloudBlockBlob blockBlob = container.getBlockBlobReference(blobName);
            blockBlob.delete();
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob indelete is completed in  "+ (endTime - startTime) +" ms");

            Struct structResponse = new Struct();
            structResponse.put("status", "success");
            return structResponse;

        } catch (StorageException e) {
            logger.error("Error occurred in delete : ", e);
            statusCode = String.valueOf(e.getHttpStatusCode());
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "deleteError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in delete : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "deleteError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in delete : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "deleteError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("delete", null, statusCode, null, blobName, tagAttributeList);
        }
    }

    /**
     * Deletes the blob named in the filled request, applying its snapshot option, access
     * condition, options and context. Every failure here records "Failure", including storage
     * errors.
     */
    private Struct delete(Map deleteRequest) {
        RequestMonitorEventProcessor.onFunctionStart("delete", true);
        String statusCode = "Success";
        BlobDeleteRequest request = new BlobDeleteRequest();
        try {
            long startTime = System.currentTimeMillis();
            // The request is logged here before the fill on the next line, so this line shows the
            // unfilled request.
            logger.debug("Calling azure-blob in delete, request : "+ request.toString());
            filler.fillObject(request,deleteRequest, new BlobDeleteRequestConsumer());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            // A missing snapshot option falls back to NONE, so a struct without that field deletes
            // the blob alone with no snapshot handling.
            DeleteSnapshotsOption deleteSnapshotsOption = request.getDeleteSnapshotsOption() == null ? DeleteSnapshotsOption.NONE : request.getDeleteSnapshotsOption();
            blockBlob.delete(deleteSnapshotsOption, request.getAccessCondition() ,request.getOptions(),
                    getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob indelete is completed in  "+ (endTime - startTime) +" ms");
            Struct structResponse = new Struct();
            structResponse.put("status", "success");
            return structResponse;

        } catch (StorageException | URISyntaxException e) {
            logger.error("Error occurred in delete : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "deleteError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in delete : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "deleteError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("delete", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Copies a source blob, possibly from another container or account, into a destination blob in
     * this container. It then waits until the service reports the copy as finished, so the call
     * returns only after the copy succeeded or failed.
     */
    public Struct copy(Map copyRequest) {
        RequestMonitorEventProcessor.onFunctionStart("copy", true);
        String statusCode = "Success";
        BlobCopyRequest request = new BlobCopyRequest();
        try {
            filler.fillObject(request, copyRequest, new BlobCopyRequestConsumer());
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in copy, request : "+ request.toString());
            
            // By default the source is read through this reference's own client, so the source
            // container must live in the same account.
            CloudBlobClient sourceClient = client;
            if(Objects.nonNull(request.getAzureCredential())) {
            	// A credential in the request yields a separate authenticated client, which lets
            	// the source come from a different storage account.
            	sourceClient = BlobUtil.authenticate(request.getAzureCredential());
            }
            CloudBlobContainer sourceContainer = sourceClient.getContainerReference(request.getSourceContainer());
            // The snapshot ID picks which version of the source blob is copied.
            CloudBlockBlob sourceBlob = sourceContainer.getBlockBlobReference(request.getSourceBlob(), request.getSnapshotId());
            CloudBlockBlob targetBlob = container.getBlockBlobReference(request.getDestinationBlob());
            
            // The service copy runs asynchronously, so this call returns while the copy may still
            // be pending; the loop below waits for the outcome.
            targetBlob.startCopy(sourceBlob, request.getSourceAccessCondition(), request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            // The access tier is set on the target right after starting the copy, from the
            // request's storage class.
            targetBlob.uploadStandardBlobTier(request.getStorageClass());
            CopyStatus copyStatus;
            do {
                // Get the destination blob's properties and check the copy status
                copyStatus = targetBlob.getCopyState().getStatus();
                // Any status other than SUCCESS or PENDING, such as ABORTED or FAILED, ends the
                // wait with an IllegalStateException. The generic catch below then wraps it as a
                // copy error.
                if (!copyStatus.equals(CopyStatus.SUCCESS) && !copyStatus.equals(CopyStatus.PENDING)) {
                    // The copy is in a failed state
                    logger.error("Blob operation failed with status: " + copyStatus.name());
                    throw new IllegalStateException("Blob operation failed with status: " + copyStatus.name());
                }
                // Only a pending copy triggers a refresh; each pass makes one attributes request
                // to the service, and the loop exits once the refreshed state reads SUCCESS.
                if (copyStatus.equals(CopyStatus.PENDING)) {
                    // Refresh the copy state from the service before checking again
                    targetBlob.downloadAttributes();
                }
            }
            // Keep checking the destination blob until the copy operation has finished.
            // This will either come back as success, or failed
            while (!copyStatus.equals(CopyStatus.SUCCESS));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob incopy is completed in  "+ (endTime - startTime) +" ms");

            Struct structResponse = new Struct();
            structResponse.put("status", "success");
            return structResponse;

        } catch (StorageException | URISyntaxException e) {
            logger.error("Error occurred in copy : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "copyError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in copy : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "copyError"), e);
        } finally {
            // The copy event is recorded without a blob name, unlike most other operations.
            CloudMonitoringUtil.onCloudFunctionEnd("copy", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Creates a snapshot of the named blob and returns the base blob's name, the new snapshot ID
     * and the snapshot's metadata. The snapshot ID can later select this version in copy.
     */
    public Struct createSnapshot(Map createSnapshotRequest) {
        RequestMonitorEventProcessor.onFunctionStart("createSnapshot", true);
        String statusCode = "Success";
        BlobSnapshotRequest request = new BlobSnapshotRequest();
        try {
            filler.fillObject(request, createSnapshotRequest, new BlobSnapshotRequestConsumer());
            Struct response = new Struct();
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in createSnapshot, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            CloudBlob blob = blockBlob.createSnapshot(request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob increateSnapshot is completed in  "+ (endTime - startTime) +" ms");

            response.put("status", "success");
            response.put("blobName", blob.getName());
            response.put("snapshotID", blob.getSnapshotID());
            Struct metadata = new Struct();
            // The metadata is copied into a new Struct so the script receives a ColdFusion struct
            // rather than the SDK's map.
            metadata.putAll(blob.getMetadata());
            response.put("metadata", metadata);
            return response;
        } catch (StorageException e) {
            logger.error("Error occurred in createSnapshot : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "createSnapshotError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in createSnapshot : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "createSnapshotError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in createSnapshot : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "createSnapshotError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("createSnapshot", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Builds a shared access signature for the named blob from the request's policy, response
     * headers, optional stored-policy identifier, IP range and protocols, and returns it under
     * "sas". The identifier can name a container stored access policy like those set by putPolicy.
     */
    public Struct generateSas(Map sasRequest) {
        RequestMonitorEventProcessor.onFunctionStart("generateSas", true);
        String statusCode = "Success";
        GenerateSasRequest request = new GenerateSasRequest();
        try {
            filler.fillObject(request, sasRequest, new GenerateBlobSasRequestConsumer());
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in generateSas, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlob());

            String sas = blockBlob.generateSharedAccessSignature(request.getPolicy(), request.getHeaders(),
                    request.getGroupPolicyIdentifier(), request.getIpRange(), request.getProtocols());
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob ingenerateSas is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("sas", sas);
            response.put("status", "success");
            return response;

        } catch (StorageException | URISyntaxException |  InvalidKeyException e) {
            logger.error("Error occurred in generateSas : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "generateSasError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in generateSas : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "generateSasError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("generateSas", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Uploads every file under a source directory, optionally descending into subdirectories, and
     * returns the list of uploaded source paths. Unlike the other operations there is no try
     * block, so filling errors and the not-a-directory ValidationException reach the caller
     * unwrapped, and the end event is recorded only when the walk completes.
     */
    public Struct uploadDirectory(Map uploadDirectoryRequest) {
        RequestMonitorEventProcessor.onFunctionStart("uploadDirectory", true);
        UploadDirectoryRequest request = new UploadDirectoryRequest();
        filler.fillObject(request, uploadDirectoryRequest, new UploadDirectoryRequestConsumer());
        File file = VFSFileFactory.getFileObject(request.getSrcDirectory());
        List<String> successList = new LinkedList<>();
        List<Struct> failedList = new LinkedList<>();
        uploadDirectory(request, file, successList, failedList);
        Struct response = new Struct();
        response.put("status", "success");
        response.put("successList", successList);
        response.put("failedList", failedList);
        // The response struct never holds a "statusCode" key, so the default 200 is what this
        // event records.
        CloudMonitoringUtil.onCloudFunctionEnd("uploadDirectory", null, response.getOrDefault("statusCode", 200), tagAttributeList);
        return response;
    }

    /**
     * Walks one directory level and uploads each plain file through the private uploadFile.
     * Subdirectories are visited recursively only when nested upload is enabled, and the same
     * success list is passed down so all levels report into one list.
     */
    private void uploadDirectory(UploadDirectoryRequest request, File file, List<String> successList, List<Struct> failedList) {

        // Checked at each level; for the root this is the first point where a bad source path is
        // rejected.
        if (!file.isDirectory()) {
            throw new ValidationException(request.getSrcDirectory() + " is not a directory.");
        }
        logger.info(file.getAbsolutePath());

        // listFiles returns null when the directory cannot be read, and that case is treated as an
        // empty directory rather than an error.
        File[] files = Optional.ofNullable(file.listFiles()).orElse(new File[0]);
        for (File childFile : files) {
            if (childFile.isDirectory()) {
                if (request.isUploadNestedDirectory()) {
                    uploadDirectory(request, childFile, successList, failedList);
                }
            } else {
                UploadFileBlobRequest uploadFileBlobRequest = new UploadFileBlobRequest();
                // The blob key is the prefix plus the file path relative to the source directory,
                // with either separator style stripped. For example, source "/data/in", prefix
                // "backup/" and file "/data/in/sub/a.txt" give "backup/sub/a.txt"; a null prefix
                // counts as empty.
                uploadFileBlobRequest.setKey(Optional.ofNullable(request.getPrefix()).orElse("")
                        + childFile.getAbsolutePath().replace(request.getSrcDirectory() + "\\","").replace(request.getSrcDirectory() + "/",""));
                uploadFileBlobRequest.setSrcFile(childFile.getAbsolutePath());
                uploadFileBlobRequest.setAccessCondition(request.getAccessCondition());
                uploadFileBlobRequest.setOptions(request.getOptions());
                // Every file inherits the directory request's access condition, options and
                // resolved operation context.
                uploadFileBlobRequest.setOpContext(getOperationContext(request));
                Struct response =null;
                try {
                    response = uploadFile(uploadFileBlobRequest);
                } catch (Exception e) {
                    logger.error("Error occurred in uploadDirectory : ", e);
                    // The first failing file stops the whole walk. Files uploaded before it stay
                    // in the container, but the lists built so far are not returned.
                    throw new AzureBlobApiException(RB.getString(ContainerReference.class, "uploadFileError"), e);
                }
                // A file counts as uploaded when the response's status reads "success", compared
                // ignoring case.
                if ("success".equalsIgnoreCase((String) response.get("status"))) {
                    successList.add(uploadFileBlobRequest.getSrcFile());
                } else {
                    failedList.add(response);
                }
            }
        }


    }

    /**
     * Does the upload shared by uploadFile, uploadDirectory and parallelUploadFile. It records no
     * monitoring events and lets storage and I/O exceptions propagate, so each caller opens,
     * closes and wraps them. The reported status code is a fixed 200.
     */
    private Struct uploadFile(UploadFileBlobRequest request) throws URISyntaxException, StorageException, IOException {
        Struct structResponse = new Struct();
        int statusCode = 200;

        long startTime = System.currentTimeMillis();
        logger.debug("Calling azure-blob in uploadFile, request : "+ request.toString());
        uploadFromFile(
                request.getKey(), request.getSrcFile(), request.getAccessCondition(), request.getOptions(),
                getOperationContext(request), request.getProperties()
        );
        long endTime = System.currentTimeMillis();
        logger.info("Call to azure-blob inuploadFile is completed in  "+ (endTime - startTime) +" ms");
        structResponse.put("blobName", request.getKey());
        structResponse.put("status", "success");
        structResponse.put("statusCode", statusCode);
        return structResponse;
    }

    /**
     * Uploads a local or VFS file as a block blob, merging any given properties into the blob
     * first. It is public and reachable from scripts through the invocation map with six
     * arguments.
     */
    public void uploadFromFile(String blobName, String path,
                               AccessCondition accessCondition, BlobRequestOptions options, OperationContext opContext, BlobProperties properties)
            throws StorageException, IOException, URISyntaxException {

        // Lookup block blob details from blob name provided
        CloudBlockBlob blockBlob = container.getBlockBlobReference(blobName);

        // Update BlockBlob properties
        if ((blockBlob != null) && (properties != null)) {
            // Properties are merged into the blob reference before the upload, so they are set on
            // the reference that performs the upload.
            blockBlob = updateBlobProperties(blockBlob, properties);
        }

        File file =  VFSFileFactory.getFileObject(path);

        // Plain files are re-resolved from their absolute path
        if (!(file instanceof VFile)) {
            // A file that is not a VFS file is replaced by a java.io.File built from its absolute
            // path, so the length and stream below work on a plain file.
            file = new File(file.getAbsolutePath());
        }

        try (InputStream inputStream = VFSFileFactory.getInputStream(file)) {
            // The length comes from file.length(), so an empty file uploads a zero-length blob;
            // try-with-resources closes the input stream even when the upload throws.
            blockBlob.upload(inputStream, file.length(), accessCondition, options, opContext);
        }
    }

    /**
     * Copies each non-null field of the given properties onto the blob's own properties object and
     * returns the same blob instance. Null fields leave the existing values alone, except content
     * type, which is guessed from the blob name when none is given.
     */
    private CloudBlockBlob updateBlobProperties(CloudBlockBlob blockBlob, BlobProperties properties) {

        String cacheControl = properties.getCacheControl();
        String contentDisposition = properties.getContentDisposition();
        String contentEncoding = properties.getContentEncoding();
        String contentLanguage = properties.getContentLanguage();
        String contentMD5 = properties.getContentMD5();
        String contentType = properties.getContentType();

        BlobProperties blockBlobProperties = blockBlob.getProperties();
        if(blockBlobProperties != null)  {
            if(cacheControl != null) {
                blockBlobProperties.setCacheControl(cacheControl);
            }
            if(contentDisposition != null) {
                blockBlobProperties.setContentDisposition(contentDisposition);
            }
            if(contentEncoding != null) {
                blockBlobProperties.setContentEncoding(contentEncoding);
            }
            if(contentLanguage != null) {
                blockBlobProperties.setContentLanguage(contentLanguage);
            }
            if(contentMD5 != null) {
                blockBlobProperties.setContentMD5(contentMD5);
            }
            // With no content type in the request, the guess from the blob name is used, so
            // uploads still get a type when the script gives none.
            if(contentType == null) {
               contentType = detectFileType(blockBlob);
            }
            // The guess may return null; the existing content type is then left as it was.
            if(contentType != null) {
                blockBlobProperties.setContentType(contentType);
            }

        }

        return blockBlob;
    }

    /**
     * Guesses from the blob name, not from the local file, using the JDK's file-name table; for
     * example a blob named "img/logo.png" gives "image/png", and an unknown extension gives null.
     */
    private String detectFileType(CloudBlockBlob blockBlob) {
        return URLConnection.guessContentTypeFromName(blockBlob.getName());
    }

    /**
     * Uploads one file like uploadFile, but first makes sure the request options carry a
     * concurrency count and a single-put threshold. The SDK upload then uses them to decide
     * whether to upload the file in one request or in blocks.
     */
    public Struct parallelUploadFile(Map parallelUploadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("parallelUploadFile", true);
        Struct structResponse = new Struct();
        String statusCode = "Success";
        UploadFileBlobRequest request = new UploadFileBlobRequest();
        try {
            filler.fillObject(request, parallelUploadRequest, UploadFileBlobRequestConsumer.getInstance());
            if(Objects.isNull(request.getOptions())) {
                // Without options from the script, a copy of the client's default options is made,
                // so the changes below never alter the client's shared defaults.
                BlobRequestOptions requestOptions = Objects.isNull(this.client.getDefaultRequestOptions()) ? new BlobRequestOptions() : new BlobRequestOptions(this.client.getDefaultRequestOptions());
                request.setOptions(requestOptions);

            }
            if(Objects.isNull(request.getOptions().getConcurrentRequestCount())) {
                // Five parallel requests when the script sets none.
                request.getOptions().setConcurrentRequestCount(5);
            }

            if(Objects.isNull(request.getOptions().getSingleBlobPutThresholdInBytes())) {
                // 33554432 bytes is 32 × 1024 × 1024, that is 32 MiB; this is the size above which
                // the SDK splits the upload into blocks.
                request.getOptions().setSingleBlobPutThresholdInBytes(33554432);
            }
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in parallelUploadFile, request : "+ request.toString());
            uploadFile(request);
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inparallelUploadFile is completed in  "+ (endTime - startTime) +" ms");
            structResponse.put("blobName", request.getKey());
            structResponse.put("status", "success");
            return structResponse;
        } catch (IOException e) {
            logger.error("Error occurred in parallelUploadFile : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "parallelUploadFileError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in parallelUploadFile : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "parallelUploadFileError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("parallelUploadFile", null, statusCode, null, request.getKey(), tagAttributeList);
        }
    }

    /**
     * Downloads a blob into a destination file in fixed-size chunks fetched in parallel on the
     * shared pool. It fills the same option defaults as parallelUploadFile and then reuses the
     * single-put threshold as the chunk size.
     */
    public Struct parallelDownloadFile(Map parallelDownloadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("parallelDownloadFile", true);
        Struct structResponse = new Struct();
        String statusCode = "Success";
        BlobDownloadRequest request = new BlobDownloadRequest();
        try {
            filler.fillObject(request, parallelDownloadRequest, new BlobDownloadRequestConsumer());
            if(Objects.isNull(request.getOptions())) {
                BlobRequestOptions requestOptions = Objects.isNull(this.client.getDefaultRequestOptions()) ? new BlobRequestOptions() : new BlobRequestOptions(this.client.getDefaultRequestOptions());
                request.setOptions(requestOptions);

            }
            if(Objects.isNull(request.getOptions().getConcurrentRequestCount())) {
                request.getOptions().setConcurrentRequestCount(5);
            }

            if(Objects.isNull(request.getOptions().getSingleBlobPutThresholdInBytes())) {
                request.getOptions().setSingleBlobPutThresholdInBytes(33554432);
            }
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in parallelDownloadFile, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            // Fetches the blob's properties from the service so the length read next is the stored
            // size of the blob.
            blockBlob.downloadAttributes();
            BlobProperties properties = blockBlob.getProperties();
            long blobTotalLength = properties.getLength();
            // The chunk size is the single-put threshold, so by default each chunk is 32 MiB.
            long chunkLength = request.getOptions().getSingleBlobPutThresholdInBytes();
            parallelDownloadBlob(request, blockBlob, blobTotalLength, chunkLength);
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inparallelDownloadFile is completed in  "+ (endTime - startTime) +" ms");
            structResponse.put("blobName", request.getBlobName());
            structResponse.put("status", "success");
           } catch (Exception e) {
            logger.error("Error occurred in parallelDownloadFile : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "parallelDownloadFileError"), e);
            } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("parallelDownloadFile", null, statusCode, null, request.getBlobName(), tagAttributeList);
            }
        // Reached only when no exception was thrown, since every failure path above rethrows.
        return structResponse;
    }

    /**
     * Splits the blob into ranges, downloads each on the shared pool and writes it at its offset
     * in the destination file. For an 80,000,000-byte blob with 33,554,432-byte chunks, ranges
     * start at 0, 33,554,432 and 67,108,864, and the last is 12,891,136 bytes long. A zero-length
     * blob submits no tasks and leaves an empty file.
     */
    private void parallelDownloadBlob(BlobDownloadRequest request, CloudBlockBlob blockBlob, long totalBlobLength, long chunkLength) throws IOException {
        File file = VFSFileFactory.getFileObject(request.getDestinationFile());
        // An existing file is removed first, so no stale bytes past the new blob's length remain
        // after the chunks are written.
        if(file.exists()) {
            file.delete();
        }
        file.createNewFile();
        // One random-access handle is shared by all chunk tasks; each task writes under a lock on
        // it.
        RandomAccessFile randomAccessFile = VFSFileFactory.getRandomAccessFile(file, "rw");
        long blobRemainingLength = totalBlobLength;
        List<Struct> chunks = new LinkedList<>();
        long offset = 0;
        int count = 0;
        // Wraps the shared pool so results can be collected in completion order, not submission
        // order.
        ExecutorCompletionService<Integer> completionService = new ExecutorCompletionService(executorService);
        List<Future> futures = new ArrayList<>();
                while (blobRemainingLength > 0) {
                    // Each chunk is downloaded on the pool and written to the file at its offset
                    int length = (int) Math.min(chunkLength, blobRemainingLength);
                    // The offset is kept in a per-chunk struct because offset itself is reassigned
                    // every pass and so cannot be captured by the lambda. The struct and length are
                    // fresh each iteration, so each task sees its own values.
                    Struct struct = new Struct();
                    struct.put("offset", offset);
                    struct.put("chunkLength", chunkLength);
                    count++;
                    struct.put("count", count);
                    chunks.add(struct);
                    // Offset and remaining length advance by the full chunk size; on the last pass
                    // remaining drops to zero or below and the loop ends. The int cast above holds
                    // only while the chunk size fits in an int.
                    offset += chunkLength;
                    blobRemainingLength -= chunkLength;
                    Future future = completionService.submit(() -> {
                        byte[] buffer = new byte[length];
                        try {
                            logger.info("started downloading from offset : " + struct.get("offset"));
                            // Reads exactly this chunk's range into its own buffer, using the
                            // request's access condition, options and context; the returned count
                            // feeds the total logged later.
                            int downloaded = blockBlob.downloadRangeToByteArray((long) struct.get("offset"), (long) length, buffer, 0, request.getAccessCondition(), request.getOptions(), getOperationContext(request));
                            logger.info("finished downloading from offset : " + struct.get("offset"));
                            // seek and write must happen together; without the lock another task
                            // could move the file pointer between them and write its bytes at the
                            // wrong offset.
                            synchronized (randomAccessFile) {
                                randomAccessFile.seek((long) struct.get("offset"));
                                randomAccessFile.write(buffer, 0, length);
                            }
                            logger.info("written to file from offset : " + struct.get("offset"));
                            logger.info("part number : " + struct.get("count"));
                            return downloaded;
                        } catch (StorageException | IOException e) {
                            logger.error("Error occurred in parallelDownloadBlob : ", e);
                            // A task failure is wrapped here and reaches the collecting loop as an
                            // ExecutionException from get.
                            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "parallelDownloadFileError"), e);
                        }
                    });
                    futures.add(future);
                }
                try {
                    long totalDownloaded = 0;
                    // Takes one finished result for each submitted task, waiting up to five
                    // minutes for each. The first failure or timeout stops collecting and is
                    // rethrown, while tasks already queued keep running on the pool.
                    for (Future future : futures) {
                        totalDownloaded += (long) completionService.take().get(5, TimeUnit.MINUTES);
                    }
                    logger.info("Total bytes downloaded " + totalDownloaded);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    logger.error("Error occurred in parallelDownloadBlob  : ", e);
                    throw new AzureBlobApiException(RB.getString(ContainerReference.class, "parallelDownloadFileError"), e);
                } finally {
                    try {
                        // The file is closed on every path. An exception thrown from this close
                        // replaces any exception already on its way out.
                        randomAccessFile.close();
                    } catch (IOException e) {
                        logger.error("Error occurred in parallelDownloadBlob  : ", e);
                        throw new AzureBlobApiException(RB.getString(ContainerReference.class, "parallelDownloadFileError"), e);

                    }
                }

    }

    /**
     * Acquires a lease on the named blob and returns the lease ID under "leaseID". Filling happens
     * before the try block, so a fill error propagates as thrown and no end event is recorded for
     * it.
     */
    public Struct acquireLease(Map acquireLeaseRequest) {
        RequestMonitorEventProcessor.onFunctionStart("acquireLease", true);
        String statusCode = "Success";
        AcquireLeaseRequest request = new AcquireLeaseRequest();
        filler.fillObject(request, acquireLeaseRequest, new AcquireLeaseRequestConsumer());
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in acquireLease, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            // The lease length is in seconds; the proposed ID lets the caller choose the lease ID
            // instead of taking one from the service.
            String leaseId = blockBlob.acquireLease(request.getLeaseTimeInSeconds(), request.getProposedLeaseId(),
                request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inacquireLease is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            response.put("blobName", request.getBlobName());
            response.put("leaseID", leaseId);
            return response;
        } catch (StorageException e) {
            logger.error("Error occurred in acquireLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "acquireLeaseError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in acquireLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "acquireLeaseError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in acquireLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "acquireLeaseError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("acquireLease", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Renews an existing lease on the named blob. No lease ID is passed as an argument, so the
     * lease is identified through the access condition filled from the script struct.
     */
    public Struct renewLease(Map renewLeaseRequest) {
        RequestMonitorEventProcessor.onFunctionStart("renewLease", true);
        String statusCode = "Success";
        BlobLeaseRequest request = new BreakLeaseRequest();
        filler.fillObject(request, renewLeaseRequest, new BlobLeaseRequestConsumer());
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in renewLease, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            blockBlob.renewLease(request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inrenewLease is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            response.put("blobName", request.getBlobName());
            return response;
        } catch (StorageException e) {
            logger.error("Error occurred in renewLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "renewLeaseError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in renewLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "renewLeaseError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in renewLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "renewLeaseError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("renewLease", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Replaces the lease ID of an active lease with the proposed one and returns the ID the
     * service reports under "leaseID". The current lease is identified through the access
     * condition.
     */
    public Struct changeLease(Map changeLeaseRequest) {
        RequestMonitorEventProcessor.onFunctionStart("changeLease", true);
        String statusCode = "Success";
        ChangeLeaseRequest request = new ChangeLeaseRequest();
        filler.fillObject(request, changeLeaseRequest, new ChangeLeaseRequestConsumer());
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in changeLease, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            String leaseId = blockBlob.changeLease(request.getProposedLeaseId(), request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inchangeLease is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            response.put("blobName", request.getBlobName());
            response.put("leaseID", leaseId);
            return response;
        } catch (StorageException e) {
            logger.error("Error occurred in changeLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "changeLeaseError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in changeLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "changeLeaseError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in changeLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "changeLeaseError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("changeLease", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Breaks the lease on the named blob, with the break period in seconds taken from the request.
     * The end event is recorded without the blob name.
     */
    public Struct breakLease(Map breakLeaseRequest) {
        RequestMonitorEventProcessor.onFunctionStart("breakLease", true);
        String statusCode = "Success";
        BreakLeaseRequest request = new BreakLeaseRequest();
        filler.fillObject(request, breakLeaseRequest, new BreakLeaseRequestConsumer());
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in breakLease, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            blockBlob.breakLease(request.getBreakPeriodInSeconds(), request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inbreakLease is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            response.put("blobName", request.getBlobName());
            return response;
        } catch (StorageException e) {
            logger.error("Error occurred in breakLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "breakLeaseError"), e);
        } catch (URISyntaxException e) {
            logger.error("Error occurred in breakLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "breakLeaseError"), e);
        } catch (Exception e) {
            logger.error("Error occurred in breakLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "breakLeaseError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("breakLease", null, statusCode, tagAttributeList);
        }

    }

    /**
     * Releases the lease on the named blob so others can write to it or lease it again. The lease
     * is identified through the access condition, and every failure is wrapped by one catch.
     */
    public Struct releaseLease(Map releaseLeaseRequest) {
        RequestMonitorEventProcessor.onFunctionStart("releaseLease", true);
        String statusCode = "Success";
        BreakLeaseRequest request = new BreakLeaseRequest();
        filler.fillObject(request, releaseLeaseRequest, new BlobLeaseRequestConsumer());
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in releaseLease, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            blockBlob.releaseLease(request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inreleaseLease is completed in  "+ (endTime - startTime) +" ms");

            Struct response = new Struct();
            response.put("status", "success");
            response.put("blobName", request.getBlobName());
            return response;
        } catch (Exception e) {
            logger.error("Error occurred in releaseLease : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "releaseLeaseError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("releaseLease", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Sets the named blob's metadata from the request and sends it to the service in one call,
     * honouring the request's access condition, options and context.
     */
    public Struct uploadMetadata(Map metadataRequest) {
        RequestMonitorEventProcessor.onFunctionStart("uploadMetadata", true);
        String statusCode = "Success";
        UploadMetadataRequest request = new UploadMetadataRequest();
        filler.fillObject(request, metadataRequest, new UploadMetadataRequestConsumer());
        try {
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in uploadMetadata, request : "+ request.toString());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            // The request's map becomes the blob reference's metadata, and that map is what the
            // upload call sends.
            blockBlob.setMetadata(request.getMetadata());
            blockBlob.uploadMetadata(request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob inuploadMetadata is completed in  "+ (endTime - startTime) +" ms");
            Struct response = new Struct();
            response.put("status", "success");
            return response;
        } catch (Exception e) {
            logger.error("Error occurred in uploadMetadata : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "uploadMetadataError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("uploadMetadata", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * Splits a source file into numbered ".part" files of up to the requested block size, without
     * contacting Azure or recording monitoring events, and returns their paths in order. The parts
     * can then be fed to blockUpload one by one.
     */
    public Struct createPartFiles(Map createPartFilesrequest) {

        CreatePartFileRequest request = new CreatePartFileRequest();
        filler.fillObject(request, createPartFilesrequest, CreatePartFileRequestConsumer.getInstance());
        File file = VFSFileFactory.getFileObject(request.getSourceFileName());
        InputStream inputStream = null;
        try {
            inputStream = VFSFileFactory.getInputStream(file);
            // One buffer of the block size is reused for every part; only the bytes actually read
            // are written, so stale bytes from an earlier, longer read are never copied.
            byte[] bytes = new byte[request.getBlockSizeInBytes()];
            int part = 1;
            List<String> partFileList = new LinkedList<>();
            // Stops when the stream reports nothing available or a read returns no bytes. Each
            // part holds what one read returned, so a 10 MB file with a 4 MB block size normally
            // yields parts of 4, 4 and 2 MB.
            while (inputStream.available() > 0) {
                int readLength = inputStream.read(bytes);
                if(readLength <= 0) {
                    break;
                }
                // Parts go next to the source file unless a directory is given; for source
                // "/tmp/big.bin" the names run "/tmp/1-big.bin.part", "/tmp/2-big.bin.part" and so
                // on. The counter is incremented in whichever branch runs, so numbering advances
                // by one per part.
                String newFileName = Objects.isNull(request.getDirectory()) ? file.getParentFile().getAbsolutePath() +
                        File.separator + (part++) + "-" + file.getName() + ".part" :
                        request.getDirectory() + File.separator + (part++) + "-" + file.getName() + ".part";
                File partFile = VFSFileFactory.getFileObject(newFileName);
                if (partFile.exists()) {
                    // An existing part file is deleted and recreated, and either step failing
                    // aborts the split with an exception.
                    if (!partFile.delete() || !partFile.createNewFile()) {
                        throw new AzureBlobApiException("Unable to deleting/creating file " + newFileName);
                    }
                }
                OutputStream outputStream = null;
                try {
                    outputStream = VFSFileFactory.getOutputStream(partFile);
                    outputStream.write(bytes, 0, readLength);
                } finally {
                    if(outputStream != null) {
                        outputStream.close();
                    }
                }
                partFileList.add(newFileName);
            }
            Struct result = new Struct();
            result.put("status", "success");
            result.put("partFiles", partFileList);
            return result;
        } catch (IOException e) {
            // I/O errors are wrapped; the AzureBlobApiException from a failed delete or create
            // passes through unchanged.
            throw new AzureBlobApiException("error making part file", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new AzureBlobApiException("error closing input file", e);
                }
            }
        }
    }

    /**
     * Uploads one uncommitted block to the named blob under the request's block ID, from either
     * the input object serialized to JSON or a source file. The block becomes part of the blob
     * only after commitBlockList includes its ID.
     */
    public Struct blockUpload(Map blockUploadRequest) {
        RequestMonitorEventProcessor.onFunctionStart("blockUpload", true);
        String statusCode = "Success";
        BlockUploadRequest request = new BlockUploadRequest();
        filler.fillObject(request, blockUploadRequest, BlockUploadRequestConsumer.getInstance());
        InputStream inputStream = null;
        try {
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            if(Objects.nonNull(request.getInputObject())) {
                // The input object takes precedence when both are given; it is serialized to JSON
                // and encoded with the platform default charset.
                inputStream = new ByteArrayInputStream(JSONUtils.serializeJSON(request.getInputObject()).getBytes());
            } else if(Objects.nonNull(request.getSourceFile())) {
                File file = VFSFileFactory.getFileObject(request.getSourceFile());
                inputStream = VFSFileFactory.getInputStream(file);
            } else {
                // With neither input object nor source file, the request is rejected; the generic
                // catch wraps this as an upload block error.
                throw new ValidationException(RB.getString(ContainerReference.class, "invalidInputObjectAndFile"));
            }
            // The block length is taken from available(); for the JSON byte stream this equals the
            // full byte count.
            blockBlob.uploadBlock(request.getBlockId(), inputStream, inputStream.available(),
                    request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            Struct result = new Struct();
            result.put("status", "success");
            return result;
        } catch (Exception e) {
            logger.error("Error occurred in blockUpload : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "uploadBlockBlobError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("blockUpload", null, statusCode, null, request.getBlobName(), tagAttributeList);
            // The stream is closed after the end event is recorded; a close failure is only
            // logged, so it cannot hide the result or the original error.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logger.error("Error occurred in closing file input stream ", e);
                }
            }
        }
    }

    /**
     * Commits the listed block IDs to the named blob, forming its content from those blocks in the
     * given order. Blocks must have been sent with blockUpload first.
     */
    public Struct commitBlockList(Map struct) {
        RequestMonitorEventProcessor.onFunctionStart("commitBlockList", true);
        String statusCode = "Success";
        CommitBlockList request = new CommitBlockList();
        try {
            filler.fillObject(request, struct, CommitBlockListRequestConsumer.getInstance());
            CloudBlockBlob blockBlob = container.getBlockBlobReference(request.getBlobName());
            blockBlob.commitBlockList(request.getBlockIds(), request.getAccessCondition(), request.getOptions(),
                    getOperationContext(request));
            Struct result = new Struct();
            result.put("status", "success");
            return result;
        } catch (Exception e) {
            logger.error("Error occurred in commitBlockList : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(ContainerReference.class, "commitBlocksError"), e);
        } finally {
            CloudMonitoringUtil.onCloudFunctionEnd("commitBlockList", null, statusCode, null, request.getBlobName(), tagAttributeList);
        }
    }

    /**
     * A context set on the request wins; otherwise the context given to the constructor is used.
     * Every request-based SDK call goes through here.
     */
    private OperationContext getOperationContext(AbstractAzureBlobRequest request) {
        return Objects.nonNull(request.getOpContext()) ? request.getOpContext() : context;
    }

    /**
     * Maps each script-visible method name to a lambda that chooses an overload by argument count
     * and casts the arguments; invoke consults only this map.
     */
    private static InvokeNamedMethodInvocationMap<ContainerReference> __InvokeNamedMethodInvocationMap = new InvokeNamedMethodInvocationMap<>();
    
    static {
        // Zero arguments or a null argument map call the no-argument listAll; one argument is read
        // as "listRequest" and cast to Map; any other count is rejected.
        __InvokeNamedMethodInvocationMap.put("listAll", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 0:
                    return obj.listAll();
                case 1:
                    argColl = new ArgumentCollection(new String[]{"listRequest"}, args);
                    return obj.listAll((Map) Cast._castForInvokeGen(argColl.get("listRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listAll", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("putPolicy", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null; 
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"policyRequest"}, args); 
                    return obj.putPolicy( (Map) Cast._castForInvokeGen(argColl.get("policyRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("putPolicy", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("getPolicies", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 0:
                    return obj.getPolicies();
                case 1:
                    argColl = new ArgumentCollection(new String[]{"getPolicyRequest"}, args);
                    return obj.getPolicies((Map) Cast._castForInvokeGen(argColl.get("getPolicyRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("getPolicies", obj);
            }
        
        });
        // deletePolicies takes no arguments, so any argument at all is rejected.
        __InvokeNamedMethodInvocationMap.put("deletePolicies", (ContainerReference obj, Map args) -> {
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 0:
                    return obj.deletePolicies();
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("deletePolicies", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("uploadFile", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"uploadRequest"}, args);
                    return obj.uploadFile((Map) Cast._castForInvokeGen(argColl.get("uploadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadFile", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("uploadObject", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"uploadRequest"}, args);
                    return obj.uploadObject((Map) Cast._castForInvokeGen(argColl.get("uploadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadObject", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("downloadObject", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"downloadRequest"}, args);
                    return obj.downloadObject((Map) Cast._castForInvokeGen(argColl.get("downloadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("downloadObject", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("downloadToFile", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"downloadRequest"}, args);
                    return obj.downloadToFile((Map) Cast._castForInvokeGen(argColl.get("downloadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("downloadToFile", obj);
            }

        
        });
        // The key is passed through without a cast, so the Object overload can route structs and
        // names to the right delete.
        __InvokeNamedMethodInvocationMap.put("delete", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null; 
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"key"}, args); 
                    return obj.delete(argColl.get("key"));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("delete", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("copy", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"copyRequest"}, args);
                    return obj.copy((Map) Cast._castForInvokeGen(argColl.get("copyRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("copy", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("createSnapshot", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"createSnapshotRequest"}, args);
                    return obj.createSnapshot((Map) Cast._castForInvokeGen(argColl.get("createSnapshotRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createSnapshot", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("generateSas", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"sasRequest"}, args);
                    return obj.generateSas((Map) Cast._castForInvokeGen(argColl.get("sasRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("generateSas", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("uploadDirectory", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"uploadDirectoryRequest"}, args);
                    return obj.uploadDirectory((Map) Cast._castForInvokeGen(argColl.get("uploadDirectoryRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadDirectory", obj);
            }

        
        });

        // The only entry that takes six arguments; each is cast to its SDK type, and null is
        // returned because uploadFromFile returns nothing.
        __InvokeNamedMethodInvocationMap.put("uploadFromFile", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 6:
                    argColl = new ArgumentCollection(new String[]{"blobName", "path", "accessCondition", "options", "opContext", "properties"}, args);
                    obj.uploadFromFile(
                            Cast._String(argColl.get("blobName")),
                            Cast._String(argColl.get("path")),
                            (AccessCondition) Cast._castForInvokeGen(argColl.get("accessCondition"), AccessCondition.class),
                            (BlobRequestOptions) Cast._castForInvokeGen(argColl.get("options"), BlobRequestOptions.class),
                            (OperationContext) Cast._castForInvokeGen(argColl.get("opContext"), OperationContext.class),
                            (BlobProperties) Cast._castForInvokeGen(argColl.get("properties"), BlobProperties.class)
                    );
                    return null;
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadFromFile", obj);
            }

        
        });


        __InvokeNamedMethodInvocationMap.put("parallelUploadFile", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"parallelUploadRequest"}, args);
                    return obj.parallelUploadFile((Map) Cast._castForInvokeGen(argColl.get("parallelUploadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("parallelUploadFile", obj);
            }

        
        });

        __InvokeNamedMethodInvocationMap.put("parallelDownloadFile", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"parallelDownloadRequest"}, args);
                    return obj.parallelDownloadFile((Map) Cast._castForInvokeGen(argColl.get("parallelDownloadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("parallelDownloadFile", obj);
            }

        
        });

        __InvokeNamedMethodInvocationMap.put("acquireLease", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"acquireLeaseRequest"}, args);
                    return obj.acquireLease((Map) Cast._castForInvokeGen(argColl.get("acquireLeaseRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("acquireLease", obj);
            }

        
        });

        __InvokeNamedMethodInvocationMap.put("renewLease", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"renewLeaseRequest"}, args);
                    return obj.renewLease((Map) Cast._castForInvokeGen(argColl.get("renewLeaseRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("renewLease", obj);
            }

        
        });

        __InvokeNamedMethodInvocationMap.put("changeLease", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"changeLeaseRequest"}, args);
                    return obj.changeLease((Map) Cast._castForInvokeGen(argColl.get("changeLeaseRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("changeLease", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("breakLease", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"breakLeaseRequest"}, args);
                    return obj.breakLease((Map) Cast._castForInvokeGen(argColl.get("breakLeaseRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("breakLease", obj);
            }

        
        });
        __InvokeNamedMethodInvocationMap.put("releaseLease", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"releaseLeaseRequest"}, args);
                    return obj.releaseLease((Map) Cast._castForInvokeGen(argColl.get("releaseLeaseRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("releaseLease", obj);
            }

        
        });

        __InvokeNamedMethodInvocationMap.put("uploadMetadata", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"metadataRequest"}, args);
                    return obj.uploadMetadata((Map) Cast._castForInvokeGen(argColl.get("metadataRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadMetadata", obj);
            }


        });

        __InvokeNamedMethodInvocationMap.put("createPartFiles", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"createPartFilesrequest"}, args);
                    return obj.createPartFiles((Map) Cast._castForInvokeGen(argColl.get("createPartFilesrequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createPartFiles", obj);
            }


        });

        __InvokeNamedMethodInvocationMap.put("blockUpload", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"blockUploadRequest"}, args);
                    return obj.blockUpload((Map) Cast._castForInvokeGen(argColl.get("blockUploadRequest"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("blockUpload", obj);
            }


        });

        __InvokeNamedMethodInvocationMap.put("commitBlockList", (ContainerReference obj, Map args) -> {
            ArgumentCollection argColl = null;
            int count = (args != null) ? args.size() : 0;
            switch(count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"struct"}, args);
                    return obj.commitBlockList((Map) Cast._castForInvokeGen(argColl.get("struct"), Map.class));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("commitBlockList", obj);
            }


        });


    }

    /**
     * Looks up the method by name, runs it and logs how long it took. An unknown name is rejected
     * before any work is done.
     */
    public Object invoke(String methodName, Map args, PageContext pageContext) throws Throwable {
        NamedMethodInvoker<ContainerReference> invoker = __InvokeNamedMethodInvocationMap.get(methodName);
        if (invoker == null) {
            throw new CfJspPage.UnsupportedBaseTypeException(methodName, this);
        }
        logger.info("blob service method "+ methodName +" invoked and started excecution... ");
        long startTime = System.currentTimeMillis();
        // Exceptions from the invoked method propagate unchanged, so the completion log below is
        // written only when the method returns.
        Object invokeObject = invoker.invoke(this, args);
        long endTime = System.currentTimeMillis();
        long timeElapsed = endTime - startTime;
        logger.info("blob service method "+ methodName +" finished execution successfully. Turn around time : "+ timeElapsed + " milli secs");
        return invokeObject;
    }
}
