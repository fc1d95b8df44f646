package bio301.graphics.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Title: ParallelDisplayPanel.java</p>
 * <p>Description: parallel coordinates display of a ParallelSpaceModel,
 * dragging along an axis brushes the records in the dragged range</p>
 */
public class ParallelDisplayPanel
    extends JPanel
    implements ChangeListener {
  private static final int MARGIN = 40;
  private static final int PICK = 8;

  /** model dimension shown at each axis position, in display order */
  int[] axes = new int[0];
  private boolean[] inverted = new boolean[0];
  private ParallelSpaceModel model;
  private Set brushedSet = new HashSet();
  private ArrayList listeners = new ArrayList();
  private int dragAxis = -1;
  private int dragStartY;
  private int dragEndY;

  /**
   * creates an empty display, brushing by mouse drag along an axis
   */
  public ParallelDisplayPanel() {
    setBackground(Color.white);
    MouseAdapter brusher = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        dragAxis = -1;
        for (int i = 0; i < axes.length; i++) {
          if (Math.abs(e.getX() - axisX(i)) <= PICK) {
            dragAxis = i;
            dragStartY = e.getY();
          }
        }
      }

      public void mouseDragged(MouseEvent e) {
        if (dragAxis == -1) {
          return;
        }
        dragEndY = e.getY();
        int top = Math.min(dragStartY, dragEndY);
        int bottom = Math.max(dragStartY, dragEndY);
        Set set = new HashSet();
        for (int r = 0; r < model.getNumRecords(); r++) {
          float y = valueY(dragAxis, model.getValue(r, axes[dragAxis]));
          if (y >= top && y <= bottom) {
            set.add(new Integer(r));
          }
        }
        setBrushedSet(set);
      }

      public void mouseReleased(MouseEvent e) {
        dragAxis = -1;
        repaint();
      }
    };
    addMouseListener(brusher);
    addMouseMotionListener(brusher);
  }

  /**
   * sets the data model, rebuilds the axes and empties the brushed set
   * @param model ParallelSpaceModel
   */
  public void setModel(ParallelSpaceModel model) {
    if (this.model != null) {
      this.model.removeChangeListener(this);
    }
    this.model = model;
    axes = new int[0];
    if (model != null) {
      model.addChangeListener(this);
      readAxes();
    }
    brushedSet = new HashSet();
    repaint();
    fireChange(this);
  }

  /**
   * return the data model, null until one is set
   * @return ParallelSpaceModel
   */
  public ParallelSpaceModel getModel() {
    return model;
  }

  /**
   * builds the axes in model order, none inverted
   */
  private void readAxes() {
    axes = new int[model.getNumDimensions()];
    inverted = new boolean[axes.length];
    for (int i = 0; i < axes.length; i++) {
      axes[i] = i;
    }
  }

  /**
   * fired for model changes: re-reads the model
   * @param changeEvent ChangeEvent
   */
  public void stateChanged(ChangeEvent changeEvent) {
    if (model.getNumDimensions() != axes.length) {
      readAxes();
    }
    repaint();
    fireChange("model:reload");
  }

  /**
   * adds a listener told of model changes
   * @param changeListener ChangeListener
   */
  public void addChangeListener(ChangeListener changeListener) {
    listeners.add(changeListener);
  }

  /**
   * tells the listeners
   * @param source Object
   */
  private void fireChange(Object source) {
    ChangeEvent event = new ChangeEvent(source);
    for (int i = 0; i < listeners.size(); i++) {
      ( (ChangeListener) listeners.get(i)).stateChanged(event);
    }
  }

  /**
   * return the label of the axis shown at a position
   * @param axis int
   * @return String
   */
  public String getAxisLabel(int axis) {
    return model.getAxisLabel(axes[axis]);
  }

  /**
   * moves the axis at position from to position to, the others shift
   * @param from int
   * @param to int
   */
  public void moveAxes(int from, int to) {
    int dim = axes[from];
    int step = from < to ? 1 : -1;
    for (int i = from; i != to; i += step) {
      axes[i] = axes[i + step];
    }
    axes[to] = dim;
    repaint();
  }

  /**
   * inverts the axis at a position, or restores it
   * @param axis int
   */
  public void swapOneAxis(int axis) {
    inverted[axes[axis]] = !inverted[axes[axis]];
    repaint();
  }

  /**
   * return the brushed set of Integer record indices
   * @return Set
   */
  public Set getBrushedSet() {
    return brushedSet;
  }

  /**
   * sets the brushed set of Integer record indices
   * @param brushedSet Set
   */
  public void setBrushedSet(Set brushedSet) {
    this.brushedSet = brushedSet;
    repaint();
  }

  /**
   * shows the axis order dialog
   * @param owner JFrame
   * @return JDialog
   */
  public JDialog showAxisOrderDialog(JFrame owner) {
    JDialog dialog = new AxisOrderDialog(this, owner);
    dialog.setVisible(true);
    return dialog;
  }

  /**
   * shows the set selection dialog
   * @param owner JFrame
   * @return JDialog
   */
  public JDialog showSelectionDialog(JFrame owner) {
    JDialog dialog = new SelectionDialog(this, owner);
    dialog.setVisible(true);
    return dialog;
  }

  /**
   * return the x of the axis at a position
   * @param axis int
   * @return int
   */
  int axisX(int axis) {
    if (axes.length == 1) {
      return getWidth() / 2;
    }
    return MARGIN + axis * (getWidth() - 2 * MARGIN) / (axes.length - 1);
  }

  /**
   * return the y of a value on the axis at a position
   * @param axis int
   * @param value float
   * @return float
   */
  float valueY(int axis, float value) {
    int dim = axes[axis];
    float range = model.getMaxValue(dim) - model.getMinValue(dim);
    float t = range == 0 ? 0.5f : (value - model.getMinValue(dim)) / range;
    if (!inverted[dim]) {
      t = 1 - t;
    }
    return MARGIN + t * (getHeight() - 2 * MARGIN);
  }

  /**
   * paints the axes, the records and the brushed records over them
   * @param g Graphics
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (model == null) {
      return;
    }
    for (int i = 0; i < axes.length; i++) {
      int x = axisX(i);
      int dim = axes[i];
      g.setColor(Color.black);
      g.drawLine(x, MARGIN, x, getHeight() - MARGIN);
      String label = getAxisLabel(i);
      g.drawString(label == null ? "axis_" + i : label, x - 15, MARGIN - 22);
      String max = "" + model.getMaxValue(dim);
      String min = "" + model.getMinValue(dim);
      g.drawString(inverted[dim] ? min : max, x + 3, MARGIN - 5);
      g.drawString(inverted[dim] ? max : min, x + 3, getHeight() - MARGIN + 15);
    }
    for (int r = 0; r < model.getNumRecords(); r++) {
      if (!brushedSet.contains(new Integer(r))) {
        drawRecord(g, r, Color.gray);
      }
    }
    for (int r = 0; r < model.getNumRecords(); r++) {
      if (brushedSet.contains(new Integer(r))) {
        drawRecord(g, r, Color.red);
      }
    }
    if (dragAxis != -1) {
      g.setColor(Color.blue);
      g.drawRect(axisX(dragAxis) - PICK, Math.min(dragStartY, dragEndY),
                 2 * PICK, Math.abs(dragEndY - dragStartY));
    }
  }

  /**
   * draws one record as a polyline through its values
   * @param g Graphics
   * @param record int
   * @param color Color
   */
  private void drawRecord(Graphics g, int record, Color color) {
    g.setColor(color);
    for (int i = 1; i < axes.length; i++) {
      g.drawLine(axisX(i - 1), (int) valueY(i - 1, model.getValue(record, axes[i - 1])),
                 axisX(i), (int) valueY(i, model.getValue(record, axes[i])));
    }
  }
}
