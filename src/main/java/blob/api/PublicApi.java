package blob.api;

/**
 * Marks a class that is part of the public API
 */
public @interface PublicApi {
}
