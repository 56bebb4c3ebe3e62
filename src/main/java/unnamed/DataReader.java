package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a level resource. The first int of the file is its format version, which getVersion()
 * returns; the record readers choose their fields by it.
 */
public final class DataReader {
	private DataInputStream in;
	private int version;

	public DataReader(String resource) {
		in = new DataInputStream(getClass().getResourceAsStream(resource));
		version = readInt();
	}

	public final int getVersion() {
		return version;
	}

	public final int readByte() {
		try {
			return in.readUnsignedByte();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public final int readInt() {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public final int readLength() {
		try {
			return in.readUnsignedShort();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public final Point readPair() {
		return new Point(readInt(), readInt());
	}

	public final String readString() {
		try {
			return in.readUTF();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
