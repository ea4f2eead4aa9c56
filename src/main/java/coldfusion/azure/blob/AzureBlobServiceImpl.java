/*
 * Carries out container-level blob operations for CFML callers. Each public method gets a
 * container reference from the shared CloudBlobClient, may create or delete it, and returns a
 * reference wrapper or a small result struct. Operations are bracketed by
 * RequestMonitorEventProcessor.onFunctionStart and CloudMonitoringUtil.onCloudFunctionEnd, and
 * failures are logged, then rethrown as AzureBlobApiException with a resource-bundle message and
 * the original cause. Struct-driven methods first use ValidatorFiller and a request-specific
 * consumer to populate a request object, whose options and operation context then go to the SDK
 * call. The static invocationMap lets invoke() dispatch CFML calls by method name and argument
 * count.
 */
package coldfusion.azure.blob;

import coldfusion.azure.blob.config.BlobCloudConfig;
import coldfusion.azure.blob.consumer.CreateContainerRequestConsumer;
import coldfusion.azure.blob.consumer.DeleteContainerRequestConsumer;
import coldfusion.azure.blob.consumer.GenerateContainerSasRequestConsumer;
import coldfusion.azure.blob.exception.AzureBlobApiException;
import coldfusion.azure.blob.request.AbstractAzureBlobRequest;
import coldfusion.azure.blob.request.CreateContainerRequest;
import coldfusion.azure.blob.request.DeleteContainerRequest;
import coldfusion.azure.blob.request.GenerateSasRequest;
import coldfusion.cloud.CloudServiceName;
import coldfusion.cloud.exception.ValidationException;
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
import coldfusion.runtime.NamedInvokable;
import coldfusion.runtime.NamedMethodInvoker;
import coldfusion.runtime.Struct;
import coldfusion.util.RB;

import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import jakarta.servlet.jsp.PageContext;

import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * AzureBlobProducer creates one instance per handle. The client and context fields are set once in
 * the constructor and passed on to every reference object this class returns.
 */
@GenerateCFNamedInvoke
public class AzureBlobServiceImpl implements AzureBlobService, NamedInvokable {

    private Logger logger = CFLogs.SERVER_LOG;
    /**
     * Shared by this service and every ContainerReference or ContainerAsRootReference it hands
     * out, so its default request options reach all of them.
     */
    private CloudBlobClient client;
    /**
     * Default operation context for the instance. It is given to every returned reference and is
     * used for SDK calls whenever a request struct supplies none.
     */
    private OperationContext context;
    private ValidatorFiller filler = ValidatorFiller.INSTANCE;
    /**
     * Attached to every monitoring end event so this service's calls are tagged with the
     * AZURE_BLOB service name.
     */
    private TagAttributeList tagAttributeList = new TagAttributeList("service", CloudServiceName.AZURE_BLOB.name());

    public AzureBlobServiceImpl(CloudBlobClient blobClient, BlobCloudConfig serviceConfig)
    {
        this.client = blobClient;
        // Options are applied only when the config has some; otherwise the client keeps whatever
        // defaults it already had.
        if(Objects.nonNull(serviceConfig.getOptions()))
        {
            client.setDefaultRequestOptions(serviceConfig.getOptions());
        }
        // Stored as given, even if null; getOperationContext then falls back to this value for
        // requests without their own context.
        this.context = serviceConfig.getOpContext();
    }

    /**
     * Builds a container reference without checking that the container exists; only the
     * two-argument overload calls exists(). Any exception, whatever its kind, reaches the caller
     * as AzureBlobApiException with the containerNotFound message.
     */
    public ContainerAsRootReference root(String root)
    {
        RequestMonitorEventProcessor.onFunctionStart("root", true);
        // Only the catch block changes this to "Failure". The finally block reads it, so exactly
        // one end event is reported on both the success path and the throwing path.
        String statusCode = "Success";
        try
        {
            CloudBlobContainer container = client.getContainerReference(root);
            return new ContainerAsRootReference(container, client, context);
        }
        catch (Exception e)
        {
            logger.error("Error while getting container reference ",e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerNotFound"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("root", null, statusCode, tagAttributeList);
        }
    }

    /**
     * With createIfNotExists false this matches root(String). With true, exists() is queried
     * first, and create() is called with no arguments, so no public access type, options or
     * request context from this class is passed.
     */
    public ContainerAsRootReference root(String root, boolean createIfNotExists)
    {
        RequestMonitorEventProcessor.onFunctionStart("root", true);
        String statusCode = "Success";
        try
        {
            CloudBlobContainer container = client.getContainerReference(root);
            if(createIfNotExists && !container.exists())
                container.create();
            return new ContainerAsRootReference(container, client, context);
        }
        catch (Exception e)
        {
            logger.error("Error while getting container reference ",e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerNotFound"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("root", null, statusCode, tagAttributeList);
        }
    }

    /**
     * The struct is turned into a CreateContainerRequest by the filler and consumer before any
     * service call, and the container name used below comes from that request.
     */
    public ContainerAsRootReference createRoot(Map createStruct)
    {
        RequestMonitorEventProcessor.onFunctionStart("createRoot", true);
        String statusCode = "Success";
        try
        {
            CreateContainerRequest request = new CreateContainerRequest();
            filler.fillObject(request, createStruct, new CreateContainerRequestConsumer());
            CloudBlobContainer container = client.getContainerReference(request.getContainer());
            // The ValidationException thrown here is caught by the catch below, so callers receive
            // AzureBlobApiException with the ValidationException as its cause, not the
            // ValidationException itself.
            if(container.exists())
            {
                logger.error(request.getContainer() + " Container Already Exists.");
                throw new ValidationException(request.getContainer() + " Container Already Exists.");
            }
            // Public access type and options come from the request, and the context is the
            // request's own when set, otherwise the instance one. The returned reference, however,
            // always carries the instance context.
            container.create(request.getPublicAccessType(), request.getOptions(), getOperationContext(request));
            return new ContainerAsRootReference(container, client, context);
        }
        catch (Exception e)
        {
            logger.error("Error while getting container reference ",e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerNotFound"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("createRoot", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Same lookup as root(String); the only difference is that it wraps the container in
     * ContainerReference.
     */
    public ContainerReference container(String containerName)
    {
        RequestMonitorEventProcessor.onFunctionStart("container", true);
        String statusCode = "Success";
        try
        {
            CloudBlobContainer container = client.getContainerReference(containerName);
            return new ContainerReference(container, client, context);
        }
        catch (Exception e)
        {
            logger.error("Error while getting container reference ",e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerNotFound"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("container", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Same create-if-missing steps as the two-argument root overload, returning a
     * ContainerReference.
     */
    public ContainerReference container(String containerName, boolean createIfNotExists)
    {
        RequestMonitorEventProcessor.onFunctionStart("container", true);
        String statusCode = "Success";
        try
        {
            CloudBlobContainer container = client.getContainerReference(containerName);
            if(createIfNotExists && !container.exists())
                container.create();
            return new ContainerReference(container, client, context);
        }
        catch (Exception e)
        {
            logger.error("Error while getting container reference ",e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerNotFound"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("container", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Same steps as createRoot, including the existence check being rewrapped, but it returns a
     * ContainerReference.
     */
    public ContainerReference createContainer(Map createStruct)
    {
        RequestMonitorEventProcessor.onFunctionStart("createContainer", true);
        String statusCode = "Success";
        try
        {
            CreateContainerRequest request = new CreateContainerRequest();
            filler.fillObject(request, createStruct, new CreateContainerRequestConsumer());
            CloudBlobContainer container = client.getContainerReference(request.getContainer());
            if(container.exists())
            {
                logger.error(request.getContainer() + " Container Already Exists.");
                throw new ValidationException(request.getContainer() + " Container Already Exists.");
            }
            container.create(request.getPublicAccessType(), request.getOptions(), getOperationContext(request));
            return new ContainerReference(container, client, context);
        }
        catch (Exception e)
        {
            logger.error("Error while getting container reference ",e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerNotFound"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("createContainer", null, statusCode, tagAttributeList);
        }
    }

    //If context is available at request level use it else use instance level context
    private OperationContext getOperationContext(AbstractAzureBlobRequest request)
    {
        return Objects.nonNull(request.getOpContext()) ? request.getOpContext(): context;
    }

    /**
     * Returns one struct per container holding only its "name", in the order the SDK yields them.
     * An account with no containers gives an empty list.
     */
    public List<Struct> listAll()
    {
        RequestMonitorEventProcessor.onFunctionStart("listAll", true);
        List<Struct> result = new LinkedList<>();
        try
        {
            Iterable<CloudBlobContainer> containers = client.listContainers() ;
            // Iteration runs inside the try, so errors raised while walking the listing, not only
            // from listContainers() itself, reach the catch.
            containers.forEach((container) ->
            {
                Struct containerStruct = new Struct();
                containerStruct.put("name", container.getName());
                result.add(containerStruct);
            });
        }
        catch (Exception e)
        {
            logger.error("Error while listing container", e);
            // Unlike the other methods there is no finally block. The failure end event is sent
            // here with "get" and the error key, and the success event is sent after the try.
            CloudMonitoringUtil.onCloudFunctionEnd("listAll","get", "listAllContainerError", tagAttributeList);
            throw new AzureBlobApiException(RB.getString(AzureBlobService.class, "listAllContainerError"), e);
        }
        // A successful listing reports null for both status arguments, in contrast to the
        // "Success" string the other methods pass.
        CloudMonitoringUtil.onCloudFunctionEnd("listAll",null,null, tagAttributeList);
        return result;
    }



    /**
     * Chooses the delete path by runtime type. A Struct goes to the request-driven overload; any
     * other value is turned into a name with String.valueOf, so 5 becomes "5" and null becomes
     * "null".
     */
    public Struct delete(Object container)
    {
        if(container instanceof Struct)
            return delete((Struct)container);
        return delete(String.valueOf(container));
    }

    /**
     * Deletes by name with the SDK's no-argument delete, so no access condition, options or
     * operation context from this class are used. Success returns {status: "success"}, and any
     * failure becomes containerDeleteError.
     */
    private Struct delete(String rootName)
    {
        RequestMonitorEventProcessor.onFunctionStart("delete", true);
        String statusCode = "Success";
        try
        {
            client.getContainerReference(rootName).delete();
            Struct structResponse = new Struct();
            structResponse.put("status", "success");
            return structResponse;
        }
        catch (Exception e)
        {
            logger.error("Error while deleting container", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerDeleteError"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("delete", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Unlike the name-only overload, passes the request's access condition and options and the
     * context picked by getOperationContext, so conditional deletes are possible only through a
     * struct.
     */
    private Struct delete(Map struct)
    {
        RequestMonitorEventProcessor.onFunctionStart("delete", true);
        String statusCode = "Success";
        try
        {
            DeleteContainerRequest request = new DeleteContainerRequest();
            filler.fillObject(request, struct, new DeleteContainerRequestConsumer());
            client.getContainerReference(request.getContainer()).delete(request.getAccessCondition(), request.getOptions(), getOperationContext(request));
            Struct structResponse = new Struct();
            structResponse.put("status", "success");
            return structResponse;
        }
        catch (Exception e)
        {
            logger.error("Error while deleting container", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "containerDeleteError"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("delete", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Produces a container-level shared access signature from the policy, group policy identifier,
     * IP range and protocols in the filled request. The result is {sas, status: "success"}.
     */
    public Struct generateSas(Map sasRequest)
    {
        RequestMonitorEventProcessor.onFunctionStart("generateSas", true);
        String statusCode = "Success";
        // Built before the try, so only filling and signing errors reach the catch blocks.
        GenerateSasRequest request = new GenerateSasRequest();
        try
        {
            filler.fillObject(request, sasRequest, new GenerateContainerSasRequestConsumer());
            // The timing starts after the struct is filled, so the logged duration covers only the
            // reference lookup and signature generation.
            long startTime = System.currentTimeMillis();
            logger.debug("Calling azure-blob in generateSas, request : "+ request.toString());

            CloudBlobContainer container = client.getContainerReference(request.getContainerName());
            String sas = container.generateSharedAccessSignature(request.getPolicy(), request.getGroupPolicyIdentifier(), request.getIpRange(), request.getProtocols());

            long endTime = System.currentTimeMillis();
            logger.info("Call to azure-blob ingenerateSas is completed in  " + (endTime-startTime) + " ms");

            Struct response = new Struct();
            response.put("sas", sas);
            response.put("status", "success");
            return response;
        }
        catch(StorageException | URISyntaxException | InvalidKeyException e)
        {
            logger.error("Error occurred in generateSas : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "generateSasError"), e);
        }
        catch (Exception e)
        {
            logger.error("Error occurred in generateSas : ", e);
            statusCode = "Failure";
            throw new AzureBlobApiException(RB.getString(AzureBlobServiceImpl.class, "generateSasError"), e);
        }
        finally
        {
            CloudMonitoringUtil.onCloudFunctionEnd("generateSas", null, statusCode, tagAttributeList);
        }
    }

    /**
     * Static and shared by all instances, filled once in the static block below. Keys are the
     * CFML-visible method names, and each value picks an overload from the argument count.
     */
    private static InvokeNamedMethodInvocationMap<AzureBlobServiceImpl> invocationMap = new InvokeNamedMethodInvocationMap<>();

    static
    {
        invocationMap.put("root",(obj, args) ->
        {
            ArgumentCollection argColl = null;
            // A null argument map counts as zero arguments, so it falls to the default branch for
            // every entry except listAll.
            int count = args != null?args.size():0;
            switch (count)
            {
                case 1:
                    // ArgumentCollection binds arguments to these labels. For example, two
                    // arguments, "logs" and true, reach the case 2 branch and become root("logs",
                    // true) after Cast._String and Cast._boolean.
                    argColl = new ArgumentCollection(new String[]{ "root" }, args);
                    return obj.root(Cast._String(argColl.get("root")));
                case 2:
                    argColl = new ArgumentCollection(new String[]{ "root","createIfNotExists" }, args);
                    return obj.root(Cast._String(argColl.get("root")),Cast._boolean(argColl.get("createIfNotExists")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("root",obj);
            }
        });

        invocationMap.put("createRoot",(obj, args) ->
        {
            ArgumentCollection argColl = null;
            int count = args != null?args.size():0;
            switch (count)
            {
                case 1:
                    argColl = new ArgumentCollection(new String[]{ "createStruct" }, args);
                    // The single argument is cast to Map for the runtime before it is handed to
                    // createRoot.
                    return obj.createRoot((Map)Cast._castForInvokeGen( argColl.get("createStruct"), Map.class) );
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createRoot",obj);
            }
        });

        invocationMap.put("container",(obj, args) ->
        {
            ArgumentCollection argColl = null;
            int count = args != null?args.size():0;
            switch (count)
            {
                case 1:
                    argColl = new ArgumentCollection(new String[]{ "containerName" }, args);
                    return obj.container(Cast._String(argColl.get("containerName")));
                case 2:
                    argColl = new ArgumentCollection(new String[]{ "containerName","createIfNotExists" }, args);
                    return obj.container(Cast._String(argColl.get("containerName")),Cast._boolean(argColl.get("createIfNotExists")));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("container",obj);
            }
        });

        invocationMap.put("createContainer",(obj, args) ->
        {
            ArgumentCollection argColl = null;
            int count = args != null?args.size():0;
            switch (count)
            {
                case 1:
                    argColl = new ArgumentCollection(new String[]{ "createStruct" }, args);
                    return obj.createContainer((Map)Cast._castForInvokeGen( argColl.get("createStruct"), Map.class) );
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("createContainer",obj);
            }
        });

        invocationMap.put("listAll",(obj, args) ->
        {
            int count = args != null?args.size():0;
            switch (count)
            {
                // listAll accepts only zero arguments; passing any argument throws
                // UnsupportedBaseTypeException.
                case 0:
                    return obj.listAll();
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("listAll",obj);
            }
        });

        invocationMap.put("delete",(obj, args) ->
        {
            ArgumentCollection argColl = null;
            int count = args != null?args.size():0;
            switch (count)
            {
                case 1:
                    argColl = new ArgumentCollection(new String[]{ "container" }, args);
                    // The value is passed without a cast so that delete(Object) can route by its
                    // runtime type.
                    return obj.delete(argColl.get("container"));
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("delete",obj);
            }
        });

        invocationMap.put("generateSas",(obj, args) ->
        {
            ArgumentCollection argColl = null;
            int count = args != null?args.size():0;
            switch (count)
            {
                case 1:
                    argColl = new ArgumentCollection(new String[]{ "sasRequest" }, args);
                    return obj.generateSas((Map)Cast._castForInvokeGen( argColl.get("sasRequest"), Map.class) );
                default:
                    throw new CfJspPage.UnsupportedBaseTypeException("generateSas",obj);
            }
        });
    }

    /**
     * An unknown name throws before anything is logged. The finish log and elapsed time are
     * written only when the invoker returns normally; an exception propagates without them.
     */
    public Object invoke(String methodName, Map args, PageContext pageContext) throws Throwable
    {
        NamedMethodInvoker<AzureBlobServiceImpl> invoker = invocationMap.get(methodName);
        if (invoker == null)
        {
            throw new CfJspPage.UnsupportedBaseTypeException(methodName, this);
        }
        logger.info("blob service method "+ methodName +" invoked and started excecution... ");
        long startTime = System.currentTimeMillis();
        Object invokeObject = invoker.invoke(this, args);
        long endTime = System.currentTimeMillis();
        long timeElapsed = endTime - startTime;
        logger.info("blob service method "+ methodName +" finished execution successfully. Turn around time : "+ timeElapsed +" milli secs");
        return invokeObject;
    }
}
