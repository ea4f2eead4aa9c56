/*
 * Bundle lifecycle hook for the blob module. On start, FelixUtil registers a new
 * AzureBlobModuleServiceImpl under the AzureBlobModuleService interface name, and the returned
 * registration is kept. On stop, the same bundle name and that registration are handed back to
 * FelixUtil.
 */
package coldfusion.azure.blob.module;

import coldfusion.osgi.services.AzureBlobModuleService;
import coldfusion.server.felix.FelixUtil;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class AzureBlobModuleActivator implements BundleActivator{
	/**
	 * Filled in by start and read by stop, so it is null until start has run.
	 */
	private ServiceRegistration serviceReg;
    private String bundleName = "azureblob"; 
    
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		serviceReg = FelixUtil.startBundle(bundleContext, bundleName, AzureBlobModuleService.class.getName(), 
                new AzureBlobModuleServiceImpl(), null);		
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception
	{
		FelixUtil.stopBundle(bundleName, bundleContext, serviceReg);
	}
}
