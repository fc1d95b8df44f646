package bio301.graphics.gui;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * <p>Title: SimpleWIP.java</p>
 * <p>Description: default wip implementation, <br>inherited class must:<br>
 * -call super() in its constructor<br>
 * -implement wipSetup() to add proper components<br>
 */
public abstract class SimpleWIP extends WizardInsidePanel {
  /** WIP title */
  protected String title;
  /** component – String pairs, keys of answers in ansMap */
  protected LinkedHashMap controlSymbolMap = new LinkedHashMap();
  /** maps Components to their default values */
  protected LinkedHashMap controlDefaultMap = new LinkedHashMap();
  /** maps String with answer data */
  protected Map ansMap;
  /** object for object manipulation */
  protected Object refObj;
  /**
   * Lets the anonymous listeners below call this panel's no-argument stateChanged. Inside them the
   * bare name would resolve to the listener's own one-argument method.
   */
  private final SimpleWIP finalThis = this;

  /**
   * default constructor, called by inherited class
   * @param title String
   * @param ansMap Map
   * @param refObj Object
   */
  public SimpleWIP(String title, final Map ansMap, Object refObj) {
    super();

    this.title = title;
    this.ansMap = ansMap;
    this.refObj = refObj;

    // wipSetup runs from this constructor before any subclass field initializers have run. It must
    // fill controlSymbolMap and controlDefaultMap, because componentHandling reads them next.
    wipSetup(refObj);
    componentHandling(ansMap);
  }

  /**
   * inerited class adds components in constructor or pre-set its default values
   * if special handling is required
   * @param refObj Object
   */
  abstract public void wipSetup(Object refObj);

  /**
   * add proper listeners to controls
   * @param ansMap Map
   */
  public void componentHandling(final Map ansMap) {
    // set default values and put it into ansMap
    Iterator iterator = controlSymbolMap.keySet().iterator();
    while (iterator.hasNext()) {
      Component component = (Component) iterator.next();
      // Defaults must be a Boolean for buttons and a String for text components, or the casts
      // fail. A control without a default has no ansMap entry until the user changes it.
      if (controlDefaultMap.containsKey(component)) {
        if (component instanceof AbstractButton) {
          AbstractButton absButton = (AbstractButton) component;
          absButton.setSelected( ( (Boolean) controlDefaultMap.get(
              component)).booleanValue());
          ansMap.put(controlSymbolMap.get(absButton),
                     new Boolean(absButton.isSelected()));
        }
        else if (component instanceof JTextComponent) { // not supporting other types
          JTextComponent absText = (JTextComponent) component;
          absText.setText( (String) controlDefaultMap.get(component));
          ansMap.put(controlSymbolMap.get(absText), absText.getText());
        }
      }
    }

    // add proper listeners
    iterator = controlSymbolMap.keySet().iterator();
    while (iterator.hasNext()) {
      Component component = (Component) iterator.next();
      if (component instanceof AbstractButton) {
        final AbstractButton absButton = (AbstractButton) component;
        absButton.addChangeListener(new ChangeListener() {

          // Every button change stores the selected state under the control's symbol, then
          // notifies the wizard.
          public void stateChanged(ChangeEvent changeEvent) {
            ansMap.put(controlSymbolMap.get(absButton),
                       new Boolean(absButton.isSelected()));
            finalThis.stateChanged();
          }
        });
      }
      else if (component instanceof JTextComponent) { // not supporting other types
        final JTextComponent absText = (JTextComponent) component;
        absText.addCaretListener(new CaretListener() {

          // Caret events fire on caret moves as well as edits, so ansMap is refreshed with the
          // full text each time.
          public void caretUpdate(CaretEvent e) {
            ansMap.put(controlSymbolMap.get(absText), absText.getText());
            finalThis.stateChanged();
          }
        });
      }
    }
  }

  /**
   * return if the button(next finish, ...) is enabled
   * @param buttonTitle String
   * @return boolean
   */
  public boolean isEnable(String buttonTitle) {
    // Every wizard button stays enabled unless a subclass overrides this.
    return true;
  }

  /**
   * return WIP title
   * @return String
   */
  public String getTitle() {
    return title;
  }

}
