/*
 * Encodes objects to bytes through one static encoder, configured from y1.a_2.a when the class
 * loads.
 */
package app.transport2;

public abstract class PayloadEncoder {
    private static final o4.h_2 encoder =
            o4.h_2.a().d(y1.a_2.a).c();

    private PayloadEncoder() {}

    public static byte[] encode(Object obj) {
        return encoder.c(obj);
    }

    public abstract c2.a_2 getCodec();
}
