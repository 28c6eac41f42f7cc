package blob.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Services shared by the whole program, such as the executor that recalls run on
 */
public final class Services {

	public static final Services instance = new Services();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public final ExecutorService executor() {
		return executor;
	}
}
