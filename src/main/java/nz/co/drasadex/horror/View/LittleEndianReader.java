/*
 * Reads the engine's data in little-endian order by reading big-endian values from DataInputStream
 * and reversing their bytes. Strings are an int byte count followed by UTF-8 bytes. Booleans are
 * one byte, and only the value 1 means true. LittleEndianWriter writes the same layout.
 */
package nz.co.drasadex.horror.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import nz.co.drasadex.horror.engine.DataReader;

public class LittleEndianReader implements DataReader {
	private DataInputStream input;

	public LittleEndianReader(InputStream input) {
		super();
		this.input = new DataInputStream(input);
	}

	@Override
	public int readInt() throws IOException {
		return Integer.reverseBytes(input.readInt());
	}

	@Override
	public long readLong() throws IOException {
		return Long.reverseBytes(input.readLong());
	}

	@Override
	public String readString() throws IOException {
		int length = readInt();
		byte[] buffer = new byte[length];
		// readFully throws EOFException if the stream ends before length bytes arrive.
		input.readFully(buffer);
		return new String(buffer, Charset.forName("UTF-8"));
	}

	@Override
	public boolean readBoolean() throws IOException {
		return input.readByte() == 1;
	}

	@Override
	public void close() throws IOException {
		input.close();
	}
}
