package contacts;

import android.os.Bundle;

/**
 * How a row tells its adapter it was clicked: its position and a Bundle from ActionBundles.
 */
public interface ActionListener {
    void onAction(int position, Bundle data);
}
