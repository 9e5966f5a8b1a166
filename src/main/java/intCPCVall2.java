/*
 * Shows a single results panel, made up of a text pane and two buttons, that is placed in a panel
 * supplied by the caller; the buttons send action commands to the CPCvall2 given to the
 * constructor. imprimeModelos prints models grouped by chain. For each chain in the CCEM list it
 * rescans the whole model list and prints the models whose cadena equals that chain's name,
 * numbering them in one running sequence. CPCcalc is set once the text has been written, and
 * limpia clears it for the next run.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class intCPCVall2 extends JFrame {

    CPCvall2 padre;
    public boolean CPCcalc=false;
    ResourceBundle mensajes;


    public void imprimeModelos(CMEM2 mod, CCEM cad, long tiempo) {
      MEM aux = mod.raiz;
      CEM auxcad = cad.raiz;
      interpretacion auxint;
      int i = 1;

      StyledDocument styledDoc = textoCPC.getStyledDocument();
      SimpleAttributeSet atributos = new SimpleAttributeSet();
      // The font family is set once and only size and weight change afterwards, so all the text,
      // including the time line, is in Courier.
      StyleConstants.setFontFamily(atributos, "Courier");
      variable auxvar;
      try {
        styledDoc.insertString(styledDoc.getLength(), "tiempo de cálculo: " + tiempo + " ms\n", atributos);
		// The cost is chains times models. Given chains A and B with models m1 on B and m2 on A,
		// m2 prints first as "modelo 1 (A)" and m1 second as "modelo 2 (B)". A model whose cadena
		// matches no chain name is not printed.
		while (auxcad != null) {
          aux = mod.raiz;
          while (aux != null) { // organiza los MEMs por cadenas
            if (aux.cadena.compareTo(auxcad.nombre)==0) {
              StyleConstants.setFontSize(atributos, 12);
              StyleConstants.setBold(atributos, true);
              styledDoc.insertString(styledDoc.getLength(), "\nmodelo " + i + " (" + auxcad.nombre + ")" + "\n", atributos);
              i++;
              auxint = aux.raiz;
              while (auxint != null) {
                StyleConstants.setFontSize(atributos, 11);
                StyleConstants.setBold(atributos, false);
                styledDoc.insertString(styledDoc.getLength(),
                                       auxint.cabeza.nombre + " := " + auxint.nombre + "(",  atributos);
                auxvar = auxint.cola.raiz;
                while (auxvar != null) {
                  styledDoc.insertString(styledDoc.getLength(), " " +
                                         auxvar.nombre, atributos);
                  auxvar = auxvar.siguiente;
                }
                styledDoc.insertString(styledDoc.getLength(), " )\n", atributos);
                auxint = auxint.siguiente;
              }
            }
            aux = aux.siguiente;
          }
          auxcad = auxcad.siguiente;
        }
      }catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
      }
      // Moving the caret to 0 scrolls the view back to the first line.
      textoCPC.setCaretPosition(0);
      CPCcalc = true;
    }

    public intCPCVall2(JPanel destino,  CPCvall2 desde,ResourceBundle m) {
      padre = desde;
      mensajes = m;
      // The panel is placed in destino before jbInit fills it; the components are added to the
      // same panel object afterwards.
      destino.add(panelCPC,BorderLayout.CENTER);
      try {
        jbInit();
      }
      catch(Exception exception) {
        exception.printStackTrace();
      }
    }

    private void jbInit() throws Exception {
      botonGuardarCPC.setActionCommand("Guardar CPC");
      botonGuardarCPC.setText(mensajes.getString("save"));
      // padre receives both buttons' events and tells them apart by their action command strings.
      botonGuardarCPC.addActionListener(padre);
      botonCalcularCPC.setActionCommand("Calcular CPC");
      botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
      botonCalcularCPC.addActionListener(padre);
      // The text pane is shown with orange text on a black background.
      textoCPC.setBackground(new Color(0,0,0));
      textoCPC.setForeground(new Color(255,128,0));
      panelCPC.setLayout(borderLayout1);
      botonera.add(botonCalcularCPC);
      botonera.add(botonGuardarCPC);
      panelCPC.add(botonera, BorderLayout.SOUTH);
      panelCPC.add(scrollTextoCPC, BorderLayout.CENTER);
    }

    /**
     * Only the two button labels depend on the bundle; text already printed is not rewritten.
     */
    public void actualizaIdioma(ResourceBundle m) {
      mensajes= m;
      botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
      botonGuardarCPC.setText(mensajes.getString("save"));

    }
	
	/**
	 * The print method only appends, so this is what empties the pane between runs.
	 */
	public void limpia() {
	 textoCPC.setText("");
	}

    JPanel botonera = new JPanel();
    JPanel panelCPC = new JPanel();
    BorderLayout layout = new BorderLayout();
    JTextPane textoCPC = new JTextPane();
    JScrollPane scrollTextoCPC = new JScrollPane(textoCPC);
    JButton botonGuardarCPC = new JButton();
    JButton botonCalcularCPC = new JButton();
 
	BorderLayout borderLayout1 = new BorderLayout();
}
