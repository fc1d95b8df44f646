/*
 * Drives ParallelDisplayPanel and its two dialogs with a small fixed model, doing the Swing work
 * on the event thread. The helpers are public and static because other test classes use them: edt
 * runs code on the event thread and waits, find searches a component tree, and answer presses OK
 * on a modal box. Panels are sized before use, so screen positions can be worked out without a
 * visible window.
 */
package bio301.graphics.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class ParallelDisplayTest {

    /** three dimensions d0..d2 between 0 and 10, four records */
    static class Model implements ParallelSpaceModel {
        /**
         * Four records by three dimensions; with each minimum 0 and maximum 10, valueY maps 10 to
         * the top margin and 0 to the bottom.
         */
        float[][] data = {{0, 1, 2}, {3, 4, 5}, {6, 6, 7}, {9, 9, 8}};
        ChangeListener listener;
        public void addChangeListener(ChangeListener l) { listener = l; }
        /**
         * The listener is cleared whatever is passed in, which works because each model here has
         * only the panel as listener.
         */
        public void removeChangeListener(ChangeListener l) { listener = null; }
        public int getNumDimensions() { return 3; }
        public int getNumRecords() { return data.length; }
        public float getMaxValue(int dim) { return 10; }
        public float getMinValue(int dim) { return 0; }
        public float getValue(int record, int dim) { return data[record][dim]; }
        public float[] getValues(int dim) { return null; }
        public String getAxisLabel(int dim) { return "d" + dim; }
        public Hashtable getValueLabels(int dim) { return null; }
        public String getValueLabel(int dim, float val) { return null; }
        public String getRecordLabel(int record) { return null; }
    }

    public static void edt(Runnable r) throws Exception {
        // invokeAndWait passes back an exception thrown inside r, so failed assertions still fail
        // the test. It must not be called from the event thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    /** first component of the type, a button only with that text */
    public static <T> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            // When text is given, the matching component is cast to AbstractButton. The search is
            // depth-first and returns the first match in component order.
            if (type.isInstance(child) && (text == null || ((AbstractButton) child).getText().equals(text))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** answers the modal message or input box once it shows, returns its message */
    public static Object answer(String input) throws Exception {
        // Polls up to 100 times, 100 ms apart, so about ten seconds. It has to run off the event
        // thread, because the modal box blocks that thread until it is answered.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, null) : null;
                if (pane != null) {
                    // Setting the value closes the box; the input is set first so that an input
                    // box returns it.
                    edt(() -> {
                        pane.setInputValue(input);
                        pane.setValue(JOptionPane.OK_OPTION);
                    });
                    return pane.getMessage();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message box");
    }

    static Set set(Integer... records) {
        return new HashSet(Arrays.asList(records));
    }

    static void drag(ParallelDisplayPanel panel, int axis, int y1, int y2) {
        // The drag moves 2 px off the axis, still within the panel's pick distance of 8. The
        // brushed set is computed on the drag event, and the release only ends the drag.
        int x = panel.axisX(axis);
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y1, 1, false, MouseEvent.BUTTON1));
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, x + 2, y2, 1, false, MouseEvent.BUTTON1));
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, x + 2, y2, 1, false, MouseEvent.BUTTON1));
    }

    static ParallelDisplayPanel panel(Model model) {
        ParallelDisplayPanel panel = new ParallelDisplayPanel();
        // The size is set before the model, so axisX and valueY use 400 by 300: axes stand at x
        // 40, 200 and 360, and y = 40 + (1 - v/10) * 220.
        panel.setSize(400, 300);
        panel.setModel(model);
        return panel;
    }

    @Test
    public void dragAlongAxisBrushesRecordsInRange() throws Exception {
        edt(() -> {
            ParallelDisplayPanel panel = panel(new Model());
            // axis from y=40 (value 10) to y=260 (value 0): the upper half holds values over 5
            drag(panel, 1, 20, 150);
            // On dimension 1 the values are 1, 4, 6 and 9, at y 238, 172, 128 and 62, so rows 2
            // and 3 lie between y 20 and y 150.
            assertEquals(set(2, 3), panel.getBrushedSet());
            panel.swapOneAxis(1);
            // Once inverted, y = 40 + v/10 * 220, so the values 1 and 4 land at y 62 and 128,
            // inside the range. Dragging upward gives the same range as dragging down.
            drag(panel, 1, 150, 20);
            assertEquals(set(0, 1), panel.getBrushedSet());
        });
    }

    @Test
    public void axisDialogReordersAndInverts() throws Exception {
        ParallelDisplayPanel panel = panel(new Model());
        JDialog dialog = panel.showAxisOrderDialog(null);
        JList list = find(dialog, JList.class, null);
        edt(() -> {
            list.setSelectedIndex(0);
            find(dialog, AbstractButton.class, "up").doClick();
            // Moving the first axis up wraps it round to the end.
            assertEquals("d1 d2 d0", panel.getAxisLabel(0) + " " + panel.getAxisLabel(1) + " " + panel.getAxisLabel(2));
            list.setSelectedIndex(0);
            find(dialog, AbstractButton.class, "down").doClick();
            assertEquals("d2 d1 d0", panel.getAxisLabel(0) + " " + panel.getAxisLabel(1) + " " + panel.getAxisLabel(2));
            // The selection follows the moved axis to position 1.
            assertEquals(1, list.getSelectedIndex());
            // Inversion is stored per dimension, so it stays with d1 wherever that axis moves.
            find(dialog, AbstractButton.class, "invert").doClick();
            assertTrue(panel.valueY(1, 10) > panel.valueY(1, 0));
            assertTrue(panel.valueY(0, 10) < panel.valueY(0, 0));
        });
        dialog.dispose();
    }

    void click(JDialog dialog, String button) throws Exception {
        edt(() -> find(dialog, AbstractButton.class, button).doClick());
    }

    @Test
    public void selectionDialogCombinesSavedSets() throws Exception {
        Model model = new Model();
        ParallelDisplayPanel panel = panel(model);
        JDialog dialog = panel.showSelectionDialog(null);
        JList list = find(dialog, JList.class, null);

        // invokeLater is used because the click opens a modal box that would block edt() until
        // answered; answer() then runs on the test thread.
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, "save").doClick());
        // Saving with an empty brushed set only shows this message.
        assertEquals("you didn't select anything", answer(null));

        panel.setBrushedSet(set(0, 1));
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, "save").doClick());
        assertEquals("specify set name", answer("A"));
        edt(() -> list.setSelectedIndex(0));
        assertEquals("A", list.getSelectedValue());

        panel.setBrushedSet(set(1, 2));
        click(dialog, "AND");
        // AND with A: {1, 2} intersected with {0, 1} gives {1}.
        assertEquals(set(1), panel.getBrushedSet());
        click(dialog, "OR");
        // OR with A: {1} joined with {0, 1} gives {0, 1}.
        assertEquals(set(0, 1), panel.getBrushedSet());
        panel.setBrushedSet(set(1, 2, 3));
        click(dialog, "SUB");
        // SUB removes A: {1, 2, 3} minus {0, 1} gives {2, 3}.
        assertEquals(set(2, 3), panel.getBrushedSet());
        click(dialog, "load");
        assertEquals(set(0, 1), panel.getBrushedSet());
        click(dialog, "remove");
        assertEquals(0, list.getModel().getSize());

        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, "save").doClick());
        answer("B");
        // This calls the panel's stateChanged, which fires "model:reload" to the panel's
        // listeners; the saved set survives it.
        edt(() -> model.listener.stateChanged(new ChangeEvent(model)));
        assertEquals(1, list.getModel().getSize());
        // setModel fires with the panel itself as source, and the saved sets and the brushed set
        // are emptied.
        edt(() -> panel.setModel(new Model()));
        assertEquals(0, list.getModel().getSize());
        assertEquals(set(), panel.getBrushedSet());
        dialog.dispose();
    }
}
