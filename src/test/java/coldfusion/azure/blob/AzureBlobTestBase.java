/*
 * Shared set-up for the blob tests: one service handle, opened once before all tests from the
 * connection string. Helpers make uniquely named containers, write files into the per-test
 * temporary folder, and pull the entries out of the response struct that listAll gives.
 */
package coldfusion.azure.blob;

import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.Struct;

import com.microsoft.azure.storage.CloudStorageAccount;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import static coldfusion.azure.blob.HostExample.call;

/**
 * Joins the module as the host does, against the emulator that the setting azure.connectionString
 * names.
 */
abstract class AzureBlobTestBase {
    /**
     * Falls back to the development storage string when the system property is not set.
     */
    static final String CONNECTION = System.getProperty("azure.connectionString", "UseDevelopmentStorage=true");
    static NamedInvokable service;

    @TempDir
    Path dir;

    @BeforeAll
    static void connect() throws Exception {
        // Runs once per test class and is static, so every test in a class uses the same handle.
        service = HostExample.serviceHandle(CONNECTION, new Struct());
    }

    static CloudStorageAccount account() throws Exception {
        return CloudStorageAccount.parse(CONNECTION);
    }

    static String uniqueName() {
        // The four dashes are dropped and a letter is put in front, which makes a name of 33
        // lowercase letters and digits.
        return "t" + UUID.randomUUID().toString().replace("-", "");
    }

    static Object newContainer(String name) throws Throwable {
        return call(service, "container", name, true);
    }

    static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeded with the size, so a given size always gives the same bytes from run to run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    Path write(String name, byte[] bytes) throws IOException {
        Path file = dir.resolve(name);
        // Missing parent folders are made first, so nested names such as in/sub/b.txt can be
        // written.
        Files.createDirectories(file.getParent());
        return Files.write(file, bytes);
    }

    @SuppressWarnings("unchecked")
    static List<Struct> listing(Object container, Object... request) throws Throwable {
        // listAll answers with a struct whose response key holds the list of entry structs.
        return (List<Struct>) ((Struct) call(container, "listAll", request)).get("response");
    }

    static List<Object> names(List<Struct> listing, String key) {
        // Picks one key from each entry, keeping the listing's order.
        return listing.stream().map(entry -> entry.get(key)).collect(Collectors.toList());
    }
}
