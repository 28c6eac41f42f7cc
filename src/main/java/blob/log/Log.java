/*
 * Writes tagged log lines to the console: info to standard output and warnings to standard error.
 */
package blob.log;

/**
 * Console log
 */
public final class Log {

	public static void info(String tag, String msg) {
		System.out.println("INFO [" + tag + "] " + msg);
	}

	public static void warn(String tag, String msg) {
		System.err.println("WARN [" + tag + "] " + msg);
	}
}
