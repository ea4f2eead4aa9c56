/*
 * Converts container permissions in both directions. The two registered keys write a caller's map
 * into the BlobContainerPermissions held by the request. getAzureBlobContainerPermissionsStruct
 * turns SDK permissions back into a Struct under the same two keys. Per-policy work goes to the
 * SharedAccessBlobPolicyConsumer singleton both ways.
 */
package coldfusion.azure.blob.consumer;

import coldfusion.azure.blob.request.AzureBlobContainerPermissions;
import coldfusion.cloud.util.ConsumerMap;
import coldfusion.cloud.util.ConsumerValidator;
import coldfusion.cloud.util.FieldTypecastUtil;
import coldfusion.cloud.util.ValidatorFiller;
import coldfusion.runtime.Struct;

import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.SharedAccessBlobPolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @see BlobContainerPermissions
 */
public class AzureBlobContainerPermissionsConsumer extends ConsumerMap<AzureBlobContainerPermissions> {
	private final FieldTypecastUtil cast              = FieldTypecastUtil.INSTANCE;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile AzureBlobContainerPermissionsConsumer instance;

	public static AzureBlobContainerPermissionsConsumer getInstance() {

		if (instance == null) {
			synchronized (AzureBlobContainerPermissionsConsumer.class) {
				if (instance == null)
					instance =  new AzureBlobContainerPermissionsConsumer();
			}
		}

		return instance;
	}

	private AzureBlobContainerPermissionsConsumer(){
		put("publicAccessType",
				new ConsumerValidator((data, value) -> {
					BlobContainerPermissions permissions = data.getPermissions();
					// valueOf needs the exact constant name, so a value such as OFF or CONTAINER
					// works, while a lowercase one throws IllegalArgumentException.
					permissions.setPublicAccess(BlobContainerPublicAccessType.valueOf(cast.getStringProperty(value)));
				} , Collections.emptyList()));

		put("sharedAccessPolicies",
				new ConsumerValidator((data, value) -> {
					Map<String, Object> map = cast.getMapProperty(value);
					HashMap<String, SharedAccessBlobPolicy > policyMap = new HashMap<>();
					// Each map key becomes a policy name. Each value, itself a map, is filled into
					// a new SharedAccessBlobPolicy.
					map.forEach((k, v) -> {
						String key = cast.getStringProperty( k) ;
						SharedAccessBlobPolicyConsumer policyConsumer = SharedAccessBlobPolicyConsumer.getInstance();
						SharedAccessBlobPolicy blobPolicy = new SharedAccessBlobPolicy();
						ValidatorFiller.INSTANCE.fillObject(blobPolicy,cast.getMapProperty(v),policyConsumer);
						policyMap.put(key, blobPolicy);
					});

					BlobContainerPermissions permissions = data.getPermissions();
					// The map built in this call is handed to setSharedAccessPolicies, and an
					// empty input map hands over an empty map.
					permissions.setSharedAccessPolicies(policyMap);
				} , Collections.emptyList()));


	}

	public Struct getAzureBlobContainerPermissionsStruct(BlobContainerPermissions permissions){
		Struct struct = new Struct();
		// name() writes the exact constant name, which valueOf in the publicAccessType handler
		// accepts back.
		struct.put("publicAccessType", permissions.getPublicAccess().name());

		Struct sharedAccessPolicies = new Struct();
		permissions.getSharedAccessPolicies().forEach((policyName, policy) -> {
			sharedAccessPolicies.put(policyName, SharedAccessBlobPolicyConsumer.getInstance().getPolicyStruct(policy));
		});
		struct.put("sharedAccessPolicies", sharedAccessPolicies);

		return struct;
	}
}
