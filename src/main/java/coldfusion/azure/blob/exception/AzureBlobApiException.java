/*
 * Unchecked exception for blob API failures, built with a message alone or with a message plus the
 * underlying cause.
 */
package coldfusion.azure.blob.exception;

public class AzureBlobApiException extends RuntimeException {

    public AzureBlobApiException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AzureBlobApiException(String message) {
        super(message);
    }

}
