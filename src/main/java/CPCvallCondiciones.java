import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class CPCvallCondiciones implements CPC, ActionListener {
	
	JPanel destino;
	intCPCVallCondiciones interfaz;
	CCEMcond cadenas;
	CMEMcond modelos;
	descSist sistema;
	ResourceBundle mensajes;
	String ficheroGuardar;
	
	// ------------------------------
	
	public boolean calculosRealizados() {
		return interfaz.CPCcalc;
	}
	
	public String ficheroResultados() {
		return this.ficheroGuardar;
	}
	
	// ------------------------------
	
	public void actualizaIdioma (ResourceBundle m) {
		this.mensajes = m;
		interfaz.actualizaIdioma(m);
	}
	
	/**
	 * Switching systems drops the results of the previous one, so they cannot be shown or saved
	 * against the new system. interfaz is null until asignaPanel has run.
	 */
	public void asignaSistema (descSist s) {
		this.sistema = s;
		ficheroGuardar = null;
		cadenas = null;
		modelos = null;
		if (interfaz != null) {
			interfaz.limpia();
			interfaz.cierra();
		}
	}
	
	public void cargaDeTipos(){
		DialogoTiposEcuaciones dialogoTiposEc = new DialogoTiposEcuaciones(interfaz,sistema,mensajes);
		dialogoTiposEc.setModal(true);
	    dialogoTiposEc.setVisible(true);
		if (!dialogoTiposEc.valido) return;
	    ecuacion e;
	    componente c; modelo m; interpretacion i;
		Vector<String> ecuaciones = new Vector<String>();
		int elegidos;
		if (dialogoTiposEc.valido==true) {
			// Slots in jcb may be null and are skipped. Only ticked boxes contribute names.
			for (elegidos=0; elegidos<dialogoTiposEc.jcb.length; elegidos++)
				if (dialogoTiposEc.jcb[elegidos] != null)
					if(dialogoTiposEc.jcb[elegidos].isSelected())
						ecuaciones.add(dialogoTiposEc.jcb[elegidos].getText());
		
		}
		for (c=sistema.raiz; c!=null; c=c.siguiente)
			for(m=c.raiz;m!=null;m=m.siguiente)
				for(e=m.raiz;e!=null;e=e.siguiente){
					// Equations are matched by checkbox text against equation name. Every equation
					// in the system is rewritten on each load: a selected name becomes
					// "diferencial", and any other name is reset to "estatica".
					if (ecuaciones.contains(e.nombre))
					{//Ecuacion tiene que ser diferencial
						System.out.println("Se cambia el tipo a "+e.nombre);
						e.tipo="diferencial";
						for (i = e.raiz; i != null; i = i.siguiente) {
							String mensaje = "       "+mensajes.getString("labelIntTypes")+" "+i.nombre+"       ";
							Object[] possibleValues = { mensajes.getString("integral"), mensajes.getString("derived") };
							Object selectedValue = JOptionPane.showOptionDialog(interfaz, mensaje, mensajes.getString("titleIntTypes"), JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, possibleValues, possibleValues[0]);
							// showOptionDialog returns the index of the pressed button, boxed here
							// as an Integer. "1" is the second option, the derived one. 0 and a
							// closed dialog (-1) both fall through to "integral".
							if (selectedValue.toString().compareTo("1")==0)
								i.tipo="derivada";
							else i.tipo="integral";
						}
					}
					else {e.tipo="estatica";}
					
				}
		
	}
	
	// ------------------------------
	
	private void eventoCargarTipos() {
		if (sistema != null) {
			cargaDeTipos();
		}
		else {
			String mensaje = new String(mensajes.getString("errnosist"));
			JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void eventoCalcularCCEM() {
		// Each step runs only while its interface flag is false. A step already computed is not
		// redone until the interface clears the flag.
		if (interfaz.CCEMcalc == false) {
			if (sistema != null) {
				interfaz.textoCCEM.setText("");
				// The elapsed time is wall-clock milliseconds and covers only the construction of
				// the chains.
				long inicio = System.currentTimeMillis();
				calcularCadenas();
				long fin = System.currentTimeMillis();
				long tiempo = fin - inicio;
				interfaz.imprimeCadenas(cadenas, tiempo);
				interfaz.abreModelos();
			}
			else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private void eventoCalcularCMEM() {
		if (interfaz.CMEMcalc == false) {
			if (sistema != null) {
				interfaz.textoCMEM.setText("");
				long inicio = System.currentTimeMillis();
				calcularModelos();
				long fin = System.currentTimeMillis();
				long tiempo = fin - inicio;
				interfaz.imprimeModelos(modelos, tiempo);
				interfaz.abreConflictos();
			}
			else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private void eventoCalcularCPC() {
		if (interfaz.CPCcalc == false) {
			if (sistema != null) {
				System.out.print("");
				interfaz.textoCPC.setText("");
				// Prints whatever cadenas and modelos currently hold. If the earlier steps have
				// not run, these are the values left by asignaSistema.
				interfaz.imprimeCPC(cadenas, modelos);
				
			}
			else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private void eventoGuardarCPC() {
		// Saving is only offered after the CPC step has been marked as calculated.
		if (interfaz.CPCcalc == true) {
			Object[] possibleValues = { "XML", "XML (versión para representación gráfica)", "Texto plano" };
			Object selectedValue = JOptionPane.showInputDialog(interfaz, mensajes.getString("selectFormat"), mensajes.getString("atention"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
			System.out.println(selectedValue);
			// The choice is matched by its exact label text, so these literals must stay identical
			// to the entries of possibleValues. A cancelled dialog yields null and writes nothing.
			if (selectedValue != null && selectedValue.toString().compareTo("XML")==0) {
				FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
				JFileChooser fc = new JFileChooser();
				// The chooser starts in the process's working directory.
				fc.setCurrentDirectory(new File("./"));
				fc.setApproveButtonText(mensajes.getString("save"));
				fc.setFileFilter(filtro);
				int returnVal = fc.showSaveDialog(fc);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					boolean escribir = false;
					if (fc.getSelectedFile().exists()) {
						// Declining the overwrite re-dispatches "guardarcpc", which restarts the
						// whole save flow from the format prompt. It does this as a nested call,
						// so each refusal adds a level to the stack.
						if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
							escribir = true;
						else
							actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
					}
					else
						escribir = true;
					if (escribir == true) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						// The extension check is case-sensitive. For example, "out.XML" is saved
						// as "out.XML.xml".
						if (!nomFichero.endsWith(".xml"))
							nomFichero += ".xml";
						if (!aXml(nomFichero))
							muestraError("errsaving");
					}
				}
			}
			else if (selectedValue != null && selectedValue.toString().compareTo("XML (versión para representación gráfica)") == 0) {
				FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("./"));
				fc.setApproveButtonText(mensajes.getString("save"));
				fc.setFileFilter(filtro);
				int returnVal = fc.showSaveDialog(fc);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					boolean escribir = false;
					if (fc.getSelectedFile().exists()) {
						if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
							escribir = true;
						else
							actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
					}
					else
						escribir = true;
					if (escribir == true) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".xml"))
							nomFichero += ".xml";
						if (!aXml2(nomFichero))
							muestraError("errsaving");
					}
				}
			}
			else if (selectedValue != null && selectedValue.toString().compareTo("Texto plano") == 0) {
				FiltroGuardarTxt filtro = new FiltroGuardarTxt(mensajes);
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("./"));
				fc.setApproveButtonText(mensajes.getString("save"));
				fc.setFileFilter(filtro);
				int returnVal = fc.showSaveDialog(fc);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					boolean escribir = false;
					if (fc.getSelectedFile().exists()) {
						if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
							escribir = true;
						else
							actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
					}
					else
						escribir = true;
					if (escribir == true) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".txt"))
							nomFichero += ".txt";
						if (!aTxt(nomFichero))
							muestraError("errsaving");
					}
				}
			}
		}
		else {
			String mensaje = new String(mensajes.getString("errnocalc"));
			JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	// ----------------------------
	
	public void actionPerformed(ActionEvent evento) {
		System.out.println("CPCvall: " + evento.getActionCommand());
		// Action commands are matched by literal text. "guardarcpc" is the command that the
		// overwrite prompt re-dispatches.
		if (evento.getActionCommand().equals("Calcular Todo")) {
			eventoCalcularCCEM();
			eventoCalcularCMEM();
			eventoCalcularCPC();
		}
		else if (evento.getActionCommand().equals("Calcular CCEM"))
			eventoCalcularCCEM();
		else if (evento.getActionCommand().equals("Calcular CMEM"))
			eventoCalcularCMEM();
		else if (evento.getActionCommand().equals("Calcular CPC"))
			eventoCalcularCPC();
		else if (evento.getActionCommand().equals("Guardar CPC") || evento.getActionCommand().equals("guardarcpc"))
			eventoGuardarCPC();
			else if (evento.getActionCommand().equals("Cargar tipos"))
				eventoCargarTipos();
	}
	
	
	
	//---------------------
	
	public void asignaPanel (JPanel p, ResourceBundle m) {
		destino = p;
		interfaz = new intCPCVallCondiciones(destino, this, m);
	}
	
	public void calcularCPC() {
		// Order matters: models are built from the chains, and the CPC view prints both.
		eventoCalcularCCEM();
		eventoCalcularCMEM();
		eventoCalcularCPC();
		
		// Brings the last tab to the front, which the interface uses for the CPC results.
		interfaz.jTabbedPane1.setSelectedIndex(interfaz.jTabbedPane1.getTabCount()-1);
	}
	
	public void calcularCadenas()
	{
		cadenas = new CCEMcond(sistema);
	}
	
	public void calcularModelos()
	{
		modelos = new CMEMcond(sistema);
		
		// Requires cadenas to be computed first, because this reads cadenas.raiz. The CCEM step
		// must therefore always run before the CMEM step.
		for (CEM auxcad=cadenas.raiz;auxcad!=null;auxcad=auxcad.siguiente)
		{
			modelos.ConstruirModelos(auxcad);
			// llam is set back to 0 after each chain, so every chain starts ConstruirModelos from
			// the same value.
			modelos.llam = 0;
		}
	}
	
	public boolean aXml2(String fichero) {
		// The path is recorded before writing, so ficheroResultados reports it even when the write
		// below fails.
		ficheroGuardar= fichero;
		//Creamos el documento
		XmlDocument documento = new XmlDocument();
		//Creamos el elemento raiz
		ElementNode nodo = (ElementNode) documento.createElement("CCEM");
		//Anadimos el elemento raiz el documento
		
		documento.appendChild(nodo);
		
		nodo.setAttribute("nom_stma",sistema.nombre());
		
		//CADENAS
		//Recorro las cadenas
		CEM auxcad = cadenas.raiz;
		MEM auxmod = modelos.raiz;
		
		for(;auxcad!=null;auxcad=auxcad.siguiente) {
			//Creaci\u00F3n elemento "CADENA"
			Element elemento = documento.createElement("CADENA");
			//Creaci\u00F3n atributo id_cadena
			elemento.setAttribute("id_cadena",auxcad.nombre);
			if (modelos.ContieneCadena(auxcad))
				elemento.setAttribute("si_PC","si");
			else elemento.setAttribute("si_PC","no");
			for(ecuacion auxec=auxcad.raiz;auxec!=null;auxec=auxec.siguiente) {
				//Creation of the child node "nombre_modelo"
				Element ele = documento.createElement("nombre_modelo");
				Text texto= documento.createTextNode(auxec.nombre);
				ele.appendChild(texto);
				//Anadimos el hijo y el elemento text
				elemento.appendChild(ele);
			}
			
			//MODELOS RELACIONADOS CON LAS CADENAS
			boolean usado = false;
			// Models are consumed in list order, and auxmod is not reset for each chain. So models
			// pair correctly only when modelos lists them grouped by chain, in the same order as
			// cadenas. The first model whose cadena differs from the current chain ends the walk
			// for this chain and is tried against the next one.
			while(auxmod!=null && auxmod.cadena.compareTo(auxcad.nombre)==0) {
				//Creamos el elemento "MEM"
				Element elemod= documento.createElement("MEM");
				//Creamos el atributo "id"
				elemod.setAttribute("id",auxmod.nombre);
				// Only the first model written under each chain is marked usado="si". Every later
				// model of that chain gets "no". The flag is reset per chain, not per document.
				if(usado==false) {
					usado=true;
					//Creation of the attribute indicating if the elemod has been used already
					elemod.setAttribute("usado","si");
				}else {
					elemod.setAttribute("usado","no");
				}
				
				//Recorremos las interpretaciones del MEM
				interpretacion auxint = auxmod.raiz;
				while(auxint!=null) {
					Element eleint = documento.createElement("interpretacion");
					eleint.setAttribute("nombre",auxint.nombre);
					Element elecab = documento.createElement("cabeza");
					elecab.setAttribute("nombre",auxint.cabeza.nombre);
					elecab.setAttribute("observada",bool2str(auxint.cabeza.observada));
					
					//Anadimos el elemento "cabeza" al "eleint"
					eleint.appendChild(elecab);
					//Bucle para variables de la cola
					variable auxvar=auxint.cola.raiz;
					while(auxvar!=null) {
						Element elecola = documento.createElement("cola");
						
						elecola.setAttribute("nombre",auxvar.nombre);
						elecola.setAttribute("observada",bool2str(auxvar.observada));
						eleint.appendChild(elecola);
						auxvar=auxvar.siguiente;
					}
					
					//Element eleint is finished with the "nombre" and "cabeza" attributes, and a "cola" attribute for each
					//variable in the "cola" field of the current interpretation, so it is appended to the "elemod" element:
					elemod.appendChild(eleint);
					
					auxint=auxint.siguiente;
				}
				//Anadimos el elemento MEM al elemento CADENA
				elemento.appendChild(elemod);
				
				auxmod=auxmod.siguiente;
				
			}
			nodo.appendChild(elemento);
		}
		
		
		
		try {
			//Path to the DTD file
			File ruta = new File("cadena.dtd");
			
			//Insert the path into the XML document
			documento.setDoctype(null,ruta.toURL().toString(),null);
			
			//Start: creates a FileWriter object. Register the structure of the document in the file specified by the
			//string fichero
			try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
			
			documento.write(fich,"ISO-8859-1");
			
			//Close the stream
			}
			return true;
		}catch (IOException io) {
			return false;
		}
	}
	
	public boolean aXml(String fichero) {
		// Recorded before writing, as in aXml2. aTxt never updates this field.
		ficheroGuardar = fichero;
		
		//Creamos el documento
		XmlDocument documento = new XmlDocument();
		//Creamos el elemento raiz
		ElementNode base = (ElementNode) documento.createElement("RESULTADOS");
		//Anadimos el elemento raiz el documento
		documento.appendChild(base);
		
		//CCEM info
		Element ccem = documento.createElement("CCEM");
		base.appendChild(ccem);
		//nombre del sistema
		ccem.setAttribute("nom_stma",sistema.nombre());
		
		//Recorrido de las cadenas
		CEM auxcad = cadenas.raiz;
		MEM auxmod = modelos.raiz;
		
		for (; auxcad != null; auxcad = auxcad.siguiente) {
			//Creacion del elemento "CADENA"
			Element elemento = documento.createElement("CADENA");
			//Creation of the attribute id_cadena
			elemento.setAttribute("id_cadena",auxcad.nombre);
			if (modelos.ContieneCadena(auxcad))
				elemento.setAttribute("si_PC","si");
			else elemento.setAttribute("si_PC","no");
			//Recorrido de las ecuaciones de la cadena
			ecuacion auxec = auxcad.raiz;
			// Builds a space-separated list with a leading space. For example, equations e1 and e2
			// give " e1 e2", and a chain with no equations gives "".
			String ecuaciones = "";
			while (auxec != null) {
				ecuaciones += " " + auxec.nombre;
				auxec = auxec.siguiente;
			}
			//Atributo
			elemento.setAttribute("ecuaciones",ecuaciones);
			
			//Un elemento MEM es un modelo obtenido a partir de una cadena, y es sinonimo de Modelo
			boolean usado = false;
			// Same pairing rule as the graphical export: auxmod carries over between chains. A
			// chain gets only the run of consecutive models that name it, starting where the
			// previous chain stopped.
			while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
				//Creacion del tag MEM
				Element elemod = documento.createElement("MEM");
				//Atributo id
				elemod.setAttribute("id",auxmod.nombre);
				
				//Atributo "usado" (si/no) - Para no repetir
				if (usado == false) {
					usado = true;
					elemod.setAttribute("usado","si");
				}
				else {
					elemod.setAttribute("usado","no");
				}
				
				//Recorrido de Interpretaciones del MEM
				interpretacion auxint = auxmod.raiz;
				String interpretaciones = "";
				while (auxint != null) {
					interpretaciones += " " + auxint.nombre;
					auxint = auxint.siguiente;
				}
				elemod.setAttribute("interpretaciones",interpretaciones);
				
				//Anadir MEM al elemento de la cadena
				elemento.appendChild(elemod);
				auxmod = auxmod.siguiente;
				
				//Anadir elemento MEM al elemento CADENA
				elemento.appendChild(elemod);
			}
			
			//Anadir elemento CADENA al elemento CCEM
			ccem.appendChild(elemento);
		}
		
		//Info del sistema
		Element sis = documento.createElement("sistema");
		base.appendChild(sis);
		sis.setAttribute("nombre",sistema.nombre);
		sis.setAttribute("nombre_onto",sistema.nombreOnto);
		
		//Informacion de los componentes del sistema
		componente auxcomp = sistema.raiz;
		
		//Nombres de interpretaciones ya escritas, para no escribir dos interpretaciones con el mismo nombre
		ArrayList<String> nombresUsadosInterpretaciones = new ArrayList<String>();
		
		while (auxcomp != null) {
			//Recorrido de los componentes del sistema
			//Creacion del nodo "componente"
			Element compo = documento.createElement("componente");
			//Asociamos el atributo al elemento
			compo.setAttribute("nombre_com",auxcomp.nombre);
			compo.setAttribute("tipo",auxcomp.tipo);
			
			modelo auxmodelo = auxcomp.raiz;
			while (auxmodelo != null) {
				//Recorrido de cada una de las ecuaciones
				ecuacion auxec = auxmodelo.raiz;
				while (auxec != null) {
					//Creation of the node "ecuacion"
					Element ecu = documento.createElement("ecuacion");
					//Got the attribute to the element
					ecu.setAttribute("id",auxec.nombre);
					// A null type is written as an empty attribute, so the attribute is always
					// present.
					if(auxec.tipo==null){
						ecu.setAttribute("tipo","");}
					else {
						ecu.setAttribute("tipo",auxec.tipo);}
					//Recorrido de las variables de cada ecuacion
					variable auxvar = auxec.variables.raiz;
					while (auxvar != null) {
						Element var = documento.createElement("variable");
						var.setAttribute("nombre",auxvar.nombre);
						var.setAttribute("observada",bool2str(auxvar.observada));
						// The attribute is omitted for variables typed "Vacio".
						if (!"Vacio".equals(auxvar.tipo))
							var.setAttribute("tipo",auxvar.tipo);
						ecu.appendChild(var);
						auxvar = auxvar.siguiente;
					}
					
					//Recorrido de las interpretationes de cada ecuacion
					interpretacion auxint = auxec.raiz;
					// The list is cleared for each equation, so duplicate interpretation names are
					// dropped only within one equation. The same name under two equations is
					// written twice.
					nombresUsadosInterpretaciones.clear();
					while (auxint != null) {
						if (nombresUsadosInterpretaciones.contains(auxint.nombre)) {
							//Not create new node
							auxint = auxint.siguiente;
						}
						else {
							Element inter = documento.createElement("interpretacion");
							inter.setAttribute("nombre",auxint.nombre);
							if(auxint.tipo==null){
								inter.setAttribute("tipo","");
							}else{inter.setAttribute("tipo",auxint.tipo);}
							inter.setAttribute("cabeza",auxint.cabeza.nombre);
							variable auxvarint = auxint.cola.raiz;
							String elecola = "";
							while (auxvarint != null) {
								elecola += " "+auxvarint.nombre;
								auxvarint = auxvarint.siguiente;
							}
							inter.setAttribute("cola",elecola);
							nombresUsadosInterpretaciones.add(auxint.nombre);
							ecu.appendChild(inter);
							auxint = auxint.siguiente;
						}
					}
					//Anadimos la ecuacion al componente
					compo.appendChild(ecu);
					auxec = auxec.siguiente;
				}
				auxmodelo = auxmodelo.siguiente;
			}
			//Anadir componente al sistema
			sis.appendChild(compo);
			auxcomp = auxcomp.siguiente;
		}
		//Informacion de variables observadas y no observadas
		Element obs = documento.createElement("OBS");
		// Observed names are deduplicated, keeping the first occurrence. For example, a, b, a
		// gives " a b".
		Vector<String> nombres = new Vector<String>();
		variable auxvar = sistema.obs.raiz;
		String nomVars = "";
		while (auxvar != null) {
			if (!nombres.contains(auxvar.nombre)) {
				nomVars += " " + auxvar.nombre;
				nombres.add(auxvar.nombre);
			}
			auxvar = auxvar.siguiente;
		}
		obs.setAttribute("variables",nomVars);
		sis.appendChild(obs);
		
		Element noobs = documento.createElement("NOBS");
		// A fresh list, so a name that appears in both OBS and NOBS is still written in each.
		nombres = new Vector<String>();
		auxvar = sistema.noobs.raiz;
		nomVars = "";
		
		while (auxvar != null) {
			if (nombres.contains(auxvar.nombre) == false) {
				nomVars += " " + auxvar.nombre;
				nombres.add(auxvar.nombre);
			}
			auxvar = auxvar.siguiente;
		}
		noobs.setAttribute("variables",nomVars);
		sis.appendChild(noobs);
		
		try {
			//Path to the DTD file
			File ruta = new File("resultados.dtd");
			//Insert the path into the XML document
			documento.setDoctype(null,ruta.toURI().toString(),null);
			
			//It creates o FileWriter object. It registers the structure of the document into the file specified in
			//the string "fichero".
			try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
			//Register the document
			documento.write(fich,"ISO-8859-1");
			
			//Close the stream
			}
			return true;
		}
		catch (IOException io) {
			return false;
		}
	}
	
	public boolean aTxt(String fichero) {
		// FileWriter uses the platform default charset here, unlike the XML exports, which write
		// ISO-8859-1.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
			//Creation of a BufferedWriter object on a FileWriter auxiliary object to which we give the file name
			
			//CHAIN
			bw.write("***** CCEM *****");
			bw.newLine();
			bw.newLine();
			CEM auxcad = cadenas.raiz;
			int i = 1;
			while (auxcad != null) {
				//Write Chain i
				bw.write("Cadena "+i+": ");
				ecuacion auxec = auxcad.raiz;
				//Write the equations
				while (auxec != null) {
					// A separator goes before every equation except the chain's first. Each
					// condition is written as name, value and a trailing space. For example,
					// "Cadena 1: e1(c1 v1 ), e2()".
					bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
					//Write the basic conditions
					condicion auxcond = auxec.condiciones.raiz;
					bw.write("(");
					while (auxcond != null) {
						bw.write(auxcond.nombre+" "+auxcond.valor+" ");
						auxcond = auxcond.siguiente;
					}
					bw.write(")");
					auxec = auxec.siguiente;
				}
				auxcad = auxcad.siguiente;
				i++;
				//Saltar de linea
				bw.newLine();
			}
			
			//MODELOS
			bw.newLine();
			bw.newLine();
			bw.write("***** CMEM *****");
			bw.newLine();
			bw.newLine();
			//Write each model of each chain
			i = 1;
			MEM auxmem = modelos.raiz;
			while (auxmem != null) {
				// i counts models across all chains and is not reset per chain.
				bw.write("Modelo "+i+"("+auxmem.cadena+"): ");
				bw.newLine();
				//Interpretaciones del modelo
				interpretacion auxint = auxmem.raiz;
				while (auxint != null) {
					bw.write(auxint.cabeza.nombre+" := "+auxint.nombre+"(");
					variable auxvar = auxint.cola.raiz;
					while (auxvar != null) {
						bw.write(" "+auxvar.nombre);
						auxvar = auxvar.siguiente;
					}
					bw.write(" )");
					//Condiciones asociadas a la interpretacion dada
					condicion auxcond = auxint.condiciones.raiz;
					// The header appears only when the interpretation has at least one condition.
					if (auxcond != null) {
						bw.write("  *Condiciones: ");
					}
					while (auxcond != null) {
						bw.write(auxcond.nombre+" "+auxcond.valor+" ");
						auxcond = auxcond.siguiente;
					}
					auxint = auxint.siguiente;
					bw.newLine();
				}
				auxmem = auxmem.siguiente;
				i++;
				//Saltar de linea
				bw.newLine();
			}
			
			//CERTIFIABLE MODELS (PCs)
			bw.newLine();
			bw.newLine();
			bw.write("***** PCs *****");
			bw.newLine();
			bw.newLine();
			auxcad = cadenas.raiz;
			//Check which of the chains computed correspond to certifiable models
			while (auxcad != null) {
				// Only chains that modelos reports as contained are listed as PCs, with the same
				// equation format as the CCEM section.
				if (modelos.ContieneCadena(auxcad)) {
					//Write the chain certifiable model
					bw.write(auxcad.nombre+": ");
					//Scroll through the equations
					ecuacion auxec = auxcad.raiz;
					//Write the equations
					while (auxec != null) {
						bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
						//Write the conditions of each equation
						condicion auxcond = auxec.condiciones.raiz;
						bw.write("(");
						while (auxcond != null) {
							bw.write(auxcond.nombre+" "+auxcond.valor+" ");
							auxcond = auxcond.siguiente;
						}
						bw.write(")");
						auxec = auxec.siguiente;
					}
					//End of this write, for each certifiable model of a chain
					bw.newLine();
				}
				auxcad = auxcad.siguiente;
			}
			
			bw.close();
			return true;
		}
		catch (IOException io) {return false;}
		
	}
	
	/**
	 * The XML exports write booleans as "si" or "no".
	 */
	public String bool2str(boolean valor) {
		if(valor)
			return "si";
		else return "no";
	}
	
	public void muestraError(String err) {
		String mensaje = new String(mensajes.getString(err));
		JOptionPane.showMessageDialog(interfaz, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
	}
	
	public void muestraInfo(String info) {
		String mensaje = new String(mensajes.getString(info));
		JOptionPane.showMessageDialog(interfaz, mensaje, mensajes.getString("info"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	public int muestraConfirm(String confirmacion) {
		String mensaje = new String(mensajes.getString(confirmacion));
		return JOptionPane.showConfirmDialog(interfaz, mensaje, mensajes.getString("atention"), JOptionPane.YES_NO_OPTION);
	}
	
	public void mostrar() {
		for(MEM auxmem=modelos.raiz;auxmem!=null;auxmem=auxmem.siguiente)
		{
			System.out.println("****** MODELO: "+auxmem.nombre+"*******");
			for(variable auxvar=auxmem.variables.raiz;auxvar!=null;auxvar=auxvar.siguiente)
			{
				System.out.println("*** Variable: "+auxvar.nombre);
				interpretacion intCabeza = auxvar.cabezaDeInterpretaciones.raiz;
				System.out.println("Cabeza");
				while (intCabeza != null) {
					System.out.println("    "+intCabeza.nombre);
					intCabeza = intCabeza.siguiente;
				}
				interpretacion intCola = auxvar.colaDeInterpretaciones.raiz;
				System.out.println("Cola");
				while (intCola != null) {
					System.out.println("    "+intCola.nombre);
					intCola = intCola.siguiente;
				}
			}
		}
	}
	
	public void mostrarVariables() {
		for (MEM auxmem = modelos.raiz; auxmem != null; auxmem = auxmem.siguiente) {
			System.out.println("****** MODELO: "+auxmem.nombre+"*******");
			for (variable auxvar = auxmem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
				System.out.println("Variable: "+auxvar.nombre);
			}
		}
	}
}
