/*
 * Declares the container-level blob operations: getting or creating a root container reference,
 * listing all containers, and deleting one.
 */
package coldfusion.azure.blob;

import coldfusion.cloud.CloudService;
import coldfusion.runtime.Struct;

import java.util.List;
import java.util.Map;

public interface AzureBlobService extends CloudService
{
    ContainerAsRootReference root(String container);

    ContainerAsRootReference createRoot(Map createStruct);

    List<Struct> listAll();

    Struct delete(Object container);
}
