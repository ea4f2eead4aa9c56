/*
 * Turns a caller's copy map into a BlobCopyRequest. The source path is split into container and
 * blob, and the destination comes from root and blobName. The tier, source version, source access
 * condition and credential are read alongside these. Bad values surface as ValidationException or
 * as an enum lookup error while their key is handled.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.ContainerReference;
import coldfusion.azure.blob.request.BlobCopyRequest;
import coldfusion.cloud.CloudServiceAgent;
import coldfusion.cloud.CloudVendorName;
import coldfusion.cloud.VendorCredential;
import coldfusion.cloud.azure.AzureCredential;
import coldfusion.cloud.exception.ValidationException;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidatorFiller;
import coldfusion.cloud.validator.NotNullValidator;
import coldfusion.server.ServiceFactory;
import coldfusion.util.RB;

import com.microsoft.azure.storage.AccessCondition;
import com.microsoft.azure.storage.blob.StandardBlobTier;

import java.util.Collections;
import java.util.Objects;

public class BlobCopyRequestConsumer extends AbstractAccessRequestConsumer<BlobCopyRequest> {

	private FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

	public BlobCopyRequestConsumer() {
		// source is "<container>/<blob>"
		put("source", new ConsumerValidator((data, value) -> {
			String src = cast.getStringProperty(value);
			// Splits at the first slash, so "docs/a/b.txt" gives container "docs" and blob
			// "a/b.txt". A source with no slash fails validation.
			int slash = src.indexOf('/');
			if (slash < 0)
				throw new ValidationException(RB.getString(ContainerReference.class, "invalidCopySource"));
			data.setSourceContainer(src.substring(0, slash));
			// A trailing slash leaves an empty blob name, so "docs/" gives container "docs" and
			// blob "".
			data.setSourceBlob(src.substring(slash + 1));
		}, Collections.singletonList(NotNullValidator.INSTANCE)));

		put("sourceVersion", new ConsumerValidator((data, value) -> data.setSnapshotId(cast.getStringProperty(value))
				, Collections.emptyList()));

		// Gives the source blob its own conditions, kept apart from those set through the
		// inherited accessCondition key.
		put("sourceAccessCondition", new ConsumerValidator((data, value) -> {
			AccessCondition accessCondition = new AccessCondition();
			ValidatorFiller.INSTANCE.fillObject(accessCondition, cast.getMapProperty(value), new AccessConditionConsumer());
			data.setSourceAccessCondition(accessCondition);
		}, Collections.emptyList()));

		// root names the destination container and blobName names the destination blob. Only
		// blobName carries a NotNullValidator.
		put("root", new ConsumerValidator((data, value) -> data.setDestinationContainer(cast.getStringProperty(value))
				, Collections.emptyList()));

		put("blobName", new ConsumerValidator((data, value) -> data.setDestinationBlob(cast.getStringProperty(value))
				, Collections.singletonList(NotNullValidator.INSTANCE)));
		// StandardBlobTier.valueOf needs the exact constant name, such as HOT, COOL or ARCHIVE.
		// Any other spelling throws IllegalArgumentException.
		put("storageClass", new ConsumerValidator((data, value) -> data.setStorageClass(StandardBlobTier.valueOf(cast.getStringProperty(value)))
				, Collections.singletonList(NotNullValidator.INSTANCE)));

		put("credential", new ConsumerValidator((data, value) -> {
			VendorCredential azureCredential = ServiceFactory.getVendorCredentialService().getVendorCredential(value,
					CloudVendorName.AZURE);
			// A null lookup result is reported with the incorrectCredentialAlias message.
			if (Objects.isNull(azureCredential))
				throw new ValidationException(RB.getString(CloudServiceAgent.class, "incorrectCredentialAlias"));

			// The vendor check runs before the cast, so a credential of another vendor is rejected
			// with a validation message instead of being stored.
			if (azureCredential.vendorName() != CloudVendorName.AZURE)
				throw new ValidationException(RB.getString(ContainerReference.class, "invalidAzureCredential"));

			data.setAzureCredential((AzureCredential) azureCredential);
		}, Collections.emptyList()));

	}
}
