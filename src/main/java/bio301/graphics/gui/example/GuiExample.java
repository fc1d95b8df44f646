/*
 * Runs a demo window: a fixed table of 8 records over 4 dimensions is served through a
 * ParallelSpaceModel and drawn by a ParallelDisplayPanel. A Tools menu opens the panel's axis
 * order dialog, its selection dialog, or a two-page SimpleWizard. The first wizard page hands its
 * answer map on to the second, and either page prints that map when Finish is clicked.
 */
package bio301.graphics.gui.example;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import bio301.graphics.gui.ParallelDisplayPanel;
import bio301.graphics.gui.ParallelSpaceModel;
import bio301.graphics.gui.SimpleWIP;
import bio301.graphics.gui.SimpleWizard;
import bio301.graphics.gui.WizardInsidePanel;

/**
 * <p>Title: GuiExample.java</p>
 * <p>Description: a ParallelDisplayPanel on a small model, with menu items
 * for the axis dialog, the selection dialog and a two-page SimpleWizard</p>
 */
public class GuiExample {
  /**
   * The number of labels sets the model's dimension count, so every DATA row must hold exactly
   * this many values.
   */
  private static final String[] LABELS = {
      "length", "GC%", "expression", "score"};
  /**
   * Each row is one record, and its columns follow the LABELS order.
   */
  private static final float[][] DATA = {
      {1200, 41, 3.5f, 12}, {800, 55, 7.1f, 30}, {1500, 38, 1.2f, 8},
      {950, 47, 5.0f, 22}, {2100, 60, 8.8f, 41}, {640, 35, 0.4f, 5},
      {1800, 52, 6.3f, 27}, {1100, 44, 2.9f, 15}};

  /**
   * the example's data, fixed: it never reports a change
   */
  static class ExampleModel
      implements ParallelSpaceModel {
    /**
     * Adding and removing listeners does nothing because the data is fixed, so the panel's
     * stateChanged is never triggered by this model.
     */
    public void addChangeListener(ChangeListener changeListener) {
    }

    public void removeChangeListener(ChangeListener changeListener) {
    }

    public int getNumDimensions() {
      return LABELS.length;
    }

    public int getNumRecords() {
      return DATA.length;
    }

    /**
     * Scans one column, starting from row 0, which needs at least one record; for the length
     * column this gives 2100, and getMinValue gives 640.
     */
    public float getMaxValue(int dim) {
      float max = DATA[0][dim];
      for (int r = 1; r < DATA.length; r++) {
        max = Math.max(max, DATA[r][dim]);
      }
      return max;
    }

    public float getMinValue(int dim) {
      float min = DATA[0][dim];
      for (int r = 1; r < DATA.length; r++) {
        min = Math.min(min, DATA[r][dim]);
      }
      return min;
    }

    public float getValue(int record, int dim) {
      return DATA[record][dim];
    }

    /**
     * Copies one column into a new array, so a caller's changes to it do not reach DATA.
     */
    public float[] getValues(int dim) {
      float[] values = new float[DATA.length];
      for (int r = 0; r < DATA.length; r++) {
        values[r] = DATA[r][dim];
      }
      return values;
    }

    public String getAxisLabel(int dim) {
      return LABELS[dim];
    }

    /**
     * There are no value labels, so getValueLabel just formats the float: 3.5f gives "3.5".
     */
    public Hashtable getValueLabels(int dim) {
      return null;
    }

    public String getValueLabel(int dim, float val) {
      return "" + val;
    }

    /**
     * Labels run from "gene0" to "gene7", one for each DATA row.
     */
    public String getRecordLabel(int record) {
      return "gene" + record;
    }
  }

  /**
   * first wizard page: a check box
   * @param answers Map
   * @return WizardInsidePanel
   */
  static WizardInsidePanel firstPage(Map answers) {
    return new SimpleWIP("step 1 of 2: options", answers, null) {
      public void wipSetup(Object refObj) {
        JCheckBox box = new JCheckBox("brushed records only");
        add(box);
        // Registers the box under the answer key "brushedOnly", with Boolean.TRUE as its default,
        // in maps inherited from SimpleWIP.
        controlSymbolMap.put(box, "brushedOnly");
        controlDefaultMap.put(box, Boolean.TRUE);
      }

      // Passes ansMap on as the second page's answer map.
      public WizardInsidePanel getNextWIP() {
        return secondPage(ansMap);
      }

      public void finishClicked() {
        System.out.println(ansMap);
      }
    };
  }

  /**
   * second wizard page: a text field, Next disabled
   * @param answers Map
   * @return WizardInsidePanel
   */
  static WizardInsidePanel secondPage(Map answers) {
    return new SimpleWIP("step 2 of 2: name", answers, null) {
      public void wipSetup(Object refObj) {
        JTextField field = new JTextField(15);
        add(field);
        controlSymbolMap.put(field, "name");
        controlDefaultMap.put(field, "set1");
      }

      // Disables only Next, which leaves Finish as the way out of this last page.
      public boolean isEnable(String buttonTitle) {
        return !SimpleWizard.nextStr.equals(buttonTitle);
      }

      // Null means there is no page after this one.
      public WizardInsidePanel getNextWIP() {
        return null;
      }

      public void finishClicked() {
        System.out.println(ansMap);
      }
    };
  }

  /**
   * Builds the whole window on the event dispatch thread; frame and panel are final because the
   * anonymous menu listeners capture them.
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        final JFrame frame = new JFrame("bio301 GuiExample");
        final ParallelDisplayPanel panel = new ParallelDisplayPanel();
        // Setting the model builds one axis per dimension in model order and registers the panel
        // as a model listener.
        panel.setModel(new ExampleModel());

        JMenu menu = new JMenu("Tools");
        JMenuItem axisItem = new JMenuItem("Axes...");
        axisItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            panel.showAxisOrderDialog(frame);
          }
        });
        JMenuItem selectionItem = new JMenuItem("Selections...");
        selectionItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            panel.showSelectionDialog(frame);
          }
        });
        JMenuItem wizardItem = new JMenuItem("Wizard...");
        wizardItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Each wizard run gets a fresh map, so answers start empty; a LinkedHashMap prints its
            // keys in insertion order.
            new SimpleWizard(firstPage(new LinkedHashMap()), frame);
          }
        });
        menu.add(axisItem);
        menu.add(selectionItem);
        menu.add(wizardItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);

        frame.setJMenuBar(menuBar);
        frame.getContentPane().add(panel);
        // Closing the window ends the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(640, 420);
        frame.setVisible(true);
      }
    });
  }
}
