/*
 * Implements the engine's FileStore for Android. openReader reads files bundled as app assets,
 * while openExistingReader, openWriter, rename, exists and delete all work on files in the app's
 * private files directory. Every reader and writer is wrapped in the little-endian classes, so
 * data written here reads back with the same byte order. Free space is measured on the device's
 * data partition.
 */
package nz.co.drasadex.horror.View;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import nz.co.drasadex.horror.engine.DataReader;
import nz.co.drasadex.horror.engine.DataWriter;
import nz.co.drasadex.horror.engine.FileStore;

public class AndroidFileStore implements FileStore {
	private Context context;

	public AndroidFileStore(Context context) {
		super();
		this.context = context;
	}

	@Override
	public long getFreeSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// The block count is cast to long before multiplying; for example, 1,000,000 blocks of 4096
		// bytes would overflow an int.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	@Override
	public DataReader openReader(String name) throws IOException {
		// Assets are read-only files packaged with the app, so this opens shipped game data rather
		// than a saved file.
		return new LittleEndianReader(context.getAssets().open(name));
	}

	@Override
	public void rename(String source, String target) {
		context.getFileStreamPath(source).renameTo(
				context.getFileStreamPath(target));
	}

	@Override
	public DataReader openExistingReader(String name)
			throws FileNotFoundException {
		// openFileInput throws FileNotFoundException when no private file of that name exists.
		return new LittleEndianReader(context.openFileInput(name));
	}

	@Override
	public DataWriter openWriter(String name) throws FileNotFoundException {
		// MODE_PRIVATE without MODE_APPEND replaces any existing file of the same name.
		return new LittleEndianWriter(context.openFileOutput(name,
				Context.MODE_PRIVATE));
	}

	@Override
	public boolean exists(String name) {
		File file = context.getFileStreamPath(name);
		// The null check covers a missing path before existence is tested.
		return file != null && file.exists();
	}

	@Override
	public void delete(String name) {
		context.deleteFile(name);
	}
}
