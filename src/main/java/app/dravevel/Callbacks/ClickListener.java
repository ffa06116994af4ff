/*
 * Callback for item clicks by position, plus long clicks with their view.
 */
package app.dravevel.Callbacks;

import android.view.View;

public interface ClickListener {
    void setLongClick (int position, View v);
    void setClick (int position);
}
