/*
 * Shows computed results in a tab pane placed inside a caller-supplied panel, with one read-only
 * styled text pane per section. The first tab exists from construction; abreModelos and
 * abreConflictos append the other two on demand, and cierra removes them again. The three print
 * methods walk singly linked lists (each node reached through raiz and siguiente) and append bold
 * headers and plain items to their pane. Every button forwards its action command to padre, so all
 * calculation runs outside this class. Three flags record which panes have been filled; they gate
 * tab opening and title refresh, and cierra clears them.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class intCPCVallCondiciones extends JFrame
{

  /**
   * Listener for every button; it tells the buttons apart by the action command strings set in
   * jbInit.
   */
  CPCvallCondiciones padre;

  //indican qué apartados ya se han calculado
  boolean CCEMcalc=false;
  /**
   * Set by imprimeModelos; abreModelos skips adding the models tab once this is true.
   */
  boolean CMEMcalc=false;
  /**
   * Set by imprimeCPC; abreConflictos skips adding its tab once this is true.
   */
  public boolean CPCcalc=false;

  /**
   * Source of all localized labels; actualizaIdioma replaces it and relabels the components.
   */
  ResourceBundle mensajes;

  public void imprimeCadenas(CCEMcond cad,long tiempo){

   int i=1;
   CEM aux = cad.raiz;

   // Text is appended at the end of the document, so repeated calls accumulate output until limpia
   // clears the pane.
   StyledDocument styledDoc = textoCCEM.getStyledDocument(); 
   SimpleAttributeSet atributos= new SimpleAttributeSet();
   
    try{
         // Written before any style is set, so the timing line uses the pane's default font.
         styledDoc.insertString(styledDoc.getLength(),
                               "Tiempo de C\u00e1lculo: " + tiempo + " ms\n",
                               atributos);
        
         StyleConstants.setFontFamily(atributos, "SansSerif");
         StyleConstants.setFontSize(atributos, 16);
         StyleConstants.setBold(atributos,true);

         while(aux != null){

            // The header style must be restored on every pass because the inner loop leaves the
            // attributes at size 12, not bold. For chains with equations a,b and c the output is
            // "\nCadena 1: a b \nCadena 2: c ".
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos,true);
	    styledDoc.insertString(styledDoc.getLength(),"\nCadena " + i + ": ", atributos);
	    i++;
	    
            ecuacion auxec =  aux.raiz;
            while(auxec != null){

               StyleConstants.setFontFamily(atributos, "SansSerif");
               StyleConstants.setFontSize(atributos, 12);
               StyleConstants.setBold(atributos,false);
               styledDoc.insertString(styledDoc.getLength(),auxec.nombre + " ",atributos);
               
               auxec=auxec.siguiente;
            }
            
            aux=aux.siguiente;
         }

    } catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
    }

    // Moves the caret to the start so the pane shows the top of the output rather than its end.
    textoCCEM.setCaretPosition(0);

    CCEMcalc=true;

  }

  public void imprimeModelos(CMEMcond mod,long tiempo){

    int i=1;
    MEM aux = mod.raiz;
   
    StyledDocument styledDoc = textoCMEM.getStyledDocument(); 
    SimpleAttributeSet atributos= new SimpleAttributeSet();
    
    try{

         styledDoc.insertString(styledDoc.getLength(),
                               "Tiempo de C\u00e1lculo: " + tiempo + " ms\n",
                               atributos);

         StyleConstants.setFontFamily(atributos, "SansSerif");
         StyleConstants.setFontSize(atributos, 16);
         StyleConstants.setBold(atributos,true);

         while(aux != null) {

            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos,true);
            // Each model header shows its running number and the value of its cadena field, then a
            // line break, so its interpretations follow on their own lines.
            styledDoc.insertString(styledDoc.getLength(),"\nModelo " + i+"("+aux.cadena+")"+": "+"\n",atributos);
            i++;

	    interpretacion auxint = aux.raiz;
	    while(auxint != null){

               StyleConstants.setFontFamily(atributos, "SansSerif");
               StyleConstants.setFontSize(atributos, 12);
               StyleConstants.setBold(atributos,false);
               // With cabeza x, nombre f and variables y, z, this line and the loop below produce
               // "x := f(  y z )". There are two spaces after the parenthesis because both this
               // string and each variable add a leading space.
               styledDoc.insertString(styledDoc.getLength(),auxint.cabeza.nombre + " := " + auxint.nombre+"(" + " ",atributos);

               variable auxvar = auxint.cola.raiz;
               
	       while(auxvar != null){

                  styledDoc.insertString(styledDoc.getLength(),  " "+ auxvar.nombre , atributos);

		  auxvar=auxvar.siguiente;
	       }
               
	       styledDoc.insertString(styledDoc.getLength(),  " )\n" , atributos);

               auxint=auxint.siguiente;
	    }

            aux=aux.siguiente;
         }

    } catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
    }

    textoCMEM.setCaretPosition(0);

    CMEMcalc=true;

  }

  /**
   * Unlike the other two print methods, this writes no timing line. It lists only those chains of
   * cad for which mod.ContieneCadena returns true, each printed as its own name followed by its
   * equation names.
   */
  public void imprimeCPC(CCEMcond cad,CMEMcond mod){

   CEM aux = cad.raiz;
   
   StyledDocument styledDoc = textoCPC.getStyledDocument(); 
   SimpleAttributeSet atributos= new SimpleAttributeSet();
       
   StyleConstants.setFontFamily(atributos, "SansSerif");
   StyleConstants.setFontSize(atributos, 16);
   StyleConstants.setBold(atributos,true);
    
   while(aux != null) {

      if(mod.ContieneCadena(aux)) {
  
         // The try sits inside the loop, so a failed insert abandons only the current chain and
         // the next one is still printed.
         try{
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos,true);
            styledDoc.insertString(styledDoc.getLength(),"\n"+aux.nombre+" ",atributos);
  
            ecuacion auxec= aux.raiz;
            while(auxec != null){
               StyleConstants.setFontFamily(atributos, "SansSerif");
               StyleConstants.setFontSize(atributos, 12);
               StyleConstants.setBold(atributos,false);
               styledDoc.insertString(styledDoc.getLength(),auxec.nombre+" ",atributos);
  
               auxec=auxec.siguiente;
            }

         } catch (BadLocationException ble) {
                 System.err.println("Couldn't insert initial text.");
         }
      }
      aux=aux.siguiente;

   }

   textoCPC.setCaretPosition(0);

   CPCcalc=true;

  }

  public intCPCVallCondiciones(JPanel destino, CPCvallCondiciones desde, ResourceBundle m) {

    padre=desde;
    mensajes=m;
    // Field initializers have already run, so the tab pane exists here; its tabs are added later
    // by jbInit.
    destino.add(jTabbedPane1, BorderLayout.CENTER);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }

  public void abreModelos(){

    // The models tab is added only while its pane has not yet been filled.
    if(!CMEMcalc)
       jTabbedPane1.add(panelCMEM, mensajes.getString("mems"));

  }

  public void abreConflictos(){

    if(!CPCcalc)
       jTabbedPane1.add(panelCPC, mensajes.getString("pcs"));

  }

  /**
   * Only flags and tabs are reset; pane text survives until limpia is called.
   */
  public void cierra(){

     CCEMcalc=false;
     CMEMcalc=false;
     CPCcalc=false;

     jTabbedPane1.remove(panelCMEM);
     jTabbedPane1.remove(panelCPC);

  }

  //Component initialization
  private void jbInit() throws Exception  {

    textoCPC.setEditable(false);
    textoCPC.setFocusable(false);
    textoCCEM.setEditable(false);
    textoCCEM.setFocusable(false);  
    textoCMEM.setEditable(false);
    textoCMEM.setFocusable(false);

    // Each section panel puts its scrolled text pane in the centre and its button row in the
    // south.
    panelCCEM.setLayout(borderLayout1);
    panelCMEM.setLayout(borderLayout2);
    panelCPC.setLayout(borderLayout3);

    botonGuardarCCEM.setText(mensajes.getString("save"));
    botonCalcularCCEM.setActionCommand("Calcular CCEM");
    botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
    botonCalcularCCEM.addActionListener(padre);

    botonCargarTipos.setActionCommand("Cargar tipos");
    botonCargarTipos.setText(mensajes.getString("addtypes"));
    botonCargarTipos.addActionListener(padre);

    botonCalcularTodo.setActionCommand("Calcular Todo");
    // This label is a literal rather than a bundle key; actualizaIdioma picks its text by testing
    // the locale instead.
    botonCalcularTodo.setText("Calcular Todo");
    botonCalcularTodo.addActionListener(padre);

    botonGuardarCMEM.setText(mensajes.getString("save"));
    botonCalcularCMEM.setActionCommand("Calcular CMEM");
    botonCalcularCMEM.setText(mensajes.getString("calculatecmem"));
    botonCalcularCMEM.addActionListener(padre);

    botonGuardarCPC.setActionCommand("Guardar CPC");
    botonGuardarCPC.setText(mensajes.getString("save"));
    botonGuardarCPC.addActionListener(padre);

    botonCalcularCPC.setActionCommand("Calcular CPC");
    botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
    botonCalcularCPC.addActionListener(padre);

    //Estructura del apartado Conjuntos de Posibilidad
    panelCPC.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(botonCalcularCPC);
    jPanel3.add(botonGuardarCPC);
    panelCPC.add(scrollTextoCPC, BorderLayout.CENTER);

    //Estructura del apartado Modelos Mentales
    panelCMEM.add(scrollTextoCMEM, BorderLayout.CENTER);

    //Estructura del apartado Cadenas de Explicaciones Causales
    panelCCEM.add(scrollTextoCCEM, BorderLayout.CENTER);

    //Estructura del panel abajo en el apartado modelos mentales
    panelCMEM.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(botonCalcularCMEM);

    //Estructura del panel abajo en el apartado cadenas de explicaciones causales
    panelCCEM.add(jPanel1, BorderLayout.SOUTH);

    // This is the only tab created at start-up, so it is always index 0 in actualizaIdioma.
    this.jTabbedPane1.add(panelCCEM,"panelCCEM");

    jPanel1.add(botonCargarTipos);
    jPanel1.add(botonCalcularCCEM);
    jPanel1.add(botonCalcularTodo);

  }

  public void actualizaIdioma(ResourceBundle m){

    mensajes=m;

    botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
    botonCargarTipos.setText(mensajes.getString("addtypes"));

    // Compares the locale's language name, written in that same language, with "español"; any
    // other language gets the English label.
    if(m.getLocale().getDisplayLanguage(m.getLocale()).equals("espa\u00f1ol"))
       botonCalcularTodo.setText("Calcular Todo");
    else
       botonCalcularTodo.setText("Calculate all");

    botonGuardarCCEM.setText(mensajes.getString("save"));
    botonCalcularCMEM.setText(mensajes.getString("calculatecmem"));
    botonGuardarCMEM.setText(mensajes.getString("save"));
    botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
    botonGuardarCPC.setText(mensajes.getString("save"));

    // Titles are set by position, so each key lands on the tab at that index given the order in
    // which jbInit, abreModelos and abreConflictos added them.
    jTabbedPane1.setTitleAt(0,mensajes.getString("mecs"));
    if(CCEMcalc)
       jTabbedPane1.setTitleAt(1,mensajes.getString("mems"));
    if(CMEMcalc)
      jTabbedPane1.setTitleAt(2,mensajes.getString("pcs"));

  }

  /**
   * Clears all three panes but leaves the flags and tabs unchanged.
   */
  public void limpia(){

    textoCCEM.setText("");
    textoCMEM.setText("");  
    textoCPC.setText("");

  }

  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel panelCCEM = new JPanel();
  JPanel panelCMEM = new JPanel();
  JPanel panelCPC = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JTextPane textoCCEM = new JTextPane();
  JScrollPane scrollTextoCCEM = new JScrollPane(textoCCEM);
  JTextPane textoCMEM = new JTextPane();
  JScrollPane scrollTextoCMEM = new JScrollPane(textoCMEM);
  JTextPane textoCPC = new JTextPane();
  JScrollPane scrollTextoCPC = new JScrollPane(textoCPC);
  JButton botonGuardarCCEM = new JButton();
  JButton botonCalcularCCEM = new JButton();
  JButton botonGuardarCMEM = new JButton();
  JButton botonCalcularCMEM = new JButton();
  JButton botonGuardarCPC = new JButton();
  JButton botonCalcularCPC = new JButton();
  JButton botonCargarTipos = new JButton();
  JButton botonCalcularTodo = new JButton();
  /**
   * Both sizes are read from the tab pane while the fields are initialized, before jbInit has
   * added any tab.
   */
  Dimension dimension1 = jTabbedPane1.getMaximumSize();
  Dimension dimension2 = jTabbedPane1.getMaximumSize();
  CardLayout cardLayout1 = new CardLayout();
  JLabel tiempoCCEM = new JLabel();
  JLabel tiempoCMEM = new JLabel();
  JLabel tiempoCPC = new JLabel();
}
