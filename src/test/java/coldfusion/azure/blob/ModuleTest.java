/*
 * Checks the module's lifecycle and the handles built from connection strings and configs. The
 * cases are: the module service is registered on start and unregistered on stop; config options
 * become the client defaults, with an encrypted upload readable only with the same key pair;
 * anonymous and wrong-key credentials behave as expected; and malformed connection strings give no
 * handle at all. The tests share HostExample's static framework, so once a test calls
 * HostExample.stop, the next serviceHandle starts a new framework. CONNECTION, service, account(),
 * dir and uniqueName() come from AzureBlobTestBase.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.exception.AzureBlobApiException;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.osgi.services.AzureBlobModuleService;
import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.Struct;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static coldfusion.azure.blob.HostExample.call;
import static coldfusion.azure.blob.HostExample.serviceHandle;
import static coldfusion.azure.blob.HostExample.struct;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ModuleTest extends AzureBlobTestBase {

    @Test
    void startRegistersTheModuleServiceAndStopUnregistersIt() throws Exception {
        // Called only so that a framework is running and HostExample.framework is set.
        serviceHandle(CONNECTION, new Struct());
        BundleContext context = HostExample.framework.getBundleContext();
        assertNotNull(context.getServiceReference(AzureBlobModuleService.class));
        List<Integer> events = new ArrayList<>();
        // The listener is added after registration, so it records only later events, and the
        // filter limits it to the module service's objectClass.
        context.addServiceListener(event -> events.add(event.getType()), "(objectClass=" + AzureBlobModuleService.class.getName() + ")");
        HostExample.stop();
        // Stopping must produce exactly one event for the module service, and that event must be
        // UNREGISTERING.
        assertEquals(List.of(ServiceEvent.UNREGISTERING), events);
    }

    @Test
    void configOptionsBecomeTheClientDefaultsSoAnEncryptedUploadReadsBackPlainOnlyWithTheSameKey() throws Throwable {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Encryption uses the kid "key1" with a freshly generated RSA key pair; the NONE retry
        // policy needs no tuning fields.
        Struct options = struct("encryption", struct("kid", "key1", "keyPair", generator.generateKeyPair()),
                "timeoutIntervalInMs", 30000, "retryPolicyFactory", struct("retryPolicyType", "NONE"));
        NamedInvokable encrypted = serviceHandle(CONNECTION, struct("options", options, "context", new Struct()));
        String name = uniqueName();
        Object container = call(encrypted, "container", name, true);
        call(container, "uploadObject", struct("blobName", "secret.json", "object", struct("text", "plain")));
        assertEquals(Map.of("text", "plain"), ((Struct) call(container, "downloadObject", struct("blobName", "secret.json"))).get("object"));

        // Downloads the same blob through the plain service handle, which has no encryption
        // option, so the file holds the bytes exactly as stored.
        call(call(service, "container", name), "downloadToFile", struct("blobName", "secret.json", "destinationFile", dir.resolve("raw").toString()));
        // ISO_8859_1 maps every byte to one char, so any stored bytes decode, and the check only
        // shows that they differ from the plain JSON.
        assertNotEquals("{\"text\":\"plain\"}", new String(Files.readAllBytes(dir.resolve("raw")), StandardCharsets.ISO_8859_1));
        // Same kid but a new key pair, so only the key itself differs when the options struct is
        // reused for the next handle.
        options.put("encryption", struct("kid", "key1", "keyPair", generator.generateKeyPair()));
        Object otherKey = call(serviceHandle(CONNECTION, struct("options", options)), "container", name);
        // Reading the blob with the other key pair must fail rather than return content.
        assertThrows(AzureBlobApiException.class, () -> call(otherKey, "downloadObject", struct("blobName", "secret.json")));
    }

    @Test
    void aCredentialWithTheKeyOrWithNoneReachesTheEmulatorAndAWrongKeyIsRefused() throws Throwable {
        String name = uniqueName();
        // CONTAINER public access is what lets the credential without a key read the blob below.
        Object container = call(service, "createContainer", struct("containerName", name, "publicAccessType", "CONTAINER"));
        call(container, "uploadObject", struct("blobName", "public.json", "object", struct("n", 1)));
        String accountName = account().getCredentials().getAccountName();
        // The connection string has an AccountName but no AccountKey, and it gives the endpoint
        // through EndpointSuffix with the blob endpoint's port.
        NamedInvokable anonymous = serviceHandle("DefaultEndpointsProtocol=http;AccountName=" + accountName
                + ";EndpointSuffix=localhost:" + account().getBlobEndpoint().getPort(), new Struct());
        assertEquals(Map.of("n", 1), ((Struct) call(call(anonymous, "container", name), "downloadObject", struct("blobName", "public.json"))).get("object"));

        String wrongKey = Base64.getEncoder().encodeToString(new byte[64]);
        // Here the endpoint is given as a full BlobEndpoint, alongside a well-formed Base64 key
        // that is not the account's key.
        NamedInvokable refused = serviceHandle("DefaultEndpointsProtocol=http;AccountName=" + accountName + ";AccountKey=" + wrongKey
                + ";BlobEndpoint=" + account().getBlobEndpoint(), new Struct());
        AzureBlobApiException error = assertThrows(AzureBlobApiException.class, () -> call(refused, "listAll"));
        // The handle is still built, but the first request fails and is reported with the listing
        // error message.
        assertEquals("Error while listing the containers.", error.getMessage());
    }

    @Test
    void aConnectionStringWithoutAccountNameOrWithABrokenKeyGivesNoHandle() {
        ValidationException noAccount = assertThrows(ValidationException.class,
                () -> serviceHandle("DefaultEndpointsProtocol=http;EndpointSuffix=localhost", new Struct()));
        assertEquals("The connection string names no AccountName.", noAccount.getMessage());
        // A key that is not valid Base64 is refused while the handle is built, with an
        // InvalidURLException rather than a ValidationException.
        assertThrows(InvalidURLException.class, () -> serviceHandle("AccountName=a;AccountKey=not a key", new Struct()));
    }
}
