package blob.license;

/**
 * A parsed license: its fields, the text they were signed as, and the signature
 */
public class License {

	public String id;

	public String feature;

	public String appType;

	public String hardwareId;

	/**
	 * Epoch milliseconds; 0 never expires
	 */
	public long expiresAt;

	public String signedText;

	public byte[] signature;
}
