/*
 * Builds and fills a set of tabs that show the results of the computation stages: CCEM chains,
 * CMEM models, per-model expressions, cycles, resolved cycles, possible conflicts (CPC) and an FSM
 * table. The constructor places the tabbed pane into a panel supplied by the caller. jbInit makes
 * every action button report to the CPCsIsolability parent. The parent does the work and passes
 * results back through the imprime* methods. Each of those methods appends styled text to its own
 * read-only pane and, for most stages, sets a boolean flag. The abre* methods add tabs according
 * to those flags, cierra resets the flags and removes every tab but the first, limpia empties the
 * text panes, and actualizaIdioma retitles tabs by index using the same flags.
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

public class intCPCsIsolability extends JFrame {



  /**
   * Receives every button's ActionEvent; it must be assigned before jbInit runs, because jbInit
   * registers it as the listener.
   */
  CPCsIsolability padre;
  /**
   * Set by imprimeCadenas and reset only by cierra; actualizaIdioma reads it to decide whether tab
   * index 1 exists.
   */
  boolean CCEMcalc=false;
  boolean CMEMcalc=false;
  /**
   * These public flags let the parent see which stages have already been printed; each imprime*
   * method sets its own flag after its output loop.
   */
  public boolean ciclosCalc=false;
  public boolean ciclosResCalc=false;
  public boolean CPCcalc=false;
  /**
   * Set only by imprimeFSM; cierra leaves it unchanged.
   */
  public boolean tablaFSMcalc=false;
  /**
   * Bundle for button and tab texts; the constructor sets it and actualizaIdioma replaces it.
   */
  ResourceBundle mensajes;


  /**
   * Appends one line per CEM in the list, for example "Cadena 1: e1 e3 ", with the header in 16pt
   * bold and the equation names in 12pt plain. It appends and never clears, so calling it twice
   * without limpia duplicates the output.
   */
  public void imprimeCadenas(CCEMcond cad, long tiempo){
     // Chain numbers start at 1 and follow list order.
     int i=1;
     CEM aux = cad.raiz;
     StyledDocument styledDoc = textoCCEM.getStyledDocument();
     // One attribute set is reused; its font, size and bold are reset before each insert so that
     // each segment gets its intended style.
     SimpleAttributeSet atributos = new SimpleAttributeSet();
     try{
         //Escribir tiempo de calculo
         styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: "+tiempo+" ms\n",atributos);

         StyleConstants.setFontFamily(atributos, "SansSerif");
         StyleConstants.setFontSize(atributos, 16);
         StyleConstants.setBold(atributos,true);
         //cada cadena
         while(aux!=null){

           //escribe ('Cadena '+i+': ')
           StyleConstants.setFontFamily(atributos, "SansSerif");
           StyleConstants.setFontSize(atributos, 16);
           StyleConstants.setBold(atributos,true);
           // The leading newline starts each chain on its own line; its equations follow on the
           // same line, separated by spaces.
           styledDoc.insertString(styledDoc.getLength(),"\nCadena "+i+": ",atributos);
           i++;
           ecuacion auxec=aux.raiz;
            //cada ecuacion
            while(auxec!=null){
              StyleConstants.setFontFamily(atributos, "SansSerif");
              StyleConstants.setFontSize(atributos, 12);
              StyleConstants.setBold(atributos,false);
              styledDoc.insertString(styledDoc.getLength(),auxec.nombre+" ",atributos);
              auxec=auxec.siguiente;
            }
          aux=aux.siguiente;
         }

     }catch(BadLocationException ble){System.err.println("Couldn't insert initial text.");}

     // Moves the caret to the start so that the scroll pane shows the top of the text rather than
     // the last insert.
     textoCCEM.setCaretPosition(0);
     CCEMcalc = true;
  }

  /**
   * Appends each MEM as a bold header "Modelo i(cadena):" followed by one line per interpretation.
   * For head x, name f and variables a,b the line is built as "x := f( " + " a" + " b" + " )",
   * giving "x := f(  a b )".
   */
  public void imprimeModelos(CMEMcond mod, long tiempo){
    int i =1;
    MEM aux = mod.raiz;
    StyledDocument styledDoc = textoCMEM.getStyledDocument();

    SimpleAttributeSet atributos = new SimpleAttributeSet();
    try{
        //Imprime tiempo de cálculo
        styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: "+tiempo+" ms\n",atributos);

        StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 16);
        StyleConstants.setBold(atributos,true);
        //cada modelo: escribe 'Modelo '+i
        while(aux!=null){
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
          StyleConstants.setBold(atributos,true);
          styledDoc.insertString(styledDoc.getLength(),"\nModelo "+i+"("+aux.cadena+")" +": "+"\n",atributos);
          i++;
          interpretacion auxint = aux.raiz;
          //cada interpretacion
          while(auxint!=null){
             //escribe interpretacion --> variable(variables)
             StyleConstants.setFontFamily(atributos, "SansSerif");
             StyleConstants.setFontSize(atributos, 12);
             StyleConstants.setBold(atributos,false);

             styledDoc.insertString(styledDoc.getLength(),auxint.cabeza.nombre+" := "+auxint.nombre+"("+ " ",atributos);
             // Each interpretation's variable list is walked through raiz/siguiente; an empty list
             // yields "x := f(  )".
             variable auxvar = auxint.cola.raiz;
             //cada variable
             while (auxvar!=null){
               styledDoc.insertString(styledDoc.getLength()," "+auxvar.nombre,atributos);
               auxvar=auxvar.siguiente;
             }
             styledDoc.insertString(styledDoc.getLength()," )\n",atributos);
             auxint=auxint.siguiente;
          }
          aux=aux.siguiente;
        }

    }catch(BadLocationException ble){System.err.println("Couldn't insert initial text.");}
    textoCMEM.setCaretPosition(0);
    CMEMcalc = true;

  }

  /**
   * For each MEM, collects the distinct conditions of all its interpretations, prints a header
   * such as "M1  (A, !B)" and then the strings from construyeExpresiones. It sets no flag.
   */
  public void imprimeExpresiones(CMEMcond modelos){

    //Imprimir los modelos con sus condicionales
    StyledDocument styledDoc = textoExpresiones.getStyledDocument();
    SimpleAttributeSet atributos = new SimpleAttributeSet();
    // The try encloses the whole MEM loop, so one failed insert skips all the MEMs after it.
    try{
      MEM auxMEM = modelos.raiz;
      // This Vector is replaced on every pass by the one construyeExpresiones returns.
      Vector<String> expresiones = new Vector<String>();
      while(auxMEM!=null){
          // A fresh list for each MEM, so conditions are only deduplicated within a single model.
          listaCond condiciones = new listaCond();
          //VISITO CADA MEM
          //Cada regla
          interpretacion auxInt = auxMEM.raiz;
          //Cada interpretacion
          while(auxInt!=null){
            //Cada condicion de la regla
            condicion auxCond = auxInt.condiciones.raiz;
            while(auxCond!=null){
              //Solo inserto si no está ya
              if(!condiciones.contieneCond(auxCond)){
                // A clone goes into the new list instead of the node being walked, so the
                // interpretation's own condition chain is not relinked.
                condiciones.anadeCond(auxCond.clonar());
              }
              auxCond=auxCond.siguiente;
            }
            auxInt=auxInt.siguiente;
          }

          //MEM con sus condiciones
          String nombreModelo = auxMEM.nombre+"  (";
          condicion auxCond = condiciones.raiz;
          //Escribo la primera condicion sin coma
          if(auxCond!=null){
            // Only a valor exactly equal to "F" is shown negated with "!"; any other value is
            // printed as the plain name.
            if(auxCond.valor.compareTo("F")==0){
              nombreModelo += "!"+auxCond.nombre;
            }else{
              nombreModelo += auxCond.nombre;
            }
            auxCond = auxCond.siguiente;
          }
          //Escribo las siguientes condiciones
          while(auxCond!=null){
            if(auxCond.valor.compareTo("F")==0){
              nombreModelo += ", !"+auxCond.nombre;
            }else{
              nombreModelo += ", "+auxCond.nombre;
            }
            auxCond = auxCond.siguiente;
          }
          nombreModelo += ")";
          //Insertar el MEM en el panel
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
          StyleConstants.setBold(atributos,true);
          styledDoc.insertString(styledDoc.getLength(),"\n"+nombreModelo+"\n",atributos);


          //Imprimir las espresiones regulares
          //escribe las expresiones regulares
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 12);
          StyleConstants.setBold(atributos,false);
          //Contruyo las expresiones regulares para cada MEM
          expresiones = auxMEM.construyeExpresiones();
          //Las imprimo

          for(int i=expresiones.size()-1;i>=0;i--)
          {
            styledDoc.insertString(styledDoc.getLength(),expresiones.elementAt(i)+"\n",atributos);
          }
          auxMEM=auxMEM.siguiente;
        }
      }catch (BadLocationException ble){System.err.println("Couldn't insert initial text.");}
      textoExpresiones.setCaretPosition(0);

    }

  /**
   * For each CEM in cad, finds the first MEM in mod whose cadena equals the CEM's nombre. Only
   * CEMs with such a match are printed, as the name and its equations, plus a warning when that
   * MEM is not valido. No timing line is written.
   */
  public void imprimeCPC(CCEMcond cad,CMEMcond mod,CMEMcond mems){
    CEM aux = cad.raiz;

    StyledDocument styledDoc = textoCPC.getStyledDocument();
    SimpleAttributeSet atributos = new SimpleAttributeSet();
    StyleConstants.setFontFamily(atributos, "SansSerif");
    StyleConstants.setFontSize(atributos, 16);
    StyleConstants.setBold(atributos,true);
//A CADA CEM (NO ROTOS)
    while(aux!=null){
      // memValido starts true and can only be cleared by the one matching MEM, because the search
      // stops at the first match.
      boolean memValido = true;
      boolean contieneCadena = false;
//Compruebo si existe un modelo comsistente para la cadena (Encaso contrario esta rota)
     //Por cada MEM
      MEM auxmod = mod.raiz;
      MEM mem = mems.raiz;
      while(auxmod!=null){
        //Cuando concuerden nombre de cadena y la cadena de un MEM
        if(auxmod.cadena.compareTo(aux.nombre)==0){
          //Marcar que está contenida la cadena
          contieneCadena = true;
          //Comprobamos si es o no valido
          if (!auxmod.valido)
            memValido = false;
          //Busco el mem real
          mem=mems.raiz;
          // Looks up the MEM in mems with the same nombre as the match; the loop ends with null
          // when there is none.
          while (mem!=null && !mem.nombre.equals(auxmod.nombre))
            mem=mem.siguiente;
          // Stops at the first MEM tied to this CEM, so the valido of any later MEM with the same
          // cadena is never checked.
          break;
        }
        auxmod=auxmod.siguiente;
      }
//SI IMPRIMO LAS QUE CONTIENEN LA CADENA
      if(contieneCadena){
        try{
          //escribe el nombre de la cadena
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
          StyleConstants.setBold(atributos,true);
          styledDoc.insertString(styledDoc.getLength(),"\n"+aux.nombre+" ",atributos);
          ecuacion auxec=aux.raiz;
           //cada ecuacion
           while(auxec!=null){
             //escribe el nombre de las ecuaciones que componen la cadena
             StyleConstants.setFontFamily(atributos, "SansSerif");
             StyleConstants.setFontSize(atributos, 12);
             StyleConstants.setBold(atributos,false);
             styledDoc.insertString(styledDoc.getLength(),auxec.nombre+" ",atributos);
             auxec=auxec.siguiente;
           }//fin cada ecuacion
           // The warning takes the attributes left by the last insert: 12pt plain after any
           // equation, or still 16pt bold when the CEM has no equations.
           if (!memValido)
             styledDoc.insertString(styledDoc.getLength(),"\nPosible Conflicto inválido por estar asociado a algún MEM con un ciclo con interpretaciones derivadas.",atributos);
        }catch (BadLocationException ble){System.err.println("Couldn't insert initial text.");}
      }
      aux=aux.siguiente;
    }
    textoCPC.setCaretPosition(0);
    CPCcalc = true;
  }

  /**
   * For each MEM, prints its name and then its real and broken cycles, each as a numbered header
   * followed by its steps. A MEM with both lists empty gets a single "no cycles" line instead.
   */
  public void imprimeCiclos(CMEMcond modelos, long tiempo){
    StyledDocument styledDoc = textoCiclos.getStyledDocument();
    SimpleAttributeSet atributos = new SimpleAttributeSet();


    try{
        //Imprime tiempo de cálculo
        styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: "+tiempo+" ms\n",atributos);

        StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 14);
        StyleConstants.setBold(atributos,true);

        MEM auxmem=modelos.raiz;
        while(auxmem!=null){
          //Escribe el nombre del MEM
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 15);
          StyleConstants.setBold(atributos,true);
          styledDoc.insertString(styledDoc.getLength(),"\nModelo "+auxmem.nombre+"\n",atributos);
          //Si no hay ciclos
          if(auxmem.listaCiclosReales.raiz==null && auxmem.listaCiclosRotos.raiz==null){
            StyleConstants.setBold(atributos,false);
            styledDoc.insertString(styledDoc.getLength(),"        Este modelo no contiene ciclos"+"\n",atributos);
          }
          //Por cada ciclo real
          ciclo auxciclo = auxmem.listaCiclosReales.raiz;
          // Numbering restarts at 1 for each MEM and again for the broken list. The real-cycle
          // header has no space before the number ("Ciclo Real1"), unlike "Ciclo Roto 1".
          int j=1;
          while(auxciclo!=null){
            //escribe ciclo real 1 etc
            styledDoc.insertString(styledDoc.getLength(),"\nCiclo Real"+j+": "+"\n",atributos);
            StringBuffer sb = new StringBuffer();
                //Cada paso en el ciclo
                pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
                while(auxpaso!=null){
                  // A newline is added only when the step has an interpretation. Steps (a,f),
                  // (b,null), (c,g) therefore render as "Variable: a => Interpretación: f", then
                  // "Variable: bVariable: c => Interpretación: g".
                  sb.append("Variable: "+auxpaso.variable.nombre);
                  if(auxpaso.interpretacion!=null)
                    sb.append(" => Interpretación: "+auxpaso.interpretacion.nombre+"\n");
                  auxpaso = auxpaso.siguiente;
                }
               styledDoc.insertString(styledDoc.getLength(),"\n"+sb.toString()+"\n",atributos);

            auxciclo=auxciclo.siguiente;
            j++;
          }
          //Por cada ciclo roto
          auxciclo = auxmem.listaCiclosRotos.raiz;
          j=1;
          while(auxciclo!=null){
            //escribe ciclo roto 1 etc
            //Recupero el motivo de la rotura
            String causaRotura = auxciclo.causaRotura;
            styledDoc.insertString(styledDoc.getLength(),"\nCiclo Roto "+j+", causa rotura: "+causaRotura+"\n",atributos);
            StringBuffer sb = new StringBuffer();
            //Cada paso en el ciclo
            pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
            while(auxpaso!=null){
              sb.append("Variable: "+auxpaso.variable.nombre);
              if(auxpaso.interpretacion!=null)
                sb.append(" => Interpretación: "+auxpaso.interpretacion.nombre+"\n");
              auxpaso = auxpaso.siguiente;
            }
           styledDoc.insertString(styledDoc.getLength(),"\n"+sb.toString()+"\n",atributos);

            auxciclo=auxciclo.siguiente;
            j++;
          }
          auxmem=auxmem.siguiente;
        }

    }catch(BadLocationException ble){System.err.println("Couldn't insert initial text.");}
    textoCiclos.setCaretPosition(0);
    ciclosCalc = true;

  }

  /**
   * Lists the resolved MEMs in the same "head := name( vars )" format as imprimeModelos, or a
   * single message when the list is empty.
   */
  public void imprimeCiclosRes(CMEMcond memsResueltos, long tiempo){
    StyledDocument styledDoc = textoCiclosRes.getStyledDocument();
    SimpleAttributeSet atributos = new SimpleAttributeSet();


    try{
        styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: "+tiempo+" ms\n",atributos);

        StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 14);
        StyleConstants.setBold(atributos,true);
        MEM auxmem=memsResueltos.raiz;
        // An empty list prints only the message; the loop below then does nothing, but the flag is
        // still set.
        if(memsResueltos.raiz==null){
       //Si no hay MEM ponemos esto
              StyleConstants.setFontFamily(atributos, "SansSerif");
              StyleConstants.setFontSize(atributos, 16);
              StyleConstants.setBold(atributos,true);
              styledDoc.insertString(styledDoc.getLength(),"\nEl sistema no contenía ciclos reales \n",atributos);
       }
        // Numbering here starts at 0, unlike imprimeModelos; for example the first entry is
        // "Modelo 0(M3):".
        int i = 0;
        while(auxmem!=null){
          StyleConstants.setFontFamily(atributos, "SansSerif");
          StyleConstants.setFontSize(atributos, 16);
          StyleConstants.setBold(atributos,true);
          styledDoc.insertString(styledDoc.getLength(),"\nModelo "+i+"("+auxmem.nombre+"): "+"\n",atributos);

          //cada interpretación
          interpretacion auxint = auxmem.raiz;
          while(auxint!=null){
            //escribe interpretacion
             StyleConstants.setFontFamily(atributos, "SansSerif");
             StyleConstants.setFontSize(atributos, 12);
             StyleConstants.setBold(atributos,false);
             styledDoc.insertString(styledDoc.getLength(),auxint.cabeza.nombre+" := "+auxint.nombre+"("+ " ",atributos);

             variable auxVarCola = auxint.cola.raiz;

             while (auxVarCola!=null){
               styledDoc.insertString(styledDoc.getLength()," "+auxVarCola.nombre,atributos);
               auxVarCola=auxVarCola.siguiente;
             }
             styledDoc.insertString(styledDoc.getLength()," )\n",atributos);
            auxint=auxint.siguiente;
          }
          auxmem=auxmem.siguiente;
          i++;
        }

    }catch(BadLocationException ble){System.err.println("Couldn't insert initial text.");}
   textoCiclosRes.setCaretPosition(0);
   ciclosResCalc = true;
  }

  /**
   * Installs the given model and centers every cell. setModel rebuilds the columns from the model,
   * which is why the renderer can only be attached afterwards, column by column.
   */
  public void imprimeFSM(DefaultTableModel modelo){
    tablaFSM.setModel(modelo);
    // With auto-resize off, columns keep their widths and scrollFSM scrolls horizontally when the
    // table is wider than the view.
    tablaFSM.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
    tcr.setHorizontalAlignment(SwingConstants.CENTER);
    for (int i=0; i<modelo.getColumnCount(); i++){
      tablaFSM.getColumnModel().getColumn(i).setCellRenderer(tcr);
    }
    tablaFSM.setVisible(true);
    // A disabled table ignores editing and selection, so the FSM table is display-only.
    tablaFSM.setEnabled(false);
    tablaFSMcalc = true;
  }

  /**
   * JTable.print opens the standard print dialog. A PrinterException is shown in a dialog titled
   * with the bundle's "error" text. A cancelled dialog makes print return false, and that result
   * is not checked here.
   */
  public void imprimeTabla(){

      try{
        tablaFSM.print();
      }
      catch(PrinterException pe){JOptionPane.showMessageDialog(this, pe.getMessage(), mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);}

  }

  /**
   * Constructor de la clase, recibe como valores:
   * destino - Panel a donde se anadiran los TabbedPanels.
   * desde - CPCsIsolability.
   * m - ResourceBundle con los mensajes a mostrar.
   */
  public intCPCsIsolability(JPanel destino, CPCsIsolability desde, ResourceBundle m) {
      // padre and mensajes must both be set before jbInit, which registers padre as listener and
      // reads button texts from mensajes. The field initializers have already created the
      // components by this point.
      padre = desde;
      this.mensajes = m;
      // Uses the BorderLayout.CENTER constraint, so destino is expected to lay out with
      // BorderLayout.
      destino.add(jTabbedPane1,BorderLayout.CENTER);

    try {
      jbInit();
    }
    catch(Exception e) {
      // An exception from jbInit is only printed; construction continues with a partly set-up
      // interface.
      e.printStackTrace();
    }
  }

    /**
     * JTabbedPane.add first removes an existing tab for the same component, so repeating a call
     * moves the tab to the end rather than duplicating it. Tab order follows call order.
     */
    public void abreModelos(){
        if (CMEMcalc == false)
        jTabbedPane1.add(panelCMEM,mensajes.getString("mems"));
    }

    public void abreConflictos(){
        if (CPCcalc == false)
        jTabbedPane1.add(panelCPC,mensajes.getString("pcs"));
    }

    public void abreCiclos(){
        if (ciclosCalc == false)
        jTabbedPane1.add(panelCiclos,mensajes.getString("cycles"));
    }

    public void abreResCiclos(){
        if (ciclosResCalc== false)
        jTabbedPane1.add(panelCiclosRes,mensajes.getString("cyclesRes"));
    }

    /**
     * Unlike the other abre* methods, this one adds its tab only after the CPC output has been
     * printed.
     */
    public void abreFSM(){
        if (CPCcalc == true)
        jTabbedPane1.add(panelFSM,mensajes.getString("diagnosability"));
    }

    /**
     * Tied to CPCcalc rather than to a flag of its own, because imprimeExpresiones sets none.
     */
    public void abreExpresiones(){
        if(CPCcalc == false)
        jTabbedPane1.add(panelExpresiones,mensajes.getString("expressions"));
    }

    /**
     * Resets five flags and removes six tabs, leaving only panelCCEM. Removing a panel that is not
     * currently a tab does nothing. Text is not cleared here; limpia does that.
     */
    public void cierra(){
        CCEMcalc=false;
        CMEMcalc=false;
        CPCcalc=false;

        ciclosCalc=false;
        ciclosResCalc=false;

        jTabbedPane1.remove(panelCMEM);
        jTabbedPane1.remove(panelCPC);
        jTabbedPane1.remove(panelCiclosRes);
        jTabbedPane1.remove(panelCiclos);
        jTabbedPane1.remove(panelFSM);
        jTabbedPane1.remove(panelExpresiones);
    }


    /**
     * Makes every text pane read-only and unfocusable. It gives each panel a BorderLayout with its
     * scroll pane in CENTER and a button strip in SOUTH, and sets button texts from mensajes.
     */
    private void jbInit() throws Exception {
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
     panelCCEM.setLayout(borderLayout1);
     panelCMEM.setLayout(borderLayout2);
     panelCPC.setLayout(borderLayout3);
     panelCiclos.setLayout(borderLayout4);
     panelCiclosRes.setLayout(borderLayout5);
     panelFSM.setLayout(borderLayout6);
     panelExpresiones.setLayout(borderLayout7);
     botonGuardarCCEM.setText(mensajes.getString("save"));
     // The action command strings are what padre receives in each button's ActionEvent, so
     // renaming one changes what the parent sees.
     botonCalcularCCEM.setActionCommand("Calcular CCEM");
     botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
     botonCalcularCCEM.addActionListener(padre);

     botonCargarTipos.setActionCommand("Cargar tipos");
     botonCargarTipos.setText(mensajes.getString("addtypes"));
     botonCargarTipos.addActionListener(padre);

     botonCalcularTodo.setActionCommand("Calcular Todo");
     // This text is fixed rather than taken from mensajes; actualizaIdioma chooses between the two
     // fixed texts.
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

     botonCalcularCiclos.setActionCommand("Calcular Ciclos");
     botonCalcularCiclos.setText(mensajes.getString("calculatecycles"));
     botonCalcularCiclos.addActionListener(padre);

     botonResolverCiclos.setActionCommand("Resolver Ciclos");
     botonResolverCiclos.setText(mensajes.getString("resolvecycles"));
     botonResolverCiclos.addActionListener(padre);

     botonElegirCondiciones.setActionCommand("Elegir Condiciones");
     botonElegirCondiciones.setText(mensajes.getString("selectConditions"));
     botonElegirCondiciones.addActionListener(padre);

     botonCalcularTablaFSM.setActionCommand("Calcular tabla FSM");
     botonCalcularTablaFSM.setText(mensajes.getString("calculateFSM"));
     botonCalcularTablaFSM.addActionListener(padre);

     botonObtenerExpresiones.setActionCommand("Obtener Expresiones");
     botonObtenerExpresiones.setText(mensajes.getString("obtainExpressions"));
     botonObtenerExpresiones.addActionListener(padre);

     botonImprimirTabla.setActionCommand("Imprimir Tabla");
     botonImprimirTabla.setText(mensajes.getString("printTable"));
     botonImprimirTabla.addActionListener(padre);

      panelCPC.add(jPanel3,BorderLayout.SOUTH);
      jPanel3.add(botonCalcularCPC);
      jPanel3.add(botonGuardarCPC);
      panelCiclos.add(jPanel4,BorderLayout.SOUTH);
      jPanel4.add(botonCalcularCiclos);
      panelCiclosRes.add(jPanel5,BorderLayout.SOUTH);
      jPanel5.add(botonResolverCiclos);
      panelCiclosRes.add(scrollTextoCiclosRes,BorderLayout.CENTER);
      panelCiclos.add(scrollTextoCiclos,BorderLayout.CENTER);
      panelCPC.add(scrollTextoCPC,BorderLayout.CENTER);
      panelCMEM.add(scrollTextoCMEM,BorderLayout.CENTER);
      panelCCEM.add(scrollTextoCCEM,BorderLayout.CENTER);
      panelFSM.add(scrollFSM,BorderLayout.CENTER);
      panelExpresiones.add(scrollTextoExpresiones,BorderLayout.CENTER);

      panelCMEM.add(jPanel2,BorderLayout.SOUTH);
      jPanel2.add(botonCalcularCMEM);
      panelCCEM.add(jPanel1,BorderLayout.SOUTH);
      // panelCCEM is the only tab added at start-up. Its title is the literal "panelCCEM" until
      // actualizaIdioma sets index 0.
      jTabbedPane1.add(panelCCEM,"panelCCEM");

      jPanel1.add(botonCargarTipos);
      jPanel1.add(botonCalcularCCEM);
      jPanel1.add(botonCalcularTodo);

      panelFSM.add(jPanel6,BorderLayout.SOUTH);
      jPanel6.add(botonCalcularTablaFSM);
      jPanel6.add(botonImprimirTabla);
      jPanel6.add(botonElegirCondiciones);
      jPanel6.add(botonObtenerExpresiones);

      // jPanel7 gets no buttons, so the expressions tab has an empty bottom strip.
      panelExpresiones.add(jPanel7,BorderLayout.SOUTH);
    }

    /**
     * Reloads every button text from the new bundle, then retitles tabs by position. The order 0
     * mecs, 1 mems, 2 expressions, 3 cycles, 4 cyclesRes, 5 pcs, 6 diagnosability matches the tabs
     * only if the abre* methods were called in that order.
     */
    public void actualizaIdioma(ResourceBundle m){
        this.mensajes = m;

        botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
        botonCargarTipos.setText(mensajes.getString("addtypes"));
        // Compares the locale's language name in its own language with "español"; every other
        // language gets the English text.
        if(m.getLocale().getDisplayLanguage(m.getLocale()).equals("español"))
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
        botonObtenerExpresiones.setText(mensajes.getString("obtainExpressions"));
        botonImprimirTabla.setText(mensajes.getString("printTable"));

        // Each setTitleAt needs a tab at that index, otherwise JTabbedPane throws
        // IndexOutOfBoundsException. The flags are checked so that only indices of tabs opened
        // after a printed stage are touched.
        jTabbedPane1.setTitleAt(0,mensajes.getString("mecs"));
        if (CCEMcalc)
            jTabbedPane1.setTitleAt(1,mensajes.getString("mems"));
        if (CMEMcalc)
            jTabbedPane1.setTitleAt(2,mensajes.getString("expressions"));
        if (CMEMcalc)
            jTabbedPane1.setTitleAt(3,mensajes.getString("cycles"));
        if (ciclosCalc)
            jTabbedPane1.setTitleAt(4,mensajes.getString("cyclesRes"));
        if (ciclosResCalc)
            jTabbedPane1.setTitleAt(5,mensajes.getString("pcs"));
        if (CPCcalc)
            jTabbedPane1.setTitleAt(6,mensajes.getString("diagnosability"));
    }

    /**
     * The imprime* methods only append, so this must run before results are printed again. The FSM
     * table and all flags are left unchanged.
     */
    public void limpia(){
      textoCCEM.setText("");
      textoCMEM.setText("");
      textoCPC.setText("");
      textoCiclos.setText("");
      textoCiclosRes.setText("");
      textoExpresiones.setText("");
    }

  /**
   * Like the other fields, this is initialized before the constructor body runs, even though it is
   * declared after the methods.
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

  JTextPane textoCCEM = new JTextPane();
  /**
   * Each scroll pane wraps its text pane at creation, so the panels add the scroll pane rather
   * than the text pane.
   */
  JScrollPane scrollTextoCCEM = new JScrollPane(textoCCEM);

  JTextPane textoCMEM = new JTextPane();
  JScrollPane scrollTextoCMEM = new JScrollPane(textoCMEM);

  JTextPane textoCPC = new JTextPane();
  JScrollPane scrollTextoCPC = new JScrollPane(textoCPC);

  JTextPane textoCiclos = new JTextPane();
  JScrollPane scrollTextoCiclos = new JScrollPane(textoCiclos);

  JTextPane textoCiclosRes = new JTextPane();
  JScrollPane scrollTextoCiclosRes = new JScrollPane(textoCiclosRes);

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
  JButton botonObtenerExpresiones = new JButton();
  JButton botonImprimirTabla = new JButton();
  /**
   * Of the buttons, botonGuardarCCEM and botonGuardarCMEM get text in jbInit but no listener and
   * no panel.
   */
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
