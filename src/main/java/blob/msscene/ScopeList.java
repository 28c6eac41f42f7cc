package blob.msscene;

import java.util.ArrayList;
import java.util.List;

/**
 * The global and the channel scopes
 */
public final class ScopeList {

	public final List<ScopeInfo> global = new ArrayList<>();

	public final List<ScopeInfo> channel = new ArrayList<>();
}
