/*
 * Reads blob listing settings: an optional name prefix, flat or hierarchical listing, and the
 * extra details to include. It extends the plain blob consumer, so no accessCondition key is read.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.BlobListRequest;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.runtime.Cast;

import com.microsoft.azure.storage.blob.BlobListingDetails;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * @see BlobListRequest
 */
public class BlobListRequestConsumer extends AbstractAzureBlobRequestConsumer<BlobListRequest> {
		private FieldTypecastUtil cast = FieldTypecastUtil.INSTANCE;

	public BlobListRequestConsumer() {
		put("prefix",new ConsumerValidator((data, value) -> data.setPrefix(cast.getStringProperty(value)), Collections.emptyList()));
		put("isFlatListing",new ConsumerValidator((data, value) -> data.setUseFlatBlobListing(cast.getBooleanProperty(value)), Collections.emptyList()));
		put("listingDetails",new ConsumerValidator((data, value) -> {
			EnumSet<BlobListingDetails> listingDetails = EnumSet.noneOf(BlobListingDetails.class);
			// A string is split on commas and each part trimmed, so "SNAPSHOTS, METADATA" gives
			// {SNAPSHOTS, METADATA}. An empty string yields one empty part, which valueOf rejects.
			if (value instanceof String){
				String[] items = cast.getStringProperty(value).trim().split(",");
				for (String item : items) {
					listingDetails.add(BlobListingDetails.valueOf(cast.getStringProperty(item.trim())));
				}
			} else {
				// Any other value is converted with Cast._List. Repeated names collapse because
				// the result is an EnumSet.
				List<String> list = Cast._List(value);
				list.forEach(item -> listingDetails.add(BlobListingDetails.valueOf(cast.getStringProperty(item.trim()))));
			}

			data.setListingDetails(listingDetails);
		}, Collections.emptyList()));
	}
}
