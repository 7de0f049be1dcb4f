package app.assetpack;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ByteSource implements Closeable {
  protected abstract InputStream openRange(long offset, long length) throws IOException;

  /**
   * Returns the length of the source.
   */
  public abstract long length();

  /**
   * Get an input stream that will provide the length() of this object.
   */
  public final synchronized InputStream openStream() throws IOException {
    // Always starts at offset 0 and spans the full length().
    return openRange(0, length());
  }
}
