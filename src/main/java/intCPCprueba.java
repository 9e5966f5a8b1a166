/*
 * Builds a tabbed Swing view that is placed into a panel supplied by the caller rather than into
 * this frame, and shows computed results in read-only styled text panes and a table. Every button
 * forwards its action command to padre, which does the calculations and calls back into the
 * imprime methods. Those methods append formatted text by walking singly linked lists through
 * their siguiente fields, then set flags. The abre methods read those flags to decide whether to
 * add the matching tab, and actualizaIdioma reads them to decide which tabs to retitle. cierra
 * clears five of the flags and removes every tab except the first, while limpia empties the text
 * panes.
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

public class intCPCprueba extends JFrame {
	
    /**
     * Receives every button's ActionEvent, since jbInit registers it as the listener. It must be
     * assigned before jbInit runs.
     */
    CPCprueba padre;
    
    /**
     * Each flag is set by the imprime method that fills its pane: CCEMcalc by imprimeCadenas,
     * CMEMcalc by imprimeModelos, ciclosCalc by imprimeCiclos, ciclosResCalc by imprimeCiclosRes,
     * CPCcalc by imprimeCPC and tablaFSMcalc by imprimeFSM.
     */
    boolean CCEMcalc=false;
    boolean CMEMcalc=false;
    public boolean ciclosCalc=false;
    public boolean ciclosResCalc=false;
    public boolean CPCcalc=false;
    /**
     * cierra resets the other five flags but leaves this one as it is.
     */
    public boolean tablaFSMcalc=false;
    
    /**
     * Supplies every localized label and tab title. getString throws MissingResourceException when
     * a key is absent, and actualizaIdioma replaces this bundle.
     */
    ResourceBundle mensajes;

    ////////////////////////////////////////////////METODOS PUBLICOS/////////////////////////////////////////////////
    
    //Dada una CCEM, genera el Document Styled correspondiente para mostrarlo en una textpane
    
    public void imprimeCadenas(CCEMprueba cad, long tiempo){
	//Accede al Document Styled:
	int i=1;
	// Appends to textoCCEM without clearing it, so a second call adds below the first unless
	// limpia runs in between. The outer loop walks the CEM list and the inner loop walks each
	// CEM's ecuacion list.
	CEM aux=cad.raiz;
	StyledDocument styledDoc=textoCCEM.getStyledDocument();
	SimpleAttributeSet atributos=new SimpleAttributeSet();
      
	// The time line is inserted while atributos is still empty, so it takes the pane's default
	// style. The bold settings only apply from here on.
	try {
	    //Escribe el tiempo de cálculo:
	    styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: " + tiempo + " ms\n",atributos);
	    StyleConstants.setFontFamily(atributos, "SansSerif");
	    StyleConstants.setFontSize(atributos, 16);
	    StyleConstants.setBold(atributos, true);
	    
	    //Recorre la CCEM:
	    while (aux!=null){
    		// The style is reset at the top of every chain because the inner loop leaves the
    		// shared attribute set at plain 12 point.
    		StyleConstants.setFontFamily(atributos, "SansSerif");
    		StyleConstants.setFontSize(atributos, 16);
    		StyleConstants.setBold(atributos, true);
    		// Numbering starts at 1, so the third CEM is headed "Cadena 3: ".
    		styledDoc.insertString(styledDoc.getLength(),"\nCadena " + i + ": ",atributos);
    		i++;
    		// Equation names are written in list order, each followed by a space, so every chain
    		// line ends with a trailing blank.
    		ecuacion auxec=aux.raiz;
    		while (auxec!=null){
    		    StyleConstants.setFontFamily(atributos, "SansSerif");
    		    StyleConstants.setFontSize(atributos, 12);
    		    StyleConstants.setBold(atributos, false);
    		    styledDoc.insertString(styledDoc.getLength(),auxec.nombre + " ",atributos);
    		    auxec=auxec.siguiente;
    		}
    		aux=aux.siguiente;
	    }
	} catch (BadLocationException ble) {
	    // On a failed insertion the rest of the chains are skipped, but the text already inserted
	    // stays and the flag below is still set.
	    System.err.println("Couldn't insert initial text.");
	}
	
	// Moving the caret back to offset 0 makes the view show the start of the text instead of the
	// end of what was just appended.
	textoCCEM.setCaretPosition(0);
	// Read by actualizaIdioma to decide whether tab index 1 gets retitled.
	CCEMcalc=true;
    }

    //Dada una CMEM, genera el Document Styled correspondiente para mostrarlo en una textpane
    
    public void imprimeModelos(CMEMcond mod, long tiempo){
      
      	//Accede al Document Styled:
      	int i=1;
      	// Appends to textoCMEM. Each MEM gets a numbered heading, and each of its interpretations
      	// is written on its own line as head, name and the variables of its cola.
      	MEM aux=mod.raiz;
      	StyledDocument styledDoc=textoCMEM.getStyledDocument();
      	SimpleAttributeSet atributos=new SimpleAttributeSet();
      	// As in imprimeCadenas, the time header uses the pane's default style because no attribute
      	// has been set yet.
      	try {
			//Escribe el tiempo de cálculo:
      		styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: " + tiempo + " ms\n",atributos);
      		StyleConstants.setFontFamily(atributos, "SansSerif");
      		StyleConstants.setFontSize(atributos, 16);
      		StyleConstants.setBold(atributos, true);
	    
      	   	//Recorre La MEM
      		while (aux!=null){
      			// Resets to bold 16 for each heading, since the interpretation lines leave the set
      			// at plain 12.
      			StyleConstants.setFontFamily(atributos, "SansSerif");
		    	StyleConstants.setFontSize(atributos, 16);
		    	StyleConstants.setBold(atributos, true);
      			// For example, the second MEM whose cadena is C1 prints "Modelo 2(C1): " followed
      			// by a line break.
      			styledDoc.insertString(styledDoc.getLength(),"\nModelo "+i+"("+aux.cadena+")"+": "+"\n",atributos);
      			i++;
		    
      			interpretacion auxint=aux.raiz;
      			while (auxint!=null){
				StyleConstants.setFontFamily(atributos, "SansSerif");
				StyleConstants.setFontSize(atributos, 12);
				StyleConstants.setBold(atributos, false);
		   
					// With head X, name f and cola variables a and b, the pieces join to "X := f(
					// a b )". Note the two spaces after the parenthesis, because every variable is
					// prefixed by a space.
					styledDoc.insertString(styledDoc.getLength(),auxint.cabeza.nombre+" := "+auxint.nombre + "(" + " ",atributos);
					variable auxvar=auxint.cola.raiz;
		
					while (auxvar!=null){
	    			styledDoc.insertString(styledDoc.getLength()," " + auxvar.nombre,atributos);
	    			auxvar=auxvar.siguiente;
					}
		      
					styledDoc.insertString(styledDoc.getLength()," )\n",atributos);
					auxint=auxint.siguiente;
	   			}
      			aux=aux.siguiente;
      			}
      			} catch (BadLocationException ble) {
      			System.err.println("Couldn't insert initial text.");
      		}
	    
      			// Returns the view to the top of the pane after the append.
      			textoCMEM.setCaretPosition(0);
     
      			// Read by abreModelos to stop re-adding the tab, and by actualizaIdioma to retitle
      			// tabs 2 and 3.
      			CMEMcalc=true;
      }	


    //Imprime la tabla correpsondiente a la máquina de estados finitos determinista construida a lo largo
    //del algoritmo:
    public void imprimeFSM(DefaultTableModel modelo){
    	    // Replaces the whole model, so unlike the text panes nothing accumulates. With
    	    // auto-resize off, wide tables keep their column widths and scroll sideways inside
    	    // scrollFSM.
    	    tablaFSM.setModel(modelo);
			tablaFSM.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// A single centering renderer instance is shared by all columns.
			DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
			tcr.setHorizontalAlignment(SwingConstants.CENTER);
			// The renderers must be set after setModel, because the column model is rebuilt from
			// the new model's columns and any renderer set earlier would be lost.
			for(int i = 0; i < modelo.getColumnCount(); i++) { // loop for every column
				tablaFSM.getColumnModel().getColumn(i).setCellRenderer(tcr);
			}
	   
			tablaFSM.setVisible(true);
			// Disabling the table stops the user from selecting or editing cells.
			tablaFSM.setEnabled(false);
			tablaFSMcalc=true;
    }
    
    
    /**
     * Prints the current FSM table through JTable.print, which opens the print dialog.
     */
    public void imprimeTabla(){
		   try {
			   
			   // A PrinterException is reported in an error dialog parented on this frame, titled
			   // from the "error" key.
			   tablaFSM.print();
		   } catch (PrinterException e){JOptionPane.showMessageDialog(this, e.getMessage(), mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);}
    }
    
    
    //Dado un CMEM, muestra en un TextPane las expresiones de cada MEM junto con las condiciones
    //que deben cumplirse
    
    public void imprimeExpresiones(CMEMcond modelos){
    	// Appends to textoExpresiones with no time header and sets no flag. For each MEM it writes
    	// a heading listing its distinct conditions, then that MEM's expressions.
    	StyledDocument styledDoc=textoExpresiones.getStyledDocument();
    	SimpleAttributeSet atributos=new SimpleAttributeSet();
    	
    	try {
    		//Recorre los MEM de los modelos
    		MEM auxMEM = modelos.raiz;
          	Vector<String> expresiones = new Vector<String>();
         	
          	while (auxMEM != null){
        		// The condition list is rebuilt for each MEM, so conditions never carry over from
        		// one model to the next.
        		listaCond condiciones = new listaCond();
        		//Recorre cada MEM seleccionando las distintas combinaciones de condiciones
        		interpretacion auxInt = auxMEM.raiz;
        		while (auxInt!=null){
        			condicion auxCond = auxInt.condiciones.raiz;
        			while (auxCond!=null){
        				//Añade la condicion a la lista de condiciones que deben cumplirse si no la tuviera ya:
        				if (!condiciones.contieneCond(auxCond)){
        					// A condition already present, as judged by contieneCond, is added
        					// only once, even when several interpretations carry it.
        					condiciones.anadeCond(auxCond.clonar());
        				}	
        				auxCond=auxCond.siguiente;
        			}
        			auxInt=auxInt.siguiente;
        		}
        		
        		//Una vez construida la lista con las condiciones, construye el nombre del modelo que va a aparecer:
        		String nombreModelo= auxMEM.nombre + "  (";
        		// Builds the heading from the collected conditions. For MEM M1 with a valued T and
        		// b valued F this gives "M1  (a, !b)", and a MEM with no conditions gives "M1
        		// ()".
        		condicion auxCond=condiciones.raiz;
        		if (auxCond!=null){
        			// Only a valor exactly equal to "F" gets the "!" prefix; any other value
        			// prints the bare name.
        			if (auxCond.valor.compareTo("F")==0)
        				nombreModelo += "!"+auxCond.nombre;
        			else nombreModelo += auxCond.nombre;
        			// The first condition is handled outside the loop so that commas appear only
        			// between items, never before the first one.
        			auxCond = auxCond.siguiente;
        		}
        		//Añade el resto de condiciones con sus valores
        		
        		while (auxCond!=null){
        			if (auxCond.valor.compareTo("F")==0)
        				nombreModelo += ", !"+auxCond.nombre;
        			else nombreModelo += ", "+ auxCond.nombre;
        			auxCond=auxCond.siguiente;
        		}
        		nombreModelo += ")";
        		
        		// The heading is bold 16, and the expressions that follow are plain 12.
        		StyleConstants.setFontFamily(atributos, "SansSerif");
        		StyleConstants.setFontSize(atributos, 16);
        		StyleConstants.setBold(atributos, true);
        		styledDoc.insertString(styledDoc.getLength(),"\n" + nombreModelo + "\n",atributos);

        		StyleConstants.setFontFamily(atributos, "SansSerif");
        		StyleConstants.setFontSize(atributos, 12);
        		StyleConstants.setBold(atributos, false);
        		
        		//Le pide a cada MEM que construya las expresones de sus eventos asociados:
        		expresiones = auxMEM.construyeExpresiones();
        		
        		//Construye la cadena con las expresiones para mostrarla:
        		for (int i = expresiones.size()-1; i>=0; i--){
            		// The vector is written from its last element to its first. For example, [e1,
            		// e2, e3] appears as e3, e2 and e1, one per line.
            		styledDoc.insertString(styledDoc.getLength(),expresiones.elementAt(i) + "\n",atributos);
        		}
        		// Moves to the next MEM; its condition list starts empty again.
        		auxMEM = auxMEM.siguiente;
            	}
    	}catch (BadLocationException ble) {
      		System.err.println("Couldn't insert initial text.");
      	}
    		
    	// Returns the view to the top once every MEM has been written.
    	textoExpresiones.setCaretPosition(0);		
    }
    	
    	
    
    
    //Dada una CPC (sin ser desplegada en el componente) la despliega sobre el TextPane
    
	public void imprimeCPC(CCEMprueba cad, CMEMcond mod, CMEMcond mems){
	    //Accede al DocumentStyled:
	    CEM aux=cad.raiz;
	    // Appends to textoCPC. For each CEM it looks in mod for a MEM whose cadena equals the
	    // CEM's nombre, and prints the CEM only when such a MEM exists.
	    StyledDocument styledDoc=textoCPC.getStyledDocument();
	    SimpleAttributeSet atributos=new SimpleAttributeSet();
	    StyleConstants.setFontFamily(atributos, "SansSerif");
	    StyleConstants.setFontSize(atributos, 16);
	    StyleConstants.setBold(atributos, true);
	    
	    // Both values are reset at the start of each CEM, so the result for one chain never leaks
	    // into the next.
	    boolean modelosValidos = true;
	    boolean contieneCadena = false;
	    
	    while (aux!=null){
	    	modelosValidos = true;
	    	contieneCadena = false;
    		MEM auxmod = mod.raiz;
    		//Se recorre la cadena de MEMs, para comprobar si tiene modelos válidos (es decir que no tengan ciclos
    		//con interpretaciones derivadas
    		MEM mem = mems.raiz;
    		while (auxmod!=null){
    			// compareTo returning 0 means the strings are identical, so the match is exact and
    			// case-sensitive.
    			if (auxmod.cadena.compareTo(aux.nombre)==0){
    				contieneCadena = true;
    				// Only the valido field of the first matching MEM is checked, because the loop
    				// breaks on that match.
    				if (auxmod.valido == false) 
    					modelosValidos = false;
    				//Busca el MEM asociado en la Lista de MEMs:
    				mem = mems.raiz;
    				while ((mem != null) && (!mem.nombre.equals(auxmod.nombre))) mem = mem.siguiente;
    				// Stops at the first MEM tied to this chain.
    				break;
    			}
    			auxmod = auxmod.siguiente;
    		}
    	
    		// A CEM with no MEM naming it in cadena is skipped entirely, with no heading.
    		if (contieneCadena){
    			try {	
    				StyleConstants.setFontFamily(atributos, "SansSerif");
    				StyleConstants.setFontSize(atributos, 16);
    				StyleConstants.setBold(atributos, true);
    				// The CEM name is written bold and its equations plain, separated by spaces as
    				// in imprimeCadenas.
    				styledDoc.insertString(styledDoc.getLength(),"\n"+aux.nombre+" ",atributos);

    				ecuacion auxec=aux.raiz;
    				while (auxec!=null){
    					StyleConstants.setFontFamily(atributos, "SansSerif");
    					StyleConstants.setFontSize(atributos, 12);
    					StyleConstants.setBold(atributos, false);
    					styledDoc.insertString(styledDoc.getLength(),auxec.nombre + " ",atributos);
    					auxec=auxec.siguiente;
    				}

    				//Si la CEM está asociada a algún modelo no válido, se avisa de que el conflicto puede ser inválido:
    				if (!modelosValidos){
    					// The warning uses whatever style the equation loop left. That is plain 12
    					// normally, but bold 16 when the chain has no equations.
    					styledDoc.insertString(styledDoc.getLength(),"\nPosible Conflicto inválido por estar asociado a algún MEM con un ciclo con interpretaciones derivadas.",atributos);
    				}

    			} catch (BadLocationException ble) {
    			      // The try sits inside the loop, so a failed insertion skips only the rest of
    			      // that chain and the next CEM is still processed.
    			      System.err.println("Couldn't insert initial text.");
    			}
    		}
    		aux=aux.siguiente;
	    }
	    // Moves the view back to the top.
	    textoCPC.setCaretPosition(0);
	    	    
	    // Read by abreConflictos, abreExpresiones, abreFSM and actualizaIdioma.
	    CPCcalc=true;
    }
    
    //Despliega en un TextPane la estructura de ciclos de un CMEMx
    
    public void imprimeCiclos(CMEMcond modelos, long tiempo){
    	//Accede al TextPane
		StyledDocument styledDoc=textoCiclos.getStyledDocument();
	    // Appends to textoCiclos. For every MEM it writes a heading, then its real cycles, then
	    // its broken cycles, each list numbered from 1.
	    SimpleAttributeSet atributos=new SimpleAttributeSet();
	    //Recorre cada MEM de la lista de MEM del CMEM y escribe lo pertinente
	    try{
	    	
	    	//Escribe el tiempo de la ejecución previa:
	    	styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: " + tiempo + " ms\n",atributos);
	    	
	    	
	    	StyleConstants.setFontFamily(atributos, "SansSerif");
	    	StyleConstants.setFontSize(atributos, 14);
	    	StyleConstants.setBold(atributos, true);
	    	MEM auxmem = modelos.raiz;
		while (auxmem!=null){
		    	StyleConstants.setFontFamily(atributos, "SansSerif");
		    	StyleConstants.setFontSize(atributos, 15);
		    	StyleConstants.setBold(atributos, true);
		    	styledDoc.insertString(styledDoc.getLength(),"\nModelo " + auxmem.nombre +"\n",atributos);
				
				// The no-cycles line appears only when both lists are empty. It clears bold, and
				// the next MEM heading restores it.
				if ((auxmem.listaCiclosReales.raiz == null) && (auxmem.listaCiclosRotos.raiz == null)){
					//Se imprime que el modelo no contiene ciclos
		    		StyleConstants.setBold(atributos, false);
					styledDoc.insertString(styledDoc.getLength(),"        Este modelo no contiene ciclos\n",atributos);
				}
			    ciclo auxciclo = auxmem.listaCiclosReales.raiz;
			    // j numbers the real cycles and is reset to 1 before the broken cycles, so both
			    // lists count separately: "Ciclo Real1: " and "Ciclo Roto 1, ...".
			    int j = 1; //cuenta el número de ciclo
			    while (auxciclo!=null){
			    	styledDoc.insertString(styledDoc.getLength(),"\nCiclo Real" + j + ": " + "\n",atributos);
			    	// The steps of one cycle are gathered in a StringBuffer and inserted in one
			    	// call. A step with an interpretation ends with a newline, but one without
			    	// does not, so x without and y with g yields "Variable: xVariable: y =>
			    	// Interpretación: g".
			    	StringBuffer sb = new StringBuffer();
			    	pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
			    	while (auxpaso!=null){
			    		
			    		sb.append("Variable: " + auxpaso.variable.nombre + "");
						if (auxpaso.interpretacion != null){
					    	sb.append(" => Interpretación: " + auxpaso.interpretacion.nombre + "\n");
					    }
					    auxpaso = auxpaso.siguiente;
					}
			    	// The cycle text uses the bold 15 style set by the MEM heading.
			    	styledDoc.insertString(styledDoc.getLength(),"\n" + sb.toString() + "\n",atributos);
			    	auxciclo = auxciclo.siguiente;
			    	j++;
			    }
			    auxciclo = auxmem.listaCiclosRotos.raiz;
			    j=1;
			    while (auxciclo!=null){
			    	String causaRotura = auxciclo.causaRotura;
			    	// The heading of a broken cycle includes its causaRotura text after the
			    	// number.
			    	styledDoc.insertString(styledDoc.getLength(),"\nCiclo Roto " + j + ", causa rotura: " + causaRotura + "\n",atributos);
			    	StringBuffer sb = new StringBuffer();
			    	pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
			    	while (auxpaso!=null){
			    		sb.append("Variable: " + auxpaso.variable.nombre + "");
						if (auxpaso.interpretacion != null){
							sb.append(" => Interpretación: " + auxpaso.interpretacion.nombre + "\n");
						}
					    auxpaso = auxpaso.siguiente;
					}
					styledDoc.insertString(styledDoc.getLength(),"\n" + sb.toString() + "\n",atributos);
					auxciclo = auxciclo.siguiente;
					j++;
				}
				auxmem = auxmem.siguiente;
	    }
	} catch (BadLocationException ble) {
		// A single failed insertion abandons all remaining MEMs, although the caret reset and the
		// flag below still run.
		System.err.println("Couldn't insert initial text.");
    }
    // Returns the view to the top.
    textoCiclos.setCaretPosition(0);    
	// Read by abreCiclos, and by actualizaIdioma to retitle tab 4.
	ciclosCalc = true;
    }
     
    
    //Despliega en un TextPane el CMEMx de ciclos resueltos:
    
    public void imprimeCiclosRes(CMEMcond memsResueltos, long tiempo){
    	//Accede al TextPane
    	StyledDocument styledDoc=textoCiclosRes.getStyledDocument();
	    // Appends to textoCiclosRes, using the same interpretation line format as imprimeModelos.
	    SimpleAttributeSet atributos=new SimpleAttributeSet();
	    
	    try{
	    	//Escribe el tiempo previo
	    	styledDoc.insertString(styledDoc.getLength(),"Tiempo de Cálculo: " + tiempo + " ms\n",atributos);
	    	
	    	//Recorre cada MEM de la lista de MEM del CMEM y escribe lo pertinente
	    	StyleConstants.setFontFamily(atributos, "SansSerif");
	    	StyleConstants.setFontSize(atributos, 14);
	    	StyleConstants.setBold(atributos, true);
	    	MEM auxmem = memsResueltos.raiz;
	    	// With an empty list the loop below does nothing, so this message is the only thing
	    	// written after the time header.
	    	if (memsResueltos.raiz == null){
	    		StyleConstants.setFontFamily(atributos, "SansSerif");
		    	StyleConstants.setFontSize(atributos, 16);
		    	StyleConstants.setBold(atributos, true);
	    		styledDoc.insertString(styledDoc.getLength(),"\nEl sistema no contenía ciclos reales \n",atributos);
	    	}
		// Numbering starts at 0 here, so the first entry reads "Modelo 0(name): ".
		int i=0; //cuenta el número de MEM
		//Se recorre la lista de mems asociados a los siemas de los CEMs que surgen tal y como hemos resuelto los ciclos:
		while (auxmem!=null){
				
		    	StyleConstants.setFontFamily(atributos, "SansSerif");
		    	StyleConstants.setFontSize(atributos, 16);
		    	StyleConstants.setBold(atributos, true);
					// The number i is followed by the MEM's nombre in parentheses.
					styledDoc.insertString(styledDoc.getLength(),"\nModelo " + i + "(" + auxmem.nombre + "): " + "\n",atributos);
				
			    interpretacion auxint=auxmem.raiz;
			    while (auxint!=null){
			    	StyleConstants.setFontFamily(atributos, "SansSerif");
			    	StyleConstants.setFontSize(atributos, 12);
			    	StyleConstants.setBold(atributos, false);
					// Written in the form head := name(  v1 v2 ), like the lines in
					// imprimeModelos.
					styledDoc.insertString(styledDoc.getLength(),auxint.cabeza.nombre+" := "+auxint.nombre + "(" + " ",atributos);
					variable auxVarCola=auxint.cola.raiz;
					while (auxVarCola!=null){
						styledDoc.insertString(styledDoc.getLength()," " + auxVarCola.nombre,atributos);
						auxVarCola=auxVarCola.siguiente;
					}
					styledDoc.insertString(styledDoc.getLength()," )\n",atributos);
					auxint=auxint.siguiente;
		    }
		    auxmem = auxmem.siguiente;
		    i++;
		}
	} catch (BadLocationException ble) {
	    System.err.println("Couldn't insert initial text.");
    }
    // Returns the view to the top.
    textoCiclosRes.setCaretPosition(0);
	// Read by abreResCiclos, and by actualizaIdioma to retitle tab 5.
	ciclosResCalc = true;
    }
     
    
    
    
    //Carga todos los componentes del panel gráfico:
    
    public intCPCprueba	(JPanel destino, CPCprueba desde, ResourceBundle m) {
	// Field initializers run before this body, so jTabbedPane1 and every panel already exist.
	// padre and mensajes must be set here before jbInit, which reads both.
	padre=desde;
    mensajes=m;

    // The tabs go into the caller's destino panel under the BorderLayout.CENTER constraint, not
    // into this frame's content pane.
    destino.add(jTabbedPane1,BorderLayout.CENTER);
	try {
	    // Any exception from jbInit, such as a missing bundle key, is printed and swallowed. The
	    // object is then left only partly set up.
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
		}
    	}	
    
    
    /**
     * The tab is added only while its flag is clear. Adding a component that is already present
     * first removes it from the pane, so repeated calls keep one tab but move it to the end.
     */
    public void abreModelos(){
    	if (CMEMcalc==false) jTabbedPane1.add(panelCMEM,mensajes.getString("mems"));
    }

    public void abreConflictos(){
    	// Guarded by CPCcalc, so the conflicts tab is added only before imprimeCPC has run.
    	if (CPCcalc==false) jTabbedPane1.add(panelCPC,mensajes.getString("pcs"));
    }
    
    public void abreCiclos(){
    	// Guarded by ciclosCalc, which imprimeCiclos sets.
    	if (ciclosCalc==false) jTabbedPane1.add(panelCiclos,mensajes.getString("cycles"));
    }
    
    public void abreResCiclos(){
    	// Guarded by ciclosResCalc, which imprimeCiclosRes sets.
    	if (ciclosResCalc==false) jTabbedPane1.add(panelCiclosRes,mensajes.getString("cyclesRes"));
    }
    
    
    public void abreFSM(){
    	// Unlike the other abre methods, this adds its tab only after CPCcalc has been set by
    	// imprimeCPC.
    	if (CPCcalc==true) jTabbedPane1.add(panelFSM,mensajes.getString("diagnosability"));
    }
    
    public void abreExpresiones(){
    	// Guarded by CPCcalc rather than by a flag of its own, so once imprimeCPC has run this
    	// call does nothing.
    	if (CPCcalc==false) jTabbedPane1.add(panelExpresiones,mensajes.getString("expressions"));
    }
    
    public void cierra(){
    	// Clears five of the flags but not tablaFSMcalc. Text pane contents stay, because clearing
    	// them is what limpia does.
    	CCEMcalc=false;
    	CMEMcalc=false;
    	CPCcalc=false;
    	ciclosCalc=false;
    	ciclosResCalc = false;
    	// Removes every tab added by the abre methods, leaving only panelCCEM at index 0.
    	jTabbedPane1.remove(panelCMEM);
    	jTabbedPane1.remove(panelCPC);
    	jTabbedPane1.remove(panelCiclosRes);
    	jTabbedPane1.remove(panelCiclos);
    	jTabbedPane1.remove(panelFSM);
    	jTabbedPane1.remove(panelExpresiones);
    }


    /////////////////////////////////////////////////METODOS PRIVADOS////////////////////////////////
    
    private void jbInit() throws Exception {
    	
    //Establece que los textPanes son sólo de lectura
    textoCiclosRes.setEditable(false);
    // All six text panes are read-only and cannot take keyboard focus. The table is locked
    // separately in imprimeFSM.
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
    //Establece el layout
    panelCCEM.setLayout(borderLayout1);
    // Each panel has its own BorderLayout instance, with results in CENTER and buttons in SOUTH.
    panelCMEM.setLayout(borderLayout2);
    panelCPC.setLayout(borderLayout3);
    panelCiclos.setLayout(borderLayout4);
    panelCiclosRes.setLayout(borderLayout5);
    panelFSM.setLayout(borderLayout6);
    panelExpresiones.setLayout(borderLayout7);
    
    //Establece los botones
    botonGuardarCCEM.setText(mensajes.getString("save"));
    // These command strings are what padre receives in each ActionEvent, so they must stay in step
    // with padre's handling.
    botonCalcularCCEM.setActionCommand("Calcular CCEM");
    botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
    botonCalcularCCEM.addActionListener(padre);
    botonCargarTipos.setActionCommand("Cargar tipos");
    botonCargarTipos.setText(mensajes.getString("addtypes"));
    botonCargarTipos.addActionListener(padre);
    botonCalcularTodo.setActionCommand("Calcular Todo");
    // This label is fixed text rather than a bundle key; actualizaIdioma switches it by the
    // locale's language.
    botonCalcularTodo.setText("Calcular Todo");
    botonCalcularTodo.addActionListener(padre);
    // The two CCEM and CMEM save buttons only get a label, with no action command or listener.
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
    //Componentes a añadir
    panelCPC.add(jPanel3,  BorderLayout.SOUTH);
	jPanel3.add(botonCalcularCPC);
	jPanel3.add(botonGuardarCPC);
    
	panelCiclos.add(jPanel4, BorderLayout.SOUTH);
    	jPanel4.add(botonCalcularCiclos);
    	panelCiclosRes.add(jPanel5, BorderLayout.SOUTH);
	jPanel5.add(botonResolverCiclos); 
    panelCiclosRes.add(scrollTextoCiclosRes, BorderLayout.CENTER);
    	panelCiclos.add(scrollTextoCiclos, BorderLayout.CENTER);
    	panelCPC.add(scrollTextoCPC, BorderLayout.CENTER);
    
    
    panelCMEM.add(scrollTextoCMEM, BorderLayout.CENTER);
    panelCCEM.add(scrollTextoCCEM, BorderLayout.CENTER);
    panelFSM.add(scrollFSM, BorderLayout.CENTER);
    panelExpresiones.add(scrollTextoExpresiones,  BorderLayout.CENTER);
    
    panelCMEM.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(botonCalcularCMEM);
    
    panelCCEM.add(jPanel1, BorderLayout.SOUTH);
    // Only this tab is added at construction, at index 0, with the literal title "panelCCEM" until
    // actualizaIdioma retitles it from "mecs". The other tabs come from the abre methods.
    jTabbedPane1.add(panelCCEM,"panelCCEM");
    jPanel1.add(botonCargarTipos);
    jPanel1.add(botonCalcularCCEM);
    jPanel1.add(botonCalcularTodo);
    panelFSM.add(jPanel6, BorderLayout.SOUTH);
    jPanel6.add(botonCalcularTablaFSM);
    jPanel6.add(botonImprimirTabla);
	jPanel6.add(botonElegirCondiciones);
	jPanel6.add(botonObtenerExpresiones);

	
    // jPanel7 sits at the bottom of the expressions tab without any button.
    panelExpresiones.add(jPanel7, BorderLayout.SOUTH);

    
    
}
    
    //Función llamada al cambiar el idioma
    
    public void actualizaIdioma(ResourceBundle m){
    	// Replaces the bundle and relabels every button. Tab titles are then set by fixed index,
    	// each only when its flag is set.
    	mensajes=m;
        //Establece los botones
        botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
        botonCargarTipos.setText(mensajes.getString("addtypes"));
        // Compares the language's own name for itself. A Spanish bundle gives "español" and keeps
        // the Spanish label, while any other locale, including one with no language, gets the
        // English text.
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
    	botonObtenerExpresiones.setText(mensajes.getString("obtainExpressions"));
    	botonImprimirTabla.setText(mensajes.getString("printTable"));
        // setTitleAt throws IndexOutOfBoundsException when an index is at or beyond the current
        // tab count.
        jTabbedPane1.setTitleAt(0,mensajes.getString("mecs"));
        // Indices 1 to 6 assume the tabs were opened in this order: mems, expressions, cycles,
        // cyclesRes, pcs, diagnosability.
        if (CCEMcalc==true) jTabbedPane1.setTitleAt(1,mensajes.getString("mems"));
        if (CMEMcalc==true) jTabbedPane1.setTitleAt(2,mensajes.getString("expressions"));
        if (CMEMcalc==true) jTabbedPane1.setTitleAt(3,mensajes.getString("cycles"));
        if (ciclosCalc==true) jTabbedPane1.setTitleAt(4,mensajes.getString("cyclesRes"));
        if (ciclosResCalc==true) jTabbedPane1.setTitleAt(5,mensajes.getString("pcs"));
        if (CPCcalc==true) jTabbedPane1.setTitleAt(6,mensajes.getString("diagnosability"));
    }
    
    //Limpia los textPanes
    
    public void limpia(){
    	// Empties every text pane, so the next imprime call starts from a blank document. Flags,
    	// tabs and the table model are left as they are.
    	textoCCEM.setText("");
    	textoCMEM.setText("");
    	textoCPC.setText("");
    	textoCiclos.setText("");
    	textoCiclosRes.setText("");
    	textoExpresiones.setText("");
    }
  
    //CONTENIDO DEL PANEL:
    
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    
    //Paneles de cada pestaña:
    JPanel panelCCEM = new JPanel();
    /**
     * One panel per tab; all except panelCCEM become tabs only through the abre methods.
     */
    JPanel panelCMEM  = new JPanel();
	JPanel panelCPC = new JPanel();
    JPanel panelCiclos = new JPanel();
    JPanel panelCiclosRes = new JPanel();
    JPanel panelFSM = new JPanel();
    JPanel panelExpresiones = new JPanel();
    	/**
    	 * One layout per panel, assigned in jbInit.
    	 */
    	BorderLayout borderLayout1 = new BorderLayout();
    	BorderLayout borderLayout2 = new BorderLayout();
    	BorderLayout borderLayout3 = new BorderLayout();
    	BorderLayout borderLayout4 = new BorderLayout();
    	BorderLayout borderLayout5 = new BorderLayout();
    	BorderLayout borderLayout6 = new BorderLayout();
    	BorderLayout borderLayout7 = new BorderLayout();
    
    /**
     * Button bars placed at the bottom of each tab panel.
     */
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    
    
    
    	/**
    	 * Each text pane is wrapped in its own scroll pane, and only the scroll pane is added to a
    	 * panel.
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
    	 * Filled by imprimeFSM and printed by imprimeTabla.
    	 */
    	JTable tablaFSM = new JTable();
    	JScrollPane scrollFSM = new JScrollPane(tablaFSM);
    	JTextPane textoExpresiones = new JTextPane();
    	JScrollPane scrollTextoExpresiones = new JScrollPane(textoExpresiones);
 
    	/**
    	 * Labels and listeners are set in jbInit, and the labels are refreshed in actualizaIdioma.
    	 */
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
    	JButton botonCalcularTodo = new JButton();
    
    Dimension dimension1 = jTabbedPane1.getMaximumSize();
    Dimension dimension2 = jTabbedPane1.getMaximumSize();
    
    CardLayout cardLayout1 = new CardLayout();
    
    JLabel tiempoCCEM = new JLabel();
    JLabel tiempoCMEM = new JLabel();
    JLabel tiempoCPC = new JLabel();
    JLabel tiempoCiclos = new JLabel();
    JLabel tiempoCiclosRes= new JLabel();
 

}
