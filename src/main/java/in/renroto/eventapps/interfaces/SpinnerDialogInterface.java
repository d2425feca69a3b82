/*
 * Callback contract: accept a chosen int value and request a data reload.
 */
package in.renroto.eventapps.interfaces;

public interface SpinnerDialogInterface {

    void setValue(int value);
    void reloadData();
}
