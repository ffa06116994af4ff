/*
 * Callback that reports a click on a date by its position.
 */
package app.dravevel.Callbacks;

public interface ClickListenerDates {
    void setClickdate (int position);
}
