/*
 * Reads a sequence of files as one stream, in the order the enumeration gives them. At most one
 * file is open at a time: openNext closes it and opens the next, leaving current null once the
 * files run out.
 */
package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class ConcatenatedInputStream extends InputStream {
    private final Enumeration<File> files;
    private InputStream current;

    /**
     * The first file is opened here, so a file that cannot be opened throws from the constructor.
     * An empty enumeration gives a stream that returns -1 at once.
     */
    public ConcatenatedInputStream(Enumeration<File> files) throws IOException {
        this.files = files;
        openNext();
    }

    final void openNext() throws IOException {
        if(current != null) {
            current.close();
        }
        current = files.hasMoreElements() ? new FileInputStream(files.nextElement()) : null;
    }
    @Override
    public final void close() throws IOException {
        super.close();
        if(current != null) {
            current.close();
            current = null;
        }
    }
    @Override
    public final int read() throws IOException {
        // Empty files are skipped, so -1 is returned only after the last file ends.
        while (current != null) {
            int result = current.read();
            if (result != -1) {
                return result;
            }
            openNext();
        }
        return -1;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (current == null) {
            return -1;
        }
        //noinspection ConstantConditions
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        // One call returns bytes from one file only, so it may return fewer than len at a file
        // boundary.
        do {
            int count = current.read(b, off, len);
            if (count > 0) {
                return count;
            }
            openNext();
        } while (current != null);

        return -1;
    }
}
