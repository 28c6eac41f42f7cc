package blob.licensing;

import blob.config.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Base of the license managers: keeps the settings and hands each event to its listeners
 */
public abstract class AbstractLicenseManager {

	public final Settings settings;

	public final List<Consumer<LicenseEvent>> listeners = new ArrayList<>();

	protected AbstractLicenseManager(Settings settings) {
		this.settings = settings;
	}

	protected final void fireEvent(LicenseEvent event) {
		for (Consumer<LicenseEvent> listener : listeners) {
			listener.accept(event);
		}
	}
}
