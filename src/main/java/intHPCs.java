/*
 * Shows the results of a chain of analysis steps as tabs in a tabbed pane, which the constructor
 * places in a panel it is given rather than in this frame. Each imprime method walks one of the
 * linked result lists it receives (CEM chains, MEM models, interpretations, cycles) and appends
 * styled text to that tab's read-only text pane. It then scrolls the pane to the top and sets the
 * matching calc flag. The abre methods add a tab only while its flag allows it, cierra removes the
 * result tabs and clears the flags, and limpia empties the text panes. Every button routes its
 * action command to padre, which decides what to compute and which imprime or abre method to call.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.print.PrinterException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Interfaz de HPCs
 * Muestra en pestañas los resultados de cada cálculo
 */
public class intHPCs extends JFrame {
  /**
   * Listener for every button wired in jbInit, and set in the constructor before jbInit runs so
   * that the addActionListener calls never receive null.
   */
  HPCs padre;
    // Indican qué resultados ya se han calculado
  boolean CCEMcalc = false;
    /**
     * These flags are set by the imprime methods and cleared by cierra. The abre methods use them
     * to decide whether to add a tab, and actualizaIdioma uses them to decide which tab titles to
     * rewrite.
     */
    boolean CMEMcalc = false;
    public boolean ciclosCalc = false;
    public boolean ciclosResCalc = false;
  public  boolean CPCcalc = false;
    public boolean tablaFSMcalc = false;

    /**
     * Source of every localized label. actualizaIdioma replaces it, and imprimeTabla reads its
     * "error" key for the dialog title.
     */
    ResourceBundle mensajes;

  /**
   * Appends one heading per CEM in cad, numbered from 1, followed by the names of its equations.
   * Two chains holding e1 e2 and e3 give "Cadena 1: e1 e2 " and "Cadena 2: e3 ", each on its own
   * line. Text goes after whatever the pane already holds, so a repeat call adds to the old output
   * unless limpia ran first.
   */
  public void imprimeCadenas(CCEMcond cad, long tiempo){
        int i=1;
        CEM aux = cad.raiz;
        StyledDocument styledDoc = textoCCEM.getStyledDocument();
        // A single attribute set is changed back and forth between heading and body style, so each
        // insert is preceded by the settings it needs.
        SimpleAttributeSet atributos = new SimpleAttributeSet();;

        try {
            // Inserted before any style is set, so the timing line uses the pane's default font.
            styledDoc.insertString(styledDoc.getLength(),
                                   "Tiempo de Cálculo: "+(tiempo)+" ms\n", atributos);
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos, true);

            while (aux != null) {

                // The heading style is restored on every pass because the inner loop leaves the
                // set at size 12 and not bold.
                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 16);
                StyleConstants.setBold(atributos, true);

                styledDoc.insertString(styledDoc.getLength(),
                                       "\nCadena " + i + ": ", atributos);
                // The counter numbers chains by position in the list, starting at 1, not by chain
                // name.
                i++;
                ecuacion auxec = aux.raiz;
                while (auxec != null) {
                	StyleConstants.setFontFamily(atributos, "SansSerif");
                    StyleConstants.setFontSize(atributos, 12);
                    StyleConstants.setBold(atributos, false);
                	
                    styledDoc.insertString(styledDoc.getLength(),
                                           auxec.nombre + " ", atributos);
                    auxec = auxec.siguiente;
                }
                aux = aux.siguiente;
            }
        } catch (BadLocationException ble) {
            // A failed insert only prints to stderr and skips the remaining text. The caret reset
            // and the flag below still run.
            System.err.println("Couldn't insert initial text.");
        }
        // Moving the caret to 0 scrolls the view back to the top after the appends.
        textoCCEM.setCaretPosition(0);
        CCEMcalc = true;
    }

    /**
     * Lists each MEM as "Modelo i(cadena): " with i starting at 1, followed by one line per
     * interpretation. An interpretation with cabeza x, nombre r1 and cola a, b prints "x := r1(  a
     * b )": the opening "( " and each " a" give the double space.
     */
    public void imprimeModelos(CMEMcond mod, long tiempo) {
        int i = 1;
        MEM aux = mod.raiz;
        StyledDocument styledDoc = textoCMEM.getStyledDocument();
        SimpleAttributeSet atributos = new SimpleAttributeSet();;

        try {
            styledDoc.insertString(styledDoc.getLength(),
                                   "Tiempo de Cálculo: "+(tiempo)+" ms\n", atributos);
            StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 16);
        StyleConstants.setBold(atributos, true);

        while (aux != null) {
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos, true);
          styledDoc.insertString(styledDoc.getLength(),
                                                        "\nModelo " + i + "("+ aux.cadena+")" + ": "  + "\n",
                                                        atributos);
          i++;
          interpretacion auxint = aux.raiz;
          while (auxint != null) {
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 12);
            StyleConstants.setBold(atributos, false);
            styledDoc.insertString(styledDoc.getLength(),
                                                        auxint.cabeza.nombre + " := " + auxint.nombre + "(" + " ",
                                                        atributos);
            // The cola variables are written one by one, each with a leading space, and the line
            // is closed below with " )".
            variable auxvar = auxint.cola.raiz;
            while (auxvar != null) {
              styledDoc.insertString(styledDoc.getLength(),
                                     " "+auxvar.nombre,
                                     atributos);
              auxvar = auxvar.siguiente;
            }
            styledDoc.insertString(styledDoc.getLength(),
                                   " )\n",
                                   atributos);
            auxint = auxint.siguiente;
          }
          aux = aux.siguiente;
        }
      } catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
  }
        textoCMEM.setCaretPosition(0);
        CMEMcalc = true;
    }

    /**
     * For each MEM, builds a title from the distinct conditions found across all of its
     * interpretations, then lists the strings returned by construyeExpresiones. Unlike the other
     * imprime methods, it writes no timing line and sets no flag.
     */
    public void imprimeExpresiones(CMEMcond modelos){

        StyledDocument styledDoc = textoExpresiones.getStyledDocument();
        SimpleAttributeSet atributos = new SimpleAttributeSet();;

        try {
        MEM auxMEM = modelos.raiz;
        // This starting Vector is replaced on every pass by the result of construyeExpresiones.
        Vector<String> expresiones = new Vector<String>();
        listaCond condiciones;
        condicion auxCond2;
        interpretacion auxInt;
        condicion auxCond;
        while (auxMEM != null){

          // The list is rebuilt for each MEM, so conditions from one model never show up in the
          // next model's title.
          condiciones = new listaCond();
          auxInt = auxMEM.raiz;
          while (auxInt != null){
            auxCond = auxInt.condiciones.raiz;

            while (auxCond != null){

              // contieneCond stops duplicates from being added, and a clone is added rather than
              // the node that sits in the interpretation's own list.
              if (!condiciones.contieneCond(auxCond)){
                condiciones.anadeCond(auxCond.clonar());
              }

              auxCond = auxCond.siguiente;
            }
            auxInt = auxInt.siguiente;
          }

          String nombreModelo = auxMEM.nombre+"  (";

          auxCond2 = condiciones.raiz;
          // The first condition is written without a separator and the rest get ", ". A value of
          // "F" adds a "!" prefix. For M1 with c1 = "T" and c2 = "F", the title is "M1  (c1,
          // !c2)". With no conditions it is "M1  ()".
          if (auxCond2!=null){
            if (auxCond2.valor.compareTo("F")==0){nombreModelo+="!"+auxCond2.nombre;}
            else{nombreModelo+=auxCond2.nombre;}
            auxCond2 = auxCond2.siguiente;
          }

          while (auxCond2 != null){
            if (auxCond2.valor.compareTo("F")==0){nombreModelo+=", !"+auxCond2.nombre;}
            else{nombreModelo+=", "+auxCond2.nombre;}
            auxCond2 = auxCond2.siguiente;
          }
          nombreModelo+=")";

          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
          StyleConstants.setBold(atributos, true);
          styledDoc.insertString(styledDoc.getLength(),
                                 "\n"+nombreModelo+"\n",
                                 atributos);

          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 12);
          StyleConstants.setBold(atributos, false);
          expresiones = auxMEM.construyeExpresiones();
          // The loop runs from the last index down, so the vector's final expression is printed
          // first.
          for (int i=expresiones.size()-1;i >= 0 ; i--) {
            styledDoc.insertString(styledDoc.getLength(),
                                   expresiones.elementAt(i)+"\n",
                                   atributos);
          }
          auxMEM = auxMEM.siguiente;
        }

      } catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
  }
      textoExpresiones.setCaretPosition(0);

  }

    /**
     * Prints each CEM of cad whose name matches the cadena of some MEM in mod, followed by its
     * equations. If that MEM is not valido, a warning line is added. Chains with no matching MEM
     * are left out entirely, and no timing line is written.
     */
    public void imprimeCPC(CCEMcond cad,CMEMcond mod,
                           CMEMcond mems) {
        CEM aux = cad.raiz;
        StyledDocument styledDoc = textoCPC.getStyledDocument();
        SimpleAttributeSet atributos = new SimpleAttributeSet();
        StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 16);
        StyleConstants.setBold(atributos, true);



        // For cada Cadena del CCEM
        while (aux != null) {
            // Both flags are reset for each chain, so one chain's result never carries over to the
            // next.
            boolean memValido = true;
            MEM auxmod = mod.raiz, mem=mems.raiz;
            boolean contieneCadena=false;
            while (auxmod!=null){
              // Only the first MEM whose cadena equals the chain name is considered. The break
              // below stops the search there, so that MEM alone decides memValido.
              if (auxmod.cadena.compareTo(aux.nombre)==0){
                contieneCadena=true;
                if (!auxmod.valido){
                  memValido=false;
                }
                mem = mems.raiz;
                while (mem!=null && !mem.nombre.equals(auxmod.nombre)){
                  mem = mem.siguiente;
                }
                break;
              }
              auxmod = auxmod.siguiente;
            }

            if (contieneCadena){
              // The try is inside the loop, so a failed insert skips only the current chain and
              // the rest are still printed.
              try {

                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 16);
                StyleConstants.setBold(atributos, true);
                styledDoc.insertString(styledDoc.getLength(),
                                       "\n" + aux.nombre + " ", atributos);
                ecuacion auxec = aux.raiz;
                while (auxec != null) {

                  StyleConstants.setFontFamily(atributos, "SansSerif");
                  StyleConstants.setFontSize(atributos, 12);
                  StyleConstants.setBold(atributos, false);
                  styledDoc.insertString(styledDoc.getLength(),
                                         auxec.nombre + " ", atributos);
                  auxec = auxec.siguiente;
                }
                if (!memValido){
                  styledDoc.insertString(styledDoc.getLength(),
                                         "\nPosible Conflicto inválido por estar asociado a algún MEM con un ciclo con interpretaciones derivadas.",
                                         atributos);
                }
              } catch (BadLocationException ble) {
                System.err.println("Couldn't insert initial text.");
            }
            }
            aux = aux.siguiente;

        }
        textoCPC.setCaretPosition(0);
        CPCcalc = true;
    }

    /**
     * For each MEM, prints a heading, a note when it has neither real nor broken cycles, then the
     * real cycles and then the broken ones. Each list is numbered from 1. Each step is written as
     * "Variable: v => Interpretación: r" and a line break. A step with no interpretation adds no
     * break, so the next step's text continues on the same line.
     */
    public void imprimeCiclos(CMEMcond modelos, long tiempo){
        StyledDocument styledDoc = textoCiclos.getStyledDocument();
        SimpleAttributeSet atributos = new SimpleAttributeSet();
        MEM auxmem;
        ciclo auxciclo;
        try {
          styledDoc.insertString(styledDoc.getLength(),
                                 "Tiempo de Cálculo: "+(tiempo)+" ms\n", atributos);
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 14);
          StyleConstants.setBold(atributos, true);
          auxmem = modelos.raiz;
          while (auxmem != null) {

            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 15);
            StyleConstants.setBold(atributos, true);
            styledDoc.insertString(styledDoc.getLength(),
                                   "\nModelo " + auxmem.nombre + "\n", atributos);

            if (auxmem.listaCiclosReales.raiz==null&&auxmem.listaCiclosRotos.raiz==null){
              // Bold is switched off only for this note. The next model's heading turns it back on
              // at the start of the loop.
              StyleConstants.setBold(atributos, false);
              styledDoc.insertString(styledDoc.getLength(),
                                     "        Este modelo no contiene ciclos\n", atributos);
            }

            // Ciclos Reales
            auxciclo = auxmem.listaCiclosReales.raiz;
            int j = 1;
            while (auxciclo != null) {
              styledDoc.insertString(styledDoc.getLength(),
                                     "\nCiclo Real"+j+ ": " + "\n", atributos);
              // The steps of one cycle are gathered in a buffer and inserted with a single call.
              StringBuffer sb = new StringBuffer();
              pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
              while (auxpaso != null) {
                sb.append("Variable: " + auxpaso.variable.nombre);
                if (auxpaso.interpretacion != null)
                  sb.append(
                      " => Interpretación: " + auxpaso.interpretacion.nombre + "\n");
                auxpaso = auxpaso.siguiente;
              }
              j++;
              styledDoc.insertString(styledDoc.getLength(),
                                     "\n" + sb.toString() + "\n", atributos);
              auxciclo = auxciclo.siguiente;
            }
            //Ciclos rotos
            auxciclo = auxmem.listaCiclosRotos.raiz;
            // Broken cycles restart their numbering at 1, separate from the real cycles above.
            j = 1;

            while (auxciclo != null) {

              // causaRotura is concatenated as is, so a null value prints as "null".
              String causaRotura = auxciclo.causaRotura;
              styledDoc.insertString(styledDoc.getLength(),
                                     "\nCiclo Roto " +j+", causa rotura: "+ causaRotura + "\n", atributos);
              StringBuffer sb = new StringBuffer();
              pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
              while (auxpaso != null) {
                sb.append("Variable: " + auxpaso.variable.nombre);
                if (auxpaso.interpretacion != null)
                  sb.append(
                      " => Interpretación: " + auxpaso.interpretacion.nombre + "\n");
                auxpaso = auxpaso.siguiente;
              }
              j++;
              styledDoc.insertString(styledDoc.getLength(),
                                     "\n" + sb.toString() + "\n", atributos);
              auxciclo = auxciclo.siguiente;
            }


            auxmem = auxmem.siguiente;
          }
        } catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
      }
      textoCiclos.setCaretPosition(0);
      ciclosCalc = true;
    }

    /**
     * Prints the MEMs in memsResueltos with their interpretations, in the same "cabeza := nombre(
     * vars )" form as imprimeModelos. When the list is empty, it prints a single notice instead.
     */
    public void imprimeCiclosRes(CMEMcond memsResueltos, long tiempo){
      StyledDocument styledDoc = textoCiclosRes.getStyledDocument();
      SimpleAttributeSet atributos = new SimpleAttributeSet();

      try {
        styledDoc.insertString(styledDoc.getLength(),
                                 "Tiempo de Cálculo: "+(tiempo)+" ms\n", atributos);
        StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 14);
        StyleConstants.setBold(atributos, true);

        MEM auxmem = memsResueltos.raiz;

        if (memsResueltos.raiz==null){
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
          StyleConstants.setBold(atributos, true);
          styledDoc.insertString(styledDoc.getLength(),
                                             "\nEl sistema no contenía ciclos reales \n",
                                             atributos);
        }

        // Models here are numbered from 0, while imprimeModelos numbers from 1.
        int i=0;
  while (auxmem != null) {
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
    StyleConstants.setBold(atributos, true);
          styledDoc.insertString(styledDoc.getLength(),
                                             "\nModelo "+ i +"("+auxmem.nombre + "): \n",
            atributos);
    interpretacion auxint = auxmem.raiz;
    while (auxint != null) {
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 12);
      StyleConstants.setBold(atributos, false);
            styledDoc.insertString(styledDoc.getLength(),
                                                 auxint.cabeza.nombre + " := " + auxint.nombre + "(" + " ",
                                                 atributos);
      variable auxVarCola = auxint.cola.raiz;
      while (auxVarCola != null) {
        styledDoc.insertString(styledDoc.getLength(),
                               " "+auxVarCola.nombre,
                               atributos);
        auxVarCola = auxVarCola.siguiente;
      }
      styledDoc.insertString(styledDoc.getLength(),
                             " )\n",
                             atributos);
      auxint = auxint.siguiente;
    }
    i++;
    auxmem = auxmem.siguiente;
  }
} catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
  }
  textoCiclosRes.setCaretPosition(0);
  ciclosResCalc = true;
    }


  /**
   * Installs the given table model and centres every column. The renderers are assigned after
   * setModel because setModel rebuilds the table's columns from the model, which would drop any
   * renderer set earlier.
   */
  public void imprimeFSM(DefaultTableModel modelo){
     tablaFSM.setModel(modelo);
     // With auto-resize off, columns keep their own widths and a wide table scrolls sideways
     // inside scrollFSM instead of being squeezed.
     tablaFSM.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     
     // Centrado de texto en la tabla
     DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
     // One renderer instance is shared by all columns of the table.
     tcr.setHorizontalAlignment(SwingConstants.CENTER);
     for (int i = 0; i < modelo.getColumnCount(); i++) {
    	 tablaFSM.getColumnModel().getColumn(i).setCellRenderer(tcr);
     }
     
     tablaFSM.setVisible(true);
     // A disabled table ignores user input, so cells cannot be selected or edited while the
     // results stay visible.
     tablaFSM.setEnabled(false);
     tablaFSMcalc = true;
   }

  public void imprimeTabla(){
    // JTable.print opens the print dialog. A PrinterException is shown to the user as an error
    // dialog and is not rethrown.
    try{tablaFSM.print();}
    catch (PrinterException e){JOptionPane.showMessageDialog(this, e.getMessage(), mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);}
  }

  //Construir pantalla usada
  public intHPCs(JPanel destino, HPCs desde,
                                   ResourceBundle m) {
        // padre and mensajes must be assigned before jbInit, which registers padre as a listener
        // and reads labels from mensajes.
        padre = desde;
    mensajes = m;
    // The tabbed pane is created by a field initializer, so it already exists here.
    // BorderLayout.CENTER only takes effect if destino uses a BorderLayout.
    destino.add(jTabbedPane1, BorderLayout.CENTER);
    try {
      // Any exception from building the UI is printed and swallowed, so construction finishes even
      // if some components were not set up.
      jbInit();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

    // Actualiza el jTabbedPane1
    public void abreModelos(){
      // JTabbedPane moves a component that is already present to the end when it is added again,
      // so the flag guard keeps an open tab in place. Tabs appear in the order these methods are
      // called.
      if (!CMEMcalc)
        jTabbedPane1.add(panelCMEM, mensajes.getString("mems"));
    }

    public void abreConflictos(){
      if (!CPCcalc)
        jTabbedPane1.add(panelCPC, mensajes.getString("pcs"));
    }

    public void abreCiclos(){
        if (!ciclosCalc)
            jTabbedPane1.add(panelCiclos, mensajes.getString("cycles"));
    }

  public void abreResCiclos(){
    if (!ciclosResCalc)
      jTabbedPane1.add(panelCiclosRes, mensajes.getString("cyclesRes"));
  }

    public void abreFSM() {
        // This tab is added only once CPCcalc is true, the reverse of the checks in the other abre
        // methods.
        if (CPCcalc)
            jTabbedPane1.add(panelFSM, mensajes.getString("diagnosability"));
    }

  public void abreExpresiones(){
    // Whether this tab is added depends on CPCcalc.
    if (!CPCcalc)
            jTabbedPane1.add(panelExpresiones, mensajes.getString("expressions"));
  }

  // Cierra las pestañas de resultados
    public void cierra() {
        // Five flags are reset here. tablaFSMcalc is left as it is.
        CCEMcalc = false;
        CMEMcalc = false;
        CPCcalc = false;
        ciclosCalc = false;
        ciclosResCalc = false;

        // panelCCEM is never removed, so it stays as the first tab. Removing a panel that is not
        // in the pane has no effect.
        jTabbedPane1.remove(panelCMEM);
        jTabbedPane1.remove(panelCPC);
        jTabbedPane1.remove(panelCiclosRes);
        jTabbedPane1.remove(panelCiclos);
        jTabbedPane1.remove(panelFSM);
        jTabbedPane1.remove(panelExpresiones);
    }

  private void jbInit() throws Exception {
    // All result panes are read-only and cannot take focus, so they only ever change through the
    // imprime methods and limpia.
    textoCiclosRes.setEditable(false);
    textoCiclosRes.setFocusable(false);
    textoCiclos.setEditable(false);
    textoCiclos.setFocusable(false);
    textoCPC.setEditable(false);
    textoCPC.setFocusable(false);
    textoCCEM.setEditable(false);
    textoCCEM.setFocusable(false);
    textoCMEM.setEditable(false);
    textoCMEM.setFocusable(false);
    textoExpresiones.setEditable(false);
    textoExpresiones.setFocusable(false);

    // Every panel gets its own BorderLayout: button bar in SOUTH and scroll pane in CENTER.
    panelCCEM.setLayout(borderLayout1);
    panelCMEM.setLayout(borderLayout2);
    panelCPC.setLayout(borderLayout3);
    panelCiclos.setLayout(borderLayout4);
    panelCiclosRes.setLayout(borderLayout5);
    panelFSM.setLayout(borderLayout6);
    panelExpresiones.setLayout(borderLayout7);

    // Componentes CCEM
    botonGuardarCCEM.setText(mensajes.getString("save"));

    // Each action command string is what padre receives to tell the buttons apart, so changing a
    // string here means changing it where padre handles it too.
    botonCalcularCCEM.setActionCommand("Calcular CCEM");
    botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
    botonCalcularCCEM.addActionListener(padre);

    botonCargarTipos.setActionCommand("Cargar tipos");
    botonCargarTipos.setText(mensajes.getString("addtypes"));
    botonCargarTipos.addActionListener(padre);

    botonCalcularTodo.setActionCommand("Calcular Todo");
    // This label is fixed text rather than a bundle key. actualizaIdioma chooses it by language.
    botonCalcularTodo.setText("Calcular Todo");
    botonCalcularTodo.addActionListener(padre);

    // Componentes CMEM
    botonGuardarCMEM.setText(mensajes.getString("save"));

    botonCalcularCMEM.setActionCommand("Calcular CMEM");
    botonCalcularCMEM.setText(mensajes.getString("calculatecmem"));
    botonCalcularCMEM.addActionListener(padre);

    // Componentes CPC
    botonGuardarCPC.setActionCommand("Guardar CPC");
    botonGuardarCPC.setText(mensajes.getString("save"));
    botonGuardarCPC.addActionListener(padre);

    botonCalcularCPC.setActionCommand("Calcular CPC");
    botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
    botonCalcularCPC.addActionListener(padre);


    // Componentes Ciclos
    botonCalcularCiclos.setActionCommand("Calcular Ciclos");
    botonCalcularCiclos.setText(mensajes.getString("calculatecycles"));
    botonCalcularCiclos.addActionListener(padre);


  // ComponentesCiclos Resueltos
  botonResolverCiclos.setActionCommand("Resolver Ciclos");
  botonResolverCiclos.setText(mensajes.getString("resolvecycles"));
  botonResolverCiclos.addActionListener(padre);

  // Componentes FSM
  botonElegirCondiciones.setActionCommand("Elegir Condiciones");
  botonElegirCondiciones.setText(mensajes.getString("selectConditions"));
  botonElegirCondiciones.addActionListener(padre);

    botonCalcularTablaFSM.setActionCommand("Calcular tabla FSM");
    botonCalcularTablaFSM.setText(mensajes.getString("calculateFSM"));
    botonCalcularTablaFSM.addActionListener(padre);

  botonImprimirTabla.setActionCommand("Imprimir Tabla");
  botonImprimirTabla.setText(mensajes.getString("printTable"));
  botonImprimirTabla.addActionListener(padre);

    botonGuardarCPCparcial.setActionCommand("Guardar CPC parcial");
    botonGuardarCPCparcial.setText("Guardar");
    botonGuardarCPCparcial.addActionListener(padre);

    // Set up CPC
    panelCPC.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(botonCalcularCPC);
    jPanel3.add(botonGuardarCPC);

    // Set up Ciclo
    panelCiclos.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(botonCalcularCiclos);

  // Set up Ciclo Reso
  panelCiclosRes.add(jPanel5, BorderLayout.SOUTH);
  jPanel5.add(botonResolverCiclos);
  panelCiclosRes.add(scrollTextoCiclosRes, BorderLayout.CENTER);
  panelCiclos.add(scrollTextoCiclos, BorderLayout.CENTER);

  //-----Incorporar todo ///////////
  panelCPC.add(scrollTextoCPC, BorderLayout.CENTER);
  panelCMEM.add(scrollTextoCMEM, BorderLayout.CENTER);
  panelCCEM.add(scrollTextoCCEM, BorderLayout.CENTER);
  panelFSM.add(scrollFSM, BorderLayout.CENTER);
  panelExpresiones.add(scrollTextoExpresiones, BorderLayout.CENTER);

  // Set up CMEM
  panelCMEM.add(jPanel2, BorderLayout.SOUTH);
  jPanel2.add(botonCalcularCMEM);

    // Set up CCEM
    panelCCEM.add(jPanel1, BorderLayout.SOUTH);
    // Added first, so the CCEM tab sits at index 0, which actualizaIdioma retitles with the "mecs"
    // key.
    jTabbedPane1.add(panelCCEM, "panelCCEM");

    jPanel1.add(botonCargarTipos);
    jPanel1.add(botonCalcularCCEM);
    jPanel1.add(botonCalcularTodo);

        // Set up FSM
        panelFSM.add(jPanel6, BorderLayout.SOUTH);
        jPanel6.add(botonCalcularTablaFSM);
    jPanel6.add(botonImprimirTabla);
    jPanel6.add(botonElegirCondiciones);
        jPanel6.add(botonGuardarCPCparcial);

    // Set up Expresiones
    panelExpresiones.add(jPanel7, BorderLayout.SOUTH);
  }

    // Actualiza el lenguaje
    public void actualizaIdioma(java.util.ResourceBundle m) {
    // Relabels every button from the new bundle, then retitles tabs by fixed index. Each index is
    // written only when the flag before it is set, so the titles assume the tabs were opened in
    // this order. setTitleAt throws IndexOutOfBoundsException for an index the pane does not have.
    mensajes = m;
        botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
        botonCargarTipos.setText(mensajes.getString("addtypes"));
        // The locale's language name is taken in that same language, so a Spanish bundle yields
        // "español" and picks the Spanish label. Every other locale gets the English one.
        if (m.getLocale().getDisplayLanguage(m.getLocale()).equals("español"))
          botonCalcularTodo.setText("Calcular Todo");
        else
          botonCalcularTodo.setText("Calculate all");
        botonGuardarCCEM.setText(mensajes.getString("save"));
        botonCalcularCMEM.setText(mensajes.getString("calculatecmem"));
        botonGuardarCMEM.setText(mensajes.getString("save"));
        botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
        botonGuardarCPC.setText(mensajes.getString("save"));
        botonCalcularCiclos.setText(mensajes.getString("calculatecycles"));
        botonResolverCiclos.setText(mensajes.getString("resolvecycles"));
        botonElegirCondiciones.setText(mensajes.getString("selectConditions"));
    botonCalcularTablaFSM.setText(mensajes.getString("calculateFSM"));
    botonImprimirTabla.setText(mensajes.getString("printTable"));
        botonGuardarCPCparcial.setText("Guardar");

        jTabbedPane1.setTitleAt(0, mensajes.getString("mecs"));
        if (CCEMcalc)
          jTabbedPane1.setTitleAt(1, mensajes.getString("mems"));
        if (CMEMcalc)
          jTabbedPane1.setTitleAt(2, mensajes.getString("expressions"));
      if (CMEMcalc)
        jTabbedPane1.setTitleAt(3, mensajes.getString("cycles"));
      if (ciclosCalc)
        jTabbedPane1.setTitleAt(4, mensajes.getString("cyclesRes"));
      if (ciclosResCalc)
        jTabbedPane1.setTitleAt(5, mensajes.getString("pcs"));
        if (CPCcalc)
            jTabbedPane1.setTitleAt(6, mensajes.getString("diagnosability"));
    }

    /**
     * Empties the text panes so the next imprime call starts from a blank document. The FSM table
     * and the calc flags are not touched.
     */
    public void limpia() {
        textoCCEM.setText("");
        textoCMEM.setText("");
        textoCPC.setText("");
        textoCiclos.setText("");
        textoCiclosRes.setText("");
        textoExpresiones.setText("");
    }

  /**
   * A field initializer creates this pane before the constructor body runs, which is why the
   * constructor can add it to destino right away.
   */
  JTabbedPane jTabbedPane1 = new JTabbedPane();

  JPanel panelCCEM = new JPanel();
  JPanel panelCMEM = new JPanel();
  JPanel panelCPC = new JPanel();
    JPanel panelCiclos = new JPanel();
  JPanel panelCiclosRes = new JPanel();
    JPanel panelFSM = new JPanel();
    JPanel panelExpresiones = new JPanel();


  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();

  /**
   * Each text pane is wrapped in its scroll pane here, and jbInit adds only the scroll panes to
   * the panels.
   */
  JTextPane textoCCEM = new JTextPane();
  JScrollPane scrollTextoCCEM = new JScrollPane(textoCCEM);
  JTextPane textoCMEM = new JTextPane();
  JScrollPane scrollTextoCMEM = new JScrollPane(textoCMEM);
  JTextPane textoCPC = new JTextPane();
  JScrollPane scrollTextoCPC = new JScrollPane(textoCPC);
    JTextPane textoCiclos = new JTextPane();
    JScrollPane scrollTextoCiclos = new JScrollPane(textoCiclos);
  JTextPane textoCiclosRes = new JTextPane();
  JScrollPane scrollTextoCiclosRes = new JScrollPane(textoCiclosRes);
    /**
     * This table starts empty. imprimeFSM replaces its model with the computed one.
     */
    JTable tablaFSM = new JTable();
    JScrollPane scrollFSM = new JScrollPane(tablaFSM);
    JTextPane textoExpresiones = new JTextPane();
    JScrollPane scrollTextoExpresiones = new JScrollPane(textoExpresiones);

  JButton botonGuardarCCEM = new JButton();
  JButton botonCalcularCCEM = new JButton();
  JButton botonGuardarCMEM = new JButton();
  JButton botonCalcularCMEM = new JButton();
  JButton botonGuardarCPC = new JButton();
  JButton botonCalcularCPC = new JButton();
    JButton botonCalcularCiclos = new JButton();
  JButton botonResolverCiclos = new JButton();
  JButton botonCargarTipos = new JButton();
  JButton botonElegirCondiciones = new JButton();
    JButton botonCalcularTablaFSM = new JButton();
    JButton botonImprimirTabla = new JButton();
    JButton botonGuardarCPCparcial = new JButton();
  JButton botonCalcularTodo = new JButton();

    Dimension dimension1 = jTabbedPane1.getMaximumSize();
    Dimension dimension2 = jTabbedPane1.getMaximumSize();
    CardLayout cardLayout1 = new CardLayout();

  JLabel tiempoCCEM = new JLabel();
  JLabel tiempoCMEM = new JLabel();
  JLabel tiempoCPC = new JLabel();
  JLabel tiempoCiclos = new JLabel();
  JLabel tiempoCiclosRes = new JLabel();

}
