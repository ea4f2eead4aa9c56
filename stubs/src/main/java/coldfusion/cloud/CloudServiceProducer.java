// Stand-in for the host server (not the real host): builds service handles from a credential and a config.
package coldfusion.cloud;

public interface CloudServiceProducer<C, S> {
    CloudService getServiceHandle(C credential, S config);
}
