/*
 * Exposes a window of another ByteSource, with both ends clamped into 0 to source.length().
 * openRange shifts the requested offset by the window start and forwards the read to the wrapped
 * source.
 */
package app.assetpack;

import java.io.IOException;
import java.io.InputStream;

public final class SubByteSource extends ByteSource {
  private final ByteSource source;
  private final long start;
  private final long end;

  public SubByteSource(ByteSource source, final long start, long length) {
    this.source = source;
    this.start = clamp(start);
    // Example: with start -5 and length 50 on a 30-byte source, start clamps to 0 and end clamps
    // to 30, so length() is 30.
    end = this.clamp(this.start + length);
  }

  private long clamp(final long value) {
    return value < 0 ? 0 : value > source.length() ? source.length() : value;
  }

  /**
   * The wrapped source is left open, so closing this window does not affect it.
   */
  @Override public void close() {
    // do nothing
  }

  @Override public long length() {
    return end - start;
  }

  @Override protected InputStream openRange(long offset, long length) throws IOException {
    long start = this.clamp(this.start + offset);
    long end = this.clamp(start + length);
    return source.openRange(start, end - start);
  }
}
