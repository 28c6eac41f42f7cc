package blob.msscene;

import blob.preset.Scope;

/**
 * A scope as a client sees it: the bit it passes back and the name
 */
public final class ScopeInfo {

	public final int bit;

	public final String name;

	public ScopeInfo(Scope scope) {
		this.bit = scope.bit;
		this.name = scope.name;
	}
}
