package blob.catalog;

/**
 * A licensable entry of the catalog; it matches nothing unless it says otherwise
 */
public interface CatalogEntry {

	default boolean matchesCode(int code) {
		return false;
	}

	default boolean matchesName(String name) {
		return false;
	}

	default boolean matchesPack(String name) {
		return false;
	}
}
