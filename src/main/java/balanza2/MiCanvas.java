package balanza2;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Random;

/**
 * Electrostatic balance: the user sets counterweights on three sliding rules and the beam tilts
 * according to how they compare with the electric force between the plates.
 */
public class MiCanvas extends Canvas
implements MouseListener,MouseMotionListener{

  BalanzaApplet2 parent;
  int wAncho;  //ancho de la ventana
  int wAlto;   //alto de la ventana
  int cAlto;   //alto de un carácter
  int cAncho;  //ancho de un carácter
  int orgX;    //origen del origen del eje X de las reglas
  int orgY1;   //origen del eje Y de la primera regla
  int orgY2;   //origen del eje Y de la segunda regla
  int orgY3;   //origen del eje Y de la tercera regla
  int orgXGiro; //origen del eje horizontal donde gira la balanza
  int orgYGiro; //origen del eje vertical donde gira la balanza
  double escalaX1; //nº de pixeles por unidad de medida de la primera regla
  double escalaX2; //nº de pixeles por unidad de medida de la segunda regla
  double escalaX3; //nº de pixeles por unidad de medida de la tercera regla
	int nMarca1;     //nº de marcas en la primera regla
	int nMarca2;     //nº de marcas en la segunda regla
	int nMarca3;     //nº de marcas en la tercera regla
  boolean bArrastrar1=false;
  boolean bArrastrar2=false;
  boolean bArrastrar3=false;
  Rectangle flecha1=new Rectangle();
  Rectangle flecha2=new Rectangle();
  Rectangle flecha3=new Rectangle();
  double peso;
  double potencial;
  /**
   * 0.04 m2 equals the 400 cm2 shown on the applet label.
   */
  final double areaPlacas=0.04;    //área de las placas en m2
  /**
   * 0.01 m equals the 1 cm separation shown on the applet label.
   */
  final double sepPlacas=0.01;     //separación incial entre las placas en m

  boolean bConectado=false;
  Random rnd=new Random();
  Image imag;
  Graphics  gBuffer;//"Image" y "Graphics" para contruir el Doble Buffer
  Dimension dim;

  public MiCanvas(BalanzaApplet2 applet) {
    super();
    parent=applet;
    setBackground(Color.white);
    addMouseListener(this);
    addMouseMotionListener(this);
    flecha1.setSize(8,16);
    flecha2.setSize(8,16);
    flecha3.setSize(8,16);
  }

  //Establece aleatoriamente la diferencia de potencial, el peso
  void setNuevo(){
      // Voltage is drawn uniformly from [500, 2000) V.
      potencial=500+1500*rnd.nextDouble();
      // The target weight is the electric force at the initial plate separation, so balancing the
      // rules recovers it.
      peso=calculaPeso(sepPlacas);
      // Markers and counts go back to zero and bConectado is cleared so the beam is drawn level
      // until Conectar is pressed.
      flecha1.x=orgX;
      flecha2.x=orgX;
      flecha3.x=orgX;
      nMarca3=0;
      nMarca2=0;
      nMarca1=0;
      bConectado=false;
      repaint();
  }

  void setConectar(){
      bConectado=true;
      repaint();
  }

  //Cálculo aproximado de la posición de la regla
  void origenEscalas(Graphics g){
    wAncho=getSize().width;
    wAlto=getSize().height;
    cAlto=g.getFontMetrics().getHeight();
    cAncho=g.getFontMetrics().stringWidth("0");
    orgX=wAncho/4;
    orgY1=wAlto/8;
    orgY2=wAlto/4;
    orgY3=3*wAlto/8;
    orgXGiro=orgX+2*cAlto;
    orgYGiro=wAlto/2+2*cAlto;
    // With 10 divisions at wAncho/20 each, a rule spans half the width, e.g. 800 px wide gives 40
    // px per division.
    escalaX1=(double)wAncho/20; //las 10 divisiones ocupan la mitad de la anchura de la ventana
    escalaX2=(double)wAncho/20; //las 10 divisiones ocupan la mitad de la anchura de la ventana
    escalaX3=(double)wAncho/20; //las 10 divisiones ocupan la mitad de la anchura de la ventana
    flecha1.x=orgX+(int)(nMarca1*escalaX1);
    flecha2.x=orgX+(int)(nMarca2*escalaX2);
    flecha3.x=orgX+(int)(nMarca3*escalaX3);
  }
	
	//Dibuja el dispositivo
  void dispositivo(Graphics g){
    dibujaReglas(g);
    balanza(g);
  }

  //Dibuja las tres reglas
  void dibujaReglas(Graphics g){
    //Primera regla
    g.setColor(Color.yellow);
    g.fillRect(orgX-cAlto,orgY1-2*cAlto,wAncho/2+2*cAlto,2*cAlto);
    g.setColor(Color.black);
    g.drawRect(orgX-cAlto,orgY1-2*cAlto,wAncho/2+2*cAlto,2*cAlto+1);
    for(int i=0;i<=10;i++){
      int x=orgX+(int)(i*escalaX1);
      g.drawLine(x,orgY1-2*cAlto,x,orgY1-2*cAlto+cAncho);
      String texto=String.valueOf(i*100);
      g.drawString(texto,x-g.getFontMetrics().stringWidth(texto)/2,orgY1-cAlto);
    }
    // The marker hit box follows the rule row, so mousePressed tests against the position last
    // drawn.
    flecha1.y=orgY1-cAlto;
    g.drawImage(parent.marca1,flecha1.x-flecha1.width/2,flecha1.y,this);
    g.drawString("miligramos",orgX+wAncho/2+3*cAlto,orgY1-cAlto);
    //Segunda regla
    g.setColor(Color.yellow);
    g.fillRect(orgX-cAlto,orgY2-2*cAlto,wAncho/2+2*cAlto,2*cAlto);
    g.setColor(Color.black);
    g.drawRect(orgX-cAlto,orgY2-2*cAlto,wAncho/2+2*cAlto,2*cAlto+1);
    for(int i=0;i<=10;i++){
      int x=orgX+(int)(i*escalaX2);
      g.drawLine(x,orgY2-2*cAlto,x,orgY2-2*cAlto+cAncho);
      String texto=String.valueOf(i*10);
      g.drawString(texto,x-g.getFontMetrics().stringWidth(texto)/2,orgY2-cAlto);
    }
    flecha2.y=orgY2-cAlto;
    g.drawImage(parent.marca2,flecha2.x-flecha2.width/2,flecha2.y,this);
    //Tercera regla
    g.setColor(Color.yellow);
    g.fillRect(orgX-cAlto,orgY3-2*cAlto,wAncho/2+2*cAlto,2*cAlto);
    g.setColor(Color.black);
    g.drawRect(orgX-cAlto,orgY3-2*cAlto,wAncho/2+2*cAlto,2*cAlto+1);
    for(int i=0;i<=10;i++){
      int x=orgX+(int)(i*escalaX3);
      g.drawLine(x,orgY3-2*cAlto,x,orgY3-2*cAlto+cAncho);
      String texto=String.valueOf(i);
      g.drawString(texto,x-g.getFontMetrics().stringWidth(texto)/2,orgY3-cAlto);
    }
    flecha3.y=orgY3-cAlto;
    g.drawImage(parent.marca3,flecha3.x-flecha3.width/2,flecha3.y,this);
  }

  //Dibuja la balanza y demás elementos del dispositivo
  void balanza(Graphics g){
    int l2=wAncho/2+3*cAlto;
    int l1=6*cAlto;
    double angulo=0;
    int x1,y1,y2;
    double pesoBalanza=0;
    if(bConectado){
	    // The rules weigh in hundreds, tens and units of milligrams, e.g. markers at 3, 4 and 7
	    // give 347.
	    pesoBalanza=100*nMarca1+10*nMarca2+nMarca3;
      // The tilt grows with the relative difference and approaches 0.175 rad asymptotically; the
      // clamp only guards rounding.
      angulo=0.175*(1-Math.exp(-10*Math.abs(peso-pesoBalanza)/peso));
      if(angulo>0.175) angulo=0.175; //inclinacón máxima
      // A heavier counterweight tilts the beam the other way.
      if(peso<pesoBalanza) angulo=-angulo;
    }
    //Dibujar el fiel
    Polygon barra=new Polygon();
    x1=orgXGiro+(int)(l2*Math.cos(angulo)+cAncho*Math.sin(angulo)/2);
    y1=orgYGiro+(int)(-l2*Math.sin(angulo)+cAncho*Math.cos(angulo)/2);
    barra.addPoint(x1,y1);
    x1=orgXGiro+(int)(l2*Math.cos(angulo)-cAncho*Math.sin(angulo)/2);
    y1=orgYGiro+(int)(-l2*Math.sin(angulo)-cAncho*Math.cos(angulo)/2);
    barra.addPoint(x1,y1);
    x1=orgXGiro+(int)(-l1*Math.cos(angulo)-cAncho*Math.sin(angulo)/2);
    y1=orgYGiro+(int)(l1*Math.sin(angulo)-cAncho*Math.cos(angulo)/2);
    barra.addPoint(x1,y1);
    x1=orgXGiro+(int)(-l1*Math.cos(angulo)+cAncho*Math.sin(angulo)/2);
    y1=orgYGiro+(int)(l1*Math.sin(angulo)+cAncho*Math.cos(angulo)/2);
    barra.addPoint(x1,y1);
    g.setColor(Color.black);
    g.fillPolygon(barra);
    //Fuerza de recuperación
    x1=orgXGiro+(int)(l2*Math.cos(angulo));
    y1=orgYGiro+(int)(-l2*Math.sin(angulo));
    dibujaFlecha(g,angulo,x1,y1,2*cAlto,Color.blue);
    g.setColor(Color.blue);
    g.fillOval(orgXGiro-cAncho/2,orgYGiro-cAncho/2,cAncho,cAncho);
    //Dibujar el eje de sustentación del fiel
    barra=new Polygon();
    barra.addPoint(orgXGiro-cAncho/2,orgYGiro);
    barra.addPoint(orgXGiro-4*cAncho,wAlto);
    barra.addPoint(orgXGiro+4*cAncho,wAlto);
    barra.addPoint(orgXGiro+cAncho/2,orgYGiro);
    g.fillPolygon(barra);
    //Dibujar la escala del peso
    x1=orgXGiro+l2+2*cAlto+2*cAncho;
    g.fillRect(x1,orgYGiro-cAlto,cAlto,wAlto-orgYGiro+cAlto);
    g.setColor(Color.red);
    g.drawLine(x1,orgYGiro,x1-cAncho,orgYGiro);
    //Dibujar la base de la balanza
    g.setColor(Color.blue);
    g.fillRect(0,wAlto-cAncho,wAncho,cAncho);
    g.setColor(Color.black);
    g.drawLine(orgXGiro-l1-3*cAlto,orgYGiro+6*cAlto,orgXGiro-l1+3*cAlto,orgYGiro+6*cAlto);
    g.drawLine(orgXGiro-l1-3*cAlto,orgYGiro+6*cAlto+1,orgXGiro-l1+3*cAlto,orgYGiro+6*cAlto+1);
    g.setColor(Color.lightGray);
    g.fillRect(orgXGiro-l1-cAncho,orgYGiro+6*cAlto+2,2*cAncho,wAlto-orgYGiro-6*cAlto-cAncho-2);
    g.fillRect(orgXGiro-l1-3*cAlto,orgYGiro+6*cAlto-2*cAlto,cAncho/2,2*cAlto);
    g.fillRect(orgXGiro-l1+3*cAlto-cAncho/2,orgYGiro+6*cAlto-2*cAlto,cAncho/2,2*cAlto);
    //Fijar el origen de la fuerza eléctrica sobre la balanza
    g.setColor(Color.black);
    x1=orgXGiro+(int)(-l1*Math.cos(angulo));
    y1=orgYGiro+(int)(l1*Math.sin(angulo));
    // When the counterweights exceed the electric force the pan separates from the beam and the
    // plate gap is drawn larger.
    if(pesoBalanza>peso){
      //el platillo se ha caido del fiel
      g.drawLine(x1-3*cAlto,y1+4*cAlto-1,x1+3*cAlto,y1+4*cAlto-1);
      g.drawLine(x1-3*cAlto,y1+4*cAlto,x1+3*cAlto,y1+4*cAlto);
      g.drawLine(x1,y1,orgXGiro-l1,y1+4*cAlto);
    }else{
      //dibujar la cadena del platillo
      if(Math.abs(angulo)<0.02) g.drawLine(x1,y1,x1,orgYGiro+4*cAlto);
      else g.drawArc(x1,y1,(orgYGiro+4*cAlto-y1)/2,orgYGiro+4*cAlto-y1,90,180);
      //dibujar el platillo
      g.drawLine(orgXGiro-l1-3*cAlto,orgYGiro+4*cAlto,orgXGiro-l1+3*cAlto,orgYGiro+4*cAlto);
      g.drawLine(orgXGiro-l1-3*cAlto,orgYGiro+4*cAlto+1,orgXGiro-l1+3*cAlto,orgYGiro+4*cAlto+1);
    }
    //Dibujar la batería
    g.drawString("Batería",cAncho,orgYGiro-cAlto-cAncho);
    g.drawLine(cAlto,orgYGiro-cAlto,cAlto,orgYGiro+cAlto);
    g.drawLine(cAlto+1,orgYGiro-cAlto,cAlto+1,orgYGiro+cAlto);
    g.drawLine(cAlto+cAncho,orgYGiro-cAlto/2,cAlto+cAncho,orgYGiro+cAlto/2);
    g.setColor(Color.blue);
    g.drawLine(cAlto,orgYGiro,cAlto-cAncho,orgYGiro);
    g.drawLine(cAlto-cAncho,orgYGiro,cAlto-cAncho,orgYGiro+7*cAlto);
    g.drawLine(cAlto-cAncho,orgYGiro+7*cAlto,orgXGiro-l1-2*cAlto,orgYGiro+7*cAlto);
    g.drawLine(orgXGiro-l1-2*cAlto,orgYGiro+7*cAlto,orgXGiro-l1-2*cAlto,orgYGiro+6*cAlto);
    //Hilo aislante que cuelga del borne superior de la batería
    y2=orgYGiro+4*cAlto;
    if(bConectado){
      g.setColor(Color.red);
      if(pesoBalanza>peso){
        y2=y1+4*cAlto;
        g.drawLine(cAlto+cAncho,orgYGiro,orgXGiro-l1,y1+4*cAlto);
      }else{
        g.drawLine(cAlto+cAncho,orgYGiro,orgXGiro-l1,orgYGiro+4*cAlto);
      }
    }
    //Dibujar la fuerza eléctrica
    int longitud=2*cAlto;
    if(pesoBalanza>peso){
      // Converts the pixel gap to metres at 2*cAlto pixels per sepPlacas, so a larger gap gives a
      // smaller force.
      double distPlacas=(orgYGiro+2*cAlto-y1)*sepPlacas/(2*cAlto);
      double fuerza=calculaPeso(distPlacas);
      // The arrow length is scaled so that an equal force to peso draws 2*cAlto pixels.
      longitud=(int)(2*cAlto*fuerza/peso);
    }
    if(bConectado) dibujaFlecha(g,-Math.PI/2,orgXGiro-l1,y2,longitud,Color.blue);
    //Flecha de la leyenda
    dibujaFlecha(g,0,cAncho/2,cAlto/2,2*cAncho,Color.blue);
    //Escribir las leyendas
    g.setColor(Color.black);
    g.drawString("Fuerza eléctrica",3*cAncho,cAlto);
  }

  //Cálculo del peso (peso=Fuerza eléctrica) para una separación x entre placas
  double calculaPeso(double x){
      // Parallel-plate force e0 V^2 A / (2 x^2) with e0=1/(4 pi 9e9); dividing by g=9.8 gives kg
      // and 1e6 turns them into the milligrams of the rules.
      return potencial*potencial*1e6*areaPlacas/(4*Math.PI*9e9*9.8*x*x*2);
  }

  //Dibuja una flecha de longitud "longitud" pixeles, y en ángulo "fi" radianes respecto al
  //eje horizontal y origen en (x1,y1).
  void dibujaFlecha(Graphics g,double fi,int x1,int y1,int longitud,Color color){
    int x2,x3;
    int y2,y3;
    int cap=g.getFontMetrics().stringWidth("0");
    x2=x1+(int)(longitud*Math.cos(fi));
    y2=y1-(int)(longitud*Math.sin(fi));
    g.setColor(color);
    // A zero length leaves only the colour set and draws nothing, avoiding a lone arrowhead.
    if(longitud==0) return;
    g.drawLine(x1,y1,x2,y2);
    x3=x2-(int)(cap*Math.cos(fi-Math.PI/6));
    y3=y2+(int)(cap*Math.sin(fi-Math.PI/6));
    g.drawLine(x2,y2,x3,y3);
    x3=x2-(int)(cap*Math.sin(-fi+2*Math.PI/6));
    y3=y2+(int)(cap*Math.cos(-fi+2*Math.PI/6));
    g.drawLine(x2,y2,x3,y3);
  }

  //Interface mouseListener
  public void mousePressed(MouseEvent ev){
    if(flecha1.contains(ev.getX(),ev.getY())) bArrastrar1=true;
    if(flecha2.contains(ev.getX(),ev.getY())) bArrastrar2=true;
    if(flecha3.contains(ev.getX(),ev.getY())) bArrastrar3=true;
  }

  public void mouseReleased(MouseEvent ev){
    if(bArrastrar1){
        // Rounds to the nearest division and snaps the marker to it; the drag range check keeps
        // this between 0 and 10.
        nMarca1=(int)Math.round((flecha1.x-orgX)/escalaX1);
        flecha1.x=orgX+(int)(nMarca1*escalaX1);
		    bArrastrar1=false;
        repaint();
    }
    if(bArrastrar2){
        nMarca2=(int)Math.round((flecha2.x-orgX)/escalaX2);
        flecha2.x=orgX+(int)(nMarca2*escalaX2);
		    bArrastrar2=false;
        repaint();
    }
    if(bArrastrar3){
        nMarca3=(int)Math.round((flecha3.x-orgX)/escalaX3);
        flecha3.x=orgX+(int)(nMarca3*escalaX3);
		    bArrastrar3=false;
        repaint();
    }
	}

  public void mouseClicked(MouseEvent ev){}
  public void mouseEntered(MouseEvent ev){}
  public void mouseExited(MouseEvent ev){}
  //Interface mouseMotionListener
  public void mouseMoved(MouseEvent ev){}
  public void mouseDragged (MouseEvent ev) {
	  // Drags outside the rule span are ignored so markers stay on the scale.
	  if(ev.getX()<orgX || ev.getX()>orgX+wAncho/2) return;
    if(bArrastrar1){
        flecha1.x=ev.getX();
        repaint();
    }
    if(bArrastrar2){
        flecha2.x=ev.getX();
        repaint();
    }
    if(bArrastrar3){
        flecha3.x=ev.getX();
        repaint();
    }
  }

  //Prototipos necesarios para dibujar con Doble Buffer
  public void paint(Graphics g){
    origenEscalas(g);
    dispositivo(g);
  }

  //Update está rehecho para dibujar con doble buffer
  public void update(Graphics g){
      Dimension d=getSize();
      // The null check must come first, since dim is unset before the first buffer exists.
      if ((gBuffer==null) || (d.width!=dim.width) || (d.height!=dim.height)){
          dim=d;
          imag=createImage(d.width,d.height);
          gBuffer=imag.getGraphics();
      }
      gBuffer.setColor(getBackground());
      gBuffer.fillRect(0,0,d.width,d.height);
      dispositivo(gBuffer);//llamada al prototipo de pintar
      g.drawImage(imag,0,0,null);
  }

  /**
   * Draws straight onto the screen rather than the buffer, so the next repaint erases the answer.
   */
  void respuesta(){
  	Graphics g=getGraphics();
    g.setColor(getBackground());
    g.fillRect(0,0,wAncho,wAlto);
    g.setColor(Color.black);
    Font oldFont=getFont();
    Font fuente=new Font("Times",Font.BOLD,16);
    g.setFont(fuente);
    int alto=g.getFontMetrics().getHeight();
    String texto="La diferencia de potencial es ";
    int ancho=g.getFontMetrics().stringWidth(texto);
    g.drawString(texto,wAncho/2-ancho/2,wAlto/2+alto/4-alto);
    // Rounded to one decimal, e.g. 1234.56 prints as 1234.6 V.
    texto=(double)Math.round(10*potencial)/10+" V";
    ancho=g.getFontMetrics().stringWidth(texto);
    g.drawString(texto,wAncho/2-ancho/2,wAlto/2+alto/4+alto);
    g.setFont(oldFont);
    g.dispose();
  }
}
