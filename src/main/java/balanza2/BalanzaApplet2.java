/*
 * Builds an applet with a drawing canvas in the centre and a bottom strip holding the Nuevo,
 * Conectar and Respuesta buttons plus two fixed labels for plate area and separation. One Accion
 * instance is the listener for all three buttons. The button handlers forward to the canvas and
 * toggle the other buttons, enforcing the order Nuevo, then Conectar, then Respuesta. The three
 * marker images are loaded here and read by the canvas when it draws its rulers.
 */
package balanza2;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;

public class BalanzaApplet2 extends Applet {
  Panel Panel1 = new Panel();
  Panel Panel3 = new Panel();
  CheckboxGroup grupo = new CheckboxGroup();
    FlowLayout flowLayout2 = new FlowLayout();
    Panel bevelPanel1 = new Panel();
    FlowLayout flowLayout3 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
  MiCanvas canvas;
  Image marca1,marca2,marca3;
  Button btnConectar = new Button();
  Button btnRespuesta = new Button();
  Label label2 = new Label();
    Button btnNuevo = new Button();
    Label label1 = new Label();
  BorderLayout borderLayout1 = new BorderLayout();

  //Construir el panel
  public BalanzaApplet2() {
  }

  //Inicialización del applet
  public void init() {
    try  {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

//Inicialización de los componentes
private void jbInit() throws Exception {

    // WIDTH and HEIGHT must be present applet parameters; otherwise parseInt throws, init only
    // prints the trace, and the rest of the layout is never built.
    int ancho=Integer.parseInt(getParameter("WIDTH"));
    int alto=Integer.parseInt(getParameter("HEIGHT"));
    setSize(new Dimension(ancho,alto));
    
    // The canvas keeps this applet so it can read marca1, marca2 and marca3 while painting.
    canvas=new MiCanvas(this);
    //fijamos el gestor de esquemas, así como el color de primer plano y de fondo
    Panel1.setLayout(borderLayout1);
    Panel1.setBackground(Color.lightGray);
    Panel3.setLayout(flowLayout2);
    Panel3.setBackground(Color.gray);
   
 
   
    btnConectar.setLabel("Conectar");
    Accion accion=new Accion(this);
    btnConectar.addActionListener(accion);
    btnNuevo.addActionListener(accion);
    btnRespuesta.addActionListener(accion);
    btnRespuesta.setLabel("Respuesta");
    flowLayout2.setVgap(1);
    setLayout(borderLayout2);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    add(Panel1, BorderLayout.SOUTH);
    add(canvas, BorderLayout.CENTER);
    Panel1.add(Panel3, BorderLayout.CENTER);
    Panel3.add(btnNuevo, null);
    Panel3.add(btnConectar, null);
        Panel3.add(btnRespuesta, null);
        Panel1.add(bevelPanel1, BorderLayout.WEST);
    bevelPanel1.add(label2, null);
        bevelPanel1.add(label1, null);
        flowLayout3.setVgap(1);
        bevelPanel1.setLayout(flowLayout3);
    btnNuevo.setLabel("Nuevo");
        label2.setText("Area de la placa 400 cm2");
        label1.setText("Separación 1 cm");

    MediaTracker tracker=new MediaTracker(this);
    marca1=getImage(getDocumentBase(),"marca1.gif");
    tracker.addImage(marca1,0);
    marca2=getImage(getDocumentBase(),"marca2.gif");
    tracker.addImage(marca2,0);
    marca3=getImage(getDocumentBase(),"marca3.gif");
    tracker.addImage(marca3,0);
    try{
      // All three images share tracker ID 0, so this waits until every one has loaded or failed;
      // an interrupt is swallowed and setup continues.
      tracker.waitForID(0);
    }catch(InterruptedException e){}
    
    // Only Nuevo works at start, so a random voltage exists before connecting.
    btnConectar.setEnabled(false);
    btnRespuesta.setEnabled(false);
    }

  //Acción realizada a pulsar el botón conectar
  void btnConectar_actionPerformed(ActionEvent e) {
    canvas.setConectar();
    // Respuesta becomes usable only after the balance has been connected.
    btnRespuesta.setEnabled(true);
  }

  //Acción realizada a la conexión de la opción respuesta
  void btnRespuesta_actionPerformed(ActionEvent e) {
    canvas.respuesta();
    // After the answer is shown, Conectar stays off until Nuevo starts another round.
    btnConectar.setEnabled(false);
  }

  //Acción realizada a la conexión de la opción nuevo
  void btnNuevo_actionPerformed(ActionEvent e) {
    canvas.setNuevo();
    btnConectar.setEnabled(true);
    btnRespuesta.setEnabled(false);
  }

  //Información de applet
  public String getAppletInfo() {
    return "(C) Autor Ejemplo. Centro Ejemplo";
  }
}
