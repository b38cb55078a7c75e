/*
 * Writes ints, longs, length-prefixed UTF-8 strings and one-byte booleans in the layout
 * LittleEndianReader expects. Each number is byte-reversed before DataOutputStream writes it
 * big-endian, so writeInt(1) emits the bytes 01 00 00 00.
 */
package nz.co.drasadex.horror.View;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import nz.co.drasadex.horror.engine.DataWriter;

public class LittleEndianWriter implements DataWriter {
	private DataOutputStream output;

	public LittleEndianWriter(OutputStream output) {
		this.output = new DataOutputStream(output);
	}

	@Override
	public void close() throws IOException {
		output.close();
	}

	@Override
	public void writeInt(int value) throws IOException {
		output.writeInt(Integer.reverseBytes(value));
	}

	@Override
	public void writeLong(long value) throws IOException {
		output.writeLong(Long.reverseBytes(value));
	}

	@Override
	public void writeString(String value) throws IOException {
		// A null string is stored as an empty one, so it reads back as "" rather than null.
		if (value == null) {
			value = "";
		}
		byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
		// the length prefix is the encoded byte count, as the reader expects
		writeInt(bytes.length);
		output.write(bytes);
	}

	@Override
	public void writeBoolean(boolean value) throws IOException {
		// Writes exactly 1 for true, which is the only value the reader accepts as true.
		output.writeByte(value ? 1 : 0);
	}
}
