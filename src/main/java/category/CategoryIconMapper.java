package category;

import com.caltavia.net_empregos.R;

/**
 * Maps a category's icon name (the "icon" of each entry in the job_categories asset) to its
 * drawable. A missing or unknown name gives 0, "no icon".
 */
public class CategoryIconMapper {

    public static int map(String icon) {
        if (icon == null) {
            return 0;
        }
        switch (icon) {
            case "administracao": return R.drawable.ic_categoria_administracao;
            case "agricultura": return R.drawable.ic_categoria_agricultura;
            case "artes": return R.drawable.ic_categoria_artes;
            case "comercial": return R.drawable.ic_categoria_comercial;
            case "construcao": return R.drawable.ic_categoria_construcao;
            case "educacao": return R.drawable.ic_categoria_educacao;
            case "engenharia": return R.drawable.ic_categoria_engenharia;
            case "financas": return R.drawable.ic_categoria_financas;
            case "hotelaria": return R.drawable.ic_categoria_hotelaria;
            case "informatica": return R.drawable.ic_categoria_informatica;
            case "saude": return R.drawable.ic_categoria_saude;
            case "transportes": return R.drawable.ic_categoria_transportes;
            default: return 0;
        }
    }
}
