package blob.license;

/**
 * A license issued for one app type
 */
public final class AppLicense extends License {
}
