/*
 * Provides one shared logger constant, created once when the interface is initialized.
 */
package coldfusion.logs;

public interface CloudLogs {
    /**
     * AZURE_LOG logs under the audit category, not a cloud-specific one.
     */
    public static final Slf4jLogger AZURE_LOG = Slf4jLogger
    .getSlf4jLogger( "coldfusion.audit" );
}
