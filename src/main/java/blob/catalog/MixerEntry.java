package blob.catalog;

/**
 * A mixer model, matched by its name and its code
 */
public final class MixerEntry implements CatalogEntry {

	public final String name;

	public final int code;

	public MixerEntry(String name, int code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public final boolean matchesCode(int code) {
		return this.code == code;
	}

	@Override
	public final boolean matchesName(String name) {
		return this.name.equals(name);
	}
}
