/*
 * Implemented by a component that owns a Spinner and can reset it.
 */
package alerts;

import android.widget.Spinner;

public interface SpinnerHost {
    void reset();
    Spinner getSpinner();
}
