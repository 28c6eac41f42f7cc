package blob.events;

/**
 * Told the program id while a scene recalls
 */
public interface ProgramChangeListener {

	void onProgramChange(int id);
}
