package nz.co.drasadex.horror.engine;

import java.io.IOException;

/**
 * Typed sequential writes; every method, including close, may throw IOException.
 */
public interface DataWriter {
    void close() throws IOException;
    void writeInt(int data) throws IOException;
    void writeLong(long data) throws IOException;
    void writeString(String data) throws IOException;
    void writeBoolean(boolean data) throws IOException;
}
