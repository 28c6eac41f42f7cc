package blob.catalog;

/**
 * One license of a pack, matched by its pack name and by its license name; it has no code
 */
public final class PackEntry implements CatalogEntry {

	public final String packName;

	public final String licenseName;

	public PackEntry(String title, String packName, String licenseName, String description) {
		this.packName = packName;
		this.licenseName = licenseName;
	}

	@Override
	public final boolean matchesName(String name) {
		return licenseName.equals(name);
	}

	@Override
	public final boolean matchesPack(String name) {
		return packName.equals(name);
	}
}
