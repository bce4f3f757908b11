/*
 * The activity implements this so that IQManager can show status text on it.
 */
package helper;

public interface ActivityCallback {

    void showMessage(String message);
}
