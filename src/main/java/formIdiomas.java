/*
 * Shows a small window listing the languages for which message bundle files are found in the
 * "./classes/" directory. disponibles scans that directory and adds one entry per matching file to
 * the shared list model deflist. The constructor sizes and centres the frame, fills deflist, and
 * then calls jbInit, which wraps that model in a fresh JList and adds it with two buttons labelled
 * from the supplied bundle. Cerrar hides the frame and releases it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class formIdiomas extends JFrame {
    String dir = "./classes/";
	BorderLayout borderLayout1 = new BorderLayout();
    JList jList1 = new JList();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    DefaultListModel deflist = new DefaultListModel();
    JScrollPane listaScroll = new JScrollPane(jList1);
    ResourceBundle mensajes; 
    	
	
    public void disponibles() {
        String cad;
        File f = new File(dir);
        // The filter keeps only entries whose file name begins with "MessagesBundle"; other files
        // in the directory are ignored.
        File listaFicheros[] = f.listFiles(new FileFilter() {
            public boolean accept(File f) {
                return f.getName().startsWith("MessagesBundle");
            }
        }); 
       // listFiles returns null when the directory is missing or cannot be read, so the list is
       // simply left empty.
       if (listaFicheros == null) return;
       for(int i=0;i<listaFicheros.length;i++) {
            cad = listaFicheros[i].getName(); 
            if(cad.length()>20) { 
               // código de idioma que sigue a "MessagesBundle_"
               cad = cad.substring(15,17);
               if (cad.compareTo("es")==0) cad = "Spanish";
               if (cad.compareTo("en")==0) cad = "English";
               // A code that is neither "es" nor "en" is added to the list as the raw two-letter
               // code.
               deflist.addElement(cad);
           } 
       }
    }	
	
	public formIdiomas(ResourceBundle r)  {
	  mensajes = r;
      setSize(new Dimension(250, 300));  
	  setTitle("Seleccione Idioma");
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize  = this.getSize();
      // The clamping only affects the position computed below; the frame keeps its 250x300 size.
      if (frameSize.height > screenSize.height)
        frameSize.height = screenSize.height;
      if (frameSize.width > screenSize.width)
        frameSize.width = screenSize.width;
      // Centres the frame, e.g. on a 1920x1080 screen: ((1920-250)/2, (1080-300)/2) = (835, 390).
      this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	  disponibles();
	  setVisible(true);
      // A failure while building the widgets, such as a key missing from the bundle, is printed
      // and the frame is still shown.
      try  {
         jbInit();
         }
      catch(Exception ex)  {
         ex.printStackTrace();
         }
       show();
      } 
	
    private void jbInit() throws Exception  {
       getContentPane().setLayout(borderLayout1);
	   jButton1.setText(mensajes.getString("accept"));
	   jButton2.setText(mensajes.getString("cancel"));
	   jPanel1.add(jButton1);
	   jPanel1.add(jButton2);
	   // A new list bound to deflist replaces the one created with the field, so the list on
	   // screen shows the entries disponibles added; the scroll pane is rebuilt to hold it.
	   jList1 = new JList(deflist);
	   listaScroll = new JScrollPane(jList1);
       this.getContentPane().add(listaScroll, BorderLayout.CENTER);
       this.getContentPane().add(jPanel1,BorderLayout.SOUTH);
    }
	
	public void Cerrar() {
	 setVisible(false);
     dispose();
    }
	
	}
