/*
 * Sink for trace text, thrown errors and named events.
 */
package nz.co.drasadex.horror.engine;

public interface Logger {
    void log(String message);
    void logError(Throwable e);
    void logEvent(String name);
}
