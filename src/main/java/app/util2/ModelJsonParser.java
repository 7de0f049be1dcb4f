/*
 * Turns stored JSON strings into category lists and zone objects, falling back to an empty list or
 * the default zone when the text is empty or cannot be parsed.
 */
package app.util2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ModelJsonParser {

    public static ArrayList<Categoria> parseCategorias(String categorias) {

        ArrayList<Categoria> categoriasList = new ArrayList<>();
        // Empty input, as judged by ListUtils.isNullOrEmpty, skips Gson and returns the freshly
        // made empty list.
        if (!ListUtils.isNullOrEmpty(categorias)) {
            try {
                Type listType = new TypeToken<ArrayList<Categoria>>() {}.getType();
                Gson gson = new Gson();
                categoriasList = gson.fromJson(categorias, listType);
            } catch (Exception ex) {
                // malformed JSON: keep the empty list
            }
        }
        return categoriasList;
    }

    public static String normalizeCategorias(String categorias) {
        // Parsing and then serialising with ListUtils.toJson rewrites the text in that
        // serialiser's form; unparseable input becomes the serialised empty list.
        categorias = categorias.trim();
        ArrayList<Categoria> parsedCategorias = parseCategorias(categorias);
        return ListUtils.toJson(parsedCategorias);
    }

    public static Zona parseZona(String zona) {

        Zona parsedZona = null;
        try {
            if (!ListUtils.isNullOrEmpty(zona)) {
                Gson gson = new Gson();
                parsedZona = gson.fromJson(zona, Zona.class);
            }
        } catch (Exception ex) {
            // malformed JSON: fall back to the default zone below
        }

        // This check covers empty input and a null result from Gson as well as parse errors, so
        // callers such as getZonaName() get the default zone instead of null.
        if (parsedZona == null) {
            parsedZona = Zona.defaultZona();
        }
        return parsedZona;
    }

    public static String getZonaName(String zonasJson)
    {
        Zona zona = parseZona(zonasJson);
        return zona.getZona();
    }

}
