package blob.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors and warnings of the last recall
 */
public final class RecallErrors {

	public final List<String> errors = new ArrayList<>();

	public final List<String> warnings = new ArrayList<>();
}
