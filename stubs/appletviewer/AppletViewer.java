/*
 * Stand-in for the applet host, which Java 17 no longer ships: not a browser nor the JDK's
 * appletviewer. It reads the <applet> and <param> tags of the page named on the command line,
 * creates the applet from the class path, serves as its stub and context, and shows it in a Frame.
 */
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {

  URL pagina;
  //atributos de <applet> y parámetros de <param>, con el nombre en minúsculas
  Map<String,String> parametros=new HashMap<>();

  public static void main(String[] args) throws Exception {
    new AppletViewer(args[0]);
  }

  AppletViewer(String fichero) throws Exception {
    File html=new File(fichero);
    pagina=html.toURI().toURL();
    Matcher etiqueta=Pattern.compile("<(applet|param)\\s([^>]*)>",Pattern.CASE_INSENSITIVE)
      .matcher(Files.readString(html.toPath()));
    while(etiqueta.find()){
      Map<String,String> atributos=new HashMap<>();
      Matcher atributo=Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s\"]+))").matcher(etiqueta.group(2));
      while(atributo.find())
        atributos.put(atributo.group(1).toLowerCase(),atributo.group(2)!=null?atributo.group(2):atributo.group(3));
      if(etiqueta.group(1).equalsIgnoreCase("param"))
        parametros.put(atributos.get("name").toLowerCase(),atributos.get("value"));
      else parametros.putAll(atributos);
    }
    Applet applet=(Applet)Class.forName(parametros.get("code")).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    applet.setPreferredSize(new Dimension(Integer.parseInt(parametros.get("width")),
      Integer.parseInt(parametros.get("height"))));
    Frame marco=new Frame(parametros.get("code"));
    marco.add(applet);
    marco.addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    applet.init();
    marco.pack();
    marco.setVisible(true);
    applet.start();
  }

  //AppletStub
  public boolean isActive(){ return true; }
  public URL getDocumentBase(){ return pagina; }
  /**
   * Returns the page itself, where a browser gives the page's folder when no codebase attribute is
   * set.
   */
  public URL getCodeBase(){ return pagina; }
  public String getParameter(String nombre){ return parametros.get(nombre.toLowerCase()); }
  public AppletContext getAppletContext(){ return this; }
  public void appletResize(int ancho,int alto){}

  //AppletContext
  public Image getImage(URL url){ return Toolkit.getDefaultToolkit().getImage(url); }
  public AudioClip getAudioClip(URL url){ return null; }
  public Applet getApplet(String nombre){ return null; }
  /**
   * Gives null rather than an enumeration of the page's applets.
   */
  public Enumeration<Applet> getApplets(){ return null; }
  public void showDocument(URL url){}
  public void showDocument(URL url,String destino){}
  public void showStatus(String estado){}
  public void setStream(String clave,InputStream flujo){}
  public InputStream getStream(String clave){ return null; }
  public Iterator<String> getStreamKeys(){ return null; }
}
