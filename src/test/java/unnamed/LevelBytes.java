/*
 * Builds level bytes with chainable writers: each writes big-endian through a DataOutputStream and
 * returns this, and the version int comes first. Shape, entity, ground, spring and motor helpers
 * lay out records in the order Layer.load reads them. Counts and the separators between sections
 * are left for the caller to write with b. reader copies the bytes into a file at the classpath
 * root, so DataReader can open it as the resource path "/name". load parses that through
 * Layer.load and wraps the result in a Layer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes small level data in the format Layer.load reads and hands it back through a DataReader.
 */
final class LevelBytes {
    /**
     * Holds everything written so far; reader copies it out.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * The version int leads the stream; polygon records are read differently for 512 and 2048.
     */
    LevelBytes(int version) {
        i(version);
    }

    /**
     * writeByte keeps only the low 8 bits, so a count of 256 would be written as 0.
     */
    LevelBytes b(int value) {
        // The IOException is rethrown unchecked so the writers can be chained without throws
        // clauses.
        try { out.writeByte(value); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    LevelBytes i(int value) {
        try { out.writeInt(value); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    /**
     * writeUTF writes a two-byte length and then modified UTF-8, so s("") writes just two zero
     * bytes.
     */
    LevelBytes s(String value) {
        try { out.writeUTF(value); } catch (IOException e) { throw new RuntimeException(e); }
        return this;
    }

    LevelBytes pair(double x, double y) {
        // The cast truncates toward zero; for example, 1.5 becomes 6144 and -0.0001 becomes 0.
        return i((int) (x * 4096)).i((int) (y * 4096));
    }

    /** A polygon record of version 2048 (no leading byte, resolution and name). */
    LevelBytes polygon(double... xy) {
        // Vertex count is half the number of coordinates; a circle is a one-vertex polygon whose
        // vertex (r, 0) sets its radius.
        b(xy.length / 2);
        for (int k = 0; k < xy.length; k += 2) {
            pair(xy[k], xy[k + 1]);
        }
        // Two ints 0 and 1024, resolution 2 and an empty name close the record.
        return i(0).i(1024).i(2).s("");
    }

    LevelBytes box(double cx, double cy, double w, double h) {
        // The leading 0 is the shape's type byte. box(0, 0, 20, 20) gives the corners (-10, -10),
        // (-10, 10), (10, 10) and (10, -10).
        return b(0).polygon(cx - w / 2, cy - h / 2, cx - w / 2, cy + h / 2, cx + w / 2, cy + h / 2, cx + w / 2, cy - h / 2);
    }

    LevelBytes circle(double r) {
        return b(0).polygon(r, 0);
    }

    LevelBytes entity(int shape, double x, double y, boolean active) {
        // Shape index, position, an int 0, the active flag, a byte 0 and an empty name.
        return b(shape).pair(x, y).i(0).b(active ? 1 : 0).b(0).s("");
    }

    /** Segments as x0, y0, x1, y1, flag; then the empty bounds polygon. */
    LevelBytes ground(double... segments) {
        // A leading 0 byte, then the segment count; each segment takes five values, so ground()
        // with no values writes a count of 0.
        b(0).b(segments.length / 5);
        for (int k = 0; k < segments.length; k += 5) {
            pair(segments[k], segments[k + 1]).pair(segments[k + 2], segments[k + 3]).b((int) segments[k + 4]);
        }
        return polygon();
    }

    LevelBytes spring(int a, int bIndex, double length, int stiffness) {
        // Body indices with anchors at (0, 0); the length is fixed point while the stiffness is
        // written as given.
        return b(a).pair(0, 0).b(bIndex).pair(0, 0).i((int) (length * 4096)).i(stiffness).s("");
    }

    /** A motor that holds its target at (x, y), moving it at most maxSpeed pixels (flag 4). */
    LevelBytes motor(int target, double x, double y, double maxSpeed) {
        return b(target).pair(x, y).i((int) (maxSpeed * 4096)).b(4).s("");
    }

    DataReader reader(String name) {
        try {
            // The classpath root must be a directory on disk; a file of the same name is
            // overwritten.
            File file = new File(new File(LevelBytes.class.getResource("/").toURI()), name);
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(bytes.toByteArray());
            stream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return new DataReader("/" + name);
    }

    Layer load(String name) {
        // The result of Layer.load is wrapped in a new Layer, ready for update.
        return new Layer(Layer.load(reader(name)));
    }
}
