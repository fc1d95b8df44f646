package bio301.graphics.gui;

import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Title: WizardInsidePanel.java</p>
 * <p>Description: a page of SimpleWizard</p>
 */
public abstract class WizardInsidePanel
    extends JPanel {
  private ChangeListener listener;

  /**
   * sets the listener told of answer changes, the wizard refreshes its buttons
   * @param listener ChangeListener
   */
  public void setListener(ChangeListener listener) {
    this.listener = listener;
  }

  /**
   * tells the listener, if any, that an answer changed
   */
  public void stateChanged() {
    if (listener != null) {
      listener.stateChanged(new ChangeEvent(this));
    }
  }

  /**
   * return the help action, null disables the Help button
   * @return ActionListener
   */
  public ActionListener getHelpActionListener() {
    return null;
  }

  /**
   * return the WIP shown by Next
   * @return WizardInsidePanel
   */
  abstract public WizardInsidePanel getNextWIP();

  /**
   * called when Finish is clicked on this WIP
   */
  abstract public void finishClicked();

  /**
   * return if the button(next finish, ...) is enabled
   * @param buttonTitle String
   * @return boolean
   */
  abstract public boolean isEnable(String buttonTitle);

  /**
   * return WIP title
   * @return String
   */
  abstract public String getTitle();
}
