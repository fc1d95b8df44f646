/*
 * Shows the owning panel's axes as a single-selection list of labels and lets the user move the
 * selected axis up or down or invert it. Each up or down press first reorders the list model and
 * then calls moveAxes on the panel with the same source and target indices, so list position i
 * keeps naming axis i. The dialog registers itself as a change listener on the panel and rebuilds
 * the labels from it on each change event. The three buttons start disabled and are switched on
 * only while a list item is selected.
 */
package bio301.graphics.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Title: AxisOrderDialog.java</p>
 * <p>Description: Dialog for order axes</p>
 */

class AxisOrderDialog
    extends JDialog
    implements ChangeListener {
  private ParallelDisplayPanel pdpOwner;

  private JList leftList = new JList(new DefaultListModel());
  private JButton upButton;
  private JButton downButton;
  private JButton invertButton;

  /**
   * creates dialog
   * @param pdpOwner ParallelDisplayPanel
   * @param owner JFrame
   */
  public AxisOrderDialog(final ParallelDisplayPanel pdpOwner, JFrame owner) {
    super(owner);
    this.pdpOwner = pdpOwner;

    // Registering here means every later change event from the panel calls stateChanged, which
    // refills the list from the panel.
    pdpOwner.addChangeListener(this);

    setTitle("axis operation");

    leftList.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
    JScrollPane leftSp = new JScrollPane(leftList);
    leftSp.setPreferredSize(new Dimension(120, 180));

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    upButton = new JButton("up");
    downButton = new JButton("down");
    invertButton = new JButton("invert");
    upButton.setEnabled(false);
    downButton.setEnabled(false);
    invertButton.setEnabled(false);
    invertButton.setToolTipText("Invert selected axis");
    rightPanel.add(upButton);
    rightPanel.add(downButton);
    rightPanel.add(invertButton);

    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(leftSp);
    getContentPane().add(rightPanel);
    // Initial fill of the list; later refills come only through stateChanged.
    setAxisList();

    pack();

    setResizable(false);

    leftList.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // Skips events fired while the selection is still being changed, so the buttons are
        // updated once per finished selection.
        if (!listSelectionEvent.getValueIsAdjusting()) {
          if (leftList.getSelectedIndex() == -1) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            invertButton.setEnabled(false);
          }
          else {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
            invertButton.setEnabled(true);
          }
        }
      }
    });
    upButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          DefaultListModel model = (DefaultListModel) leftList.getModel();
          String label = (String) model.getElementAt(idx);
          // The label is removed before it is reinserted, so in the wrap case the size after
          // addElement counts the full list again.
          model.remove(idx);

          // Up on the first item wraps to the end, e.g. with 4 axes the label at index 0 is
          // appended at index 3 and moveAxes(0, 3) follows.
          if (idx == 0) {
            model.addElement(label);
            leftList.setSelectedIndex(model.getSize() - 1);
            leftList.ensureIndexIsVisible(model.getSize() - 1);
            pdpOwner.moveAxes(0, model.getSize() - 1);
          }
          else {
            // Otherwise the item moves one place toward the top, e.g. index 2 becomes 1 and
            // moveAxes(2, 1) follows.
            model.add(idx - 1, label);
            leftList.setSelectedIndex(idx - 1);
            leftList.ensureIndexIsVisible(idx - 1);
            pdpOwner.moveAxes(idx, idx - 1);
          }
        }
      }

    });

    downButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          DefaultListModel model = (DefaultListModel) leftList.getModel();
          String label = (String) model.getElementAt(idx);

          // Down on the last item wraps to the front: with 4 axes the label at 3 is reinserted at
          // 0, and since the size is back to 4 after the add, moveAxes(3, 0) is called.
          if (idx == model.size() - 1) {
            model.remove(idx);
            model.add(0, label);
            leftList.setSelectedIndex(0);
            leftList.ensureIndexIsVisible(0);
            pdpOwner.moveAxes(model.getSize() - 1, 0);
          }
          else {
            model.remove(idx);
            model.add(idx + 1, label);
            leftList.setSelectedIndex(idx + 1);
            leftList.ensureIndexIsVisible(idx + 1);
            pdpOwner.moveAxes(idx, idx + 1);
          }
        }
      }
    });

    invertButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          // Only the selected index is passed on; the list itself is left as it is.
          pdpOwner.swapOneAxis(idx);
        }
      }
    });
  }

  /**
   * resets leftList data
   */
  private void setAxisList() {
    DefaultListModel listModel = (DefaultListModel) leftList.getModel();
    listModel.clear();

    // With no model on the panel the list stays empty, so no item can be selected.
    if (pdpOwner.getModel() == null) {
      return;
    }

    // One entry per element of the panel's axes array, in array order, so list index i names axis
    // i; an axis with no label shows as axis_ plus its index, e.g. axis_2.
    for (int i = 0; i < pdpOwner.axes.length; i++) {
      String label = pdpOwner.getAxisLabel(i);
      if (label != null) {
        listModel.addElement(label);
      }
      else {
        listModel.addElement("axis_" + i);
      }
    }

  }

  /**
   * fired for model changes
   * @param changeEvent ChangeEvent
   */
  public void stateChanged(ChangeEvent changeEvent) {
    setAxisList();
    // Sets the buttons by the same rule as the list selection listener, because rebuilding the
    // list may have changed the selection.
    if (leftList.getSelectedIndex() == -1) {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
      invertButton.setEnabled(false);
    }
    else {
      upButton.setEnabled(true);
      downButton.setEnabled(true);
      invertButton.setEnabled(true);
    }
  }
}
