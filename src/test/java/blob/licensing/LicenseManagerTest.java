/*
 * Builds a fresh LicenseManager over a temporary data folder for each test, using the bundled
 * keys, this machine's hardware id and the program's app type, and records every event it sends.
 * License texts are written by hand as key=value lines with a fixed signature that does not
 * verify, so these tests check what gets refused, kept as invalid or reported. The last two tests
 * check feature and pack lookups and the mixer catalog.
 */
package blob.licensing;

import blob.config.Settings;
import blob.core.Main;
import blob.features.Feature;
import blob.features.MixerFeature;
import blob.hardware.SystemHardwareId;
import blob.keys.BundledKeyProvider;
import blob.license.License;
import blob.util.Strings;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The licensing and catalog jobs, with license texts whose signature does not verify
 */
public final class LicenseManagerTest {

	@Rule
	public final TemporaryFolder dir = new TemporaryFolder();

	private final List<LicenseEvent> events = new ArrayList<>();

	private LicenseManager manager(File dataDir) {
		LicenseManager manager = new LicenseManager(dataDir.getPath(), new BundledKeyProvider(), new SystemHardwareId(),
				Main.APP_TYPE, new Settings());
		manager.listeners.add(events::add);
		return manager;
	}

	private static String license(String id, String appType, String machine, long expiresAt) throws Exception {
		// A null machine means this machine's own id. Id "a" gives feature "fa", which names the
		// file license_fa.lic.
		return "id=" + id + "\nfeature=f" + id + "\nappType=" + appType + "\nexpiresAt=" + expiresAt + "\nhardwareId="
				+ (machine == null ? new SystemHardwareId().id() : machine) + "\nsignature=MEQCIBAD\n";
	}

	/**
	 * Returns null when activation succeeds, or else the exception's simple class name and
	 * message, for example "IOException: License file invalid".
	 */
	private static String failure(LicenseManager manager, String text) {
		try {
			manager.activate(text);
			return null;
		} catch (Exception e) {
			return e.getClass().getSimpleName() + ": " + e.getMessage();
		}
	}

	@Test
	public void unverifiedLicenseIsKeptAsInvalidUntilRemoved() throws Exception {
		ActivationResult result = manager(dir.getRoot()).activate(license("a", Main.APP_TYPE, null, 0));
		assertFalse(result.valid);
		assertEquals(new File(dir.getRoot(), "licenses/license_fa.lic"), result.file);

		LicenseManager restarted = manager(dir.getRoot());
		// A second manager over the same folder finds the stored file on reload. The first event
		// it sends has code 1, and findLicense returns the very object held in the invalid list.
		restarted.reload();
		assertEquals(1, events.get(0).code);
		assertSame(restarted.getInvalidLicenses().get(0), restarted.findLicense("a"));

		// Removing by id returns the one license removed and also deletes its file.
		assertEquals(1, restarted.removeLicenses("a").size());
		assertFalse(result.file.exists());
		assertNull(restarted.findLicense("a"));
	}

	@Test
	public void activateRefusesWhatDoesNotFit() throws Exception {
		LicenseManager manager = manager(dir.getRoot());
		assertEquals("IOException: License file invalid", failure(manager, "garbage"));
		assertEquals("IOException: License file not for this app type", failure(manager, license("b", "other", null, 0)));
		assertEquals("LicenseExpiredException: License c has expired", failure(manager, license("c", Main.APP_TYPE, null, 1)));
		// A text naming another machine is not refused by an exception; it comes back invalid and
		// is kept as the first invalid license.
		assertFalse(manager.activate(license("d", Strings.decode("jfufkd-pqxqflk", -23), "other-machine", 0)).valid);
		assertEquals("d", manager.getInvalidLicenses().get(0).id);
	}

	@Test
	public void replaceLicenseRestoresOnFailure() {
		LicenseManager manager = manager(dir.getRoot());
		License old = new License();
		old.id = "old";
		// The license is put straight into activeLicenses, so the failed replace must leave
		// exactly that one license in place.
		manager.activeLicenses.add(old);
		try {
			manager.replaceLicense("old", "garbage");
			fail();
		} catch (Exception expected) {
			assertEquals(List.of(old), manager.getActiveLicenses());
		}
	}

	@Test
	public void reloadReportsFailure() throws Exception {
		// A plain file given as the data folder makes the licenses directory unreachable, and the
		// error is sent as an event.
		manager(dir.newFile()).reload();
		assertEquals("Could not access licenses directory", events.get(0).error.getMessage());
	}

	@Test
	public void featuresNeedAnActiveUnexpiredLicense() {
		LicenseManager manager = manager(dir.getRoot());
		// Code 7 is active with no license and code 8 is not. A license with the matching feature
		// turns code 8 on, and an expiresAt of 1 turns it off again, while 0 counts as unexpired.
		assertTrue(manager.isFeatureActive(new MixerFeature(7)));
		assertFalse(manager.isFeatureActive(new MixerFeature(8)));
		assertFalse(manager.isPackActive(Strings.decode("pryxii", -23)));
		License license = new License();
		license.feature = Strings.decode("xk", -2);
		manager.activeLicenses.add(license);
		assertTrue(manager.isFeatureActive(new MixerFeature(8)));
		license.expiresAt = 1;
		assertFalse(manager.isFeatureActive(new MixerFeature(8)));
	}

	@Test
	public void catalogLookups() {
		// Code 8 matches two catalog entries, the name matches four, and a null entry has no
		// features.
		assertEquals(2, MixerCatalog.findByCode(8).size());
		assertEquals(4, MixerCatalog.findAllByName(Strings.decode("pryxii", -23)).size());
		List<Feature> features = MixerCatalog.getFeatures(MixerCatalog.findByName(Strings.decode("mwpc", -20)));
		assertEquals(8, features.get(0).code());
		assertEquals(1, features.size());
		assertTrue(MixerCatalog.getFeatures(null).isEmpty());
	}
}
