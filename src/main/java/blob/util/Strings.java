package blob.util;

/**
 * The program's hidden strings. This build decodes none of them: decode returns its text as it is,
 * so the catalog holds those names as they are written.
 */
public final class Strings {

	public static String decode(String text, int key) {
		return text;
	}
}
