package nz.co.drasadex.horror.engine;

import java.io.IOException;

/**
 * Typed sequential reads; every method, including close, may throw IOException.
 */
public interface DataReader {
    int readInt() throws IOException;
    long readLong() throws IOException;
    String readString() throws IOException;
    boolean readBoolean() throws IOException;
    void close() throws IOException;
}
