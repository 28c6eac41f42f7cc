package blob.features;

/**
 * Use of the mixer model with the code
 */
public final class MixerFeature implements Feature {

	private static final FeatureRegistry REGISTRY = new FeatureRegistry();

	private final int code;

	public MixerFeature(int code) {
		this.code = code;
	}

	@Override
	public final int code() {
		return code;
	}

	public static FeatureRegistry registry() {
		return REGISTRY;
	}
}
