/*
 * Supplies fixed job category and zone lookup tables as model lists, plus small helpers for
 * hashing, email checks and text cleanup. Categories and zones are held in paired static arrays:
 * the id and name at the same index form one entry. Each getter builds a new list from those
 * arrays on every call, so callers can change the result without affecting later calls.
 */
package app.data;

import android.util.Patterns;

import com.caltavia.net_empregos_common.model.Categoria;
import com.caltavia.net_empregos_common.model.Zona;

import java.util.ArrayList;
import java.util.Arrays;

public class JobLookups {
    /**
     * Returns a one-element list holding whatever Categoria.defaultCategoria() gives, rather than
     * the full table from getCategories.
     */
    public static ArrayList<Categoria> defaultCategoryList(){
        ArrayList<Categoria> lst = new ArrayList<Categoria>();
        lst.add(Categoria.defaultCategoria());
        return lst;
    }
    /**
     * Index-aligned with categoryNames, so categoryIds[0] "0" pairs with the all-categories label;
     * reordering one array without the other mismatches ids and names.
     */
    private static final String[] categoryIds = new String[]{"0", "39", "22", "40", "16", "47", "41", "57", "53", "8", "51", "23", "15", "28", "44", "11", "54", "45", "46", "24", "50", "26", "32", "9", "12", "6", "38", "34", "37", "35", "36", "5", "49", "56", "30", "58", "19", "18", "42", "14", "29", "55", "52", "1", "43"};
    private static final String[] categoryNames = new String[]{"( Todas as Categorias )", "Agricultura / Florestas / Pescas", "Arquitectura / Design", "Artes / Entretenimento / Media", "Banca / Seguros / Serviços Financeiros", "Beleza / Moda / Bem Estar", "Farmácia / Biotecnologia", "Call Center / Help Desk", "Comercial / Vendas", "Comunicação Social / Media", "Conservação / Manutenção / Técnica", "Construção Civil", "Contabilidade / Finanças", "Desporto", "Direito / Justiça", "Educação / Formação", "Engenharia ( Ambiente )", "Engenharia ( Civil )", "Engenharia ( Eletrotecnica )", "Engenharia ( Mecanica )", "Engenharia ( Química / Biologia )", "Gestão de Empresas / Economia", "Gestão RH", "Hotelaria / Turismo", "Imobiliário", "Indústria / Produção", "Informática ( Analise de Sistemas )", "Informática ( Formação )", "Informática ( Gestão de Redes )", "Informática ( Internet )", "Informática ( Multimedia )", "Informática ( Programação )", "Informática ( Técnico de Hardware )", "Informática (Comercial/Gestor de Conta)", "Lojas / Comércio / Balcão", "Limpezas / Domésticas", "Publicidade / Marketing", "Relações Públicas", "Restauração / Bares", "Saúde / Medicina / Enfermagem", "Administração / Secretariado", "Serviços Sociais", "Serviços Técnicos", "Telecomunicações", "Transportes / Logística"};

    /**
     * Index-aligned with zoneNames in the same way, with "0" at index 0 for the all-zones label.
     */
    private static final String[] zoneIds = new String[]{"0", "25", "4", "15", "3", "5", "10", "9", "14", "17", "7", "11", "1", "26", "16", "2", "12", "13", "28", "6", "8", "20", "18", "24", "22", "21", "23", "27", "29"};
    private static final String[] zoneNames = new String[]{"(Todas as Zonas)", "Açores", "Aveiro", "Beja", "Braga", "Bragança", "Castelo Branco", "Coimbra", "Evora", "Faro", "Guarda", "Leiria", "Lisboa", "Madeira", "Portalegre", "Porto", "Santarem", "Setubal", "Viana do Castelo", "Vila Real", "Viseu", "Estrangeiro - Angola", "Estrangeiro - Brasil", "Estrangeiro - Cabo Verde", "Estrangeiro - Guine Bissau", "Estrangeiro - Moçambique", "Estrangeiro - São Tome e Principe", "Estrangeiro - Timor", "Outros Locais - Estrangeiro"};

    /**
     * Order matters: hashOf(a, b) and hashOf(b, a) generally differ, while equal argument
     * sequences give equal results.
     */
    public static int hashOf(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null input returns false instead of throwing, and matches() needs the whole sequence to
     * fit the pattern, not just a part of it.
     */
    public static boolean isValidEmail(CharSequence charSequence) {
        return charSequence != null && Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
    }


    /**
     * Removes non-breaking spaces, turns U+0096 into "-" and U+0080 into "EUR", in both
     * real-character and literal escape-text form, then trims; null becomes "".
     */
    public static  String cleanText(String s){
        if(s!=null)
           return s.replace("\u00a0","").replace("\u0096","-").replace("\u0080","EUR").replace("\\u0096","-").replace("\\u0080","EUR").trim();
        else
            return "";
    }
    public static ArrayList<Categoria> getCategories() {
        ArrayList<Categoria> cats = new ArrayList<Categoria>();
        // The loop bound comes from the names array, so the ids array must be at least as long or
        // indexing throws.
        for(int x=0;x<JobLookups.categoryNames.length;x++)
            cats.add(new Categoria(JobLookups.categoryIds[x], JobLookups.categoryNames[x]));
        return cats;
    }

    public static ArrayList<Zona> getZones() {
        ArrayList<Zona> zonas = new ArrayList<Zona>();
        for(int x=0;x<JobLookups.zoneNames.length;x++)
            zonas.add(new Zona(JobLookups.zoneIds[x], JobLookups.zoneNames[x]));
        return zonas;
    }

    public static  ArrayList<String> getZoneNames(){
        // Copies the names into a new ArrayList, so adding or removing items does not touch the
        // shared static array.
        return new ArrayList<String>(Arrays.asList(zoneNames));
    }


}
