/*
 * Exposes one Azure blob container to CFML under the common cloud-storage vocabulary, and hands
 * all real work to a wrapped ContainerReference. Each operation that takes a request renames its
 * keys key and versionId to blobName and snapshotID, calls the matching ContainerReference method,
 * and renames the same keys back in the result struct. CFML calls enter through invoke, which
 * looks the method name up in a static table of dispatchers filled once when the class loads. Each
 * dispatcher checks the argument count, binds the arguments by name and calls the public method,
 * and each call is logged at start and, on success, with its elapsed time.
 */
package coldfusion.azure.blob;

import coldfusion.cloud.CloudServiceName;
import coldfusion.log.Logger;
import coldfusion.monitor.beans.TagAttributeList;
import coldfusion.runtime.ArgumentCollection;
import coldfusion.runtime.Cast;
import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.GenerateCFNamedInvoke;
import coldfusion.runtime.InvokeNamedMethodInvocationMap;
import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.NamedMethodInvoker;
import coldfusion.runtime.Struct;
import coldfusion.server.ServiceFactory;

import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import jakarta.servlet.jsp.PageContext;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@GenerateCFNamedInvoke
public class ContainerAsRootReference implements NamedInvokable {
    /**
     * Every operation delegates here; this class adds only key renaming, dispatch and logging.
     */
    private final ContainerReference containerReference;
    /**
     * Common name for a version, which the renames below swap with snapshotID.
     */
    private final String VERSION_ID = "versionId";
    private TagAttributeList tagAttributeList = new TagAttributeList("service", CloudServiceName.AZURE_BLOB.name());
    private Logger logger = ServiceFactory.getLoggingService().getLogger("coldfusion.blob");
    /**
     * Static, so one table from method name to dispatcher is shared by all instances; the static
     * block below fills it and invoke only reads it.
     */
    private static InvokeNamedMethodInvocationMap<ContainerAsRootReference> invocationMap = new InvokeNamedMethodInvocationMap<>();

    /**
     * The container, client and operation context are handed to a new ContainerReference, and this
     * class keeps no other reference to them.
     */
    public ContainerAsRootReference(CloudBlobContainer container, CloudBlobClient client, OperationContext context) {
        this.containerReference = new ContainerReference(container, client, context);
    }

    /**
     * Each entry of the response list is renamed in place before the outer struct, so both the
     * per-blob structs and the top level use key and versionId. A missing response entry yields an
     * empty list, so only the outer struct is renamed.
     */
    @SuppressWarnings("unchecked")
    public Struct listAll() {
        Struct struct = containerReference.listAll();
        List<Struct> structs = (List<Struct>) struct.getOrDefault("response", new LinkedList<>());
        structs.forEach(this::transformToCommonStorageCloudResponse);
        return transformToCommonStorageCloudResponse(struct);
    }

    /**
     * Same as the no-argument form, but the list request's keys are renamed before it is passed
     * on.
     */
    public Struct listAll(Map listRequest) {
        transformToAzureBlobRequest(listRequest);
        Struct struct = containerReference.listAll(listRequest);
        List<Struct> structs = (List<Struct>) struct.getOrDefault("response", new LinkedList<>());
        structs.forEach(this::transformToCommonStorageCloudResponse);
        return transformToCommonStorageCloudResponse(struct);
    }

    /**
     * The renamed result is dropped, so CFML callers receive nothing; the dispatcher returns null
     * for this call.
     */
    public void putPolicy(Map policyRequest) {
        transformToCommonStorageCloudResponse(containerReference.putPolicy(policyRequest));
    }

    /**
     * Passes null through the one-argument form: the request rename skips null, and the second
     * rename of the already renamed result finds no Azure keys left, so it changes nothing.
     */
    public Struct getPolicies() {
        return transformToCommonStorageCloudResponse(getPolicies(null));
    }

    public Struct getPolicies(Map getPolicyRequest) {
        transformToAzureBlobRequest(getPolicyRequest);
        return transformToCommonStorageCloudResponse(containerReference.getPolicies(getPolicyRequest));
    }

    /**
     * Takes no request, so only the result is renamed.
     */
    public Struct deletePolicies() {
        return transformToCommonStorageCloudResponse(containerReference.deletePolicies());
    }

    /**
     * The upload, download, copy, directory, parallel and metadata operations below all follow
     * this shape: rename the request, delegate, then rename the result.
     */
    public Struct uploadFile(Map uploadRequest) {
        transformToAzureBlobRequest(uploadRequest);
        return transformToCommonStorageCloudResponse(containerReference.uploadFile(uploadRequest));
    }

    public Struct downloadToFile(Map downloadRequest) {
        transformToAzureBlobRequest(downloadRequest);
        return transformToCommonStorageCloudResponse(containerReference.downloadToFile(downloadRequest));
    }

    public Struct uploadObject(Map uploadRequest) {
        transformToAzureBlobRequest(uploadRequest);
        return transformToCommonStorageCloudResponse(containerReference.uploadObject(uploadRequest));
    }

    public Struct downloadObject(Map downloadRequest) {
        transformToAzureBlobRequest(downloadRequest);
        return transformToCommonStorageCloudResponse(containerReference.downloadObject(downloadRequest));
    }

    /**
     * A Struct is handed to the request overload, which renames its keys. Any other value becomes
     * a string through String.valueOf, so a key of 42 is passed on as "42" with no renaming.
     */
    public Struct delete(Object key) {
        if (key instanceof Struct) {
            return delete((Struct) key);
        }
        return delete(String.valueOf(key));
    }

    private Struct delete(String key) {
        return transformToCommonStorageCloudResponse(containerReference.delete(key));
    }

    private Struct delete(Map deleteRequest) {
        transformToAzureBlobRequest(deleteRequest);
        return transformToCommonStorageCloudResponse(containerReference.delete(deleteRequest));
    }

    public Struct copy(Map copyRequest) {
        transformToAzureBlobRequest(copyRequest);
        return transformToCommonStorageCloudResponse(containerReference.copy(copyRequest));
    }

    /**
     * A version is created as an Azure snapshot: a versionId in the request reaches createSnapshot
     * as snapshotID, and a snapshotID in the result comes back as versionId.
     */
    public Struct createVersion(Map createVersionRequest) {
        transformToAzureBlobRequest(createVersionRequest);
        Struct response = containerReference.createSnapshot(createVersionRequest);
        return transformToCommonStorageCloudResponse(response);
    }

    public Struct uploadDirectory(Map uploadDirectoryRequest) {
        transformToAzureBlobRequest(uploadDirectoryRequest);
        return transformToCommonStorageCloudResponse(containerReference.uploadDirectory(uploadDirectoryRequest));
    }

    public Struct parallelUploadFile(Map parallelUploadRequest) {
        transformToAzureBlobRequest(parallelUploadRequest);
        return transformToCommonStorageCloudResponse(containerReference.parallelUploadFile(parallelUploadRequest));
    }

    public Struct parallelDownloadFile(Map parallelDownloadRequest) {
        transformToAzureBlobRequest(parallelDownloadRequest);
        return transformToCommonStorageCloudResponse(containerReference.parallelDownloadFile(parallelDownloadRequest));
    }

    public Struct uploadMetadata(Map metadataRequest) {
        transformToAzureBlobRequest(metadataRequest);
        return transformToCommonStorageCloudResponse(containerReference.uploadMetadata(metadataRequest));
    }

    // Renames the common storage keys to the names the Azure blob layer expects
    private void transformToAzureBlobRequest(Map request) {
        // A null request is passed on unchanged, which the no-argument getPolicies relies on.
        if (Objects.isNull(request)) {
            return;
        }
        // The map passed in is changed in place, so afterwards the caller's own map holds blobName
        // instead of key. If key and blobName are both present, the value of key replaces
        // blobName.
        if (request.containsKey("key")) {
            Object object = request.get("key");
            request.remove("key");
            request.put("blobName", object);
        }
        // The same rename for versions: {versionId: "v1"} becomes {snapshotID: "v1"}.
        if (request.containsKey(VERSION_ID)) {
            Object object = request.get(VERSION_ID);
            request.remove(VERSION_ID);
            request.put("snapshotID", object);
        }
    }

    // Renames the Azure blob keys back to the common storage names
    private Struct transformToCommonStorageCloudResponse(Struct response) {
        // Mirrors the request rename on the struct that is also returned; an existing versionId or
        // key entry is overwritten by the renamed value.
        if (response.containsKey("snapshotID")) {
            Object object = response.get("snapshotID");
            response.remove("snapshotID");
            response.put(VERSION_ID, object);
        }
        if (response.containsKey("blobName")) {
            Object object = response.get("blobName");
            response.remove("blobName");
            response.put("key", object);
        }
        return response;
    }

    @Override
    public Object invoke(String methodName, Map args, PageContext pageContext) throws Throwable {
        NamedMethodInvoker<ContainerAsRootReference> invoker = invocationMap.get(methodName);
        if (invoker == null) {
            throw new CfJspPage.UnsupportedBaseTypeException(methodName, this);
        } else {
            // Logged before dispatch, so a failing call still leaves its start line.
            logger.info("blob service method " + methodName + " invoked and started excecution... ");
            // Wall-clock timing wraps only the dispatcher. If the call throws, the exception
            // propagates and no finishing line is logged; a start at 1000 ms and an end at 1250 ms
            // logs 250.
            long startTime = System.currentTimeMillis();
            Object invokeObject = invoker.invoke(this, args);
            long endTime = System.currentTimeMillis();
            long timeElapsed = endTime - startTime;
            logger.info("blob service method " + methodName
                    + " finished execution successfully. Turn around time : " + timeElapsed + " milli secs");
            return invokeObject;
        }
    }

    static {
        // Each dispatcher counts the arguments, treating null as zero, and picks the overload for
        // that count. ArgumentCollection binds the arguments under the listed parameter name
        // before the value is cast to a map.
        invocationMap.put("listAll", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 0:
                    return obj.listAll();
                case 1:
                    argColl = new ArgumentCollection(new String[]{"listRequest"}, args);
                    return obj.listAll(Cast._Map(argColl.get("listRequest")));
                // Two or more arguments are rejected; listAll takes none or one request.
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listAll", obj);
            }
        });
        invocationMap.put("putPolicy", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"policyRequest"}, args);
                    obj.putPolicy(Cast._Map(argColl.get("policyRequest")));
                    return null;
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("putPolicy", obj);
            }
        });
        // Like listAll, getPolicies accepts either no argument or one request map.
        invocationMap.put("getPolicies", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 0:
                    return obj.getPolicies();
                case 1:
                    argColl = new ArgumentCollection(new String[]{"getPolicyRequest"}, args);
                    return obj.getPolicies(Cast._Map(argColl.get("getPolicyRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("getPolicies", obj);
            }
        });
        // deletePolicies takes no argument, so only a count of zero is accepted and no
        // ArgumentCollection is built.
        invocationMap.put("deletePolicies", (obj, args) -> {
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 0:
                    return obj.deletePolicies();
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("deletePolicies", obj);
            }
        });
        // From here on every operation takes exactly one request, so zero arguments are rejected
        // as well as extra ones.
        invocationMap.put("uploadFile", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"uploadRequest"}, args);
                    return obj.uploadFile(Cast._Map(argColl.get("uploadRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadFile", obj);
            }
        });
        invocationMap.put("downloadToFile", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"downloadRequest"}, args);
                    return obj.downloadToFile(Cast._Map(argColl.get("downloadRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("downloadToFile", obj);
            }
        });
        invocationMap.put("uploadObject", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"uploadRequest"}, args);
                    return obj.uploadObject(Cast._Map(argColl.get("uploadRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadObject", obj);
            }
        });
        invocationMap.put("downloadObject", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"downloadRequest"}, args);
                    return obj.downloadObject(Cast._Map(argColl.get("downloadRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("downloadObject", obj);
            }
        });
        // delete accepts either a key string or a request struct as its single argument.
        invocationMap.put("delete", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"key"}, args);
                    // Passed on uncast so the public delete(Object) picks the struct or string
                    // form at runtime.
                    return obj.delete(argColl.get("key"));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("delete", obj);
            }
        });
        invocationMap.put("copy", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"copyRequest"}, args);
                    return obj.copy(Cast._Map(argColl.get("copyRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("copy", obj);
            }
        });
        invocationMap.put("createVersion", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"createVersionRequest"}, args);
                    return obj.createVersion(Cast._Map(argColl.get("createVersionRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createVersion", obj);
            }
        });
        invocationMap.put("uploadDirectory", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"uploadDirectoryRequest"}, args);
                    return obj.uploadDirectory(Cast._Map(argColl.get("uploadDirectoryRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadDirectory", obj);
            }
        });
        invocationMap.put("parallelUploadFile", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"parallelUploadRequest"}, args);
                    return obj.parallelUploadFile(Cast._Map(argColl.get("parallelUploadRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("parallelUploadFile", obj);
            }
        });
        invocationMap.put("parallelDownloadFile", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"parallelDownloadRequest"}, args);
                    return obj.parallelDownloadFile(Cast._Map(argColl.get("parallelDownloadRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("parallelDownloadFile", obj);
            }
        });
        // invoke reaches only methods entered in this table, so a public method with no entry here
        // cannot be called through it.
        invocationMap.put("uploadMetadata", (obj, args) -> {
            ArgumentCollection argColl = null;
            int count = args != null ? args.size() : 0;
            switch (count) {
                case 1:
                    argColl = new ArgumentCollection(new String[]{"metadataRequest"}, args);
                    return obj.uploadMetadata(Cast._Map(argColl.get("metadataRequest")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("uploadMetadata", obj);
            }
        });
    }
}
