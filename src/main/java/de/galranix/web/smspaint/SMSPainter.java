package de.galranix.web.smspaint;

import de.galranix.awt.ImageButton;
import de.galranix.awt.ImageComponent;
import de.galranix.awt.ImageToggleButton;
import de.galranix.awt.ImageToggleButtonPanel;
import de.galranix.awt.MultiLineLabel;
import de.galranix.io.URLHandler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * SMSPainter Applet
 */
public class SMSPainter extends java.applet.Applet {
    /**
     * Each ivj field holds a component that stays null until its getter first runs, so other code
     * should always reach a component through its getter and not through the field.
     */
    private ImageButton ivjButtonClearall = null;
    private ImageButton ivjButtonFillall = null;
    private java.awt.Button ivjButtonSend = null;
    private ImageButton ivjButtonStatic = null;
    private ImageButton ivjButtonUndo = null;
    /**
     * One listener instance, registered on all interactive components in initConnections, that
     * tells events apart by their source object.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private ImageComponent ivjImageComponent = null;
    private ImageToggleButton ivjImageToggleCircle = null;
    private ImageToggleButton ivjImageToggleFill = null;
    private ImageToggleButtonPanel ivjPaintModePanel = null;
    private java.awt.Panel ivjPanel = null;
    private java.awt.Panel ivjPanel1 = null;
    /**
     * Drawing surface; its getter sets a pixmap of 72 columns by 14 rows, and both the preview
     * image and the PBM data sent by SMS come from it.
     */
    private PixmapCanvas ivjPixmapCanvas = null;
    private ImageToggleButton ivjToggleButtonLine = null;
    private ImageToggleButton ivjToggleButtonPaint = null;
    private ImageToggleButton ivjToggleButtonRect = null;
    private java.awt.Button ivjButtonSendCancel = null;
    private java.awt.Panel ivjContentsPane = null;
    private java.awt.Label ivjMultiLineLabel1 = null;
    private java.awt.TextField ivjPhoneNoField = null;
    /**
     * Modal dialog holding the country, number and confirm controls; it is built once and then
     * shown and disposed repeatedly.
     */
    private java.awt.Dialog ivjSendDialog = null;
    private java.awt.Button ivjButtonSendConfirm = null;
    private java.awt.Choice ivjChoiceCountry = null;
    private java.awt.Label ivjLabelCountry = null;
    private java.awt.Label ivjLabelNumber = null;
    private java.awt.Panel ivjPanel2 = null;
    private MultiLineLabel ivjLabel1 = null;
    private java.awt.Button ivjButtonSave = null;

public SMSPainter() {
    // Builds nothing; every component is created later, in init() or on the first getter call.
    super();
}


private void buttonSave_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
  

  try {
    // The GIF is assembled fully in memory so that its bytes can be posted as one form value.
    java.io.ByteArrayOutputStream gifBytes = 
      new java.io.ByteArrayOutputStream();    

    // The encoded image is the one held by ImageComponent, which connPtoP2SetTarget took from the
    // canvas during initConnections.
    Acme.JPM.Encoders.GifEncoder encoder = 
      new Acme.JPM.Encoders.GifEncoder(getImageComponent().getImage(), gifBytes);
    encoder.encode();
    // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns everything
    // encode() wrote.
    gifBytes.close();

    URLHandler phandler = new URLHandler();    
    
    // saveURL
    phandler.setURLString(getParameter("saveURL"));
    // The Save button is visible only when saveURL is set (see init), so this handler normally
    // runs with a non-null URL.
    phandler.setUsePOSTMethod(true);
    phandler.clear();
     
    // The whole GIF goes out as the single form value "image".
    phandler.put("image", gifBytes.toByteArray());
    
    // read result
    StringBuffer id = new StringBuffer();                           
    // lastid stays -1 only on failure paths, and each of those also appends to id, so -1 never
    // reaches the redirect below.
    int lastid = -1;
    InputStream is;
    if((is = phandler.getStream()) != null) {        
      BufferedReader in = 
        new BufferedReader(new InputStreamReader(is)); 
        
      try {
        // Only the first response line is read, and it must be a bare integer: "42" gives lastid
        // 42, while " 42" or "ok" throws NumberFormatException. An empty body makes readLine
        // return null, and parseInt(null) also throws NumberFormatException, so it lands in the
        // same branch.
        lastid = Integer.parseInt(in.readLine());
      } catch(java.io.IOException ie) {
        System.out.println("IOException while reading response: " + ie);
        id.append("Error: " + ie);
      } catch(NumberFormatException ne) {
        id.append("Error: no image id in response");
      }
      
      try {
        // Closing the underlying stream is enough here; the reader wrapped around it is simply
        // dropped.
        is.close();      
      } catch(java.io.IOException ie) {
        System.out.println("IOException while closing response channel: " + ie);
      }
    } else {
      id.append("Error: empty response");
    }    
    // A non-empty buffer means one of the failure branches ran; the message goes to the status bar
    // and no redirect happens.
    if(id.length() > 0) {
      showStatus(id.toString());
      return;
    }

    // show the page for the saved image
    String redirect = getParameter("redirectURL");
    // Optional target frame name; without it the result page replaces the current document.
    String redirectFrame = getParameter("redirectFrame");
    // Without redirectURL a successful save ends quietly: no status text and no page change.
    if(redirect != null) {
      String target = redirect + "?bildid=" + lastid;
      if(getParameter("version") != null) {
        // The single-argument URLEncoder.encode uses the platform's default charset; for example a
        // version value of "a b" is appended as "a+b".
        target = target + "&version=" + URLEncoder.encode(getParameter("version"));
      }
      if(redirectFrame != null) {
        // new URL throws MalformedURLException, an IOException, so a bad redirectURL falls into
        // the catch below.
        getAppletContext().showDocument(new URL(target), redirectFrame);
      } else {
        getAppletContext().showDocument(new URL(target));
      }
    }
  } catch (java.io.IOException e) {
    // Only IOExceptions are caught here; anything else rises to connEtoC3, which catches every
    // Throwable.
    handleException(e);
  }
}
private void buttonSendConfirm_ActionPerformed() {
  // Posts the phone number, a fixed content type and the canvas's PBM data to submitURL. The whole
  // response body becomes status-bar text, and the dialog closes afterwards whether the request
  // succeeded or not.
  InputStream is;
  URLHandler phandler = new URLHandler();

  // submitURL
  phandler.setURLString(getParameter("submitURL"));
  phandler.setUsePOSTMethod(true);
  phandler.clear();

  // country prefix is the text between the parentheses of the selected item
  String prefix = 
    getChoiceCountry().getSelectedItem();


  // Example: "Germany (49)" becomes "49)" here and "49" after the next line. With no "(" the index
  // -1 + 1 keeps the whole string. With no ")" the next substring(0, -1) throws
  // StringIndexOutOfBoundsException, and connEtoC1 reports it. An empty Choice returns null from
  // getSelectedItem, which fails here with a NullPointerException.
  prefix = prefix.substring(prefix.indexOf("(") + 1);  
  prefix = prefix.substring(0, prefix.indexOf(")"));

  // The prefix and the typed number are joined with no separator: "49" + "1701234567" gives
  // "491701234567". This is why the hint label asks users to drop the leading 0.
  phandler.put("destination", prefix + 
               getPhoneNoField().getText());

  phandler.put("content-type", "image/x-portable-bitmap");

  // The canvas itself supplies the bitmap; the GIF preview is not used on this path.
  phandler.put("data", getPixmapCanvas().getPBMdata());

  // read result
  StringBuffer id = new StringBuffer();                           
  // Every response line is kept with its line break, so a multi-line server reply appears in full
  // in the status bar.
  if((is = phandler.getStream()) != null) {        
    BufferedReader in = 
      new BufferedReader(new InputStreamReader(is)); 
        
    try {
      String s;

      while((s = in.readLine()) != null) {
        id.append(s);
        id.append("\n");
      }
    } catch(java.io.IOException e) {
      System.out.println("IOException while reading response: " + e);
      id.append("Error: " + e);
    }
      
    try {
      // Closing the reader also closes the wrapped response stream.
      in.close();
    } catch(java.io.IOException e) {
      System.out.println("IOException while closing response channel: " + e);
    }
  } else {
    id.append("Error: empty response");
  }
  // An error text or the server's reply is shown in the same way; nothing here tells the two
  // apart.
  showStatus(id.toString());

  // Hiding and then disposing ends the modal show() in connEtoM5. The cached dialog can be shown
  // again later, and the AWT recreates its native resources when that happens.
  getSendDialog().setVisible(false);
  getSendDialog().dispose();
}
/**
 * connEtoC1: (ButtonSendConfirm.action.actionPerformed(java.awt.event.ActionEvent) --> SMSPainter.buttonSendConfirm_ActionPerformed()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC1(java.awt.event.ActionEvent arg1) {
	// Catches every Throwable so that a failed send, including a bad country item or a network
	// error, is printed by handleException and does not escape into the AWT event thread.
	try {
		buttonSendConfirm_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (PhoneNoField.textEvents.textValueChanged(java.awt.event.TextEvent) --> SMSPainter.phoneNoField_TextValueChanged()V)
 * @param arg1 java.awt.event.TextEvent
 */
private void connEtoC2(java.awt.event.TextEvent arg1) {
	// Re-checks the number length on every edit, so the confirm button follows the text as it is
	// typed or deleted.
	try {
		phoneNoField_TextValueChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (ButtonSave.action.actionPerformed(java.awt.event.ActionEvent) --> SMSPainter.buttonSave_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC3(java.awt.event.ActionEvent arg1) {
	// Wraps the save upload; exceptions other than IOException from encoding or posting are
	// reported here.
	try {
		buttonSave_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1: (ButtonFillall.action.actionPerformed(java.awt.event.ActionEvent) --> PixmapCanvas.fillAll()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		// Fills the whole pixmap; the handler catches every Throwable that comes out of it.
		getPixmapCanvas().fillAll();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM2: (ButtonClearall.action.actionPerformed(java.awt.event.ActionEvent) --> PixmapCanvas.clearAll()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM2(java.awt.event.ActionEvent arg1) {
	try {
		// Clears the whole pixmap, with the same catch-all reporting as the other toolbar actions.
		getPixmapCanvas().clearAll();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM3: (ButtonStatic.action.actionPerformed(java.awt.event.ActionEvent) --> PixmapCanvas.randomStatic()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM3(java.awt.event.ActionEvent arg1) {
	try {
		// Fills the pixmap with random static.
		getPixmapCanvas().randomStatic();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM4: (ButtonUndo.action.actionPerformed(java.awt.event.ActionEvent) --> PixmapCanvas.undo()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM4(java.awt.event.ActionEvent arg1) {
	try {
		// Undoes the last edit on the canvas; the canvas keeps the undo state, not this class.
		getPixmapCanvas().undo();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM5:  (ButtonSend.action.actionPerformed(java.awt.event.ActionEvent) --> SendDialog.show()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM5(java.awt.event.ActionEvent arg1) {
	try {
		// The dialog is modal, so show() blocks here until the dialog is hidden or disposed by
		// Cancel, by window closing or after a send.
		getSendDialog().show();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM6:  (ButtonSendCancel.action.actionPerformed(java.awt.event.ActionEvent) --> SendDialog.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM6(java.awt.event.ActionEvent arg1) {
	try {
		// Cancel only disposes the dialog; the number field and selected country keep their values
		// for the next time it is opened.
		getSendDialog().dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM7:  (SendDialog.windowEvents.windowClosing(java.awt.event.WindowEvent) --> SendDialog.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoM7(java.awt.event.WindowEvent arg1) {
	try {
		// Makes the dialog's title-bar close button work; without this handler a closing request
		// on an AWT Dialog does nothing.
		getSendDialog().dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP1SetTarget:  (PaintModePanel.selectedToggleButtonIndex <--> PixmapCanvas.paintMode)
 */
private void connPtoP1SetTarget() {
	try {
		// Copies the selected toggle index into the canvas. The panel's buttons are added in the
		// order paint, line, rect, circle, fill, and that order is what its index refers to.
		getPixmapCanvas().setPaintMode(getPaintModePanel().getSelectedToggleButtonIndex());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP2SetTarget:  (PixmapCanvas.image <--> ImageComponent.image)
 */
private void connPtoP2SetTarget() {
	try {
		// Runs once, from initConnections. It hands the canvas's image to the preview, and
		// buttonSave_ActionPerformed later encodes the image that the preview holds.
		getImageComponent().setImage(getPixmapCanvas().getImage());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Gibt einige Informationen über das Applet zurück.
 * @return java.lang.String
 */
public String getAppletInfo() {
	return "SMSPainter\n\nDie Beschreibung des Typs hier eingeben.\nErstellungsdatum: (21.01.00 18:46:21)\n@author: Max Beispiel\n";
}
/**
 * Return the ButtonClearall property value.
 * @return de.galranix.awt.ImageButton
 */
private ImageButton getButtonClearall() {
	// Lazy getter pattern: if the constructor throws, the field stays null and the next call tries
	// again. If a later setter throws, the partly configured object stays cached.
	if (ivjButtonClearall == null) {
		try {
			ivjButtonClearall = new de.galranix.awt.ImageButton();
			ivjButtonClearall.setName("ButtonClearall");
			// Each image button gets a normal image and a pressed image, whose name ends in "S".
			ivjButtonClearall.setNormalImageURL("jar://de/galranix/web/smspaint/clearall.gif");
			ivjButtonClearall.setPressedImageURL("jar://de/galranix/web/smspaint/clearallS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonClearall;
}
/**
 * Return the ButtonFillall property value.
 * @return de.galranix.awt.ImageButton
 */
private ImageButton getButtonFillall() {
	if (ivjButtonFillall == null) {
		try {
			ivjButtonFillall = new de.galranix.awt.ImageButton();
			ivjButtonFillall.setName("ButtonFillall");
			ivjButtonFillall.setNormalImageURL("jar://de/galranix/web/smspaint/fillall.gif");
			ivjButtonFillall.setPressedImageURL("jar://de/galranix/web/smspaint/fillallS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonFillall;
}
/**
 * Return the ButtonSave property value.
 * @return java.awt.Button
 */
private java.awt.Button getButtonSave() {
	if (ivjButtonSave == null) {
		try {
			ivjButtonSave = new java.awt.Button();
			ivjButtonSave.setName("ButtonSave");
			// Visibility is set again in init from the saveURL parameter, and that later setting
			// is the one that applies.
			ivjButtonSave.setVisible(true);
			ivjButtonSave.setLabel("Save");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonSave;
}
/**
 * Return the ButtonSend property value.
 * @return java.awt.Button
 */
private java.awt.Button getButtonSend() {
	if (ivjButtonSend == null) {
		try {
			ivjButtonSend = new java.awt.Button();
			ivjButtonSend.setName("ButtonSend");
			// Opens the send dialog; init shows this button only when submitURL is present.
			ivjButtonSend.setLabel("Send...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonSend;
}
/**
 * Return the ButtonSendCancel property value.
 * @return java.awt.Button
 */
private java.awt.Button getButtonSendCancel() {
	if (ivjButtonSendCancel == null) {
		try {
			ivjButtonSendCancel = new java.awt.Button();
			ivjButtonSendCancel.setName("ButtonSendCancel");
			ivjButtonSendCancel.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonSendCancel;
}
/**
 * Return the ButtonSendConfirm property value.
 * @return java.awt.Button
 */
private java.awt.Button getButtonSendConfirm() {
	if (ivjButtonSendConfirm == null) {
		try {
			ivjButtonSendConfirm = new java.awt.Button();
			ivjButtonSendConfirm.setName("ButtonSendConfirm");
			// Starts disabled; phoneNoField_TextValueChanged enables it once the number has more
			// than five characters.
			ivjButtonSendConfirm.setEnabled(false);
			ivjButtonSendConfirm.setLabel("Send");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonSendConfirm;
}
/**
 * Return the ButtonStatic property value.
 * @return de.galranix.awt.ImageButton
 */
private ImageButton getButtonStatic() {
	if (ivjButtonStatic == null) {
		try {
			ivjButtonStatic = new de.galranix.awt.ImageButton();
			ivjButtonStatic.setName("ButtonStatic");
			ivjButtonStatic.setNormalImageURL("jar://de/galranix/web/smspaint/static.gif");
			ivjButtonStatic.setPressedImageURL("jar://de/galranix/web/smspaint/staticS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonStatic;
}
/**
 * Return the ButtonUndo property value.
 * @return de.galranix.awt.ImageButton
 */
private ImageButton getButtonUndo() {
	if (ivjButtonUndo == null) {
		try {
			ivjButtonUndo = new de.galranix.awt.ImageButton();
			ivjButtonUndo.setName("ButtonUndo");
			ivjButtonUndo.setNormalImageURL("jar://de/galranix/web/smspaint/undo.gif");
			ivjButtonUndo.setPressedImageURL("jar://de/galranix/web/smspaint/undoS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonUndo;
}
/**
 * Return the ChoiceCountry property value.
 * @return java.awt.Choice
 */
private java.awt.Choice getChoiceCountry() {
	if (ivjChoiceCountry == null) {
		try {
			ivjChoiceCountry = new java.awt.Choice();
			ivjChoiceCountry.setName("ChoiceCountry");
			// Starts empty; init fills it from the country.N parameters, and each entry must
			// contain "(prefix)" for the send step to parse it.
			ivjChoiceCountry.setBackground(java.awt.Color.white);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjChoiceCountry;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			// The dialog grid is: row 0 the intro text across two columns, row 1 country label and
			// choice, row 2 number label and field, row 3 the hint under the field, row 4 the
			// button panel.
			ivjContentsPane.setLayout(new java.awt.GridBagLayout());
			// Same light background as the applet itself, which is set in init.
			ivjContentsPane.setBackground(new java.awt.Color(244,249,254));

			java.awt.GridBagConstraints constraintsPhoneNoField = new java.awt.GridBagConstraints();
			constraintsPhoneNoField.gridx = 1; constraintsPhoneNoField.gridy = 2;
			constraintsPhoneNoField.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsPhoneNoField.insets = new java.awt.Insets(4, 4, 4, 10);
			// Calling getContentsPane() inside its own builder returns the field assigned just
			// above instead of recursing again.
			getContentsPane().add(getPhoneNoField(), constraintsPhoneNoField);

			java.awt.GridBagConstraints constraintsMultiLineLabel1 = new java.awt.GridBagConstraints();
			constraintsMultiLineLabel1.gridx = 0; constraintsMultiLineLabel1.gridy = 0;
			constraintsMultiLineLabel1.gridwidth = 2;
			constraintsMultiLineLabel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsMultiLineLabel1.anchor = java.awt.GridBagConstraints.NORTH;
			constraintsMultiLineLabel1.weightx = 1.0;
			// Rows 0 and 4 both carry weighty 1.0, so extra dialog height is split between them
			// and the input rows stay packed in the middle.
			constraintsMultiLineLabel1.weighty = 1.0;
			constraintsMultiLineLabel1.insets = new java.awt.Insets(10, 10, 4, 10);
			getContentsPane().add(getMultiLineLabel1(), constraintsMultiLineLabel1);

			java.awt.GridBagConstraints constraintsChoiceCountry = new java.awt.GridBagConstraints();
			constraintsChoiceCountry.gridx = 1; constraintsChoiceCountry.gridy = 1;
			constraintsChoiceCountry.gridwidth = 2;
			constraintsChoiceCountry.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsChoiceCountry.insets = new java.awt.Insets(4, 4, 4, 10);
			getContentsPane().add(getChoiceCountry(), constraintsChoiceCountry);

			java.awt.GridBagConstraints constraintsLabelCountry = new java.awt.GridBagConstraints();
			constraintsLabelCountry.gridx = 0; constraintsLabelCountry.gridy = 1;
			constraintsLabelCountry.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabelCountry.insets = new java.awt.Insets(4, 10, 4, 4);
			getContentsPane().add(getLabelCountry(), constraintsLabelCountry);

			java.awt.GridBagConstraints constraintsPanel2 = new java.awt.GridBagConstraints();
			constraintsPanel2.gridx = 0; constraintsPanel2.gridy = 4;
			constraintsPanel2.gridwidth = 2;
			constraintsPanel2.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsPanel2.anchor = java.awt.GridBagConstraints.SOUTH;
			constraintsPanel2.weightx = 1.0;
			constraintsPanel2.weighty = 1.0;
			constraintsPanel2.insets = new java.awt.Insets(10, 10, 10, 10);
			getContentsPane().add(getPanel2(), constraintsPanel2);

			java.awt.GridBagConstraints constraintsLabelNumber = new java.awt.GridBagConstraints();
			constraintsLabelNumber.gridx = 0; constraintsLabelNumber.gridy = 2;
			constraintsLabelNumber.anchor = java.awt.GridBagConstraints.WEST;
			constraintsLabelNumber.insets = new java.awt.Insets(4, 10, 4, 4);
			getContentsPane().add(getLabelNumber(), constraintsLabelNumber);

			java.awt.GridBagConstraints constraintsLabel1 = new java.awt.GridBagConstraints();
			constraintsLabel1.gridx = 1; constraintsLabel1.gridy = 3;
			constraintsLabel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel1.insets = new java.awt.Insets(0, 4, 0, 4);
			// Zero top and bottom insets keep the hint tight under the number field.
			getContentsPane().add(getLabel1(), constraintsLabel1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the ImageComponent property value.
 * @return de.galranix.awt.ImageComponent
 */
private ImageComponent getImageComponent() {
	if (ivjImageComponent == null) {
		try {
			ivjImageComponent = new de.galranix.awt.ImageComponent();
			ivjImageComponent.setName("ImageComponent");
			// The preview stretches the canvas image to a fixed 144x28, exactly twice the canvas's
			// 72x14 pixmap in each direction.
			ivjImageComponent.setSizeMode(ImageComponent.stretch);
			ivjImageComponent.setFixedSize(new java.awt.Dimension(144, 28));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjImageComponent;
}
/**
 * Return the ImageToggleCircle property value.
 * @return de.galranix.awt.ImageToggleButton
 */
private ImageToggleButton getImageToggleCircle() {
	if (ivjImageToggleCircle == null) {
		try {
			ivjImageToggleCircle = new de.galranix.awt.ImageToggleButton();
			ivjImageToggleCircle.setName("ImageToggleCircle");
			ivjImageToggleCircle.setNormalImageURL("jar://de/galranix/web/smspaint/circle.gif");
			// Clip mode on each paint-mode toggle, in contrast to the stretch mode used by the
			// preview component.
			ivjImageToggleCircle.setSizeMode(ImageButton.clip);
			ivjImageToggleCircle.setPressedImageURL("jar://de/galranix/web/smspaint/circleS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjImageToggleCircle;
}
/**
 * Return the ImageToggleFill property value.
 * @return de.galranix.awt.ImageToggleButton
 */
private ImageToggleButton getImageToggleFill() {
	if (ivjImageToggleFill == null) {
		try {
			ivjImageToggleFill = new de.galranix.awt.ImageToggleButton();
			ivjImageToggleFill.setName("ImageToggleFill");
			ivjImageToggleFill.setNormalImageURL("jar://de/galranix/web/smspaint/fill.gif");
			ivjImageToggleFill.setSizeMode(ImageButton.clip);
			ivjImageToggleFill.setPressedImageURL("jar://de/galranix/web/smspaint/fillS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjImageToggleFill;
}
/**
 * Return the Label1 property value.
 * @return de.galranix.awt.MultiLineLabel
 */
private MultiLineLabel getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new de.galranix.awt.MultiLineLabel();
			ivjLabel1.setName("Label1");
			ivjLabel1.setFont(new java.awt.Font("dialog", java.awt.Font.PLAIN, 10));
			ivjLabel1.setAlignment(8);
			// The explicit \n breaks the hint into two lines on the multi-line label.
			ivjLabel1.setText("Please leave out the pre-dial prefix (0)\nwhen entering the cell phone number.");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the LabelCountry property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabelCountry() {
	if (ivjLabelCountry == null) {
		try {
			ivjLabelCountry = new java.awt.Label();
			ivjLabelCountry.setName("LabelCountry");
			ivjLabelCountry.setText("Country");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelCountry;
}
/**
 * Return the LabelNumber property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabelNumber() {
	if (ivjLabelNumber == null) {
		try {
			ivjLabelNumber = new java.awt.Label();
			ivjLabelNumber.setName("LabelNumber");
			ivjLabelNumber.setText("Number");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabelNumber;
}
/**
 * Return the MultiLineLabel1 property value.
 * @return java.awt.Label
 */
private java.awt.Label getMultiLineLabel1() {
	if (ivjMultiLineLabel1 == null) {
		try {
			ivjMultiLineLabel1 = new java.awt.Label();
			ivjMultiLineLabel1.setName("MultiLineLabel1");
			// A plain single-line Label, despite the field's name.
			ivjMultiLineLabel1.setText("Send your image via SMS to a mobile phone.");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMultiLineLabel1;
}
/**
 * Return the PaintModePanel property value.
 * @return de.galranix.awt.ImageToggleButtonPanel
 */
private ImageToggleButtonPanel getPaintModePanel() {
	if (ivjPaintModePanel == null) {
		try {
			ivjPaintModePanel = new de.galranix.awt.ImageToggleButtonPanel();
			ivjPaintModePanel.setName("PaintModePanel");
			// Five toggles sit in one row at columns 1 to 5; the fill toggle is the only one
			// without weights, so it keeps its preferred width while the others share the extra
			// space.
			ivjPaintModePanel.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsToggleButtonPaint = new java.awt.GridBagConstraints();
			constraintsToggleButtonPaint.gridx = 1; constraintsToggleButtonPaint.gridy = 1;
			constraintsToggleButtonPaint.fill = java.awt.GridBagConstraints.BOTH;
			constraintsToggleButtonPaint.weightx = 1.0;
			constraintsToggleButtonPaint.weighty = 1.0;
			getPaintModePanel().add(getToggleButtonPaint(), constraintsToggleButtonPaint);

			java.awt.GridBagConstraints constraintsToggleButtonLine = new java.awt.GridBagConstraints();
			constraintsToggleButtonLine.gridx = 2; constraintsToggleButtonLine.gridy = 1;
			constraintsToggleButtonLine.fill = java.awt.GridBagConstraints.BOTH;
			constraintsToggleButtonLine.weightx = 1.0;
			constraintsToggleButtonLine.weighty = 1.0;
			getPaintModePanel().add(getToggleButtonLine(), constraintsToggleButtonLine);

			java.awt.GridBagConstraints constraintsToggleButtonRect = new java.awt.GridBagConstraints();
			constraintsToggleButtonRect.gridx = 3; constraintsToggleButtonRect.gridy = 1;
			constraintsToggleButtonRect.fill = java.awt.GridBagConstraints.BOTH;
			constraintsToggleButtonRect.weightx = 1.0;
			constraintsToggleButtonRect.weighty = 1.0;
			getPaintModePanel().add(getToggleButtonRect(), constraintsToggleButtonRect);

			java.awt.GridBagConstraints constraintsImageToggleCircle = new java.awt.GridBagConstraints();
			constraintsImageToggleCircle.gridx = 4; constraintsImageToggleCircle.gridy = 1;
			constraintsImageToggleCircle.fill = java.awt.GridBagConstraints.BOTH;
			constraintsImageToggleCircle.weightx = 1.0;
			constraintsImageToggleCircle.weighty = 1.0;
			getPaintModePanel().add(getImageToggleCircle(), constraintsImageToggleCircle);

			java.awt.GridBagConstraints constraintsImageToggleFill = new java.awt.GridBagConstraints();
			constraintsImageToggleFill.gridx = 5; constraintsImageToggleFill.gridy = 1;
			constraintsImageToggleFill.fill = java.awt.GridBagConstraints.BOTH;
			getPaintModePanel().add(getImageToggleFill(), constraintsImageToggleFill);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPaintModePanel;
}
/**
 * Return the Panel property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getPanel() {
	if (ivjPanel == null) {
		try {
			ivjPanel = new java.awt.Panel();
			ivjPanel.setName("Panel");
			ivjPanel.setLayout(new java.awt.GridBagLayout());

			// ButtonSend and ImageComponent share cell (0,0); the anchors push the preview to the
			// top-left corner and the Send button to the right edge of that cell.
			java.awt.GridBagConstraints constraintsButtonSend = new java.awt.GridBagConstraints();
			constraintsButtonSend.gridx = 0; constraintsButtonSend.gridy = 0;
			constraintsButtonSend.anchor = java.awt.GridBagConstraints.EAST;
			constraintsButtonSend.weightx = 1.0;
			getPanel().add(getButtonSend(), constraintsButtonSend);

			java.awt.GridBagConstraints constraintsImageComponent = new java.awt.GridBagConstraints();
			constraintsImageComponent.gridx = 0; constraintsImageComponent.gridy = 0;
			constraintsImageComponent.anchor = java.awt.GridBagConstraints.NORTHWEST;
			getPanel().add(getImageComponent(), constraintsImageComponent);

			java.awt.GridBagConstraints constraintsButtonSave = new java.awt.GridBagConstraints();
			// Save sits in its own column to the right, and its weightx makes it share the extra
			// width with column 0.
			constraintsButtonSave.gridx = 1; constraintsButtonSave.gridy = 0;
			constraintsButtonSave.anchor = java.awt.GridBagConstraints.EAST;
			constraintsButtonSave.weightx = 1.0;
			constraintsButtonSave.insets = new java.awt.Insets(4, 4, 4, 0);
			getPanel().add(getButtonSave(), constraintsButtonSave);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel;
}
/**
 * Return the Panel1 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getPanel1() {
	if (ivjPanel1 == null) {
		try {
			ivjPanel1 = new java.awt.Panel();
			ivjPanel1.setName("Panel1");
			ivjPanel1.setLayout(new java.awt.GridBagLayout());

			// The toolbar row is fill-all, clear-all, static, undo and then the paint-mode panel,
			// in columns 1 to 5.
			java.awt.GridBagConstraints constraintsButtonFillall = new java.awt.GridBagConstraints();
			constraintsButtonFillall.gridx = 1; constraintsButtonFillall.gridy = 1;
			constraintsButtonFillall.fill = java.awt.GridBagConstraints.BOTH;
			constraintsButtonFillall.weightx = 1.0;
			constraintsButtonFillall.weighty = 1.0;
			getPanel1().add(getButtonFillall(), constraintsButtonFillall);

			java.awt.GridBagConstraints constraintsButtonClearall = new java.awt.GridBagConstraints();
			constraintsButtonClearall.gridx = 2; constraintsButtonClearall.gridy = 1;
			constraintsButtonClearall.fill = java.awt.GridBagConstraints.BOTH;
			constraintsButtonClearall.weightx = 1.0;
			constraintsButtonClearall.weighty = 1.0;
			getPanel1().add(getButtonClearall(), constraintsButtonClearall);

			java.awt.GridBagConstraints constraintsButtonStatic = new java.awt.GridBagConstraints();
			constraintsButtonStatic.gridx = 3; constraintsButtonStatic.gridy = 1;
			constraintsButtonStatic.fill = java.awt.GridBagConstraints.BOTH;
			constraintsButtonStatic.weightx = 1.0;
			constraintsButtonStatic.weighty = 1.0;
			getPanel1().add(getButtonStatic(), constraintsButtonStatic);

			java.awt.GridBagConstraints constraintsButtonUndo = new java.awt.GridBagConstraints();
			constraintsButtonUndo.gridx = 4; constraintsButtonUndo.gridy = 1;
			constraintsButtonUndo.fill = java.awt.GridBagConstraints.BOTH;
			constraintsButtonUndo.weightx = 1.0;
			constraintsButtonUndo.weighty = 1.0;
			getPanel1().add(getButtonUndo(), constraintsButtonUndo);

			java.awt.GridBagConstraints constraintsPaintModePanel = new java.awt.GridBagConstraints();
			constraintsPaintModePanel.gridx = 5; constraintsPaintModePanel.gridy = 1;
			constraintsPaintModePanel.fill = java.awt.GridBagConstraints.BOTH;
			constraintsPaintModePanel.anchor = java.awt.GridBagConstraints.EAST;
			constraintsPaintModePanel.weightx = 1.0;
			constraintsPaintModePanel.weighty = 1.0;
			getPanel1().add(getPaintModePanel(), constraintsPaintModePanel);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel1;
}
/**
 * Return the Panel2 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getPanel2() {
	if (ivjPanel2 == null) {
		try {
			ivjPanel2 = new java.awt.Panel();
			ivjPanel2.setName("Panel2");
			ivjPanel2.setLayout(new java.awt.GridBagLayout());

			java.awt.GridBagConstraints constraintsButtonSendConfirm = new java.awt.GridBagConstraints();
			constraintsButtonSendConfirm.gridx = 1; constraintsButtonSendConfirm.gridy = 0;
			constraintsButtonSendConfirm.anchor = java.awt.GridBagConstraints.EAST;
			getPanel2().add(getButtonSendConfirm(), constraintsButtonSendConfirm);

			java.awt.GridBagConstraints constraintsButtonSendCancel = new java.awt.GridBagConstraints();
			// Cancel is in column 0 with weightx 1.0 and an east anchor, so both buttons end up at
			// the right edge with Cancel just left of Send.
			constraintsButtonSendCancel.gridx = 0; constraintsButtonSendCancel.gridy = 0;
			constraintsButtonSendCancel.anchor = java.awt.GridBagConstraints.EAST;
			constraintsButtonSendCancel.weightx = 1.0;
			constraintsButtonSendCancel.insets = new java.awt.Insets(0, 0, 0, 4);
			getPanel2().add(getButtonSendCancel(), constraintsButtonSendCancel);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel2;
}
/**
 * Return the PhoneNoField property value.
 * @return java.awt.TextField
 */
private java.awt.TextField getPhoneNoField() {
	if (ivjPhoneNoField == null) {
		try {
			ivjPhoneNoField = new java.awt.TextField();
			ivjPhoneNoField.setName("PhoneNoField");
			ivjPhoneNoField.setBackground(java.awt.SystemColor.window);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPhoneNoField;
}
/**
 * Return the PixmapCanvas property value.
 * @return PixmapCanvas
 */
private PixmapCanvas getPixmapCanvas() {
	if (ivjPixmapCanvas == null) {
		try {
			ivjPixmapCanvas = new de.galranix.web.smspaint.PixmapCanvas();
			ivjPixmapCanvas.setName("PixmapCanvas");
			ivjPixmapCanvas.setBackground(new java.awt.Color(170,212,168));
			ivjPixmapCanvas.setForeground(new java.awt.Color(64,55,92));
			ivjPixmapCanvas.setGridColor(new java.awt.Color(182,255,177));
			ivjPixmapCanvas.setGhostColor(java.awt.Color.orange);
			ivjPixmapCanvas.setPixelSize(new java.awt.Dimension(5,5));
			// The canvas grid is set to 72 by 14 cells, with a cell size of 5 by 5.
			ivjPixmapCanvas.setPixmapSize(new java.awt.Dimension(72, 14));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPixmapCanvas;
}
/**
 * Return the SendDialog property value.
 * @return java.awt.Dialog
 */
private java.awt.Dialog getSendDialog() {
	if (ivjSendDialog == null) {
		try {
			// java.awt.Dialog needs a Frame owner, and a fresh Frame that is never shown fills
			// that role.
			ivjSendDialog = new java.awt.Dialog(new java.awt.Frame());
			ivjSendDialog.setName("SendDialog");
			ivjSendDialog.setResizable(false);
			ivjSendDialog.setLayout(new java.awt.BorderLayout());
			// The fixed bounds and setResizable(false) mean the GridBag layout always works within
			// 361x197.
			ivjSendDialog.setBounds(48, 287, 361, 197);
			// Modal, so the Send button's show() call waits until the dialog closes.
			ivjSendDialog.setModal(true);
			ivjSendDialog.setTitle("Send image");
			// getSendDialog() here returns the field assigned above, so this does not recurse.
			getSendDialog().add(getContentsPane(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSendDialog;
}
/**
 * Return the ToggleButtonLine property value.
 * @return de.galranix.awt.ImageToggleButton
 */
private ImageToggleButton getToggleButtonLine() {
	if (ivjToggleButtonLine == null) {
		try {
			ivjToggleButtonLine = new de.galranix.awt.ImageToggleButton();
			ivjToggleButtonLine.setName("ToggleButtonLine");
			ivjToggleButtonLine.setNormalImageURL("jar://de/galranix/web/smspaint/line.gif");
			ivjToggleButtonLine.setSizeMode(ImageButton.clip);
			ivjToggleButtonLine.setPressedImageURL("jar://de/galranix/web/smspaint/lineS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjToggleButtonLine;
}
/**
 * Return the ToggleButtonPaint property value.
 * @return de.galranix.awt.ImageToggleButton
 */
private ImageToggleButton getToggleButtonPaint() {
	if (ivjToggleButtonPaint == null) {
		try {
			ivjToggleButtonPaint = new de.galranix.awt.ImageToggleButton();
			ivjToggleButtonPaint.setName("ToggleButtonPaint");
			ivjToggleButtonPaint.setNormalImageURL("jar://de/galranix/web/smspaint/paint.gif");
			ivjToggleButtonPaint.setSizeMode(ImageButton.clip);
			ivjToggleButtonPaint.setPressedImageURL("jar://de/galranix/web/smspaint/paintS.gif");
			// Paint starts pressed; connPtoP1SetTarget, called from initConnections, then passes
			// the panel's selected index to the canvas.
			ivjToggleButtonPaint.setState(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjToggleButtonPaint;
}
/**
 * Return the ToggleButtonRect property value.
 * @return de.galranix.awt.ImageToggleButton
 */
private ImageToggleButton getToggleButtonRect() {
	if (ivjToggleButtonRect == null) {
		try {
			ivjToggleButtonRect = new de.galranix.awt.ImageToggleButton();
			ivjToggleButtonRect.setName("ToggleButtonRect");
			ivjToggleButtonRect.setNormalImageURL("jar://de/galranix/web/smspaint/rect.gif");
			ivjToggleButtonRect.setSizeMode(ImageButton.clip);
			ivjToggleButtonRect.setPressedImageURL("jar://de/galranix/web/smspaint/rectS.gif");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjToggleButtonRect;
}
/**
 * Gibt nicht abgefangene Ausnahmebedingungen auf der Standardausgabe aus.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	// Prints only to standard output, followed by the stack trace; no dialog or status text shows
	// the error to the user.
	System.out.println("--------- NICHT ABGEFANGENE AUSNAHMEBEDINGUNG ---------");
	exception.printStackTrace(System.out);
}
/**
 * Initialisiert das Applet.
 */
public void init() {
	// Order matters: components are added first, then listeners are wired and the canvas and
	// preview synced. Only after that are parameters applied, so the preload reaches an existing
	// canvas and the country list fills an existing Choice. Any Throwable aborts the remaining
	// steps and is printed.
	try {
		super.init();
		setName("SMSPainter");
		setLayout(new java.awt.GridBagLayout());
		setBackground(new java.awt.Color(244,249,254));
		// The size fixes 400x250 for the applet, and main() sizes its frame from getSize().
		setSize(400, 250);

		java.awt.GridBagConstraints constraintsPixmapCanvas = new java.awt.GridBagConstraints();
		// The canvas sits in row 1 across two columns, between the toolbar (row 0) and the
		// preview/save panel (row 2); its 20-pixel top and bottom insets separate it from both.
		constraintsPixmapCanvas.gridx = 0; constraintsPixmapCanvas.gridy = 1;
		constraintsPixmapCanvas.gridwidth = 2;
		constraintsPixmapCanvas.insets = new java.awt.Insets(20, 0, 20, 0);
		add(getPixmapCanvas(), constraintsPixmapCanvas);

		java.awt.GridBagConstraints constraintsPanel = new java.awt.GridBagConstraints();
		constraintsPanel.gridx = 1; constraintsPanel.gridy = 2;
		constraintsPanel.fill = java.awt.GridBagConstraints.BOTH;
		constraintsPanel.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add(getPanel(), constraintsPanel);

		java.awt.GridBagConstraints constraintsPanel1 = new java.awt.GridBagConstraints();
		constraintsPanel1.gridx = 1; constraintsPanel1.gridy = 0;
		constraintsPanel1.gridwidth = 3;
		constraintsPanel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(getPanel1(), constraintsPanel1);
		// Registers the shared handler and runs both property syncs once, because the property
		// listener reacts only to later changes.
		initConnections();

		// preloadURL
		if(getParameter("preloadURL") != null) {
			// A failed preload is only printed by loadFromURL, and init carries on with the
			// countries and buttons.
			loadFromURL(getParameter("preloadURL"));
		}
		int i = 0;

		// add countries to the selector
		getChoiceCountry().removeAll();
		// Reads country.0, country.1 and so on until the first missing index. With country.0 and
		// country.2 set but no country.1, only country.0 is added.
		while(getParameter("country." + i) != null) {
			// i++ sits inside the argument, so the loop condition tests the next index on its
			// following pass.
			getChoiceCountry().addItem(getParameter("country." + i++));
		}

		// show buttons only if URLs are set
		getButtonSend().setVisible(getParameter("submitURL") != null);
		getButtonSave().setVisible(getParameter("saveURL") != null);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Initialisiert Verbindungen 
 */
private void initConnections() throws java.lang.Exception {
	// Every interactive component gets the same handler instance; it tells them apart with
	// identity checks against the getters.
	getPaintModePanel().addPropertyChangeListener(ivjEventHandler);
	getButtonFillall().addActionListener(ivjEventHandler);
	getButtonClearall().addActionListener(ivjEventHandler);
	getButtonStatic().addActionListener(ivjEventHandler);
	getButtonUndo().addActionListener(ivjEventHandler);
	getButtonSend().addActionListener(ivjEventHandler);
	getButtonSendCancel().addActionListener(ivjEventHandler);
	getSendDialog().addWindowListener(ivjEventHandler);
	getButtonSendConfirm().addActionListener(ivjEventHandler);
	getPhoneNoField().addTextListener(ivjEventHandler);
	getButtonSave().addActionListener(ivjEventHandler);
	// Syncs the canvas paint mode with the initially selected toggle (paint), then hands the
	// canvas image to the preview.
	connPtoP1SetTarget();
	connPtoP2SetTarget();
}

/**
 * Lädt das Bild von der angegebenen URL in die Zeichenfläche.
 */
private void loadFromURL(String uri) {
 try {
   // Every failure here, such as a malformed URL, a network error or an error raised while the
   // canvas reads the stream, is caught and printed.
   getPixmapCanvas().loadFromStream((new URL(uri)).openStream());
    } catch(Exception e) {
      System.out.println("Loading of image failed: " + e);
      }
}
/**
 * Startet den Applet.
 * @param args Ihr Argument
 */
public static void main(java.lang.String[] args) {
	// Lets the applet run outside a browser inside a plain Frame; getParameter-based features then
	// depend on what the applet environment supplies.
	try {
		java.awt.Frame frame = new java.awt.Frame();
		de.galranix.web.smspaint.SMSPainter aSMSPainter;
		// Creates the applet through Beans.instantiate from this class's own class loader, not
		// through new.
		aSMSPainter = (de.galranix.web.smspaint.SMSPainter) java.beans.Beans.instantiate(de.galranix.web.smspaint.SMSPainter.class.getClassLoader(), "de.galranix.web.smspaint.SMSPainter");
		frame.add("Center", aSMSPainter);
		frame.setSize(aSMSPainter.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				// Closing the standalone frame ends the whole JVM.
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("In main() von java.applet.Applet trat eine Ausnahmebedingung auf");
		// The message goes to standard error but the stack trace goes to standard output, the same
		// stream that handleException uses.
		exception.printStackTrace(System.out);
	}
}
/**
 * Zeichnet diese Komponente neu.
 * @param arg1 Java.awt.Graphics
 */
public void paint(java.awt.Graphics arg1) {

	// Just delegates; the components draw themselves.
	super.paint(arg1);

}
/**
 * Gibt den Senden-Knopf erst ab sechs Zeichen Rufnummer frei.
 */
private void phoneNoField_TextValueChanged() {
  // "> 5" means at least six characters of any kind: "12345" keeps Send disabled, "123456" enables
  // it, and spaces or letters count too.
  getButtonSendConfirm().setEnabled(getPhoneNoField().getText().length() > 5);
}
/**
 * Leitet die Ereignisse der Komponenten an die Verbindungsmethoden weiter.
 */
class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.TextListener, java.awt.event.WindowListener, java.beans.PropertyChangeListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The getters return the cached components, so these identity checks match the real
			// sources. Each check is separate, but every button is a distinct object, so any event
			// triggers at most one action.
			if (e.getSource() == SMSPainter.this.getButtonFillall()) 
				connEtoM1(e);
			if (e.getSource() == SMSPainter.this.getButtonClearall()) 
				connEtoM2(e);
			if (e.getSource() == SMSPainter.this.getButtonStatic()) 
				connEtoM3(e);
			if (e.getSource() == SMSPainter.this.getButtonUndo()) 
				connEtoM4(e);
			if (e.getSource() == SMSPainter.this.getButtonSend()) 
				connEtoM5(e);
			if (e.getSource() == SMSPainter.this.getButtonSendCancel()) 
				connEtoM6(e);
			if (e.getSource() == SMSPainter.this.getButtonSendConfirm()) 
				connEtoC1(e);
			if (e.getSource() == SMSPainter.this.getButtonSave()) 
				connEtoC3(e);
		};
		public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// The panel may fire other property changes; only "selectedToggleButtonIndex" updates
			// the canvas mode.
			if (evt.getSource() == SMSPainter.this.getPaintModePanel() && (evt.getPropertyName().equals("selectedToggleButtonIndex"))) 
				connPtoP1SetTarget();
		};
		public void textValueChanged(java.awt.event.TextEvent e) {
			// Only the phone number field is registered for text events, but the source is still
			// checked.
			if (e.getSource() == SMSPainter.this.getPhoneNoField()) 
				connEtoC2(e);
		};
		/**
		 * WindowListener requires all seven methods; only windowClosing does anything.
		 */
		public void windowActivated(java.awt.event.WindowEvent e) {};
		public void windowClosed(java.awt.event.WindowEvent e) {};
		/**
		 * Disposes the send dialog when the user closes its window, which also ends the modal
		 * show() in connEtoM5.
		 */
		public void windowClosing(java.awt.event.WindowEvent e) {
			if (e.getSource() == SMSPainter.this.getSendDialog()) 
				connEtoM7(e);
		};
		public void windowDeactivated(java.awt.event.WindowEvent e) {};
		public void windowDeiconified(java.awt.event.WindowEvent e) {};
		public void windowIconified(java.awt.event.WindowEvent e) {};
		public void windowOpened(java.awt.event.WindowEvent e) {};
	};
}
