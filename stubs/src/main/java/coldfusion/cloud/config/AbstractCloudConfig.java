// Stand-in for the host server (not the real host): base of every service config.
package coldfusion.cloud.config;

public abstract class AbstractCloudConfig {
}
