package blob.features;

/**
 * A licensable feature, known by its code
 */
public interface Feature {

	int code();
}
