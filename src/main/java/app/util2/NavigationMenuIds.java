/*
 * Translates between fragment names and navigation drawer menu item ids in both directions, using
 * two static maps filled lazily on first lookup.
 */
package app.util2;

import android.view.Menu;
import android.view.MenuItem;

import com.caltavia.net_empregos.R;

import java.util.HashMap;
import java.util.Map;

public class NavigationMenuIds {

    private static final HashMap<String, Integer> fragmentToMenuId = new HashMap<>();
    private static final HashMap<Integer, String> menuIdToFragment = new HashMap<>();

    private static void initMappings() {
        // The forward map doubles as the initialised flag: once it is filled, later calls return
        // at once.
        if (!fragmentToMenuId.isEmpty()) {
            return;
        }

        fragmentToMenuId.put("ProcuraEmpregoContainerFragment", R.id.nav_home_emprego_procurar);
        fragmentToMenuId.put("BookmarksFragment", R.id.nav_emprego_favoritos);
        fragmentToMenuId.put("AlertsListFragment", R.id.nav_emprego_alertas);
        fragmentToMenuId.put("GerirAlertasFragment", R.id.nav_emprego_gerir_alertas);
        fragmentToMenuId.put("MailTemplateFragment", R.id.nav_emprego_modelo_resposta);
        fragmentToMenuId.put("ProcurarFormacaoFragment", R.id.nav_formacao_procurar);
        fragmentToMenuId.put("SettingsFragment", R.id.nav_definicoes);

        // The reverse map is built from the forward one, so each menu id points back to its
        // fragment name.
        for (Map.Entry<String, Integer> entry : fragmentToMenuId.entrySet()) {
            menuIdToFragment.put(entry.getValue(), entry.getKey());
        }
    }

    public static String getFragmentName(int menuId) {
        initMappings();
        // Unknown menu ids yield null.
        return menuIdToFragment.get(menuId);
    }

    public static MenuItem findMenuItem(Menu menu, String fragmentName) {
        int id = getMenuId(fragmentName);
        // -1 marks an unknown name. Android resource ids are positive, so -1 never clashes with a
        // real id, and the menu is not searched for it.
        if (id < 0) {
            return null;
        }
        return menu.findItem(id);
    }

    private static int getMenuId(String fragmentName) {
        initMappings();
        if (fragmentToMenuId.containsKey(fragmentName)) {
            return fragmentToMenuId.get(fragmentName);
        }
        return -1;
    }
}
