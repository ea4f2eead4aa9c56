// Stand-in for the host server (not the real host): a service handle given to scripts.
package coldfusion.cloud;

public interface CloudService {
}
