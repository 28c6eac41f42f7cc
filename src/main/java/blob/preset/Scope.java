/*
 * Gives each group of parameters a bit, so a client selects groups by OR-ing their bits. capture
 * and recall copy only the parameters whose group's bit is set, and recall also reports names that
 * the target map lacks.
 */
package blob.preset;

import java.util.List;
import java.util.Map;

/**
 * A named scope bit and the parameters it covers
 */
public final class Scope {

	public final int bit;

	public final String name;

	public final boolean hidden;

	public final List<String> parameters;

	public Scope(int bit, String name, boolean hidden, String... parameters) {
		this.bit = bit;
		this.name = name;
		this.hidden = hidden;
		this.parameters = List.of(parameters);
	}

	/**
	 * ORs every bit together; for example bits 1, 2, 4, 8 and 16 give 31, the value that selects
	 * every scope in the list.
	 */
	public static int all(List<Scope> scopes) {
		int bits = 0;
		for (Scope scope : scopes) {
			bits |= scope.bit;
		}
		return bits;
	}

	private static boolean covers(List<Scope> scopes, int bits, String parameter) {
		for (Scope scope : scopes) {
			// A parameter listed in several scopes is covered when any of their bits is set.
			if ((scope.bit & bits) != 0 && scope.parameters.contains(parameter)) {
				return true;
			}
		}
		return false;
	}

	public static void capture(List<Scope> scopes, int bits, Map<String, Double> mixer, Map<String, Double> data) {
		// Walks the source map, so data gets the source's order and only the names it holds.
		mixer.forEach((parameter, value) -> {
			if (covers(scopes, bits, parameter)) {
				data.put(parameter, value);
			}
		});
	}

	/**
	 * A parameter the mixer does not know is a warning
	 */
	public static void recall(List<Scope> scopes, int bits, Map<String, Double> data, Map<String, Double> mixer,
			List<String> warnings) {
		data.forEach((parameter, value) -> {
			// The known-name check comes first, so an unknown name warns whatever the bits are,
			// while a known name outside the bits is skipped silently.
			if (!mixer.containsKey(parameter)) {
				warnings.add("Unknown parameter " + parameter);
			} else if (covers(scopes, bits, parameter)) {
				mixer.put(parameter, value);
			}
		});
	}
}
