/*
 * Walks through the example wizard built by GuiExample.firstPage on the event thread: it ticks a
 * checkbox, moves forward and back between pages, types a name and finishes. The pages write their
 * answers into a shared map, and System.out is captured so the test can check what Finish printed.
 * The real System.out is put back even if an assertion fails.
 */
package bio301.graphics.gui.example;

import static bio301.graphics.gui.ParallelDisplayTest.edt;
import static bio301.graphics.gui.ParallelDisplayTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

import bio301.graphics.gui.SimpleWizard;

public class GuiExampleTest {

    @Test
    public void wizardPagesAndFinish() throws Exception {
        // LinkedHashMap keeps insertion order, so the printed map always lists its keys in the
        // same order.
        Map answers = new LinkedHashMap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes the printout reach the buffer before it is compared.
        System.setOut(new PrintStream(out, true));
        try {
            edt(() -> {
                SimpleWizard wizard = new SimpleWizard(GuiExample.firstPage(answers), null);
                find(wizard, JCheckBox.class, null).doClick();
                find(wizard, AbstractButton.class, "Next").doClick();
                // The second page has no checkbox, so a null result shows the page changed.
                assertNull(find(wizard, JCheckBox.class, null));
                // The second page is the last one, so Next is disabled there.
                assertFalse(find(wizard, AbstractButton.class, "Next").isEnabled());
                find(wizard, AbstractButton.class, "Previous").doClick();
                assertNotNull(find(wizard, JCheckBox.class, null));
                find(wizard, AbstractButton.class, "Next").doClick();
                find(wizard, JTextField.class, null).setText("mine");
                // The typed name reaches the map as soon as the text changes, before Finish is
                // clicked.
                assertEquals("mine", answers.get("name"));
                find(wizard, AbstractButton.class, "Finish").doClick();
                assertFalse(wizard.isVisible());
            });
        } finally {
            System.setOut(stdout);
        }
        // trim drops the line separator that comes after the printed map.
        assertEquals("{brushedOnly=false, name=mine}", out.toString().trim());
    }
}
