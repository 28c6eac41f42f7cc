package blob.catalog;

/**
 * An integration, matched by its name only
 */
public final class IntegrationEntry implements CatalogEntry {

	public final String name;

	public IntegrationEntry(String name, String title) {
		this.name = name;
	}

	@Override
	public final boolean matchesName(String name) {
		return this.name.equals(name);
	}
}
