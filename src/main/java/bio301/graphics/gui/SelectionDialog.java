/*
 * Keeps named snapshots of the owning panel's brushed set and combines them with the current
 * brushing. Saved names live in the JList model and the matching sets in setList at the same
 * index; save and remove change both together so an index picked in the list finds its set. Load
 * replaces the brushing with a copy of a snapshot, while AND, OR and SUB take the brushed set,
 * apply intersection, union or difference with the selected snapshot and hand the result back
 * through setBrushedSet. Change events from the panel clear the name list unless their source is
 * the string model:reload.
 */
package bio301.graphics.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Title: SelectionDialog.java</p>
 * <p>Description: Dialog for set selection</p>
 */

class SelectionDialog
    extends JDialog
    implements ChangeListener {
  private ParallelDisplayPanel pdpOwner;

  private JList leftList = new JList(new DefaultListModel());
  /**
   * Stored snapshots, one HashSet per saved name, in the same order as the names in leftList's
   * model.
   */
  private ArrayList setList = new ArrayList();
  private JButton saveButton;
  private JButton loadButton;
  private JButton andButton;
  private JButton orButton;
  private JButton subButton;
  private JButton removeButton;

  /**
   * creates dialog
   * @param pdpOwner ParallelDisplayPanel
   * @param owner JFrame
   */
  public SelectionDialog(final ParallelDisplayPanel pdpOwner, JFrame owner) {
    super(owner);
    this.pdpOwner = pdpOwner;
    pdpOwner.addChangeListener(this);
    setTitle("selection operation");

    leftList.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
    JScrollPane leftSp = new JScrollPane(leftList);
    leftSp.setPreferredSize(new Dimension(120, 180));

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    saveButton = new JButton("save");
    loadButton = new JButton("load");
    andButton = new JButton("AND");
    orButton = new JButton("OR");
    subButton = new JButton("SUB");
    removeButton = new JButton("remove");
    // Save stays enabled from the start because it needs no list selection; the other five buttons
    // act on a chosen entry.
    loadButton.setEnabled(false);
    andButton.setEnabled(false);
    orButton.setEnabled(false);
    subButton.setEnabled(false);
    removeButton.setEnabled(false);
    saveButton.setToolTipText("save current selection into list");
    loadButton.setToolTipText("load selected set");
    andButton.setToolTipText("perform AND operation to currect selection");
    orButton.setToolTipText("perform OR operation to currect selection");
    subButton.setToolTipText(
        "subtract current selection with selected set");
    removeButton.setToolTipText("remove selected set");
    rightPanel.add(saveButton);
    rightPanel.add(loadButton);
    rightPanel.add(andButton);
    rightPanel.add(orButton);
    rightPanel.add(subButton);
    rightPanel.add(removeButton);

    getContentPane().setLayout(new FlowLayout());
    getContentPane().add(leftSp);
    getContentPane().add(rightPanel);

    pack();
    setResizable(false);

    leftList.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (!listSelectionEvent.getValueIsAdjusting()) {
          if (leftList.getSelectedIndex() == -1) {
            loadButton.setEnabled(false);
            andButton.setEnabled(false);
            orButton.setEnabled(false);
            subButton.setEnabled(false);
            removeButton.setEnabled(false);
          }
          else {
            loadButton.setEnabled(true);
            andButton.setEnabled(true);
            orButton.setEnabled(true);
            subButton.setEnabled(true);
            removeButton.setEnabled(true);
          }
        }
      }
    });

    saveButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        // A null or empty brushed set is refused with a message, so no empty snapshot is stored.
        if (pdpOwner.getBrushedSet() == null ||
            pdpOwner.getBrushedSet().size() == 0) {
          JOptionPane.showMessageDialog(pdpOwner,
              "you didn't select anything");
          return;
        }
        String setName = JOptionPane.showInputDialog(pdpOwner,
            "specify set name");
        DefaultListModel listModel = (DefaultListModel) leftList.getModel();
        // Keeps asking until the name is not already in the list, so each name identifies one
        // snapshot.
        while (listModel.contains(setName)) {
          setName = JOptionPane.showInputDialog(pdpOwner,
              "specify a distinct set name");
        }
        // Stores a copy, so later changes to the brushed set do not alter the snapshot; the set
        // and its name are appended together, keeping both lists aligned.
        setList.add(new HashSet(pdpOwner.getBrushedSet()));
        listModel.addElement(setName);
      }
    });

    loadButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          // Hands over a fresh copy rather than the stored set, so the stored snapshot is never
          // the object given to the panel.
          pdpOwner.setBrushedSet(new HashSet( (Set) setList.get(idx)));
        }
      }
    });

    andButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (pdpOwner.getBrushedSet() == null ||
            pdpOwner.getBrushedSet().size() == 0) { // no point in doing anything
          JOptionPane.showMessageDialog(pdpOwner,
              "you didn't select anything");
          return;
        }
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          Set tmpSet = pdpOwner.getBrushedSet();
          // Intersection: with brushed {1, 2, 3} and snapshot {2, 3, 4} the result is {2, 3}; the
          // set returned by getBrushedSet is changed in place and then set back on the panel.
          tmpSet.retainAll( (Set) setList.get(idx));
          pdpOwner.setBrushedSet(tmpSet);
        }
      }
    });

    orButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (pdpOwner.getBrushedSet() == null ||
            pdpOwner.getBrushedSet().size() == 0) { // no point in doing anything
          JOptionPane.showMessageDialog(pdpOwner,
              "you didn't select anything");
          return;
        }
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          Set tmpSet = pdpOwner.getBrushedSet();
          // Union: the same inputs give {1, 2, 3, 4}.
          tmpSet.addAll( (Set) setList.get(idx));
          pdpOwner.setBrushedSet(tmpSet);
        }
      }
    });

    subButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (pdpOwner.getBrushedSet() == null ||
            pdpOwner.getBrushedSet().size() == 0) { // no point in doing anything
          JOptionPane.showMessageDialog(pdpOwner,
              "you didn't select anything");
          return;
        }
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          Set tmpSet = pdpOwner.getBrushedSet();
          // Difference: the same inputs give {1}, as elements found in the snapshot are taken out
          // of the brushing.
          tmpSet.removeAll( (Set) setList.get(idx));
          pdpOwner.setBrushedSet(tmpSet);
        }
      }
    });

    removeButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionEvent) {
        if (leftList.getSelectedIndex() != -1) {
          int idx = leftList.getSelectedIndex();
          // Removes the set and its name at the same index so the remaining indices still match.
          setList.remove(idx);
          ( (DefaultListModel) leftList.getModel()).remove(idx);
        }
      }
    });

  }

  /**
   * fired for model changes
   * @param changeEvent ChangeEvent
   */
  public void stateChanged(ChangeEvent changeEvent) {
    // The event source is compared with the string model:reload; an event carrying that string as
    // its source leaves the saved names in place.
    if (changeEvent.getSource().equals("model:reload")) {
      return;
    }
    ( (DefaultListModel) leftList.getModel()).clear();
    // With the names cleared nothing is left to select, so the selection-dependent buttons are
    // turned off here directly.
    loadButton.setEnabled(false);
    andButton.setEnabled(false);
    orButton.setEnabled(false);
    subButton.setEnabled(false);
    removeButton.setEnabled(false);
  }
}
