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
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Esta clase implementa la mayor parte de la funcionalidad de la pestaña Cálculo de PCs, incluyendo los cálculos
 * necesarios para obtener PCs. La interfaz de usuario está separada en otra clase, que es intHPCs.
 */

public class HPCs implements CPC, ActionListener {
	JPanel destino; // Panel donde se sitúa la interfaz.
	intHPCs interfaz; // Interfaz de usuario. El objeto se crea en asignaPanel(); es necesario crearlo con un JPanel.
	CCEMcond cadenas; // Conjunto de Cadenas de Modelos de Ecuaciones posibles para el sistema
	CMEMcond modelos; // Conjunto de Modelos de Entidades en Mutua Dependencia para el sistema
	CMEMcond memsResueltos; // Conjunto de MEMs resueltos que será generado al resolver los ciclos
	descSist sistema; // Sistema que ha pasado la pestaña Descripción del sistema (ya bien definido)
	ResourceBundle mensajes; // Mensajes internacionalizados
	String ficheroGuardar; // Último fichero en el que se han guardado los resultados
	DefaultTableModel modeloFSM; // Tabla con la FSM generada (ecuaciones y MEMs)
	DefaultTableModel modeloFSMreducida; // Tabla con la FSM reducida generada (ecuaciones y MEMs)

	// Implementación de los métodos de CPC
	@Override
	public boolean calculosRealizados()
	// Informa de si se ha realizado algún cálculo, para que el gestor sea capaz de
	// saber si tiene que activar algún botón.
	{
		// This reads interfaz directly, so it requires asignaPanel to have run.
		return interfaz.CPCcalc;
	}

	@Override
	public String ficheroResultados() {
		return ficheroGuardar;
	}

	@Override
	public void actualizaIdioma(ResourceBundle m)
	// Actualiza los mensajes y la interfaz al nuevo idioma.
	{
		mensajes = m;
		interfaz.actualizaIdioma(m);
	}

	@Override
	public void asignaSistema(descSist s)
	// Se llama cuando se ha cargado un sistema en la pestaña de Descripción
	// Hay que liberar todos los objetos que estén en memoria y poner la interfaz
	// como si acabara de ser cargada
	{
		// This resets the state tied to the previous system. interfaz is null until asignaPanel
		// runs, and the interface reset is skipped then.
		sistema = s;
		ficheroGuardar = null;
		cadenas = null;
		modelos = null;
		if (interfaz != null) {
			interfaz.limpia();
			interfaz.cierra();
		}
	}

	public void cargaDeTipos() {
		Vector<String> ecuaciones = new Vector<String>();
		DialogoTiposEcuaciones dialogoTiposEc = new DialogoTiposEcuaciones(interfaz, sistema, mensajes);
		dialogoTiposEc.setModal(true);
		dialogoTiposEc.setVisible(true);// espera hasta que se cierra el diálogo
		// Cancelling leaves every equation type as it was.
		if (!dialogoTiposEc.valido) return;
		// ahora hay que seleccionar los tipos
		if (dialogoTiposEc.valido) {
			for (int i = 0; i < dialogoTiposEc.jcb.length; i++) {
				if (dialogoTiposEc.jcb[i] != null)
					if (dialogoTiposEc.jcb[i].isSelected()) {
						ecuaciones.add(dialogoTiposEc.jcb[i].getText());
					}
			}
		}
		// recorremos todo el sistema para cambiar los tipos marcados:
		for (componente c = sistema.raiz; c != null; c = c.siguiente)
			for (modelo m = c.raiz; m != null; m = m.siguiente)
				for (ecuacion e = m.raiz; e != null; e = e.siguiente) {
					// Every equation in the system is retyped. Selected names become "diferencial"
					// and all others "estatica", so a second run replaces earlier choices.
					if (ecuaciones.contains(e.nombre)) {
						System.out.println("Se cambia el tipo a " + e.nombre);
						e.tipo = "diferencial";
						// se pregunta el tipo de cada interpretación de este tipo:
						for (interpretacion i = e.raiz; i != null; i = i.siguiente) {
							String mensaje = "       " + mensajes.getString("labelIntTypes") + " " + i.nombre + "       ";
							Object[] possibleValues = { mensajes.getString("integral"),
									mensajes.getString("derived") };
							// The chosen index comes back boxed as an Integer. 1 (the second
							// option, "derived") gives "derivada"; 0, or -1 when the dialog is
							// closed, gives "integral".
							Object selectedValue = JOptionPane.showOptionDialog(interfaz, mensaje,
									mensajes.getString("titleIntTypes"), JOptionPane.DEFAULT_OPTION,
									JOptionPane.PLAIN_MESSAGE, null, possibleValues, possibleValues[0]);
							// resolvemos si ahora es una interpretación derivada o integral:
							if (selectedValue.toString().compareTo("1") == 0)
								i.tipo = "derivada";
							else
								i.tipo = "integral";
						}
					} else
						e.tipo = "estatica";
				}
	}

	private void eventoCargarTipos() {
		if (sistema != null)
			cargaDeTipos();
		else {
			String mensaje = new String(mensajes.getString("errnosist"));
			JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void eventoCalcularCCEM() {
		// Guarded by CCEMcalc, so a repeated request has no effect until the interface clears the
		// flag.
		if (!(interfaz.CCEMcalc))
			if (sistema != null) {
				interfaz.textoCCEM.setText("");
				long inicio = System.currentTimeMillis();
				calcularCadenas();
				long fin = System.currentTimeMillis();
				long total = fin - inicio;
				interfaz.imprimeCadenas(cadenas, total);
				interfaz.abreModelos(); // Se abre la pestaña de los modelos
			} else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
	}

	private void eventoCalcularCMEM() {
		if (!(interfaz.CMEMcalc))
			if (sistema != null) {
				interfaz.textoCMEM.setText("");
				long inicio = System.currentTimeMillis();
				calcularModelos();
				long fin = System.currentTimeMillis();
				long t = fin - inicio;
				interfaz.imprimeModelos(modelos, t);
				interfaz.abreExpresiones();
				interfaz.imprimeExpresiones(modelos);
				// This runs after modelos is built and printed. It fills each MEM variable's head
				// and tail interpretation lists.
				completaInformacionCMEM();
				interfaz.abreCiclos(); // Como se ha generado el CMEM se abre la pestaña con los ciclos
			} else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
	}

	private void eventoCalcularCPC() {
		if (!(interfaz.CPCcalc))
			if (sistema != null) {
				System.out.print("");
				interfaz.textoCPC.setText("");
				interfaz.imprimeCPC(cadenas, modelos, memsResueltos);
				interfaz.abreFSM();

			} else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
	}

	private void eventoCalcularTablaFSM() {
		// There is no flag check here. Every call rebuilds and replaces modeloFSM, and
		// modeloFSMreducida is left as it was.
		if (sistema == null) return;
		modeloFSM = construyeFSMbasica();
		interfaz.imprimeFSM(modeloFSM);

	}

	private void eventoElegirCondiciones() {
		if (sistema.numcondiciones > 0) {
			// The reduced table is derived from the basic one, so it is only offered once the
			// basic table exists.
			if (interfaz.tablaFSMcalc) {
				System.out.println("Se van a seleccionar las condiciones");
				DialogoValoresCondiciones dialogo = new DialogoValoresCondiciones(interfaz, sistema, mensajes);
				dialogo.setModal(true);
				dialogo.setVisible(true); // espera hasta que se cierra el diálogo

				if (dialogo.valido) {
					condicion auxCond = sistema.condiciones.raiz;
					listaCond condicionesSeleccionadas = new listaCond();
					int i = 0;
					while (auxCond != null) {
						// The i-th button group belongs to the i-th condition of
						// sistema.condiciones. The selected list is therefore built in that order,
						// which construyeFSMreducida relies on.
						Enumeration<AbstractButton> en = dialogo.grupoBotones[i].getElements();
						while (en.hasMoreElements()) {
							AbstractButton boton = en.nextElement();
							if (boton.isSelected()) {
								String valorCondicion;
								// Button text is compared with the localised labels. "indifferent"
								// gives X, "true" gives V, and any other selected button gives F.
								// A group with no selected button adds no entry for its condition.
								if (boton.getText().compareTo(mensajes.getString("indifferent")) == 0)
									valorCondicion = "X";
								else {
									if (boton.getText().compareTo(mensajes.getString("true")) == 0) {
										valorCondicion = "V";
									} else {
										valorCondicion = "F";
									}
								}
								condicionesSeleccionadas.anadeCond(new condicion(auxCond.nombre, valorCondicion));
								System.out.println("la condición " + auxCond.nombre + " tiene valor: " + valorCondicion);
								break;
							} // de if
						} // de while (en)
						auxCond = auxCond.siguiente;
						i++;
					}
					// Once modeloFSMreducida is non-null, partial saving is allowed, because
					// eventoGuardarCPCparcial tests it for null.
					modeloFSMreducida = construyeFSMreducida(condicionesSeleccionadas);
					interfaz.imprimeFSM(modeloFSMreducida);

				} // de if (valido)
				else
					System.out.println("SE PULSÓ CANCELAR");
			} // de if (tablaFSMcalc)
			else {
				String mensaje = new String("Tabla FSM no calculada");
				JOptionPane.showMessageDialog(destino, mensaje, "error", JOptionPane.ERROR_MESSAGE);
			}
		} // de if (numcondiciones).
		else {
			String mensaje = new String("Este sistema no tiene condiciones");
			JOptionPane.showMessageDialog(destino, mensaje, "error", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void eventoCalcularCiclos() {
		if (!(interfaz.ciclosCalc))
			if (sistema != null) {
				interfaz.textoCiclos.setText("");
				long inicio = System.currentTimeMillis();
				calcularCiclos();
				long fin = System.currentTimeMillis();
				long t = fin - inicio;
				interfaz.imprimeCiclos(modelos, t);
				interfaz.abreResCiclos(); // Se abre la pestaña de los ciclos resueltos
			} else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
	}

	private void eventoResolverCiclos() {
		if (!(interfaz.ciclosResCalc))
			if (sistema != null) {
				interfaz.textoCiclosRes.setText("");
				long inicio = System.currentTimeMillis();
				memsResueltos = resolverCiclos();
				long fin = System.currentTimeMillis();
				long t = fin - inicio;
				System.out.println("Se han resuelto los ciclos en " + t + " ms");
				interfaz.imprimeCiclosRes(memsResueltos, t);
				interfaz.abreConflictos(); // Se abre la pestaña de los conflictos
			} else {
				String mensaje = new String(mensajes.getString("errnosist"));
				JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
			}
	}

	private void eventoGuardarCPC() {
		if (interfaz.CPCcalc) // Se pide el formato
		{
			Object[] possibleValues = { "XML", "XML (versión para representación gráfica)", "Texto plano" };
			Object selectedValue = JOptionPane.showInputDialog(interfaz, mensajes.getString("selectFormat"),
					mensajes.getString("atention"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues,
					possibleValues[0]);
			System.out.println(selectedValue);
			// selectedValue is null when the format dialog is cancelled, and nothing is saved
			// then. Matching uses the literal option texts, so renaming an option means changing
			// these comparisons too.
			if (selectedValue != null && selectedValue.toString().compareTo("XML") == 0) {
				FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("./"));
				fc.setApproveButtonText(mensajes.getString("save"));
				fc.setFileFilter(filtro);
				int returnVal = fc.showSaveDialog(fc);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					boolean escribir = false;
					if (fc.getSelectedFile().exists()) {
						// Declining to overwrite restarts the whole save flow, format prompt
						// included, through actionPerformed instead of returning.
						if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
							escribir = true;
						else
							actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
					} else
						escribir = true;
					if (escribir) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						// The extension is added only when the chosen name lacks it: "res" becomes
						// "res.xml".
						if (!nomFichero.endsWith(".xml"))
							nomFichero += ".xml";
						if (!aXml(nomFichero)) {
							muestraError("errsaving");
						}
					}
				}
			} else if (selectedValue != null
					&& selectedValue.toString().compareTo("XML (versión para representación gráfica)") == 0) {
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
					} else
						escribir = true;
					if (escribir) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".xml"))
							nomFichero += ".xml";
						if (!aXml2(nomFichero))
							muestraError("errsaving");
					}
				}
			} else if (selectedValue != null && selectedValue.toString().compareTo("Texto plano") == 0) {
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
					} else
						escribir = true;
					if (escribir) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".txt"))
							nomFichero += ".txt";
						if (!aTxt(nomFichero))
							muestraError("errsaving");

					}
				}
			}
		} // de if (CPCcalc)
		else {
			String mensaje = new String(mensajes.getString("errnocalc"));
			JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
		}
	}// de eventoGuardarCPC

	private void eventoImprimirTabla() {
		if (interfaz.tablaFSMcalc)
			interfaz.imprimeTabla();
	}

	private void eventoGuardarCPCparcial() {
		if (modeloFSMreducida != null)// es null si no se han elegido las condiciones
		{
			// se genera un ArrayList con las MEMs seleccionadas y se llama a la función de
			// guardar con un extra como argumento
			ArrayList<String> listaMEMs = new ArrayList<String>();
			// Column 1 holds the MEM name in MEM rows and null in PC rows, so only MEM names are
			// collected.
			for (int i = 0; i < modeloFSMreducida.getRowCount(); i++) // recorremos todas las filas
			{
				Vector<String> fila = modeloFSMreducida.getDataVector().elementAt(i);
				String mem = fila.elementAt(1);
				if (mem != null) // otra comprobación de que no sea una fila de cadena
				{
					listaMEMs.add(mem);
				}
			}
			Object[] possibleValues = { "XML", "XML (versión para representación gráfica)", "Texto plano" };
			Object selectedValue = JOptionPane.showInputDialog(interfaz, mensajes.getString("selectFormat"),
					mensajes.getString("atention"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues,
					possibleValues[0]);
			System.out.println(selectedValue);
			if (selectedValue != null && selectedValue.toString().compareTo("XML") == 0) {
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
							actionPerformed(new ActionEvent(this, 1, "Guardar CPC parcial"));
					} else
						escribir = true;
					if (escribir) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".xml"))
							nomFichero += ".xml";
						if (!aXml(nomFichero, listaMEMs))
							muestraError("errsaving");
					}
				}
			} else if (selectedValue != null
					&& selectedValue.toString().compareTo("XML (versión para representación gráfica)") == 0) {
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
							actionPerformed(new ActionEvent(this, 1, "Guardar CPC parcial"));
					} else
						escribir = true;
					if (escribir) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".xml"))
							nomFichero += ".xml";
						if (!aXml2(nomFichero, listaMEMs))
							muestraError("errsaving");
					}
				}
			} else if (selectedValue != null && selectedValue.toString().compareTo("Texto plano") == 0) {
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
							actionPerformed(new ActionEvent(this, 1, "Guardar CPC parcial"));
					} else
						escribir = true;
					if (escribir) {
						String nomFichero = fc.getSelectedFile().getAbsolutePath();
						if (!nomFichero.endsWith(".txt"))
							nomFichero += ".txt";
						if (!aTxt(nomFichero, listaMEMs)) {
							muestraError("errsaving");
						}
					}
				}
			}
		}
		else { // SE DEBE AVISAR A USUARIO PARA QUE SELECCIONE VALORES DE LAS CONDICIONES
			String mensaje = "Debe seleccionar los valores de las condiciones con el botón 'Elegir condiciones'";
			JOptionPane.showMessageDialog(interfaz, mensaje, "Atención", JOptionPane.INFORMATION_MESSAGE);
		}
	}// de eventoGuardarCPCparcial()

	@Override
	public void actionPerformed(ActionEvent evento) {
		// Commands are matched by their exact text. "guardarcpc" is the command the save flow
		// sends to itself.
		System.out.println("CPCvall: " + evento.getActionCommand());
		// Individualización por eventos
		if (evento.getActionCommand().equals("Calcular Todo")) {
			// Order matters. CMEM walks the chains built by CCEM, cycle detection and resolution
			// work on modelos, CPC printing uses memsResueltos, and the FSM table uses cadenas and
			// modelos. Each step does nothing when its interface flag says it is already done.
			eventoCalcularCCEM();
			eventoCalcularCMEM();
			eventoCalcularCiclos();
			eventoResolverCiclos();
			eventoCalcularCPC();
			eventoCalcularTablaFSM();
		} else if (evento.getActionCommand().equals("Calcular CCEM"))
			eventoCalcularCCEM();
		else if (evento.getActionCommand().equals("Calcular CMEM"))
			eventoCalcularCMEM();
		else if (evento.getActionCommand().equals("Calcular CPC"))
			eventoCalcularCPC();
		else if (evento.getActionCommand().equals("Calcular Ciclos"))
			eventoCalcularCiclos();
		else if (evento.getActionCommand().equals("Resolver Ciclos"))
			eventoResolverCiclos();
		else if (evento.getActionCommand().equals("Guardar CPC") || evento.getActionCommand().equals("guardarcpc"))
			eventoGuardarCPC();
		else if (evento.getActionCommand().equals("Cargar tipos"))
			eventoCargarTipos();
		else if (evento.getActionCommand().equals("Calcular tabla FSM"))
			eventoCalcularTablaFSM();
		else if (evento.getActionCommand().equals("Elegir Condiciones"))
			eventoElegirCondiciones();
		else if (evento.getActionCommand().equals("Imprimir Tabla"))
			eventoImprimirTabla();
		else if (evento.getActionCommand().equals("Guardar CPC parcial"))
			eventoGuardarCPCparcial();
	}

	@Override
	public void asignaPanel(JPanel p, ResourceBundle m) {
		this.destino = p;
		interfaz = new intHPCs(destino, this, m);
	}

	@Override
	public void calcularCPC() {

		// Se ejecutan todos los subcálculos.
		eventoCalcularCCEM();
		eventoCalcularCMEM();
		eventoCalcularCiclos();
		eventoResolverCiclos();
		eventoCalcularCPC(); // Este evento imprime los PCs de forma automática
		eventoCalcularTablaFSM();

		// Se abre en última pestaña (para que se vean los PC)
		interfaz.jTabbedPane1.setSelectedIndex(interfaz.jTabbedPane1.getTabCount() - 1);
	}

	public void calcularCadenas() {
		// Se crea el CCEM, que es algo muy simple
		cadenas = new CCEMcond(sistema);
	}

	public void calcularModelos() {
		modelos = new CMEMcond(sistema);
		CEM auxcad = cadenas.raiz;
		while (auxcad != null) {
			modelos.ConstruirModelos(auxcad);
			// llam is reset to 0 before the next chain is processed.
			modelos.llam = 0;
			auxcad = auxcad.siguiente;
		}
	}

	public void calcularCiclos() {
		modelos.detectarTodosCiclos();
	}

	public CMEMcond resolverCiclos() {
		return modelos.resolver();
	}

	@Override
	public boolean aXml2(String fichero)
	// Graba en un fichero XML una descripción del contenido del CPC
	// Esta versión genera un XML para tener mejor acceso a la información y poder
	// implementar su representación gráfica, por lo que se adapta al formato
	// cadena.dtd. La función aXml() guarda más información, basándose en
	// resultados.dtd
	{
		// The name is recorded before writing, so it is kept even if the write fails.
		ficheroGuardar = fichero; // Por si hubiera que volver a pedir el nombre de archivo
		// Primero se va a recoger toda la información del sistema que se guarda en una
		// estructura XmlDocument (paquete com.sun.xml.tree)
		XmlDocument documento = new XmlDocument();
		ElementNode nodo = (ElementNode) documento.createElement("CCEM");
		documento.appendChild(nodo);
		nodo.setAttribute("nom_stma", sistema.nombre());
		CEM auxcad = cadenas.raiz;
		MEM auxmod = modelos.raiz;
		while (auxcad != null) {
			Element elemento = documento.createElement("CADENA");
			elemento.setAttribute("id_cadena", auxcad.nombre);

			// esta cadena ¿es un PC?
			if (modelos.ContieneCadena(auxcad))
				elemento.setAttribute("si_PC", "si");
			else
				elemento.setAttribute("si_PC", "no");

			ecuacion auxec = auxcad.raiz;
			while (auxec != null) {
				Element ele = documento.createElement("nombre_modelo");
				Text texto = documento.createTextNode(auxec.nombre);
				ele.appendChild(texto);
				elemento.appendChild(ele);
				auxec = auxec.siguiente;
			}
			boolean usado = false;
			// MEMs are read through one cursor shared by all chains. Only the run of consecutive
			// MEMs whose cadena equals this chain's name is written here. So modelos must list
			// MEMs grouped by chain, in the same order as cadenas, and a MEM outside that order is
			// never written.
			while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
				Element ele = documento.createElement("MEM");
				ele.setAttribute("id", auxmod.nombre);
				// The first MEM written for each chain is marked usado="si" and every later one
				// "no".
				if (!(usado)) {
					usado = true;
					ele.setAttribute("usado", "si");
				} else
					ele.setAttribute("usado", "no");
				interpretacion auxint = auxmod.raiz;
				while (auxint != null) {
					Element elemod = documento.createElement("interpretacion");
					elemod.setAttribute("nombre", auxint.nombre);
					Element elecab = documento.createElement("cabeza");
					elecab.setAttribute("nombre", auxint.cabeza.nombre);
					elecab.setAttribute("observada", bool2str(auxint.cabeza.observada));
					elemod.appendChild(elecab);
					variable auxvar = auxint.cola.raiz;
					while (auxvar != null) {
						Element elecola = documento.createElement("cola");
						elecola.setAttribute("nombre", auxvar.nombre);
						elecola.setAttribute("observada", bool2str(auxvar.observada));
						elemod.appendChild(elecola);
						auxvar = auxvar.siguiente;
					}
					ele.appendChild(elemod);
					auxint = auxint.siguiente;
				}
				elemento.appendChild(ele);
				auxmod = auxmod.siguiente;
			}
			nodo.appendChild(elemento);
			auxcad = auxcad.siguiente;

		}
		try {
			// Esto resuelve el problema de la ruta. Localiza el fichero y le asigna una
			// URL.
			// De esta forma se convierte en una ruta. Se necesita una para cargar el dtd.
			// Esto lo hace independiente del sistema.
			File ruta = new File("cadena.dtd");
			// The DTD path is resolved against the working directory and written into the doctype
			// as an absolute URL. The saved file therefore points at cadena.dtd in the directory
			// the program ran from.
			documento.setDoctype(null, ruta.toURL().toString(), null);
			// The writer's charset matches the encoding given to write(). Changing one without the
			// other produces a file whose declaration does not match its bytes.
			try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
			documento.write(fich, "ISO-8859-1");

			}
		} catch (IOException io) {
			// Any I/O failure is reported only as false, and the caller then shows "errsaving".
			return false;
		}
		return true;
	}// de aXml2(String)

	public boolean aXml2(String fichero, ArrayList<String> listaMEMs)
	// IGUAL QUE aXml2(String) con la salvedad de que se ignoran los MEMs que no han
	// quedado seleccionados
	{
		ficheroGuardar = fichero; // Por si hubiera que volver a pedir el nombre de archivo
		// Primero se va a recoger toda la información del sistema que se guarda en una
		// estructura XmlDocument (paquete com.sun.xml.tree)
		XmlDocument documento = new XmlDocument();
		ElementNode nodo = (ElementNode) documento.createElement("CCEM");
		documento.appendChild(nodo);
		nodo.setAttribute("nom_stma", sistema.nombre());
		CEM auxcad = cadenas.raiz;
		MEM auxmod = modelos.raiz;
		while (auxcad != null) {
			Element elemento = documento.createElement("CADENA");
			elemento.setAttribute("id_cadena", auxcad.nombre);

			// esta cadena ¿es un PC?
			if (modelos.ContieneCadena(auxcad, listaMEMs))
				elemento.setAttribute("si_PC", "si");
			else
				elemento.setAttribute("si_PC", "no");

			ecuacion auxec = auxcad.raiz;
			while (auxec != null) {
				Element ele = documento.createElement("nombre_modelo");
				Text texto = documento.createTextNode(auxec.nombre);
				ele.appendChild(texto);
				elemento.appendChild(ele);
				auxec = auxec.siguiente;
			}
			boolean usado = false;
			while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
				// Unselected MEMs still advance the cursor, so this chain's run is fully consumed.
				// usado="si" goes to the first selected MEM.
				if (listaMEMs.contains(auxmod.nombre)) // es un MEM seleccionado por el usuario
				{
					Element ele = documento.createElement("MEM");
					ele.setAttribute("id", auxmod.nombre);
					if (!(usado)) {
						usado = true;
						ele.setAttribute("usado", "si");
					} else
						ele.setAttribute("usado", "no");
					interpretacion auxint = auxmod.raiz;
					while (auxint != null) {
						Element elemod = documento.createElement("interpretacion");
						elemod.setAttribute("nombre", auxint.nombre);
						Element elecab = documento.createElement("cabeza");
						elecab.setAttribute("nombre", auxint.cabeza.nombre);
						elecab.setAttribute("observada", bool2str(auxint.cabeza.observada));
						elemod.appendChild(elecab);
						variable auxvar = auxint.cola.raiz;
						while (auxvar != null) {
							Element elecola = documento.createElement("cola");
							elecola.setAttribute("nombre", auxvar.nombre);
							elecola.setAttribute("observada", bool2str(auxvar.observada));
							elemod.appendChild(elecola);
							auxvar = auxvar.siguiente;
						}
						ele.appendChild(elemod);
						auxint = auxint.siguiente;
					}
					elemento.appendChild(ele);
					auxmod = auxmod.siguiente;
				} // de if (MEM seleccionado)
				else
					// se deja el auxmod apuntando al siguiente MEM
					auxmod = auxmod.siguiente;
			}
			nodo.appendChild(elemento);
			auxcad = auxcad.siguiente;

		}
		try {
			// Esto resuelve el problema de la ruta. Localiza el fichero y le asigna una
			// URL. De esta forma se convierte en una ruta. Se necesita una para cargar el
			// dtd.
			// Esto lo hace independiente del sistema.
			File ruta = new File("cadena.dtd");
			documento.setDoctype(null, ruta.toURL().toString(), null);
			try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
			documento.write(fich, "ISO-8859-1");

			}
		} catch (IOException io) {
			return false;
		}
		return true;
	}// de aXml2(String,ArrayList<String>)

	@Override
	public boolean aXml(String fichero)
	// Graba en un fichero XML una descripción del contenido del CPC
	// Genera un XML válido para resultados.dtd. Esto incluye dos elementos,
	// "CCEM" y "sistema"
	// Hay mucha información redundante debido a cómo está diseñado el xml

	// Esta versión imprime los ciclos detectados y resueltos en cada MEM
	{
		ficheroGuardar = fichero; // Por si hubiera que volver a pedir el nombre de archivo
		// Primero se va a recoger toda la información del sistema que se guarda en una
		// estructura XmlDocument (paquete com.sun.xml.tree)
		XmlDocument documento = new XmlDocument();

		// empezamos por los datos del CCEM:
		ElementNode baseCCEM = (ElementNode) documento.createElement("RESULTADOS");

		documento.appendChild(baseCCEM);
		Element nodo = documento.createElement("CCEM");
		baseCCEM.appendChild(nodo);

		nodo.setAttribute("nom_stma", sistema.nombre());
		CEM auxcad = cadenas.raiz;
		MEM auxmod = modelos.raiz;
		while (auxcad != null) {
			Element elemento = documento.createElement("CADENA");
			elemento.setAttribute("id_cadena", auxcad.nombre);

			// esta cadena ¿es un PC?
			if (modelos.ContieneCadena(auxcad))
				elemento.setAttribute("si_PC", "si");
			else
				elemento.setAttribute("si_PC", "no");

			// queremos un atributo con las ecuaciones:
			ecuacion auxec = auxcad.raiz;
			// Each name is prefixed with a space, so the attribute begins with one: e1, e2 give "
			// e1 e2". A chain with no equations gives "".
			String ecuaciones = "";
			while (auxec != null) {
				ecuaciones = ecuaciones + " " + auxec.nombre;
				auxec = auxec.siguiente;
			}
			elemento.setAttribute("ecuaciones", ecuaciones);
			boolean usado = false;
			while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
				Element elemod = documento.createElement("MEM");
				elemod.setAttribute("id", auxmod.nombre);
				if (!(usado)) {
					usado = true;
					elemod.setAttribute("usado", "si");
				} else
					elemod.setAttribute("usado", "no");
				// Las interpretaciones también es mejor agruparlas en un String:
				interpretacion auxint = auxmod.raiz;
				String interpretaciones = "";
				while (auxint != null) {
					interpretaciones = interpretaciones + " " + auxint.nombre;
					auxint = auxint.siguiente;
				}
				elemod.setAttribute("interpretaciones", interpretaciones);
				elemento.appendChild(elemod);
				// ciclos reales y después ciclos rotos, numerados de forma correlativa
				ciclo cicloReal = auxmod.listaCiclosReales.raiz;
				if (cicloReal == null)
					System.out.println("No hay ciclos reales");
				else
					System.out.println("Si hay ciclos reales");
				// Numbering restarts for each MEM and runs through real cycles first, then broken
				// ones. 2 real and 1 broken cycle give Ciclo1 and Ciclo2 (roto="no") and Ciclo3
				// (roto="si").
				int contadorCiclos = 1;
				while (cicloReal != null) {
					Element elecla = documento.createElement("ciclo");
					String textoCiclo = "";
					pasoEnCiclo auxpaso = cicloReal.listaDePasos.raiz;
					while (auxpaso != null) {
						// Each step adds its variable and, when present, its interpretation, each
						// followed by a comma. Steps (x, i1), (y, none) give "x,i1,y" once the
						// last comma is removed.
						textoCiclo += (auxpaso.variable.nombre) + ",";
						if (auxpaso.interpretacion != null)
							textoCiclo += (auxpaso.interpretacion.nombre) + ",";
						
						auxpaso = auxpaso.siguiente;
					}
					// A cycle with no steps yields "" and must not be trimmed.
					if (textoCiclo.length() > 0)// Hay que evitar el caso en que el texto ya va vacío
						textoCiclo = textoCiclo.substring(0, textoCiclo.length() - 1); // elimina la última coma
					Text texto = documento.createTextNode(textoCiclo);
					elecla.setAttribute("roto", "no");
					elecla.setAttribute("id", "Ciclo" + contadorCiclos++);
					elecla.appendChild(texto);
					elemod.appendChild(elecla);
					cicloReal = cicloReal.siguiente;
				}// de while (cicloReal)
				ciclo cicloRoto = auxmod.listaCiclosRotos.raiz;
				while (cicloRoto != null) {
					Element elecla = documento.createElement("ciclo");
					String textoCiclo = "";
					pasoEnCiclo auxpaso = cicloRoto.listaDePasos.raiz;
					while (auxpaso != null) {
						textoCiclo += (auxpaso.variable.nombre) + ",";
						if (auxpaso.interpretacion != null)
							textoCiclo += (auxpaso.interpretacion.nombre) + ",";
						
						auxpaso = auxpaso.siguiente;
					}
					if (textoCiclo.length() > 0)// Hay que evitar el caso en que el texto ya va vacío
						textoCiclo = textoCiclo.substring(0, textoCiclo.length() - 1); // elimina la última coma
					Text texto = documento.createTextNode(textoCiclo);
					elecla.setAttribute("roto", "si");
					elecla.setAttribute("id", "Ciclo" + contadorCiclos++);
					elecla.appendChild(texto);
					elemod.appendChild(elecla);
					cicloRoto = cicloRoto.siguiente;
				}// de while (cicloRoto)
				// Hay que buscar el MEM resuelto correspondiente al MEM actual, para que los
				// resultados aparezcan en el mismo lugar
				MEM auxModRes = memsResueltos.raiz;
				boolean encontrado = false;
				while (auxModRes != null && !(encontrado)) {
					if (auxModRes.nombre.compareTo(auxmod.nombre) == 0) {
						encontrado = true;
						Element eleSolucionMEM = documento.createElement("solucion");
						interpretacion auxIntRes = auxModRes.raiz;
						while (auxIntRes != null) {
							Element eleInt = documento.createElement("interpretacion");
							eleInt.setAttribute("nombre", auxIntRes.nombre);
							eleInt.setAttribute("cabeza", auxIntRes.cabeza.nombre);
							variable auxvar = auxIntRes.cola.raiz;
							String elecola = "";
							while (auxvar != null) {
								elecola = elecola + " " + auxvar.nombre;
								auxvar = auxvar.siguiente;
							}
							eleInt.setAttribute("cola", elecola);
							eleSolucionMEM.appendChild(eleInt);
							auxIntRes = auxIntRes.siguiente;
						}// de while (auxIntRes)
						elemod.appendChild(eleSolucionMEM);
					}
					auxModRes = auxModRes.siguiente;
				}// de while (auxModRes)
				auxmod = auxmod.siguiente;
				elemento.appendChild(elemod);
			}// de while (auxmod)

			nodo.appendChild(elemento);
			auxcad = auxcad.siguiente;
		} // de while (auxcad)
		// /////////////DATOS DEL SISTEMA://///////////////
		Element sistema2 = documento.createElement("sistema");
		baseCCEM.appendChild(sistema2);
		sistema2.setAttribute("nombre", sistema.nombre);
		sistema2.setAttribute("nombre_onto", sistema.nombreOnto);
		ArrayList<String> nombresUsadosInterpretaciones = new ArrayList<String>();
		componente auxcomp = sistema.raiz;
		while (auxcomp != null) {
			Element compo = documento.createElement("componente");
			compo.setAttribute("nombre_com", auxcomp.nombre);
			compo.setAttribute("tipo", auxcomp.tipo);
			modelo auxmod2 = auxcomp.raiz;
			while (auxmod2 != null) {
				ecuacion auxec = auxmod2.raiz;
				while (auxec != null) {
					// añadir ecuaciones
					Element ecu = documento.createElement("ecuacion");
					ecu.setAttribute("id", auxec.nombre);
					if (auxec.tipo == null)
						ecu.setAttribute("tipo", "");
					else
						ecu.setAttribute("tipo", auxec.tipo);
					variable auxvar = auxec.variables.raiz;
					while (auxvar != null) {
						// añadir variables
						Element var = documento.createElement("variable");
						var.setAttribute("nombre", auxvar.nombre);
						var.setAttribute("observada", bool2str(auxvar.observada));
						if (auxvar.tipo != "Vacio")
							var.setAttribute("tipo", auxvar.tipo);
						ecu.appendChild(var);
						auxvar = auxvar.siguiente;
					}
					// Ahora las interpretaciones
					interpretacion auxint = auxec.raiz;
					// The list is cleared for each equation, so repeated interpretation names are
					// skipped only within one equation. The same name under two equations is
					// written twice.
					nombresUsadosInterpretaciones.clear();
					while (auxint != null) {
						// hay que evitar repetir

						// comprobar si ya la hemos buscado
						if (!nombresUsadosInterpretaciones.contains(auxint.nombre)) {
							Element inter = documento.createElement("interpretacion");
							inter.setAttribute("nombre", auxint.nombre);
							if (auxint.tipo == null)
								inter.setAttribute("tipo", "");
							else
								inter.setAttribute("tipo", auxint.tipo);
							inter.setAttribute("cabeza", auxint.cabeza.nombre);
							auxvar = auxint.cola.raiz;
							String elecola = "";
							while (auxvar != null) {
								elecola = elecola + " " + auxvar.nombre;
								auxvar = auxvar.siguiente;
							}
							inter.setAttribute("cola", elecola);
							nombresUsadosInterpretaciones.add(auxint.nombre);
							ecu.appendChild(inter);
						}
						auxint = auxint.siguiente;
					}

					compo.appendChild(ecu);
					auxec = auxec.siguiente;
				}
				auxmod2 = auxmod2.siguiente;
			}
			sistema2.appendChild(compo);
			auxcomp = auxcomp.siguiente;
		}
		// nodos de OBS y NOBS
		Element obs = documento.createElement("OBS");
		// Names are deduplicated and joined with a leading space: x, y, x give " x y". NOBS below
		// follows the same rule.
		Vector<String> nombres = new Vector<String>();
		variable auxvar = sistema.obs.raiz;
		String nomVars = "";
		while (auxvar != null) {
			if (!(nombres.contains(auxvar.nombre))) {
				nomVars += " " + auxvar.nombre;
				nombres.add(auxvar.nombre);
			}
			auxvar = auxvar.siguiente;
		}
		obs.setAttribute("variables", nomVars);
		sistema2.appendChild(obs);

		Element noobs = documento.createElement("NOBS");
		nombres = new Vector<String>();
		auxvar = sistema.noobs.raiz;
		nomVars = "";
		while (auxvar != null) {
			if (!(nombres.contains(auxvar.nombre))) {
				nomVars += " " + auxvar.nombre;
				nombres.add(auxvar.nombre);
			}
			auxvar = auxvar.siguiente;
		}
		noobs.setAttribute("variables", nomVars);
		sistema2.appendChild(noobs);

		try {
			// Esto resuelve el problema de la ruta. Localiza el fichero y le asigna una
			// URL.
			// De esta forma se convierte en una ruta. Se necesita una para cargar el dtd.
			// Esto lo hace independiente del sistema.
			File ruta = new File("resultados.dtd");
			documento.setDoctype(null, ruta.toURI().toString(), null);
			try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
			documento.write(fich, "ISO-8859-1");

			}
		} catch (IOException io) {
			return false;
		}
		return true;
	}// de aXml

	public boolean aXml(String fichero, ArrayList<String> listaMEMs)
	// Igual que aXml(String), pero sin ciclos ni soluciones y sólo con los MEMs
	// seleccionados por el usuario
	{
		ficheroGuardar = fichero; // Por si hubiera que volver a pedir el nombre de archivo
		// Primero se va a recoger toda la información del sistema que se guarda en una
		// estructura XmlDocument (paquete com.sun.xml.tree)
		XmlDocument documento = new XmlDocument();

		// empezamos por los datos del CCEM:
		ElementNode baseCCEM = (ElementNode) documento.createElement("RESULTADOS");

		documento.appendChild(baseCCEM);
		Element nodo = documento.createElement("CCEM");
		baseCCEM.appendChild(nodo);

		nodo.setAttribute("nom_stma", sistema.nombre());
		CEM auxcad = cadenas.raiz;
		MEM auxmod = modelos.raiz;
		while (auxcad != null) {
			Element elemento = documento.createElement("CADENA");
			elemento.setAttribute("id_cadena", auxcad.nombre);

			// esta cadena ¿es un PC?
			if (modelos.ContieneCadena(auxcad, listaMEMs))
				elemento.setAttribute("si_PC", "si");
			else
				elemento.setAttribute("si_PC", "no");

			// queremos un atributo con las ecuaciones:
			ecuacion auxec = auxcad.raiz;
			String ecuaciones = "";
			while (auxec != null) {
				ecuaciones = ecuaciones + " " + auxec.nombre;
				auxec = auxec.siguiente;
			}
			elemento.setAttribute("ecuaciones", ecuaciones);
			boolean usado = false;
			while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
				if (listaMEMs.contains(auxmod.nombre))
				// se añaden sólo los nodos de MEMs seleccionados por el usuario
				{
					Element elemod = documento.createElement("MEM");
					elemod.setAttribute("id", auxmod.nombre);
					if (!(usado)) {
						usado = true;
						elemod.setAttribute("usado", "si");
					} else
						elemod.setAttribute("usado", "no");
					// Las interpretaciones también es mejor agruparlas en un String:
					interpretacion auxint = auxmod.raiz;
					String interpretaciones = "";
					while (auxint != null) {
						interpretaciones = interpretaciones + " " + auxint.nombre;
						auxint = auxint.siguiente;
					}
					elemod.setAttribute("interpretaciones", interpretaciones);
					elemento.appendChild(elemod);
					auxmod = auxmod.siguiente;
				} // de if (MEM seleccionado)
				else
					auxmod = auxmod.siguiente;
			}// de while (auxmod)
			nodo.appendChild(elemento);
			auxcad = auxcad.siguiente;
		} // de while (auxcad)
			// /////////////DATOS DEL SISTEMA://///////////////
		Element sistema2 = documento.createElement("sistema");
		baseCCEM.appendChild(sistema2);
		sistema2.setAttribute("nombre", sistema.nombre);
		sistema2.setAttribute("nombre_onto", sistema.nombreOnto);
		ArrayList<String> nombresUsadosInterpretaciones = new ArrayList<String>();
		componente auxcomp = sistema.raiz;
		while (auxcomp != null) {
			Element compo = documento.createElement("componente");
			compo.setAttribute("nombre_com", auxcomp.nombre);
			compo.setAttribute("tipo", auxcomp.tipo);
			modelo auxmod2 = auxcomp.raiz;
			while (auxmod2 != null) {
				ecuacion auxec = auxmod2.raiz;
				while (auxec != null) {
					// añadir ecuaciones
					Element ecu = documento.createElement("ecuacion");
					ecu.setAttribute("id", auxec.nombre);
					if (auxec.tipo == null)
						ecu.setAttribute("tipo", "");
					else
						ecu.setAttribute("tipo", auxec.tipo);
					variable auxvar = auxec.variables.raiz;
					while (auxvar != null) {
						// añadir variables
						Element var = documento.createElement("variable");
						var.setAttribute("nombre", auxvar.nombre);
						var.setAttribute("observada", bool2str(auxvar.observada));
						if (auxvar.tipo != "Vacio")
							var.setAttribute("tipo", auxvar.tipo);
						ecu.appendChild(var);
						auxvar = auxvar.siguiente;
					}
					// Ahora las interpretaciones
					interpretacion auxint = auxec.raiz;
					nombresUsadosInterpretaciones.clear();
					while (auxint != null) { // hay que evitar repetir
						// comprobar si ya la hemos buscado
						if (!nombresUsadosInterpretaciones.contains(auxint.nombre)) {
							Element inter = documento.createElement("interpretacion");
							inter.setAttribute("nombre", auxint.nombre);
							if (auxint.tipo == null)
								inter.setAttribute("tipo", "");
							else
								inter.setAttribute("tipo", auxint.tipo);
							inter.setAttribute("cabeza", auxint.cabeza.nombre);
							auxvar = auxint.cola.raiz;
							String elecola = "";
							while (auxvar != null) {
								elecola = elecola + " " + auxvar.nombre;
								auxvar = auxvar.siguiente;
							}
							inter.setAttribute("cola", elecola);
							nombresUsadosInterpretaciones.add(auxint.nombre);
							ecu.appendChild(inter);
						}
						auxint = auxint.siguiente;
					}

					compo.appendChild(ecu);
					auxec = auxec.siguiente;
				}
				auxmod2 = auxmod2.siguiente;
			}
			sistema2.appendChild(compo);
			auxcomp = auxcomp.siguiente;
		}
		// nodos de OBS y NOBS
		Element obs = documento.createElement("OBS");
		Vector<String> nombres = new Vector<String>();
		variable auxvar = sistema.obs.raiz;
		String nomVars = "";
		while (auxvar != null) {
			if (!(nombres.contains(auxvar.nombre))) {
				nomVars += " " + auxvar.nombre;
				nombres.add(auxvar.nombre);
			}
			auxvar = auxvar.siguiente;
		}
		obs.setAttribute("variables", nomVars);
		sistema2.appendChild(obs);

		Element noobs = documento.createElement("NOBS");
		nombres = new Vector<String>();
		auxvar = sistema.noobs.raiz;
		nomVars = "";
		while (auxvar != null) {
			if (!(nombres.contains(auxvar.nombre))) {
				nomVars += " " + auxvar.nombre;
				nombres.add(auxvar.nombre);
			}
			auxvar = auxvar.siguiente;
		}
		noobs.setAttribute("variables", nomVars);
		sistema2.appendChild(noobs);

		try {
			// Esto resuelve el problema de la ruta. Localiza el fichero y le asigna una
			// URL.
			// De esta forma se convierte en una ruta. Se necesita una para cargar el dtd.
			// Esto lo hace independiente del sistema.
			File ruta = new File("resultados.dtd");
			documento.setDoctype(null, ruta.toURI().toString(), null);
			try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
			documento.write(fich, "ISO-8859-1");

			}
		} catch (IOException io) {
			return false;
		}
		return true;
	}// de aXml(String,ArrayList<String>)

	@Override
	public boolean aTxt(String fichero)
	// Escribe en un fichero de texto el contenido del CPC
	// CUANDO SE ESCRIBEN LOS CICLOS SE HACE DE FORMA MUY "BRUTA", SIN CLONAR NI
	// NADA.
	{
		// FileWriter without a charset writes in the platform default. The XML files, by contrast,
		// are always ISO-8859-1.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
			bw.write("***** CCEM *****");
			bw.newLine();
			bw.newLine();
			int i = 1;
			CEM auxcad = cadenas.raiz;
			while (auxcad != null) {
				bw.write("Cadena " + i + ": ");
				// imprimir las ecuaciones de la CEM:
				ecuacion auxec = auxcad.raiz;
				while (auxec != null) {
					// A ", " goes before every equation except the first. Each equation is
					// followed by its conditions in parentheses, each with a trailing space:
					// "e1(c1 V ), e2()".
					bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
					// condiciones de la ecuación:
					condicion auxcond = auxec.condiciones.raiz;
					bw.write("(");
					while (auxcond != null) {
						bw.write(auxcond.nombre + " " + auxcond.valor + " ");
						auxcond = auxcond.siguiente;
					}
					bw.write(")");
					auxec = auxec.siguiente;
				}
				bw.newLine();
				auxcad = auxcad.siguiente;
				i++;
			}
			bw.newLine();
			bw.newLine();
			bw.write("***** CMEM *****");
			bw.newLine();
			bw.newLine();
			i = 1;
			MEM auxmem = modelos.raiz;
			while (auxmem != null) {
				bw.write("Modelo " + i + "(" + auxmem.cadena + "): ");
				bw.newLine();
				// imprimir la estructura del MEM
				// con las interpretaciones (haciendo cada una bajo el formato:
				// cabeza := int (cola1, cola...1) *Condición: value
				interpretacion auxint = auxmem.raiz;
				while (auxint != null) {
					bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
					variable auxvar = auxint.cola.raiz;
					while (auxvar != null) {
						bw.write(" " + auxvar.nombre);
						auxvar = auxvar.siguiente;
					}
					bw.write(" )");
					// las condiciones
					condicion auxcond = auxint.condiciones.raiz;
					if (auxcond != null)
						bw.write("  *Condiciones: ");
					while (auxcond != null) {
						bw.write(auxcond.nombre + " " + auxcond.valor + " ");
						auxcond = auxcond.siguiente;
					}
					auxint = auxint.siguiente;
					bw.newLine();
				}
				i++;
				auxmem = auxmem.siguiente;
				bw.newLine();
			}
			bw.newLine();
			bw.newLine();
			bw.write("***** Ciclos detectados *****");
			bw.newLine();
			bw.newLine();

			// se generan ahora todos los ciclos reales y rotos:
			auxmem = modelos.raiz;
			while (auxmem != null) {
				bw.write("Modelo " + auxmem.nombre);
				bw.newLine();
				bw.newLine();
				if (auxmem.listaCiclosReales.raiz == null && auxmem.listaCiclosRotos.raiz == null) {
					bw.write("    Este modelo no contiene ciclos");
					bw.newLine();
					bw.newLine();
				}
				// imprimir la lista de ciclos reales
				ciclo auxciclo = auxmem.listaCiclosReales.raiz;
				int j = 1;
				while (auxciclo != null) {
					bw.write("Ciclo Real " + j + ": ");
					bw.newLine();
					// imprimir el ciclo concreto usando el formato. Muy "en bruto"
					pasoEnCiclo auxPaso = auxciclo.listaDePasos.raiz;
					// A line break follows only a step that has an interpretation, so consecutive
					// steps without one run together on a single line.
					while (auxPaso != null) {
						bw.write("Variable: " + auxPaso.variable.nombre);
						if (auxPaso.interpretacion != null) {
							bw.write(" => Interpretación: " + auxPaso.interpretacion.nombre);
							bw.newLine();
						}
						auxPaso = auxPaso.siguiente;
					}
					bw.newLine();
					bw.newLine();
					j++;
					auxciclo = auxciclo.siguiente;
				}
				// Lo mismo con la lista de ciclos rotos
				auxciclo = auxmem.listaCiclosRotos.raiz;
				j = 1;
				while (auxciclo != null) {
					// obtener causa de rotura
					String causaRotura = auxciclo.causaRotura;
					bw.write("Ciclo Roto " + j + ", causa rotura: " + causaRotura);
					bw.newLine();
					// imprimir el ciclo
					pasoEnCiclo auxPaso = auxciclo.listaDePasos.raiz;
					while (auxPaso != null) {
						bw.write("Variable: " + auxPaso.variable.nombre);
						if (auxPaso.interpretacion != null) {
							bw.write(" => Interpretación: " + auxPaso.interpretacion.nombre);
							bw.newLine();
						}
						auxPaso = auxPaso.siguiente;
					}
					bw.newLine();
					bw.newLine();
					j++;
					auxciclo = auxciclo.siguiente;
				}
				auxmem = auxmem.siguiente;
			}

			bw.newLine();
			bw.write("***** Ciclos resueltos *****");
			bw.newLine();
			bw.newLine();
			// memsResueltos is read here without a check, so a text save needs Resolver Ciclos to
			// have run.
			auxmem = memsResueltos.raiz;
			if (memsResueltos.raiz == null) {
				bw.write("El sistema no contenía ciclos reales");
				bw.newLine();
				bw.newLine();
				bw.newLine();
			}
			// Resolved models are numbered from 0, while the chains and models above are numbered
			// from 1.
			i = 0;
			while (auxmem != null) {
				bw.write("Modelo " + i + " (" + auxmem.nombre + "): ");
				bw.newLine();
				// se muestran sus interpretaciones:
				interpretacion auxint = auxmem.raiz;
				while (auxint != null) {
					bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "( ");
					variable auxVarCola = auxint.cola.raiz;
					while (auxVarCola != null) {
						bw.write(" " + auxVarCola.nombre);
						auxVarCola = auxVarCola.siguiente;
					}
					bw.write(" )"); 				// fin de lista de variables de la cola
					bw.newLine();
					auxint = auxint.siguiente;
				}
				i++;
				auxmem = auxmem.siguiente;
				bw.newLine();
				bw.newLine();
			}

			bw.write("***** PCs *****");
			bw.newLine();
			bw.newLine();
			// imprime los PCs del sistema
			auxcad = cadenas.raiz;
			// imprimir PCs:
			while (auxcad != null) {
				if (modelos.ContieneCadena(auxcad)) {
					bw.write(auxcad.nombre + ": ");
					ecuacion auxec = auxcad.raiz;
					while (auxec != null) {
						bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
						// condiciones de la ecuación:
						condicion auxcond = auxec.condiciones.raiz;
						bw.write("(");
						while (auxcond != null) {
							bw.write(auxcond.nombre + " " + auxcond.valor + " ");
							auxcond = auxcond.siguiente;
						}
						bw.write(")");
						auxec = auxec.siguiente;
					}
					bw.newLine();
				}
				auxcad = auxcad.siguiente;
			}
			bw.close();
		} // de try
		catch (IOException io) {
			return false;
		}
		return true;
	}// de aTxt

	public boolean aTxt(String fichero, ArrayList<String> listaMEMs) {
		// SE OMITEN LOS PCs CORRESPONDIENTES A LOS MEMs QUE NO SE INCLUYEN
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
			bw.write("***** CCEM *****");
			bw.newLine();
			bw.newLine();
			int i = 1;
			CEM auxcad = cadenas.raiz;
			while (auxcad != null) {
				bw.write("Cadena " + i + ": ");
				// imprimir las ecuaciones de la CEM:
				ecuacion auxec = auxcad.raiz;
				while (auxec != null) {
					bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
					// condiciones de la ecuación:
					condicion auxcond = auxec.condiciones.raiz;
					bw.write("(");
					while (auxcond != null) {
						bw.write(auxcond.nombre + " " + auxcond.valor + " ");
						auxcond = auxcond.siguiente;
					}
					bw.write(")");
					auxec = auxec.siguiente;
				}
				bw.newLine();
				auxcad = auxcad.siguiente;
				i++;
			}
			bw.newLine();
			bw.newLine();
			bw.write("***** CMEM *****");
			bw.newLine();
			bw.newLine();
			MEM auxmem = modelos.raiz;
			while (auxmem != null) {
				if (listaMEMs.contains(auxmem.nombre)) {
					// In the partial text, MEMs are headed by their name rather than by a running
					// number.
					bw.write(auxmem.nombre + "(" + auxmem.cadena + "): ");
					bw.newLine();
					// imprimir la estructura del MEM
					// con las interpretaciones (haciendo cada una bajo el formato:
					// cabeza := int (cola1, cola...1) *Condición: value
					interpretacion auxint = auxmem.raiz;
					while (auxint != null) {
						bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
						variable auxvar = auxint.cola.raiz;
						while (auxvar != null) {
							bw.write(" " + auxvar.nombre);
							auxvar = auxvar.siguiente;
						}
						bw.write(" )");
						// las condiciones
						condicion auxcond = auxint.condiciones.raiz;
						if (auxcond != null)
							bw.write("  *Condiciones: ");
						while (auxcond != null) {
							bw.write(auxcond.nombre + " " + auxcond.valor + " ");
							auxcond = auxcond.siguiente;
						}
						auxint = auxint.siguiente;
						bw.newLine();
					}
					bw.newLine();
				}
				auxmem = auxmem.siguiente;
			}
			bw.newLine();
			bw.newLine();
			bw.write("***** PCs *****");
			bw.newLine();
			bw.newLine();
			auxcad = cadenas.raiz;
			// imprimir PCs:
			while (auxcad != null) {
				if (modelos.ContieneCadena(auxcad, listaMEMs)) {
					bw.write(auxcad.nombre + ": ");
					ecuacion auxec = auxcad.raiz;
					while (auxec != null) {
						bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
						// condiciones de la ecuación:
						condicion auxcond = auxec.condiciones.raiz;
						bw.write("(");
						while (auxcond != null) {
							bw.write(auxcond.nombre + " " + auxcond.valor + " ");
							auxcond = auxcond.siguiente;
						}
						bw.write(")");
						auxec = auxec.siguiente;
					}
					bw.newLine();
				}
				auxcad = auxcad.siguiente;
			}
			bw.close();
		} catch (IOException io) {
			return false;
		}
		return true;
	}// de aTxt

	/**
	 * Produces the "si"/"no" values used for every boolean attribute in the XML output.
	 */
	public String bool2str(boolean valor) {
		if (valor)
			return "si";
		else
			return "no";
	}

	public void muestraError(String err) {
		String mensaje = new String(mensajes.getString(err));
		JOptionPane.showMessageDialog(interfaz, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
	}

	public void muestraInfo(String info) {
		String mensaje = new String(mensajes.getString(info));
		JOptionPane.showMessageDialog(interfaz, mensaje, mensajes.getString("info"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public int muestraConfirm(String confirmacion) {
		String mensaje = new String(mensajes.getString(confirmacion));
		return JOptionPane.showConfirmDialog(interfaz, mensaje, mensajes.getString("atention"),
				JOptionPane.YES_NO_OPTION);
	}

	public void completaInformacionCMEM()
	// Ahora se recorrerán todos los MEMs y generará para cada variable la lista de
	// interpretaciones de las que es cabeza y de las que es cola. Esto se guarda en
	// MEM.
	{
		MEM auxmem = modelos.raiz;
		while (auxmem != null) {
			// esto tiene que hacerse antes, para evitar posible ambigüedad:
			variable auxvar = auxmem.variables.raiz;
			while (auxvar != null) {
				auxvar.cabezaDeInterpretaciones = new listaInt();
				auxvar.colaDeInterpretaciones = new listaInt();
				auxvar = auxvar.siguiente;
			}
			// y ahora se asignan las interpretaciones a las variables que corresponda
			interpretacion auxint = auxmem.raiz;
			// Each MEM needs at least one interpretation. The head of the first one, cloned,
			// becomes nodoDiscrepancia.
			auxmem.nodoDiscrepancia = auxint.cabeza.clonar();
			while (auxint != null) {
				// buscar a quien corresponde la cabeza:
				variable cabeza = auxmem.variables.obtieneVar(auxint.cabeza);
				// The lists store clones, and contieneInt keeps each interpretation at most once
				// per variable, both as head and as tail.
				if (!(cabeza.cabezaDeInterpretaciones.contieneInt(auxint)))
				// se añade si no se encuentra en la lista de interpretaciones de las que es
				// cabeza esta variable
				{
					cabeza.cabezaDeInterpretaciones.anadeInt(auxint.clonar());
				}
				// buscar ahora a todos los que están en su cola
				variable auxcola = auxint.cola.raiz;
				while (auxcola != null) {
					variable auxcola2 = auxmem.variables.obtieneVar(auxcola);
					if (!(auxcola2.colaDeInterpretaciones.contieneInt(auxint))) {
						auxcola2.colaDeInterpretaciones.anadeInt(auxint.clonar());
					}
					auxcola = auxcola.siguiente;
				}
				auxint = auxint.siguiente;
			}
			auxmem = auxmem.siguiente;
		}
	}// de completarInformacionCMEM

	public DefaultTableModel construyeFSMbasica()
	// Construye la tabla FSM: una fila por cada PC y, tras ella, una fila por cada
	// MEM de esa cadena, con una columna por ecuación y otra por condición.
	{
		int numEcuaciones = 0;
		// primero, hay que indicar los PCs:
		establecePC(cadenas, modelos);
		// empezamos a recorrer el modelo, primero por sus cabeceras
		DefaultTableModel modelo = new DefaultTableModel();
		// Column layout: 0 = PC name, 1 = MEM name, 2 to numEcuaciones+1 = one per system equation
		// in component, model, equation order, then one per condition. Example: 3 equations and 2
		// conditions give 7 columns, with equations at 2–4 and conditions at 5–6.
		modelo.addColumn("PCs");
		modelo.addColumn("MEMs");
		// primero se incluyen todas las ecuaciones:
		componente auxComp = sistema.raiz;
		while (auxComp != null) {
			modelo auxMod = auxComp.raiz;
			while (auxMod != null) {
				ecuacion auxEc = auxMod.raiz;
				while (auxEc != null) {
					modelo.addColumn(auxEc.nombre);
					numEcuaciones++;
					auxEc = auxEc.siguiente;
				}
				auxMod = auxMod.siguiente;
			}
			auxComp = auxComp.siguiente;
		}
		// añadimos cabeceras de columnas de condiciones:
		condicion auxCond = sistema.condiciones.raiz;
		while (auxCond != null) {
			modelo.addColumn(auxCond.nombre);
			auxCond = auxCond.siguiente;
		}
		// Ahora se empieza a recorrer CEM a CEM
		CEM auxCEM = cadenas.raiz;
		while (auxCEM != null) {
			// Only chains flagged by establecePC get rows. Each PC row is followed by the rows of
			// its MEMs.
			if (auxCEM.esPC) { // añadir a la lista de PCs
				// PC row: column 0 names the chain and column 1 stays null. That null is how PC
				// rows are told apart later.
				Object[] fila = new Object[modelo.getColumnCount()];
				// null en MEM y ec1
				fila[0] = auxCEM.nombre;
				int i = 2;
				// marcar en el columnName las ecuaciones que contenga:
				while (i <= numEcuaciones + 1) {
					String nombreEc = modelo.getColumnName(i);
					// testear si el CEM contiene la ecuación
					if (auxCEM.contieneEc(new ecuacion(nombreEc))) {
						// An equation cell is 1 when the chain contains an equation of that
						// column's name, and null otherwise.
						fila[i] = 1;// indica que se usa.
					}
					i++;
				}
				// hay que incluir también todas las condiciones que contengan las ecuaciones de
				// este CEM: se busca "by name" por si se copiara el CEM y la condición
				// correspondiente
				for (i = numEcuaciones + 2; i < modelo.getColumnCount(); i++) {
					String nombreCond = modelo.getColumnName(i);
					for (ecuacion auxEc = auxCEM.raiz; auxEc != null; auxEc = auxEc.siguiente) {
						// buscamos la condición en las interpretaciones de la ecuación,
						// usando "by name"
						interpretacion auxInt = auxEc.raiz;
						boolean encontrado = false;
						while (auxInt != null && !encontrado) {
							// A PC row's condition cell becomes 1 when any interpretation of any
							// of the chain's equations carries a condition of that name. It stays
							// null otherwise. The lookup uses a condition built from the name
							// alone.
							if (auxInt.condiciones.contieneCond(new condicion(nombreCond, ""))) {
								fila[i] = 1;
								encontrado = true;
							}
							auxInt = auxInt.siguiente;
						}// de while (auxInt)
					} // de while (auxEc) en el CEM

				} // de for (i)
				modelo.addRow(fila);
				// empezar a añadir los modelos que pertenezcan a esta CEM
				MEM auxMEM = modelos.raiz;

				// recorrerlos por orden:
				while (auxMEM != null) {
					// comprobar si contiene la cadena actual
					if (auxMEM.cadena.compareTo(auxCEM.nombre) == 0) {
						// MEM row: column 0 stays null and column 1 holds the MEM name. Here MEMs
						// are matched to the chain by name over the whole list, so unlike the XML
						// writers they need not be consecutive.
						fila = new Object[modelo.getColumnCount()];
						// escribir en la fila las interpretaciones asociadas de este MEM:
						fila[1] = auxMEM.nombre;
						i = 2;
						// marcar en el columnName las ecuaciones que contenga:
						while (i <= numEcuaciones + 1) {
							String nombreEc = modelo.getColumnName(i);
							// buscar esta ecuación en el CEM
							ecuacion auxEc = auxCEM.raiz;
							boolean encontrado = false;
							while (auxEc != null && !encontrado) {
								if (auxEc.nombre.compareTo(nombreEc) == 0) {
									// buscar en todas las interpretaciones del MEM una que use esta ecuación
									interpretacion auxInt = auxMEM.raiz;
									while (auxInt != null && !encontrado) {
										if (auxEc.contieneInt(auxInt)) {
											// se muestra la última parte del nombre de la interpretación,
											// tras el último '_'
											String[] palabra = auxInt.nombre.split("_");
											fila[i] = palabra[palabra.length - 1];
											encontrado = true;

										} // de if (auxec.contieneInt)
										auxInt = auxInt.siguiente;
									}// de while (auxInt)
								} // de if (auxec.nombre
								auxEc = auxEc.siguiente;
							} // de for (auxEc)
							i++;
						} // de while (i
							// para el resto, hay que dar a las condiciones los valores que les corresponde
							// en este MEM
							// de nuevo, el "by name" debe de funcionar debido a las copias

						for (i = numEcuaciones + 2; i < modelo.getColumnCount(); i++) {
							String nombreCond = modelo.getColumnName(i);
							// buscar en las condiciones de las interpretaciones, la primera que contenga
							// esta condicion.
							interpretacion auxInt = auxMEM.raiz;
							boolean encontrado = false;

							while (auxInt != null && !encontrado) {
								condicion auxCond2 = auxInt.condiciones.raiz;
								while (auxCond2 != null && !encontrado) {
									if (auxCond2.nombre.compareTo(nombreCond) == 0) {
										// este es el valor de la condición
										fila[i] = auxCond2.valor;
										// V gives 1, F gives 0, and anything else (X) gives 2. The
										// first interpretation carrying the condition decides the
										// value.
										if (auxCond2.valor.compareTo("V") == 0)
											fila[i] = 1;
										else if (auxCond2.valor.compareTo("F") == 0)
											fila[i] = 0;
										else
											fila[i] = 2; // X = indiferente.*
										encontrado = true;
									}
									auxCond2 = auxCond2.siguiente;
								} // de while (auxCond2)
								auxInt = auxInt.siguiente;
							} // de while (auxInt)

							// A condition that no interpretation of this MEM mentions counts as
							// indifferent (2), so it never excludes the row in the reduced table.
							if (!(encontrado)) // procede colocar valor indiferente y no encontrada
								fila[i] = 2; // indiferente

						} // de for (i) de condiciones
						modelo.addRow(fila);
					} // de if (AuxMEM.Cadena
					auxMEM = auxMEM.siguiente;
				} // de while (auxMEM)
			} // de if (auxCEM.esPC)
			auxCEM = auxCEM.siguiente;
		} // de while (auxCEMs)
		return modelo;

	}// de constuyeFSMbasica

	public DefaultTableModel construyeFSMreducida(listaCond condicionesSeleccionadas)

	{
		// Uses the same column layout as construyeFSMbasica so that column positions in copied
		// rows stay valid.
		DefaultTableModel modelo = new DefaultTableModel();
		int numEcuaciones = 0;
		// añadimos cabeceras
		modelo.addColumn("PCs");
		modelo.addColumn("MEMs");
		// primero se incluyen todas las ecuaciones:
		componente auxComp = sistema.raiz;
		while (auxComp != null) {
			modelo auxMod = auxComp.raiz;
			while (auxMod != null) {
				ecuacion auxEc = auxMod.raiz;
				while (auxEc != null) {
					modelo.addColumn(auxEc.nombre);
					numEcuaciones++;
					auxEc = auxEc.siguiente;
				}
				auxMod = auxMod.siguiente;
			}
			auxComp = auxComp.siguiente;
		}
		// y las condiciones
		condicion auxCond = sistema.condiciones.raiz;
		while (auxCond != null) {
			modelo.addColumn(auxCond.nombre);
			auxCond = auxCond.siguiente;
		}
		// recorrer el modelo para copiar las filas compatibles:
		for (int i = 0; i < modeloFSM.getRowCount(); i++) {
			Vector<String> fila = modeloFSM.getDataVector().elementAt(i);
			// las filas correspondientes a PCs (= CEMs del CCEM) se copian todas
			if (fila.elementAt(0) != null)
				modelo.addRow(fila);
			else {
				// las condiciones y las variables de las filas con MEMs son compatibles salvo
				// que sean contrarias
				int j = numEcuaciones + 2; // la primera de las condiciones del modelo (después de PC, MEM, ecs)
				boolean compatible = true;
				auxCond = condicionesSeleccionadas.raiz;
				while (auxCond != null && compatible) {
					String valorCondicion = auxCond.getValor();
					// Cells hold 1 (true), 0 (false) or 2 (indifferent) and are compared as text.
					// The selected value must use the same encoding to match.
					String valorCelda = String.valueOf(fila.elementAt(j));
					// A MEM row is dropped only when neither value is "2" and the two differ.
					// Selected "1" against cell "0" drops the row; selected "1" against cell "2"
					// keeps it.
					if (valorCondicion.compareTo("2") != 0 && valorCelda.compareTo("2") != 0 // Si cualquiera de las 2
																							// es indiferente
							&& valorCondicion.compareTo(valorCelda) != 0) {// no hay compatibilidad.
						compatible = false;
					}
					j++;
					auxCond = auxCond.siguiente;
				}
				if (compatible)
					modelo.addRow(fila);
			}
		}
		return modelo;
	}// de construyeFSMreducida

	public void establecePC(CCEMcond cad, CMEMcond mod) {
		CEM aux = cad.raiz;
		while (aux != null) {
			// This only ever sets esPC to true. A chain flagged on an earlier call stays flagged.
			if (mod.ContieneCadena(aux))
				aux.esPC = true;
			aux = aux.siguiente;
		}
	}// de establePC

	public void mostrar() {

		for (MEM auxmem = modelos.raiz; auxmem != null; auxmem = auxmem.siguiente) {
			System.out.println("****** MODELO: " + auxmem.nombre + "*******");
			for (variable auxvar = auxmem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
				System.out.println("*** Variable: " + auxvar.nombre);
				interpretacion intCabeza = auxvar.cabezaDeInterpretaciones.raiz;
				System.out.println("Cabeza");
				while (intCabeza != null) {
					System.out.println("    " + intCabeza.nombre);
					intCabeza = intCabeza.siguiente;
				}
				interpretacion intCola = auxvar.colaDeInterpretaciones.raiz;
				System.out.println("Cola");
				while (intCola != null) {
					System.out.println("    " + intCola.nombre);
					intCola = intCola.siguiente;
				}
			}
		}
	}// de mostrar

	public void mostrarVariables() {
		for (MEM auxmem = modelos.raiz; auxmem != null; auxmem = auxmem.siguiente) {
			System.out.println("****** MODELO: " + auxmem.nombre + "*******");
			for (variable auxvar = auxmem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
				System.out.println("Variable: " + auxvar.nombre);
			}
		}
	}// de mostrarVariables
}// de HPCs
