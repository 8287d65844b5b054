package de.galranix.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;

/**
 * Toggle Button welcher den Normalen und den Toggle-Zustand graphisch repräsentiert.
 */
public class ImageToggleButton extends ImageButton implements ItemSelectable {
    /*
     * true, wenn Button selektiert ist.
     */
    private boolean selected = false;
    /*
     * true, wenn Button gedrückt ist.
     */
    private boolean pressed = false;

    //---------------------------------------------------------------------------------
    // Events 

    protected transient java.beans.PropertyChangeSupport propertyChange;

    //---------------------------------------------------------------------------------
    // Listeners

    protected transient ItemListener aItemListener = null;

    protected transient java.beans.VetoableChangeSupport vetoPropertyChange;

    //---------------------------------------------------------------------------------
    // Eigenschaften

    /**
     * true, wenn ein selektierter <code>ImageToggleButton</code> durch Anklicken
     * nicht wieder deselektiert wird.
     */
    private boolean radioButtonBehavior = false;

    /**
     * Methode registriert einen neuen ItemListener
     */
    public void addItemListener(ItemListener itemlistener) {
        aItemListener = AWTEventMulticaster.add(aItemListener, itemlistener);
    }
    
    /** 
     * Hinzufügen eines <code>PropertyChangeListener</code> für dieses Bean
     */
    public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        // Synchronized so that two threads adding listeners at once cannot create two separate
        // support objects.
        getPropertyChange().addPropertyChangeListener(listener);
    }
    
    /** 
     * Hinzufügen eines <code>VetoableChangeListener</code> für dieses Bean
     */
    public synchronized void addVetoableChangeListener(java.beans.VetoableChangeListener listener) {
        getVetoPropertyChange().addVetoableChangeListener(listener);
    }
    
    /**
     * Methode löst ein ItemChanged-Event aus.
     */
    protected void fireItemStateChanged(ItemEvent itemevent) {
        // Null when no item listener is registered.
        if (aItemListener == null)
            return;
        aItemListener.itemStateChanged(itemevent);
    }
    
    /**
     * Benachrichtigung aller PropertyChange-Listeners unter Angabe der alten und neuen Werte des Properties.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }
    
    /**
     * Benachrichtigung aller VetoableChange-Listeners unter Angabe des veränderten Properties mit den alten und neuen Werten
     */
    public void fireVetoableChange(String propertyName, Object oldValue, Object newValue)
        throws java.beans.PropertyVetoException {
        getVetoPropertyChange().fireVetoableChange(propertyName, oldValue, newValue);
    }
    
    /** 
     * Getter für das <code>PropertyChangeSupport</code> dieses Bean Objektes
     */
    protected java.beans.PropertyChangeSupport getPropertyChange() {
        // Created lazily because the field is transient: after deserialization it is null and gets
        // rebuilt here on first use.
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        }
        return propertyChange;
    }
    
    /**
     * Getter von <code>RadioButtonBehaviour</code>
     * true, wenn ein selektierter <code>ImageToggleButton</code> durch Anklicken
     * nicht wieder deselektiert wird.
     */
    public boolean getRadioButtonBehavior() {
        return radioButtonBehavior;
    }
    
    /**
     * Anfrage der selektierten Datenobjekte
     */
    public Object[] getSelectedObjects() {
        // Returns the component name in a one-element array. By default that is "ImageButton" from
        // the base initialization unless setName changed it. Returns null when the button is not
        // selected.
        if (selected) {
            Object aItems[] = new Object[1];
            aItems[0] = getName();
            return aItems; // Der Name des Buttons wird zurückgegeben
        } else
            return null;
    }

    /**
     * Anfrage des aktuellen Status
     */
    public boolean getState() {
        return selected;
    }

    /**
     * Anfragen des <code>java.beans.VetoableChangeSupport</code> Objektes für dieses Bean.
	 * Objekt wird 'lazy' initialisiert.
     */
    protected java.beans.VetoableChangeSupport getVetoPropertyChange() {
        if (vetoPropertyChange == null) {
            vetoPropertyChange = new java.beans.VetoableChangeSupport(this);
        }
        return vetoPropertyChange;
    }

    public void newMethod() {
    }

    /**
     * Ereignisbehandlung für das 'Paint' Ereignis.
     */
    public void paint(Graphics g) {
        // This class keeps its own pressed flag because the base class flag is private. paint must
        // be overridden to read it and to show the pressed image while the button is selected.
        if (pressed || selected)
            paintImage(g, pressedImage);
        else 
            paintImage(g, normalImage);
    }

    /** 
     * Behandlung von Mouse-Ereignissen
     */
    public void processEvent(AWTEvent e) {
        switch (e.getID()) {
            /* Druck auf einen Mouse Button. */
            case MouseEvent.MOUSE_PRESSED :
                // Button gedrückt. --> Anzeige des PressedImage
                pressed = true;
                repaint();
                break;
            /* Drucktaste wurde losgelassen, Überprüfung auf korrekten loslassen */
            case MouseEvent.MOUSE_RELEASED :
                // With radio behavior, clicking a selected button changes nothing. Only
                // setState(false) deselects it. No repaint is needed here, because the shown image
                // changes only when setState changes the state.
                if (pressed) {
                    pressed = false;
                    // Muss der Status geändert werden?
                    if (!radioButtonBehavior || !selected)
                        // ToggleState wechseln
                        setState(!selected);
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                // Mouse verlässt den Button --> Daten nicht übernehmen
                pressed = false;
                repaint();
                break;
        }
        // The base class also handles these events, with its own private press flag. So on release
        // it additionally fires an ActionEvent with the action command, after any item event from
        // setState.
        super.processEvent(e);
    }

    /**
     * Methode entfernt einen Listener
     */
    public void removeItemListener(ItemListener itemlistener) {
        aItemListener = AWTEventMulticaster.remove(aItemListener, itemlistener);
    }
    
    /**
     * Entfernen eines <code>PropertyChangeListener</code> von diesem Bean
     */
    public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        getPropertyChange().removePropertyChangeListener(listener);
    }
    
    /**
     * Entfernen eines <code>VetoableChangeListener</code> von diesem Bean
     */
    public synchronized void removeVetoableChangeListener(java.beans.VetoableChangeListener listener) {
        getVetoPropertyChange().removeVetoableChangeListener(listener);
    }
    
    /**
     * Setter von <code>RadioButtonBehaviour</code>
     * true, wenn ein selektierter <code>ImageToggleButton</code> durch Anklicken
     * nicht wieder deselektiert wird.
     */
    public void setRadioButtonBehavior(boolean radioButtonBehaviorI) {
        radioButtonBehavior = radioButtonBehaviorI;
    }
    
    /**
     * Setzt den Selectionsstatus
     */
    public void setState(boolean state) {
        // Listeners are notified only on a real change, so setting the current state again is
        // silent. The property change fires first, then the item event, then the repaint.
        boolean aOldState = selected;
        selected = state;
        // Status verändert?
        if (aOldState != selected) {
        	// Selektion geändert
			firePropertyChange("state", new Boolean(aOldState), new Boolean(selected));
			// ItemListener benachrichtigen
			fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, (selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));
			repaint();
		}
	}
}
