/*
 * Answers lookups over a fixed catalog of licensable entries: mixers, one integration and the
 * Everything Pack entries. Each lookup rebuilds the catalog by calling createMixers, so no state
 * is shared between calls. The find methods filter that fresh list with an entry's matchesCode,
 * matchesName or matchesPack. getFeatures goes the other way: it walks the feature registry's
 * packs and keeps the features whose code an entry matches. LicenseManager uses the empty result
 * of a find as the sign that no license is needed.
 */
package blob.licensing;

import blob.api.PublicApi;
import blob.catalog.CatalogEntry;
import blob.catalog.IntegrationEntry;
import blob.catalog.MixerEntry;
import blob.catalog.PackEntry;
import blob.features.Feature;
import blob.features.FeaturePack;
import blob.features.MixerFeature;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookup of licensable catalog entries and the features they cover
 */
@PublicApi
public final class MixerCatalog {

	/**
	 * Returns an empty list for a null entry. Otherwise it checks every feature in every
	 * registered pack, so one entry can cover features from several packs.
	 */
	public static List<Feature> getFeatures(CatalogEntry mixer) {
		List<Feature> features = new ArrayList<>();
		if (mixer == null) {
			return features;
		}
		for (FeaturePack pack : MixerFeature.registry().packs) {
			for (MixerFeature feature : pack.features) {
				if (mixer.matchesCode(feature.code())) {
					features.add(feature);
				}
			}
		}
		return features;
	}

	/**
	 * May return several entries, including pack and integration entries if their matchesCode
	 * accepts the code. It is empty when nothing matches.
	 */
	public static List<CatalogEntry> findByCode(int code) {
		List<CatalogEntry> mixers = new ArrayList<>();
		for (CatalogEntry mixer : createMixers()) {
			if (mixer.matchesCode(code)) {
				mixers.add(mixer);
			}
		}
		return mixers;
	}

	/**
	 * Returns only the first match in createMixers order, so a mixer entry wins over any later
	 * pack entry. Returns null when nothing matches.
	 */
	public static CatalogEntry findByName(String name) {
		for (CatalogEntry mixer : createMixers()) {
			if (mixer.matchesName(name)) {
				return mixer;
			}
		}
		return null;
	}

	/**
	 * Matches on matchesPack, not matchesName, so this can return every entry that belongs to the
	 * named pack.
	 */
	public static List<CatalogEntry> findAllByName(String name) {
		List<CatalogEntry> mixers = new ArrayList<>();
		for (CatalogEntry mixer : createMixers()) {
			if (mixer.matchesPack(name)) {
				mixers.add(mixer);
			}
		}
		return mixers;
	}

	/**
	 * Builds four entries that share the display name, second argument and description. They
	 * differ only in the suffix added to the third argument.
	 */
	private static List<CatalogEntry> createEverythingPacks() {
		List<CatalogEntry> packs = new ArrayList<>();
		packs.add(new PackEntry("Everything Pack", Strings.decode("pryxii", -23),
				Strings.decode("io.oqxwhh", -22) + Strings.decode(".1s", -20), "All mixers"));
		packs.add(new PackEntry("Everything Pack", Strings.decode("pryxii", -23),
				Strings.decode("io.oqxwhh", -22) + Strings.decode(".5f", -19), "All mixers"));
		packs.add(new PackEntry("Everything Pack", Strings.decode("pryxii", -23),
				Strings.decode("io.oqxwhh", -22) + Strings.decode(".7q", -4), "All mixers"));
		packs.add(new PackEntry("Everything Pack", Strings.decode("pryxii", -23),
				Strings.decode("io.oqxwhh", -22) + Strings.decode(".4p", -3), "All mixers"));
		return packs;
	}

	/**
	 * New entry objects are built on every call. The order matters for findByName, and the
	 * integration and pack entries come after all mixer entries.
	 */
	private static List<CatalogEntry> createMixers() {
		List<CatalogEntry> mixers = new ArrayList<>();
		mixers.add(new MixerEntry(Strings.decode("yn43", -1), 0));
		mixers.add(new MixerEntry(Strings.decode("cfnw", -5), 2));
		mixers.add(new MixerEntry(Strings.decode("lqi", -5), 4));
		mixers.add(new MixerEntry(Strings.decode("lp", -21), 1));
		mixers.add(new MixerEntry(Strings.decode("xenr8", -23), 24));
		mixers.add(new MixerEntry(Strings.decode("hf", -15), 5));
		mixers.add(new MixerEntry(Strings.decode("si", 0), 3));
		mixers.add(new MixerEntry(Strings.decode("xk", -2), 8));
		mixers.add(new MixerEntry(Strings.decode("mwpc", -20), 8));
		mixers.add(new MixerEntry(Strings.decode("fphv", -13), 12));
		mixers.add(new MixerEntry(Strings.decode("mydw", -16), 6));
		mixers.add(new MixerEntry(Strings.decode("riq", -5), 9));
		mixers.add(new MixerEntry(Strings.decode("jrobk", -6), 11));
		mixers.add(new MixerEntry(Strings.decode("xsxkqfp", -23), 10));
		mixers.add(new MixerEntry(Strings.decode("vrmjbqm", -9), 13));
		mixers.add(new MixerEntry(Strings.decode("sugxg3", -20), 14));
		mixers.add(new MixerEntry(Strings.decode("hjvmv6", -9), 20));
		mixers.add(new MixerEntry(Strings.decode("lnzgs", -13), 15));
		mixers.add(new MixerEntry(Strings.decode("bdpfo", -3), 25));
		mixers.add(new MixerEntry(Strings.decode("sugkf", -20), 26));
		mixers.add(new MixerEntry(Strings.decode("cjes", -2), 16));
		mixers.add(new MixerEntry(Strings.decode("nuvyvir", -13), 17));
		mixers.add(new MixerEntry(Strings.decode("vxkyr", -6), 18));
		mixers.add(new MixerEntry(Strings.decode("bdnex", -11), 19));
		mixers.add(new MixerEntry(Strings.decode("lqal", -8), 21));
		mixers.add(new MixerEntry(Strings.decode("kcnh", -16), 22));
		mixers.add(new MixerEntry(Strings.decode("xgwz", -4), 23));
		mixers.add(new IntegrationEntry(Strings.decode("sg", -1), "RF Integration"));
		mixers.addAll(createEverythingPacks());
		return mixers;
	}
}
