/*
 * Sends each button click to the applet's handler for that button, by comparing the event source
 * with the applet's three button fields.
 */
package balanza2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands each button's event to the applet's handler for that button.
 */
public class Accion implements ActionListener {

  BalanzaApplet2 parent;

  public Accion(BalanzaApplet2 applet) {
    parent=applet;
  }

  public void actionPerformed(ActionEvent e) {
    Object origen=e.getSource();
    // The checks compare object identity, so a source that matches none of the buttons is ignored.
    if(origen==parent.btnNuevo) parent.btnNuevo_actionPerformed(e);
    if(origen==parent.btnConectar) parent.btnConectar_actionPerformed(e);
    if(origen==parent.btnRespuesta) parent.btnRespuesta_actionPerformed(e);
  }
}
