/*
 * Opens the page with the viewer and finds the showing Frame, whose first component is the applet.
 * Each test then presses buttons, drags markers and reads the canvas fields and pixels. Events are
 * dispatched with invokeAndWait, so handlers have run before a test asserts. Pixels come from an
 * offscreen paint, or from a screen capture when the repaint that a button requests must be
 * checked.
 */
package balanza2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import appletviewer.AppletViewer;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the applet through the stand-in host on its page and works it as a user would: buttons
 * through their listeners, the markers with mouse events on the canvas.
 */
public class BalanzaApplet2Test {

  /**
   * Colours are packed ARGB with full alpha, so they equal what BufferedImage.getRGB reports for
   * opaque TYPE_INT_RGB pixels.
   */
  static final int AMARILLO=Color.yellow.getRGB();
  static final int ROJO=Color.red.getRGB();
  static final int NEGRO=Color.black.getRGB();
  Frame marco;
  BalanzaApplet2 applet;
  MiCanvas canvas;
  Robot robot;

  @Before
  public void arrancar() throws Exception {
    AppletViewer.main(new String[]{"web/BalanzaApplet2.html"});
    // Frames from earlier tests have been disposed and no longer show, so the one left is the
    // frame opened by main.
    for(Frame f:Frame.getFrames()) if(f.isShowing()) marco=f;
    applet=(BalanzaApplet2)marco.getComponent(0);
    canvas=applet.canvas;
    robot=new Robot();
    //espera al primer pintado en pantalla, que no debe llegar a mitad de una prueba
    robot.waitForIdle();
  }

  @After
  public void cerrar() {
    // dispose does not fire windowClosing, whose handler in the viewer calls System.exit and would
    // end the test run.
    marco.dispose();
  }

  void pulsar(Button boton) throws Exception {
    // The label becomes the action command, as for a real click, and Accion routes the event by
    // its source.
    EventQueue.invokeAndWait(() -> boton.dispatchEvent(
      new ActionEvent(boton,ActionEvent.ACTION_PERFORMED,boton.getLabel())));
    //el repintado que pide el botón llega antes del siguiente, como con un usuario
    robot.waitForIdle();
  }

  void raton(int id,int x,int y) throws Exception {
    // Arguments: no timestamp, no modifiers, one click, left button.
    EventQueue.invokeAndWait(() -> canvas.dispatchEvent(
      new MouseEvent(canvas,id,0,0,x,y,1,false,MouseEvent.BUTTON1)));
  }

  //arrastra la marca desde su posición pasando por cada x y la suelta en la última
  void arrastrar(Rectangle flecha,int... xs) throws Exception {
    // Two pixels inside the arrow's rectangle, so the press lands on the marker and not on its
    // edge.
    int y=flecha.y+2;
    raton(MouseEvent.MOUSE_PRESSED,flecha.x+2,y);
    for(int x:xs) raton(MouseEvent.MOUSE_DRAGGED,x,y);
    // Needs at least one x, because the release point is the last one.
    raton(MouseEvent.MOUSE_RELEASED,xs[xs.length-1],y);
  }

  BufferedImage pintar() throws Exception {
    BufferedImage imagen=new BufferedImage(canvas.getWidth(),canvas.getHeight(),BufferedImage.TYPE_INT_RGB);
    Graphics g=imagen.getGraphics();
    // The image is filled with the background first, so only what paint draws differs from it.
    g.setColor(canvas.getBackground());
    g.fillRect(0,0,imagen.getWidth(),imagen.getHeight());
    EventQueue.invokeAndWait(() -> canvas.paint(g));
    return imagen;
  }

  //altura del fiel a mitad de su brazo derecho
  int alturaFiel(BufferedImage imagen) {
    // The scan runs down from a cAlto below orgY3 and returns the first black row. A smaller value
    // means the arm stands higher on screen.
    int x=canvas.orgXGiro+(canvas.wAncho/2+3*canvas.cAlto)/2;
    int y=canvas.orgY3+canvas.cAlto;
    while(imagen.getRGB(x,y)!=NEGRO) y++;
    return y;
  }

  @Test
  public void arranqueMuestraReglasYMarcasEnCero() throws Exception {
    assertTrue(applet.btnNuevo.isEnabled());
    assertFalse(applet.btnConectar.isEnabled());
    assertFalse(applet.btnRespuesta.isEnabled());
    BufferedImage imagen=pintar();
    int[] orgY={canvas.orgY1,canvas.orgY2,canvas.orgY3};
    Rectangle[] flechas={canvas.flecha1,canvas.flecha2,canvas.flecha3};
    for(int i=0;i<3;i++){
      // Half a cAlto up and left of each origin lies the yellow body of that ruler.
      assertEquals(AMARILLO,imagen.getRGB(canvas.orgX-canvas.cAlto/2,orgY[i]-canvas.cAlto/2));
      assertEquals(canvas.orgX,flechas[i].x);
      // Eight pixels below the arrow's top is red marker ink.
      assertEquals(ROJO,imagen.getRGB(flechas[i].x,flechas[i].y+8));
    }
  }

  @Test
  public void nuevoSorteaElPotencialYVuelveACero() throws Exception {
    pulsar(applet.btnNuevo);
    pulsar(applet.btnConectar);
    arrastrar(canvas.flecha1,canvas.orgX+(int)(3*canvas.escalaX1));
    pulsar(applet.btnNuevo);
    // Each press of Nuevo draws a new potential in [500, 2000) and recomputes the weight at a
    // separation of 0.01.
    assertTrue(canvas.potencial>=500 && canvas.potencial<2000);
    assertEquals(canvas.calculaPeso(0.01),canvas.peso,1e-9);
    assertEquals(0,canvas.nMarca1);
    assertEquals(canvas.orgX,canvas.flecha1.x);
    assertFalse(canvas.bConectado);
    assertTrue(applet.btnConectar.isEnabled());
    assertFalse(applet.btnRespuesta.isEnabled());
  }

  @Test
  public void contrapesosSeAjustanALaDivisionMasCercana() throws Exception {
    pulsar(applet.btnNuevo);
    // Expected divisions: 3.4 rounds to 3, 5.6 to 6 and 7.2 to 7.
    arrastrar(canvas.flecha1,canvas.orgX+(int)(3.4*canvas.escalaX1));
    arrastrar(canvas.flecha2,canvas.orgX+(int)(5.6*canvas.escalaX2));
    arrastrar(canvas.flecha3,canvas.orgX+(int)(7.2*canvas.escalaX3));
    assertEquals(3,canvas.nMarca1);
    assertEquals(6,canvas.nMarca2);
    assertEquals(7,canvas.nMarca3);
    // After the drop the arrow snaps to the pixel of division 6, not to where it was released.
    assertEquals(canvas.orgX+(int)(6*canvas.escalaX2),canvas.flecha2.x);
  }

  @Test
  public void conectarInclinaElFiel() throws Exception {
    pulsar(applet.btnNuevo);
    int nivel=alturaFiel(pintar());
    pulsar(applet.btnConectar);
    assertTrue(canvas.bConectado);
    // More than five pixels above the level arm counts as tilted.
    assertTrue(alturaFiel(pintar())<nivel-5);
    assertTrue(applet.btnRespuesta.isEnabled());
  }

  @Test
  public void respuestaMuestraElPotencialRedondeado() throws Exception {
    pulsar(applet.btnNuevo);
    pulsar(applet.btnConectar);
    // Set after connecting, so the answer shows this value rounded to one decimal: 1234.6.
    canvas.potencial=1234.56;
    pulsar(applet.btnRespuesta);
    assertFalse(applet.btnConectar.isEnabled());
    BufferedImage pantalla=robot.createScreenCapture(new Rectangle(canvas.getLocationOnScreen(),canvas.getSize()));
    // The yellow ruler corner is gone, so the answer view replaces the rulers.
    assertNotEquals(AMARILLO,pantalla.getRGB(canvas.orgX-canvas.cAlto/2,canvas.orgY1-canvas.cAlto/2));
    //ancho de la segunda línea, que solo lleva el potencial
    FontMetrics fuente=canvas.getFontMetrics(new Font("Times",Font.BOLD,16));
    int alto=fuente.getHeight();
    int izquierda=canvas.wAncho,derecha=0;
    // Rows from mid-canvas down 1.25 line heights hold the potential line. The span between its
    // leftmost and rightmost black pixels must match the text's width within three pixels.
    for(int y=canvas.wAlto/2;y<canvas.wAlto/2+alto*5/4;y++)
      for(int x=0;x<canvas.wAncho;x++)
        if(pantalla.getRGB(x,y)==NEGRO){
          izquierda=Math.min(izquierda,x);
          derecha=Math.max(derecha,x);
        }
    assertEquals(fuente.stringWidth("1234.6 V"),derecha-izquierda+1,3);
  }

  @Test
  public void fuerzaElectricaDecreceConElCuadradoDeLaSeparacion() {
    canvas.potencial=1000;
    assertEquals(180.4,canvas.calculaPeso(0.01),0.1);
    // At 1000 V: 180.4 mg at 0.01 and 180.4 / 4 = 45.1 mg at 0.02.
    assertEquals(45.1,canvas.calculaPeso(0.02),0.1);
  }

  @Test
  public void marcaSoltadaFueraDeLaReglaQuedaEnSuExtremo() throws Exception {
    pulsar(applet.btnNuevo);
    // The pointer passes 9.8 divisions and is released 40 pixels past half the canvas width,
    // beyond the ruler's end.
    arrastrar(canvas.flecha1,canvas.orgX+(int)(9.8*canvas.escalaX1),canvas.orgX+canvas.wAncho/2+40);
    assertEquals(10,canvas.nMarca1);
    //un nuevo pintado no devuelve la marca a cero
    pintar();
    assertEquals(canvas.orgX+(int)(10*canvas.escalaX1),canvas.flecha1.x);
    //soltada a la izquierda de la regla queda en cero
    arrastrar(canvas.flecha2,canvas.orgX+(int)(0.2*canvas.escalaX2),canvas.orgX-40);
    assertEquals(0,canvas.nMarca2);
  }

  @Test
  public void fielSeInclinaHaciaElLadoMasPesado() throws Exception {
    pulsar(applet.btnNuevo);
    int nivel=alturaFiel(pintar());
    int platillo=canvas.orgYGiro+4*canvas.cAlto;
    // A point on the left pan, four cAlto left of the pivot.
    int xPlatillo=canvas.orgXGiro-6*canvas.cAlto+2*canvas.cAlto;
    canvas.potencial=1000;
    canvas.peso=canvas.calculaPeso(0.01);
    pulsar(applet.btnConectar);
    //150 mg frente a 180.4 mg de fuerza eléctrica: sube el extremo derecho
    canvas.nMarca1=1;
    canvas.nMarca2=5;
    BufferedImage imagen=pintar();
    assertTrue(alturaFiel(imagen)<nivel-5);
    assertEquals(NEGRO,imagen.getRGB(xPlatillo,platillo));
    //210 mg: baja el extremo derecho y el platillo se separa
    canvas.nMarca1=2;
    canvas.nMarca2=1;
    imagen=pintar();
    assertTrue(alturaFiel(imagen)>nivel+5);
    // With 2 × 100 + 1 × 10 = 210 mg the left pan rises off its point.
    assertNotEquals(NEGRO,imagen.getRGB(xPlatillo,platillo));
  }
}
