/*
 * Hosts a sequence of WizardInsidePanel pages in a scroll pane above a row of Help, Cancel,
 * Previous, Next and Finish buttons. wipList acts as a stack of visited pages with currentWIPindex
 * on its top: Next asks the current page for its successor and pushes it, Previous pops the
 * current page. Button enabling, the dialog title and Help availability are all read from the
 * current page by updateState, which each page can trigger through the change listener set on it.
 * Finish hides the dialog and then tells the current page it was clicked.
 */
package bio301.graphics.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Title: SimpleWizard.java</p>
 * <p>Description: simple wizard implementation, it does't change buttons title, changes buttons state instead</p>
 */

public class SimpleWizard
    extends JDialog {
  /** button title */
  public static String cancelStr = "Cancel";
  /** button title */
  public static String previousStr = "Previous";
  /** button title */
  public static String nextStr = "Next";
  /** button title */
  public static String finishStr = "Finish";

  private JButton help = new JButton("Help");
  private JButton cancel = new JButton(cancelStr);
  private JButton previous = new JButton(previousStr);
  private JButton next = new JButton(nextStr);
  private JButton finish = new JButton(finishStr);
  private JPanel controlPanel = new JPanel();

  /**
   * Pages visited so far; currentWIPindex points at its last element, since Next pushes then
   * increments and Previous removes then decrements.
   */
  private ArrayList wipList = new ArrayList();
  private int currentWIPindex;

  /**
   * creates wizard
   * @param wip WizardInsidePanel
   * @param owner JFrame
   */
  public SimpleWizard(final WizardInsidePanel wip, JFrame owner) {
    super(owner);
    wipList.add(wip);
    currentWIPindex = 0;

    getContentPane().setLayout(new BorderLayout());
    final JScrollPane jsp = new JScrollPane(wip);
    jsp.setPreferredSize(new Dimension(400, 300));
    jsp.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jsp.getHorizontalScrollBar().setUnitIncrement(20);
    jsp.getVerticalScrollBar().setUnitIncrement(20);
    getContentPane().add(jsp, BorderLayout.CENTER);

    controlPanel.setLayout(new FlowLayout());

    controlPanel.add(help);
    controlPanel.add(cancel);
    controlPanel.add(previous);
    controlPanel.add(next);
    controlPanel.add(finish);
    getContentPane().add(controlPanel, BorderLayout.SOUTH);

    // Closing the window does nothing, so the dialog is hidden only through Cancel or Finish.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Takes the title and button states from the first page.
    updateState();

    pack();
    setResizable(false);

    //locator code
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();
    // Clamps the size to the screen before centring, e.g. a 420 x 360 dialog on a 1920 x 1080
    // screen is placed at (750, 360).
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    setLocation( (screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    //end of locator
    setVisible(true);

    // Scroll to begining of panel
    Rectangle visible = wip.getVisibleRect();
    // Scrolls the page view back to its top edge while keeping the current horizontal position.
    visible.y = 0;
    wip.scrollRectToVisible(visible);

    setListener(wip);

    cancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
      }
    });

    help.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        // Help does nothing when the current page has no help listener; updateState also disables
        // the button in that case.
        if (getCurrentWIP().getHelpActionListener() == null) {
          return;
        }
        getCurrentWIP().getHelpActionListener().actionPerformed(actionEvent);
      }
    });

    next.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        WizardInsidePanel currentWIP = getCurrentWIP();
        WizardInsidePanel nextWIP = currentWIP.getNextWIP();
        // The listener is attached, the page pushed and the index moved before updateState, so the
        // button states and title come from the new page.
        setListener(nextWIP);
        wipList.add(nextWIP);
        currentWIPindex++;
        updateState();

        // Swaps the viewport content from the old page to the new one and repacks, so the dialog
        // fits the new page's preferred size.
        jsp.getViewport().remove(currentWIP);
        jsp.getViewport().add(nextWIP);

        Rectangle visible = nextWIP.getVisibleRect();
        visible.y = 0;
        nextWIP.scrollRectToVisible(visible);

        jsp.updateUI();
        pack();
      }
    });

    previous.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        WizardInsidePanel currentWIP = getCurrentWIP();
        WizardInsidePanel previousWIP = getPreviousWIP();
        // On the first page there is nothing to go back to and nothing changes; otherwise
        // getPreviousWIP has already popped the current page and moved the index, so updateState
        // reads the previous page.
        if (previousWIP == null) {
          return;
        }
        setListener(previousWIP);
        updateState();
        jsp.getViewport().remove(currentWIP);
        jsp.getViewport().add(previousWIP);
        jsp.updateUI();
        pack();
      }
    });

    finish.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
        // The dialog is hidden before the page's finish handler runs.
        getCurrentWIP().finishClicked();
      }
    });

  }

  /**
   * enables or disable the buttons, update wizard title by proper WIP handlers
   */
  private void updateState() {
    // Each button asks the current page with that button's title string, so a page decides per
    // title, e.g. isEnable("Next") returning false disables Next.
    cancel.setEnabled(getCurrentWIP().isEnable(cancelStr));
    previous.setEnabled(getCurrentWIP().isEnable(previousStr));
    next.setEnabled(getCurrentWIP().isEnable(nextStr));
    finish.setEnabled(getCurrentWIP().isEnable(finishStr));
    setTitle(getCurrentWIP().getTitle());
    if (getCurrentWIP().getHelpActionListener() == null) {
      help.setEnabled(false);
    }
    else {
      help.setEnabled(true);
    }
  }

  /**
   * registers a listener on the WIP that refreshes the button states
   * @param wip WizardInsidePanel
   */
  private void setListener(final WizardInsidePanel wip) {
    // Gives the page a listener that reruns updateState and repaints the button row whenever the
    // page reports a change.
    wip.setListener(new ChangeListener() {

      public void stateChanged(ChangeEvent changeEvent) {
        updateState();
        controlPanel.updateUI();
      }
    });
  }

  /**
   * gets current WIP
   * @return WizardInsidePanel
   */
  private WizardInsidePanel getCurrentWIP() {
    return (WizardInsidePanel) wipList.get(currentWIPindex);
  }

  /**
   * drops the current WIP and gets the previous one
   * @return WizardInsidePanel
   */
  private WizardInsidePanel getPreviousWIP() {
    // Pops the current page off the stack and returns the one below; on the first page it returns
    // null and leaves the stack as it is.
    if (currentWIPindex > 0) {
      wipList.remove(currentWIPindex);
      currentWIPindex--;
      return (WizardInsidePanel) wipList.get(currentWIPindex);
    }
    else {
      return null;
    }
  }

}
