package blob.catalog;

/**
 * One license of a pack, matched by its pack name and by its license name; it has no code
 */
public final class PackEntry implements CatalogEntry {

	public final String title;

	public final String packName;

	public final String licenseName;

	public final String description;

	public PackEntry(String title, String packName, String licenseName, String description) {
		this.title = title;
		this.packName = packName;
		this.licenseName = licenseName;
		this.description = description;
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
