package blob.features;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature packs, built once in code: one pack with a mixer feature for each mixer code 0 to 26
 */
public final class FeatureRegistry {

	public final List<FeaturePack> packs = new ArrayList<>();

	FeatureRegistry() {
		FeaturePack mixers = new FeaturePack();
		for (int code = 0; code <= 26; code++) {
			mixers.features.add(new MixerFeature(code));
		}
		packs.add(mixers);
	}
}
