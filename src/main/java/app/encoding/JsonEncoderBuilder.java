/*
 * Builds serializers from per-type encoders kept in two maps, one for object encoders and one for
 * value encoders; each register method removes the class from the other map, so a class sits in at
 * most one of them. The constructor seeds the value map with String, Boolean and Date encoders.
 * newSerializer returns an a_2 whose methods build a fresh JsonStreamEncoder on every call from
 * the builder's current maps, fallback encoder and indent flag.
 */
package app.encoding;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import l4.a_2;
import l4.b_2;
import l4.d_2;
import l4.f_2;
import l4.g_2;

public final class JsonEncoderBuilder implements m4.b_2<JsonEncoderBuilder> {
    /**
     * Default fallback; the message uses getCanonicalName, which is null for anonymous and local
     * classes, so those print as null.
     */
    private static final d_2<Object> unsupportedEncoder = (o, ctx) -> {
        throw new b_2("Couldn't find encoder for type " + o.getClass().getCanonicalName());
    };

    private static final f_2<String> stringEncoder = (item, out) -> {
        out.b(item); // string primitive
    };

    private static final f_2<Boolean> booleanEncoder = (item, out) -> {
        out.c(item); // boolean primitive
    };

    private static final class DateEncoder implements f_2<Date> {
        /**
         * The 'Z' is a literal, so the output is right only because the static block below pins
         * the format to UTC; Locale.US keeps the digits ASCII.
         */
        private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void a(Date item, g_2 out) {
            out.b(dateFormat.format(item));
        }
    }

    private static final DateEncoder dateEncoder = new DateEncoder();

    private final Map<Class<?>, d_2<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, f_2<?>> valueEncoders = new HashMap<>();
    private d_2<Object> fallbackEncoder = unsupportedEncoder;
    private boolean indent = false;

    public JsonEncoderBuilder() {
        // register the built-in value encoders
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }


    public final a_2 newSerializer() {
        return new a_2() {
            @Override
            public void a(Object any, Writer out) throws IOException {
                // The fields are read from the builder when a is called, not when the serializer
                // was created, so a later setIndent or registration reaches later calls.
                final JsonStreamEncoder enc = new JsonStreamEncoder(out, objectEncoders, valueEncoders, fallbackEncoder, indent);

                enc.write(any, false);

                enc.close();
            }

            @Override
            public String b(Object from) {
                final StringWriter out = new StringWriter();
                try {
                    a(from, out);
                } catch (IOException e) {
                    // not possible
                }
                return out.toString();
            }
        };
    }




    public final JsonEncoderBuilder install(m4.a_2 module) {
        module.a(this);
        return this;
    }

    public final JsonEncoderBuilder setIndent(boolean indent) {
        this.indent = indent;
        return this;
    }

    /**
     * <p>Register an object encoder for the given {@code clazz}.</p>
     *
     * @param clazz the type to be encoded
     * @return this builder
     */
    @Override
    public <T> JsonEncoderBuilder a(Class<T> clazz, d_2<? super T> encoder) {
        // Registering a class here moves it out of the value map, e.g. a(Date.class, ...) replaces
        // the built-in dateEncoder.
        objectEncoders.put(clazz, encoder);
        // ensure we erase the other type
        valueEncoders.remove(clazz);
        return this;
    }

    /**
     * Mirrors a with the maps swapped; the constructor registers its built-ins through here.
     */
    public <T> JsonEncoderBuilder registerValueEncoder(Class<T> clazz, f_2<? super T> encoder) {
        valueEncoders.put(clazz, encoder);
        // ensure we erase the other type
        objectEncoders.remove(clazz);
        return this;
    }
}
