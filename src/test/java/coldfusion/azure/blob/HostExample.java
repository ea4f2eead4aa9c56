/*
 * Runs the blob module the way a host server would and then makes script-style calls against it.
 * serviceHandle starts an embedded Felix OSGi framework and the module's activator only while the
 * static framework field is null, looks up the registered module service, and builds a
 * NamedInvokable handle from a connection string and a config struct. call passes arguments by
 * position, and struct builds script structs from key/value pairs. stop dereferences framework and
 * activator, so it needs an earlier serviceHandle; it resets framework to null so the next
 * serviceHandle starts a fresh framework.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.module.AzureBlobModuleActivator;
import coldfusion.cloud.azure.AzureCredential;
import coldfusion.osgi.services.AzureBlobModuleService;
import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.Struct;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import java.nio.file.Files;
import java.util.Map;

/**
 * The host's part, as the host server does it, and then what a script does:
 * {@code main(connectionString, containerName)}.
 */
public class HostExample {
    /**
     * Package-private so tests can reach the bundle context; null means no framework is running
     * and the next serviceHandle starts one.
     */
    static Framework framework;
    private static AzureBlobModuleActivator activator;

    /**
     * Starts an OSGi framework and the module's activator where they do not run yet, takes the
     * registered module service and builds a service handle from the credential and the config.
     */
    public static NamedInvokable serviceHandle(String connectionString, Struct attrs) throws Exception {
        if (framework == null) {
            // Storage goes into a new temp directory that is cleaned on first init, so each
            // framework start begins with an empty bundle cache.
            framework = new FrameworkFactory().newFramework(Map.of(
                    Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString(),
                    Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
            framework.start();
            activator = new AzureBlobModuleActivator();
            activator.start(framework.getBundleContext());
        }
        BundleContext context = framework.getBundleContext();
        // The service is looked up again on every call, so each handle comes from whatever the
        // activator has registered in the current framework.
        AzureBlobModuleService module = context.getService(context.getServiceReference(AzureBlobModuleService.class));
        // The module turns the script struct into its own config object; main passes an empty
        // Struct, and tests put "options" and "context" keys in it.
        Object config = module.getServiceConfig(attrs);
        return (NamedInvokable) module.getServiceProducer().getServiceHandle(new AzureCredential(connectionString), config);
    }

    /**
     * Stops the activator, which unregisters the module service, and the framework.
     */
    public static BundleContext stop() throws Exception {
        BundleContext context = framework.getBundleContext();
        // The activator stops before the framework, so the module service is unregistered while
        // the bundle context is still usable; ModuleTest sees exactly one UNREGISTERING event.
        activator.stop(context);
        framework.stop();
        // Waits at most 10000 ms for the framework to finish stopping.
        framework.waitForStop(10000);
        framework = null;
        return context;
    }

    /**
     * A script's call: the arguments by position, as "1", "2", ...
     */
    public static Object call(Object target, String method, Object... args) throws Throwable {
        // Keys are 1-based positions, so call(root, "uploadObject", s) sends {"1": s}, as a
        // script's positional call would.
        Struct arguments = new Struct();
        for (int i = 0; i < args.length; i++) {
            arguments.put(String.valueOf(i + 1), args[i]);
        }
        return ((NamedInvokable) target).invoke(method, arguments, null);
    }

    /**
     * Takes alternating keys and values, so struct("name", "example", "count", 2) gives {name:
     * "example", count: 2}; an odd count fails on the last key's missing value, and a non-String
     * key fails the cast.
     */
    public static Struct struct(Object... keysAndValues) {
        Struct struct = new Struct();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            struct.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return struct;
    }

    public static void main(String[] args) throws Throwable {
        NamedInvokable service = serviceHandle(args[0], new Struct());
        try {
            // args[1] is the container name, and true asks root to create the container first.
            Object root = call(service, "root", args[1], true);
            System.out.println("root: " + root);
            Struct object = struct("name", "example", "count", 2);
            System.out.println("uploadObject: " + call(root, "uploadObject", struct("key", "example.json", "object", object)));
            Struct downloaded = (Struct) call(root, "downloadObject", struct("key", "example.json"));
            // Compares the struct that was sent with the "object" entry that comes back, so the
            // output shows whether the upload and download round trip kept the same content.
            System.out.println("downloadObject: " + downloaded + ", equal to the object sent: " + object.equals(downloaded.get("object")));
            System.out.println("listAll: " + call(root, "listAll"));
        } finally {
            stop();
        }
    }
}
