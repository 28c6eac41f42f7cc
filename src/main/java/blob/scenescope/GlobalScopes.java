/*
 * Lists the global scopes with bits 1, 2 and 4, so 7 selects them all; Setup is flagged hidden,
 * but Scope.all still counts its bit.
 */
package blob.scenescope;

import blob.preset.Scope;

import java.util.List;

/**
 * The scopes of the mixer's global parameters
 */
public final class GlobalScopes {

	private static final List<Scope> ALL = List.of(
			new Scope(1, "Main", false, "main.fader", "main.mute"),
			new Scope(2, "Effects", false, "fx1.return", "fx2.return"),
			new Scope(4, "Setup", true, "setup.clock"));

	public static List<Scope> all() {
		return ALL;
	}
}
