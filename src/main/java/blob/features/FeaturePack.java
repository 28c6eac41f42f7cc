package blob.features;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of mixer features
 */
public final class FeaturePack {

	public final List<MixerFeature> features = new ArrayList<>();
}
