package de.galranix.awt;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * A ToggleButtonPanel is a Panel that contains more than one ImageToggleButton objects. 
 * A ImageToggleButton may at all times be added to a panel using the <code>add</code> method
 * or removed from a ToggleButtonPanel using the <code>remove(<i>item</i>)</code> or 
 * <code>remove(int)</code>- method. 
 * <p>
 * Initially no button is pushed, and the "selected" toggle button is the one at the
 * "selectedToggleButtonIndex", which defaults to zero. Whenever a button
 * is pushed, that button is selected and becomes the only toggle button with the state 
 * <code>true</code> in the group. The button remains the selected one until another button gets
 * pushed. The state of the previous selected button changes to <code>false</code>
 * <p>
 * Additionally, the ToggeButtonPanel object accepts "property change" listeners. The 
 * accepted property changes are "selectedToggleButtonIndex" and "selectedToggleButton".
 * @see de.galranix.awt.ImageToggleButton
 */

public class ImageToggleButtonPanel extends Panel implements ItemListener {
	private Vector toggleButtonList;
	ImageToggleButton fieldSelectedToggleButton;

	protected transient PropertyChangeSupport propertyChange;

	/**
	 * Starts at zero, so before any push the first added button counts as selected; -1 means none
	 * is selected.
	 */
	int fieldSelectedToggleButtonIndex;			// Default-Value is zero
	
	/**
	 * Standard-Constructor
	 */
	public ImageToggleButtonPanel() {
		propertyChange=new PropertyChangeSupport(this);
		toggleButtonList=new Vector();
		fieldSelectedToggleButton=null;
	}

	/**
	 * addImpl method. ImageToggleButton components are also registered in the
	 * toggle button list, switched to radio button behavior and observed by this panel.
	 * 
	 * @param comp  
	 * @param constraints  
	 * @param index  
	 */

	protected void addImpl(Component comp, Object constraints, int index) {
		synchronized (getTreeLock()) {
			// Buttons are appended in the order added, whatever index is given, so list positions
			// can differ from component positions in the panel.
			if (comp != null && comp instanceof ImageToggleButton) {				// if comp is ImageToggleButton
				ImageToggleButton toggleButton = (ImageToggleButton) comp;			// declare a toggleButton for comp
				toggleButtonList.addElement(toggleButton);							// add comp to toggleButtonList
				toggleButton.setRadioButtonBehavior(true);							// set toggleButton to radio button behavior
				// Registering here lets itemStateChanged follow each push.
				toggleButton.addItemListener(this);									// add itemListener to the toggleButton
			}
			super.addImpl(comp, constraints, index);								// add comp to the panel
		}
	}

	/**
	 * Accepts a listener which will be notified of property changes.
	 * @param listener A listener for property change events.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChange.addPropertyChangeListener(listener);
	}

	/**
	 * Finds the index of the specified ToggleButton. 
	 * -1 if the ToggleButton is not in the panel.
	 */

	private int buttonIndex(ImageToggleButton imageToggleButton) {
		// Compares by identity, not equals; returns -1 when the button is not listed.
		int itemIndex=0;

		while (itemIndex<toggleButtonList.size() && toggleButtonList.elementAt(itemIndex) != imageToggleButton) itemIndex++;
		if (itemIndex>=toggleButtonList.size()) itemIndex=-1;
		return itemIndex;

	}

	/**
	 * Support for data binding
	 * 
	 * @param propertyName contains either "selectedToggleButton" or "selectedToggleButtonIndex"
	 * @param oldValue contains the previous selected toggle button or previous selected index 
	 * @param newValue contains the currently set toggle button or selected index
	 */

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Overrides the protected Component method as public, sending events through
		// propertyChange.
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * method returns the "selectedToggleButton" property.
	 */
	public ImageToggleButton getSelectedToggleButton() {
		// Resolves lazily from the index; a failed lookup, e.g. index 0 on an empty list, is
		// caught and null is returned.
		if (fieldSelectedToggleButton==null && fieldSelectedToggleButtonIndex>-1) {
			try {
				fieldSelectedToggleButton=(ImageToggleButton)toggleButtonList.elementAt(fieldSelectedToggleButtonIndex);
			} catch (Throwable throwableInstance) {
				System.err.println("Exception creating selectedToggleButton property.");
			}

		}
		return fieldSelectedToggleButton;
	}
	
	/**
	 * Method to determine the "selectedToggleButton index" property.
	 * 
	 * @return Returns selected toggle button index.
	 */

	public int getSelectedToggleButtonIndex() {
		return fieldSelectedToggleButtonIndex;
	}

	/**
	 * itemStateChanged method.
	 *
	 * @param itemEvent  itemEvent which has occured.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		ImageToggleButton toggleButton=(ImageToggleButton)itemEvent.getSource();
		if (itemEvent.getStateChange()==ItemEvent.SELECTED) {
			// A button no longer in the list yields -1 and is ignored; deselect events need no
			// handling because setSelectedToggleButton clears the others.
			int index=buttonIndex(toggleButton);
			if (index>-1) {
				// The index setter already selects the button, so the next call finds the field
				// unchanged, fires nothing and skips the loop.
				setSelectedToggleButtonIndex(index);
				setSelectedToggleButton(toggleButton);
			}
		}
	}

	/**
	 * remove method.
	 * @param index  the index which describes the position of the component in the panel.	
     */
	public void remove(int index) {
		synchronized (getTreeLock()) {
			// index counts all components in the panel, while position counts only listed buttons,
			// so position must be read before the button leaves the list.
			Component component = super.getComponents()[index];
			if (component != null && component instanceof ImageToggleButton) {
				ImageToggleButton toggleButton = (ImageToggleButton) component;
				int position = buttonIndex(toggleButton);
				toggleButton.removeItemListener(this);
				toggleButtonList.removeElement(toggleButton);
				// Removing an earlier button shifts the selection down, e.g. selected 2, removed 0
				// gives 1; no property change is fired here.
				if (position == fieldSelectedToggleButtonIndex) {		// the selected button goes: none is selected
					fieldSelectedToggleButton = null;
					fieldSelectedToggleButtonIndex = -1;
				} else if (position < fieldSelectedToggleButtonIndex)
					fieldSelectedToggleButtonIndex--;
			}
			super.remove(index);
		}
	}

	/**
	 * method removeAll
	 * @postconditions
	 * Removes all ImageToggleButton objects from the ToggleButtonPanel. 
	 * As a result, the ToggleButtonList is also empty
	 */

	public void removeAll() {
		synchronized (getTreeLock()) {
			// Listeners are detached before the list is emptied; like remove, this fires no
			// property change.
			while (toggleButtonList.size()>0) {
				ImageToggleButton toggleButton=(ImageToggleButton)toggleButtonList.elementAt(0);
				toggleButton.removeItemListener(this);			// remove the ItemListener from toggle Button
				toggleButtonList.removeElementAt(0);				// remove the firstElement
			}
			fieldSelectedToggleButton=null;							// none is selected
			fieldSelectedToggleButtonIndex=-1;
			super.removeAll();									// remove all components from panel
		}
	}

	/**
	 * Removes the specified property change listener.
	 * @param listener A listener for property change events.
	*/
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(listener);
	}

	/**
	 * Method Establishes the "selectedToggleButton" field.
	 * If the given button is in the panel, it becomes the only button with state
	 * <code>true</code> and its index becomes the "selectedToggleButtonIndex".
	 * @param imageToggleButton the button to select
	 */
	public void setSelectedToggleButton(ImageToggleButton imageToggleButton) {
		ImageToggleButton oldValue=fieldSelectedToggleButton;
		// The field is set before the index setter is reached, which stops the two setters from
		// calling each other again.
		fieldSelectedToggleButton=imageToggleButton;

		// notify listeners of the old and the new selected ToggleButton
		firePropertyChange("selectedToggleButton", oldValue, fieldSelectedToggleButton);

		// The following loop deselects all other buttons and selects the given one.
		if (fieldSelectedToggleButton!=oldValue) {
			int index=-1;
			for (int position=0;position<toggleButtonList.size();position++) {

				if (toggleButtonList.elementAt(position)!=fieldSelectedToggleButton) {
					if(((ImageToggleButton)toggleButtonList.elementAt(position)).getState()) {
						((ImageToggleButton)toggleButtonList.elementAt(position)).setState(false);
					}
				} else {
					if (!((ImageToggleButton)toggleButtonList.elementAt(position)).getState()) {
						((ImageToggleButton)toggleButtonList.elementAt(position)).setState(true);
					}
					index=position;
				}
			}
			// index stays -1 when the button is not listed, e.g. null, and the index property is
			// then left unchanged.
			if (index>-1) setSelectedToggleButtonIndex(index);
		}

	}

	/**
	 * Sets the "selectedToggleButtonIndex" property and selects the button at that index.
	 */
	public void setSelectedToggleButtonIndex(int index)	{
		int oldValue=fieldSelectedToggleButtonIndex;
		fieldSelectedToggleButtonIndex=index;

		// PropertyChangeSupport fires nothing when both values are equal, so setting the same
		// index again notifies no one.
		firePropertyChange("selectedToggleButtonIndex", new Integer(oldValue), new Integer(index));

		// index must lie within 0..size-1 of the button list, or elementAt throws.
		ImageToggleButton toggleButton=(ImageToggleButton)toggleButtonList.elementAt(index);
		// setSelectedToggleButton calls back here with the same index, and that call stops because
		// the button then matches the field.
		if (toggleButton!=fieldSelectedToggleButton) setSelectedToggleButton(toggleButton);
	}
}
