/*
 * Declares the operations of a license store for one app type. It gives the machine's hardware id
 * and makes readers and writers for it, and lists the active and invalid licenses. It checks
 * features and packs against those licenses, reloads them, and finds, removes, activates or
 * replaces licenses by id or text.
 */
package blob.licensing;

import blob.features.Feature;
import blob.hwid.HardwareId;
import blob.license.License;
import blob.licenseio.LicenseReader;
import blob.licenseio.LicenseWriter;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.List;

/**
 * Keeps this app's licenses and answers which features they cover
 */
public interface LicenseService {

	HardwareId getHardwareId();

	String getAppType();

	LicenseReader createReader();

	LicenseWriter createWriter();

	List<License> getActiveLicenses();

	List<License> getInvalidLicenses();

	boolean isFeatureActive(Feature feature);

	boolean isPackActive(String name);

	void reload();

	License findLicense(String id);

	/**
	 * Returns a list, since more than one license may carry the id.
	 */
	List<License> removeLicenses(String id);

	ActivationResult activate(String encryptedLic) throws LicenseExpiredException, IOException, CertificateException;

	ActivationResult replaceLicense(String oldLicenseId, String encryptedLic)
			throws LicenseExpiredException, IOException, CertificateException;

	boolean matchesAppType(String licAppType);
}
