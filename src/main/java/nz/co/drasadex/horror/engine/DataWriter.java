package nz.co.drasadex.horror.engine;

import java.io.IOException;

/**
 * Typed sequential writes; every method, including flush, may throw IOException.
 */
public interface DataWriter {
    void flush() throws IOException;
    void writeInt(int data) throws IOException;
    void writeLong(long data) throws IOException;
    void writeString(String data) throws IOException;
    void writeBoolean(boolean data) throws IOException;
}
