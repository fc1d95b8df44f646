/*
 * Defines a table of float values indexed by record and dimension, with per-dimension minimum and
 * maximum, axis, value and record labels, and change listener registration so views reading it can
 * refresh.
 */
package bio301.graphics.gui;

import java.util.Hashtable;

import javax.swing.event.ChangeListener;

/**
 * <p>Title: ParallelSpaceModel.java</p>
 * <p>Description: Data Model for ParallelDisplayPanel</p>
 */
public interface ParallelSpaceModel {

  public void addChangeListener(ChangeListener changeListener);

  public void removeChangeListener(ChangeListener changeListener);

  public int getNumDimensions();

  public int getNumRecords();

  public float getMaxValue(int dim);

  public float getMinValue(int dim);

  public float getValue(int record, int dim);

  public float[] getValues(int dim);

  public String getAxisLabel(int dim);

  public Hashtable getValueLabels(int dim);

  public String getValueLabel(int dim, float val);

  public String getRecordLabel(int record);

}
