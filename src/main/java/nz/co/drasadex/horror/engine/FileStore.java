/*
 * Named storage that opens typed readers or writers, tests existence, renames, deletes and reports
 * free space.
 */
package nz.co.drasadex.horror.engine;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileStore {
    long getFreeSpace();

    DataReader openReader(String name) throws IOException;

    void rename(String src, String dst);

    DataReader openExistingReader(String name) throws FileNotFoundException;
    DataWriter openWriter(String name) throws FileNotFoundException;
    boolean exists(String name);
    void delete(String name);
}
