/*
 * Shows a small window that lists the plugins reported by manejadorPlugins and offers OK and
 * Cancel buttons. Both buttons send their events to the Control passed in, which tells them apart
 * by the action commands "aceptarAlgoritmo" and "cancelarAlgoritmo". The constructor sizes,
 * centres, fills and shows the window in one pass, and Cerrar hides and disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

public class formAlgoritmos extends JFrame {

/**
 * Receives both buttons' action events.
 */
Control padre;		
 	BorderLayout borderLayout1 = new BorderLayout();
    JList jList1 = new JList();
    JPanel jPanel2 = new JPanel();
    JButton cancelarAlgoritmo = new JButton();
    JButton aceptarAlgoritmo = new JButton();
    manejadorPlugins manejador;
	ResourceBundle mensajes;
    
    public formAlgoritmos(Control c, ResourceBundle mensajes) {
    	this.mensajes = mensajes;
    	padre = c;

	    this.setSize(new Dimension(250, 300));
	    this.setTitle(mensajes.getString("selalg"));
	    
	    //Centrar el frame
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    // Sizes larger than the screen are clamped first, so the computed offsets never go
	    // negative.
	    Dimension frameSize = this.getSize();
	    if (frameSize.height > screenSize.height) {
	      frameSize.height = screenSize.height;
	    }
	    if (frameSize.width > screenSize.width) {
	      frameSize.width = screenSize.width;
	    }
	    // On a 1024x768 screen the 250x300 frame is placed at ((1024-250)/2, (768-300)/2) = (387,
	    // 234).
	    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    	
        try {
            jbInit();
        }catch(Exception ex) {
            ex.printStackTrace();
        }
	    this.setVisible(true);
    }

    private void jbInit() throws Exception {
        Image img = Toolkit.getDefaultToolkit().getImage("img/talgoritmos.gif");
        this.setIconImage(img);
           
        cancelarAlgoritmo.setActionCommand("cancelarAlgoritmo");
        cancelarAlgoritmo.setText(mensajes.getString("cancel"));
        cancelarAlgoritmo.addActionListener(padre);
        manejador = new manejadorPlugins();

    	Vector disp = new Vector(manejador.pluginsDisponibles());
    	
        // Replaces the field's initial empty list with one holding the available plugin entries.
        jList1 = new JList(disp);
        this.getContentPane().add(jList1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        
        aceptarAlgoritmo.setActionCommand("aceptarAlgoritmo");
        aceptarAlgoritmo.setText(mensajes.getString("ok"));
        aceptarAlgoritmo.addActionListener(padre);
        jPanel2.add(aceptarAlgoritmo);
        jPanel2.add(cancelarAlgoritmo);
    	
    }
    
    public void Cerrar() {
    	this.setVisible(false);
		this.dispose();  	
    }
    
}
