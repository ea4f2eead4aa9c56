/*
 * Drives the script methods of the account-level service handle against live containers. Covered
 * are root and container with and without the create flag, createRoot and createContainer with
 * public access, listAll, delete by name or by request, generateSas, and the refusal of unknown
 * methods and wrong argument counts on the service, container and root handles. Each test makes
 * its containers with uniqueName(), so tests do not see each other's containers. containerNames
 * reads the current container list through listAll.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.exception.AzureBlobApiException;
import coldfusion.runtime.CfJspPage;
import coldfusion.runtime.Struct;

import com.microsoft.azure.storage.StorageCredentialsSharedAccessSignature;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import org.junit.jupiter.api.Test;

import java.net.URI;
import java.util.List;

import static coldfusion.azure.blob.HostExample.call;
import static coldfusion.azure.blob.HostExample.struct;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServiceTest extends AzureBlobTestBase {

    /**
     * The cast is unchecked because call returns Object; listAll yields a list of structs whose
     * "name" entries are collected.
     */
    @SuppressWarnings("unchecked")
    static List<Object> containerNames() throws Throwable {
        return names((List<Struct>) call(service, "listAll"), "name");
    }

    @Test
    void rootCreatesTheContainerOnlyWhenAskedAndGivesARootHandle() throws Throwable {
        String name = uniqueName();
        // Without the second argument, root only builds a reference, and the assertion after it
        // shows that no container was created.
        assertInstanceOf(ContainerAsRootReference.class, call(service, "root", name));
        assertFalse(containerNames().contains(name));
        Object root = call(service, "root", name, true);
        call(root, "uploadObject", struct("key", "a.json", "object", struct("a", 1)));
        // A second root handle made without the create flag still lists the blob, so root handles
        // refer to the container by its name.
        assertEquals(List.of("a.json"), names(listing(call(service, "root", name)), "key"));
    }

    @Test
    void createRootCreatesAContainerWithItsPublicAccess() throws Throwable {
        Object root = call(service, "createRoot", struct("containerName", uniqueName(), "publicAccessType", "BLOB"));
        assertInstanceOf(ContainerAsRootReference.class, root);
        // getPolicies reports the access level that was asked for at creation.
        assertEquals("BLOB", ((Struct) call(root, "getPolicies")).get("publicAccessType"));
    }

    @Test
    void containerCreatesTheContainerOnlyWhenAskedAndGivesAContainerHandle() throws Throwable {
        String name = uniqueName();
        assertInstanceOf(ContainerReference.class, call(service, "container", name));
        assertFalse(containerNames().contains(name));
        call(service, "container", name, true);
        assertTrue(containerNames().contains(name));
    }

    @Test
    void createContainerCreatesAContainerWithItsPublicAccessAndRefusesAnExistingOne() throws Throwable {
        String name = uniqueName();
        Object container = call(service, "createContainer", struct("containerName", name, "publicAccessType", "CONTAINER", "options", struct("timeoutIntervalInMs", 5000)));
        assertInstanceOf(ContainerReference.class, container);
        assertEquals("CONTAINER", ((Struct) call(container, "getPolicies")).get("publicAccessType"));
        // Both creation methods must refuse an existing name, and the error's cause carries the
        // message naming the container.
        for (String method : List.of("createContainer", "createRoot")) {
            AzureBlobApiException error = assertThrows(AzureBlobApiException.class,
                    () -> call(service, method, struct("containerName", name, "publicAccessType", "OFF")));
            assertEquals(name + " Container Already Exists.", error.getCause().getMessage());
        }
    }

    @Test
    void listAllNamesTheAccountsContainers() throws Throwable {
        String first = uniqueName();
        String second = uniqueName();
        newContainer(first);
        newContainer(second);
        assertTrue(containerNames().containsAll(List.of(first, second)));
    }

    @Test
    void deleteTakesAContainerNameOrARequest() throws Throwable {
        String byName = uniqueName();
        String byRequest = uniqueName();
        newContainer(byName);
        newContainer(byRequest);
        // Deleting by a plain name returns a struct whose status is "success".
        assertEquals("success", ((Struct) call(service, "delete", byName)).get("status"));
        // The request form carries an access condition; ifMatchETag "*" matches any ETag, so the
        // delete goes ahead.
        call(service, "delete", struct("containerName", byRequest, "accessCondition", struct("ifMatchETag", "*")));
        List<Object> names = containerNames();
        assertFalse(names.contains(byName) || names.contains(byRequest));
        // Deleting a container that is already gone is reported as an API error.
        assertThrows(AzureBlobApiException.class, () -> call(service, "delete", byName));
    }

    @Test
    void generateSasGivesAContainerSignatureThatListsAndReads() throws Throwable {
        String name = uniqueName();
        Object container = newContainer(name);
        call(container, "uploadObject", struct("blobName", "a.json", "object", struct("a", 1)));
        // "rl" grants read and list; HTTPS_HTTP also allows plain http, so the signature works
        // against an http blob endpoint.
        Struct sas = (Struct) call(service, "generateSas", struct("containerName", name, "protocols", "HTTPS_HTTP",
                "policy", struct("permissions", "rl", "sharedAccessExpiryTime", "2099-01-01T00:00:00Z")));
        CloudBlobContainer viaSas = new CloudBlobContainer(new URI(account().getBlobEndpoint() + "/" + name),
                new StorageCredentialsSharedAccessSignature((String) sas.get("sas")));
        // listBlobs uses the list permission and downloadText the read permission; uploadObject
        // stored the struct as the JSON text {"a":1}.
        assertEquals("{\"a\":1}", ((CloudBlockBlob) viaSas.listBlobs().iterator().next()).downloadText());
    }

    @Test
    void anUnknownMethodOrAWrongArgumentCountIsRefused() throws Throwable {
        Object container = newContainer(uniqueName());
        // This root's container is never created, yet the calls on it below are still refused with
        // the same exception.
        Object root = call(service, "root", uniqueName());
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(service, "noSuchMethod"));
        // listAll takes no arguments, so one extra positional argument is enough to refuse the
        // call.
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(service, "listAll", "extra"));
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(container, "noSuchMethod"));
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(container, "uploadFromFile", "a", "b"));
        // A root handle refuses createSnapshot with a struct and createVersion with no arguments.
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(root, "createSnapshot", new Struct()));
        assertThrows(CfJspPage.UnsupportedBaseTypeException.class, () -> call(root, "createVersion"));
    }
}
