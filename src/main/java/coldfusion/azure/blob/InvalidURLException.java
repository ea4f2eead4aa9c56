/*
 * Unchecked, bodiless exception that BlobUtil raises for URI or key errors.
 */
package coldfusion.azure.blob;

class InvalidURLException extends RuntimeException {
}
