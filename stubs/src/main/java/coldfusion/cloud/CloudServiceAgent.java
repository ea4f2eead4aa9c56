// Stand-in for the host server (not the real host): anchors the host's messages in coldfusion/cloud/RB.properties.
package coldfusion.cloud;

public class CloudServiceAgent {
}
