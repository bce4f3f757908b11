/*
 * Lets IQManager enable or disable the activity's start and stop buttons.
 */
package manager;

public interface StatusListener {

    void setButtonsStatus(boolean startButtonStatus, boolean stopButtonStatus);
}
