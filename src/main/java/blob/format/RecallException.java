package blob.format;

import java.util.List;

/**
 * Thrown after a recall applied what it could, when anything did not fit
 */
public final class RecallException extends Exception {

	public final List<String> errors;

	public final List<String> warnings;

	public RecallException(List<String> errors, List<String> warnings) {
		super(errors + " " + warnings);
		this.errors = errors;
		this.warnings = warnings;
	}
}
