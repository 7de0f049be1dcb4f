package app.util2;

import com.caltavia.net_empregos.entities.training.Month;
import com.caltavia.net_empregos_common.model.Zona;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Choices of the training search form: its zones and the months it can search.
 */
public class SetupUtils {

    private static final String[] zonaIds = new String[]{"0", "25", "4", "15", "3", "5", "10", "9", "14", "17", "7", "11", "1", "26", "16", "2", "12", "13", "28", "6", "8"};
    private static final String[] zonaNames = new String[]{"Todas as Zonas", "Açores", "Aveiro", "Beja", "Braga", "Bragança", "Castelo Branco", "Coimbra", "Evora", "Faro", "Guarda", "Leiria", "Lisboa", "Madeira", "Portalegre", "Porto", "Santarem", "Setubal", "Viana do Castelo", "Vila Real", "Viseu"};
    private static final String[] monthNames = new String[]{"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    /**
     * "Todas as Zonas" first (SearchTraining sends it as no zone), then the districts.
     */
    public static ArrayList<Zona> setupZonasFormacao() {
        ArrayList<Zona> zonas = new ArrayList<>();
        for (int i = 0; i < zonaIds.length; i++) {
            zonas.add(new Zona(zonaIds[i], zonaNames[i]));
        }
        return zonas;
    }

    /**
     * The current month and the eleven after it, none selected; codMonth is the month number 1-12.
     */
    public static ArrayList<Month> setupMeses() {
        ArrayList<Month> meses = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            int month = calendar.get(Calendar.MONTH);
            meses.add(new Month(month + 1, monthNames[month], String.valueOf(calendar.get(Calendar.YEAR)), false));
            calendar.add(Calendar.MONTH, 1);
        }
        return meses;
    }
}
