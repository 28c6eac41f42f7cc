/*
 * Keeps two in-memory lists of licenses, active and invalid, that mirror the .lic files in a
 * "licenses" folder under the app data directory. reload rebuilds both lists from disk, checking
 * each file with a LicenseVerifier built from the provider's public key and this machine's
 * hardware id, and fires a LicenseEvent. activate checks one license string, adds it to a list and
 * writes it to disk. removeLicenses and replaceLicense change the same lists. Feature and pack
 * checks map names to catalog entries through MixerCatalog, then look for a matching active
 * license that has not expired.
 */
package blob.licensing;

import blob.catalog.CatalogEntry;
import blob.config.Settings;
import blob.features.Feature;
import blob.hardware.SystemHardwareId;
import blob.hwid.HardwareId;
import blob.hwid.HardwareIdException;
import blob.io.ExtensionFilter;
import blob.io.FileUtil;
import blob.keys.BundledKeyProvider;
import blob.license.AppLicense;
import blob.license.License;
import blob.licenseformat.LicenseParser;
import blob.licenseio.LicenseReader;
import blob.licenseio.LicenseWriter;
import blob.util.Strings;
import blob.verify.CorruptLicenseException;
import blob.verify.LicenseMismatchException;
import blob.verify.LicenseRejectedException;
import blob.verify.LicenseVerifier;

import java.io.File;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads, verifies and stores the licenses kept in the licenses directory. <br>
 * Activating a license adds it to the activeLicenses list; licenses that fail verification are kept in the
 * invalidLicenses list.
 */
public final class LicenseManager extends AbstractLicenseManager implements LicenseService {

	/**
	 * Currently active licenses
	 */
	public final List<License> activeLicenses = new ArrayList<>();

	/**
	 * Licenses that failed verification
	 */
	private final List<License> invalidLicenses = new ArrayList<>();

	/**
	 * Created on demand by listLicenseFiles and activate if it does not exist yet.
	 */
	private final File licenseDir;

	/**
	 * Supplies the public key that every LicenseVerifier here is built with.
	 */
	private final KeyProvider keyProvider;

	/**
	 * Hardware id of this client
	 */
	public final HardwareId hardwareId;

	/**
	 * Compared with each license's app type in matchesAppType.
	 */
	private final String appType;

	public LicenseManager(String appDataDir, BundledKeyProvider keyProvider, SystemHardwareId hardwareId, String appType,
			Settings settings) {
		super(settings);
		this.licenseDir = new File(appDataDir, "licenses");
		this.keyProvider = keyProvider;
		this.hardwareId = hardwareId;
		this.appType = appType;
	}

	@Override
	public final HardwareId getHardwareId() {
		return hardwareId;
	}

	@Override
	public final String getAppType() {
		return appType;
	}

	@Override
	public final LicenseReader createReader() {
		return new LicenseReader(hardwareId);
	}

	@Override
	public final LicenseWriter createWriter() {
		return new LicenseWriter(hardwareId);
	}

	@Override
	public final List<License> getActiveLicenses() {
		// Returns the live list, not a copy, so callers see later reloads and activations.
		return activeLicenses;
	}

	@Override
	public final List<License> getInvalidLicenses() {
		return invalidLicenses;
	}

	/**
	 * @return Whether the given feature needs no license or is covered by an active, unexpired license
	 */
	@Override
	public final boolean isFeatureActive(Feature feature) {
		// Looks up catalog entries by the feature's code. If no entry matches, the list is empty,
		// which hasActiveLicense treats as free.
		return hasActiveLicense(MixerCatalog.findByCode(feature.code()));
	}

	/**
	 * @return Whether the given pack needs no license or one of its entries is covered by an active, unexpired
	 * license
	 */
	@Override
	public final boolean isPackActive(String name) {
		return hasActiveLicense(MixerCatalog.findAllByName(name));
	}

	/**
	 * Returns true for an empty list. Otherwise it needs one active license whose feature matches
	 * any entry's name and has not expired. For example, two entries and one expired matching
	 * license give false.
	 */
	private boolean hasActiveLicense(List<CatalogEntry> applicableMixers) {
		if (applicableMixers.isEmpty()) {
			return true;
		}
		for (License candidate : activeLicenses) {
			for (CatalogEntry applicableMixer : applicableMixers) {
				if (applicableMixer.matchesName(candidate.feature) && isNotExpired(candidate)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void reload() {
		try {
			loadLicenses();
			// A success event is fired only after both lists are rebuilt. Any failure is passed on
			// inside the event and is not thrown.
			fireEvent(new LicenseEvent(1));
		} catch (CertificateException | IOException | HardwareIdException e) {
			fireEvent(new LicenseEvent(e));
		}
	}

	@Override
	public final License findLicense(String id) {
		// The invalid list is searched first, so if an id is in both lists the invalid license is
		// returned.
		for (License license : invalidLicenses) {
			if (license.id.equals(id)) {
				return license;
			}
		}
		for (License license : activeLicenses) {
			if (license.id.equals(id)) {
				return license;
			}
		}
		return null;
	}

	private void loadLicenses() throws HardwareIdException, CertificateException, IOException {
		PublicKey pub = keyProvider.publicKey();
		LicenseVerifier verifier = new LicenseVerifier(pub, hardwareId);
		File[] licenseFiles = listLicenseFiles();
		// Failing to create or list the directory is reported as a CertificateException. The lists
		// are not cleared yet, so the old contents survive the failure.
		if (licenseFiles == null) {
			throw new CertificateException("Could not access licenses directory");
		}
		activeLicenses.clear();
		invalidLicenses.clear();
		for (File licenseFile : licenseFiles) {
			try {
				License license = verifier.verify(FileUtil.read(licenseFile));
				// A license that is not an AppLicense is always active. An AppLicense for another
				// app type is dropped and goes on neither list.
				if (!(license instanceof AppLicense) || matchesAppType(license.appType)) {
					activeLicenses.add(license);
				}
			} catch (CorruptLicenseException e) {
				// Corrupt or unreadable files are skipped, and the rest of the directory still
				// loads.
				e.printStackTrace();
			} catch (HardwareIdException | IOException e) {
				e.printStackTrace();
			} catch (LicenseRejectedException | LicenseMismatchException e) {
				// Rejected or mismatched licenses still carry their parsed License, which is kept
				// so it can be shown or removed.
				invalidLicenses.add(e.license);
			}
		}
	}

	/**
	 * @param id License id
	 * @return The list of removed licenses
	 */
	@Override
	public final List<License> removeLicenses(String id) {
		List<License> licenses = new ArrayList<>();
		File[] files = listLicenseFiles();
		if (files == null) {
			return licenses;
		}
		for (File file : files) {
			try {
				// Parses without verifying, so files of invalid licenses can be deleted too. The
				// result of delete is ignored, and unreadable files are skipped.
				License license = LicenseParser.parse(FileUtil.read(file));
				if (license.id.equals(id)) {
					//noinspection ResultOfMethodCallIgnored
					file.delete();
				}
			} catch (IOException ignored) {}
		}
		// The returned list comes from the in-memory lists, not from the deleted files.
		licenses.addAll(removeMatching(id, activeLicenses));
		licenses.addAll(removeMatching(id, invalidLicenses));
		return licenses;
	}

	private static List<License> removeMatching(String id, List<License> list) {
		List<License> licenses = new ArrayList<>();
		// Uses the iterator's remove so every entry with the id can be taken out during the loop
		// without a ConcurrentModificationException.
		Iterator<License> iter = list.iterator();
		while (iter.hasNext()) {
			License license = iter.next();
			if (license.id.equals(id)) {
				licenses.add(license);
				iter.remove();
			}
		}
		return licenses;
	}

	/**
	 * Returns null if the directory is missing and cannot be created. listFiles itself also
	 * returns null when the path cannot be read.
	 */
	private File[] listLicenseFiles() {
		if (!licenseDir.exists() && !licenseDir.mkdir()) {
			return null;
		}
		return licenseDir.listFiles(new ExtensionFilter(".lic"));
	}

	/**
	 * Tries to activate a single license and stores it in the licenses directory.
	 * @throws LicenseExpiredException If license has expired. Throws any ioexceptions as well.
	 * @return The result of the activation call
	 */
	@Override
	public final ActivationResult activate(String encryptedLic)
	throws LicenseExpiredException, IOException, CertificateException {
		// The directory is created before verifying, so a bad license can still leave an empty
		// directory behind.
		if (!licenseDir.exists() && !licenseDir.mkdir()) {
			throw new IOException("Could not create license dir: " + licenseDir.getAbsolutePath());
		}
		PublicKey pub = keyProvider.publicKey();
		boolean isValid = true;
		License license;
		try {
			LicenseVerifier verifier = new LicenseVerifier(pub, hardwareId);
			license = verifier.verify(encryptedLic);
		} catch (CorruptLicenseException e) {
			throw new IOException("License file invalid");
		} catch (HardwareIdException e) {
			//cannot get hardware id
			throw new IOException("Could not get hardware id");
		} catch (LicenseRejectedException | LicenseMismatchException e) {
			// A rejected or mismatched license does not abort the call. It goes through the app
			// type and expiry checks, and if it passes them it is stored as invalid.
			isValid = false;
			license = e.license;
		}
		// Unlike loadLicenses, this check applies to every license type.
		if (!matchesAppType(license.appType)) {
			throw new IOException("License file not for this app type");
		}
		if (!isNotExpired(license)) {
			throw new LicenseExpiredException(license);
		}

		boolean alreadyActivated = false;
		for (License activeLicense : activeLicenses) {
			// A duplicate is found by feature, not by id. It blocks only a valid license, and an
			// invalid one for the same feature is still stored.
			if (activeLicense.feature.equals(license.feature)) {
				alreadyActivated = true;
				break;
			}
		}
		if (isValid && alreadyActivated) {
			throw new IOException("Feature " + license.feature + " already activated");
		}
		if (isValid) {
			//drop a previously stored invalid license with the same id
			for (License invalid : invalidLicenses) {
				if (invalid.id.equals(license.id)) {
					invalidLicenses.remove(invalid);
					break;
				}
			}
			activeLicenses.add(license);
		} else {
			invalidLicenses.add(license);
		}

		// The file is named by feature, so a second license for the same feature overwrites the
		// first one's file. This happens for invalid licenses too.
		File f = new File(licenseDir, "license_" + license.feature + ".lic");
		FileUtil.write(f, encryptedLic);
		return new ActivationResult(license, isValid, f);
	}

	/**
	 * Replaces the active licenses with the given {@link License#id} with the new one
	 */
	@Override
	public final ActivationResult replaceLicense(String oldLicenseId, String encryptedLic)
	throws LicenseExpiredException, IOException, CertificateException {
		// Old licenses are removed first so a new license for the same feature does not fail the
		// already-activated check in activate.
		Iterator<License> iterator = activeLicenses.iterator();
		List<License> removedLicenses = new ArrayList<>();
		while (iterator.hasNext()) {
			License next = iterator.next();
			if (next.id.equals(oldLicenseId)) {
				iterator.remove();
				removedLicenses.add(next);
			}
		}
		try {
			return activate(encryptedLic);
		} catch (IOException | CertificateException | LicenseExpiredException e) {
			// On failure the removed licenses are put back at the end of the list, so their order
			// can change. Only the in-memory list is restored.
			activeLicenses.addAll(removedLicenses);
			throw e;
		}
	}

	/**
	 * Whether a license issued for the given app type applies to this app
	 */
	@Override
	public final boolean matchesAppType(String licAppType) {
		// Accepts the app's own type or one other fixed type built by Strings.decode. A null
		// licAppType fails both equals checks.
		if (!appType.equals(licAppType) &&
		 !Strings.decode("jfufkd-pqxqflk", -23).equals(licAppType)) {
			return false;
		}
		return true;
	}

	private static boolean isNotExpired(License license) {
		// An expiresAt of 0 means the license never expires. Any other value is a time in epoch
		// milliseconds, and the license has expired once the current time passes it.
		return !(license.expiresAt != 0 && license.expiresAt < System.currentTimeMillis());
	}
}
