/*
 * Drives a staged analysis over the system description in `sistema`, using the panel object
 * `interfaz` for display. The stages are: build the chains (CCEM), build models per chain (CMEM),
 * index which interpretations each model variable heads or tails, detect cycles, resolve them, and
 * finally show the combined CPC result. Button commands reach actionPerformed and go to private
 * evento methods. Each of these skips when its stage flag on `interfaz` is already set, and
 * reports an error when no system is loaded. Later stages read the fields that earlier stages fill
 * (cadenas, modelos, memsResueltos), so the stages must run in that order. The results can be
 * saved as one of two XML layouts or as plain text, and a separate dialog sets equation and
 * interpretation types before calculating.
 */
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

/**
 * Keeps each stage's result in a field so later stages and the save methods can reach it.
 * asignaPanel must run before the event methods, because they read the stage flags and text areas
 * of `interfaz`.
 */
public class CPCvallCiclos implements CPC, ActionListener{    
    /**
     * Panel received in asignaPanel; it is also the parent of the "no system" and "nothing
     * calculated" error dialogs.
     */
    JPanel destino;
    /**
     * Carries the per-stage flags CCEMcalc, CMEMcalc, ciclosCalc, ciclosResCalc and CPCcalc, which
     * this class reads to skip stages already done.
     */
    intCPCVallCiclos interfaz;
    /**
     * Filled by calcularCadenas; its list starting at raiz drives calcularModelos and every save
     * format.
     */
    CCEM cadenas;
    /**
     * Filled by calcularModelos; the cycle detection and resolution stages then call into this
     * same object.
     */
    CMEM modelos;
    /**
     * Result of modelos.resolver(), read by the CPC display, aXml and aTxt; it stays null until
     * the resolve stage has run.
     */
    CMEM memsResueltos;
    descSist sistema;
    ResourceBundle mensajes;
    /**
     * Assigned at the start of aXml and aXml2, before writing, so it holds the chosen path even if
     * the write then fails; aTxt leaves it unchanged.
     */
    String ficheroGuardar;
    
    /**
     * Reports only the flag of the final CPC stage, not whether the earlier stages ran.
     */
    public boolean calculosRealizados(){
        return interfaz.CPCcalc;
    }
    
    public String ficheroResultados() {
        return ficheroGuardar;
    }
    
    /**
     * Stores the bundle used for all later dialog texts and forwards it to the panel, which must
     * already exist.
     */
    public void actualizaIdioma(ResourceBundle bundle) {
        mensajes = bundle;
        interfaz.actualizaIdioma(bundle);
    }
    
    /**
     * Drops the chains, the models and the saved file name so that none of them refer to the
     * previous system; the panel is cleared and closed only if asignaPanel has already created it.
     */
    public void asignaSistema(descSist nuevoSistema) {
        sistema = nuevoSistema;
        ficheroGuardar = null;
        cadenas = null;
        modelos = null;
        if (interfaz != null) {
            interfaz.limpia();
            interfaz.cierra();
        }
    }
    
    /**
     * Shows a modal dialog for choosing equations, then walks every component, model and equation
     * of `sistema`. Equations whose name was ticked become "diferencial", and the user is asked,
     * for each of their interpretations, whether it is integral or derived. Every other equation
     * becomes "estatica". Nothing changes if the dialog is not accepted.
     */
    public void cargaDeTipos() {
        DialogoTiposEcuaciones dialogoTiposEc = new DialogoTiposEcuaciones(interfaz, sistema, mensajes);
        // A modal dialog makes setVisible block until the user closes it, so valido and the
        // checkboxes below are read only after the choice is final.
        dialogoTiposEc.setModal(true);
        dialogoTiposEc.setVisible(true);
        // A cancelled dialog leaves every equation and interpretation type untouched.
        if (!dialogoTiposEc.valido) return;
        Vector<String> ecuaciones = new Vector<String>();
        if (dialogoTiposEc.valido) {
            for (int i=0; i<dialogoTiposEc.jcb.length; i++) {
                // Null slots in jcb are skipped; a checkbox's label text is what gets matched
                // against equation names below.
                if ((dialogoTiposEc.jcb[i] != null) && (dialogoTiposEc.jcb[i].isSelected())) {
                    ecuaciones.add(dialogoTiposEc.jcb[i].getText());
                }
            }
        }
        //Recorremos el sistema y vamos cargando los tipos
        componente c = sistema.raiz;
        modelo m;
        ecuacion e;
        interpretacion i;
        String mensaje;
        while (c != null) {
            m = c.raiz;            
            while (m != null) {
                e = m.raiz;
                while (e != null) {
                    // Matching is by name with equals, so equations with the same name in
                    // different components or models all receive the same type.
                    if (ecuaciones.contains(e.nombre)) {
                        System.out.println("Se cambia el tipo a "+e.nombre);
                        e.tipo = "diferencial";
                        i = e.raiz;
                        // One dialog per interpretation: an equation with three interpretations
                        // asks three times, in list order.
                        while (i != null) {
                            mensaje = "       "+mensajes.getString("labelIntTypes")+ " "+i.nombre+"       ";
                            Object[] possibleValues = { mensajes.getString("integral"), mensajes.getString("derived")};
                            // showOptionDialog returns the index of the chosen button boxed as an
                            // Integer: 0 for integral, 1 for derived, and -1 if the dialog is
                            // closed.
                            Object selectedValue = JOptionPane.showOptionDialog(interfaz, mensaje,mensajes.getString("titleIntTypes"),JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,possibleValues,possibleValues[0]);
                            // Only index 1 gives "derivada"; index 0 and a closed dialog (-1) both
                            // fall through to "integral".
                            if (selectedValue.toString().compareTo("1") == 0) i.tipo = "derivada";
                            else i.tipo = "integral";
                            i = i.siguiente;
                        }
                    } else e.tipo = "estatica";
                    e = e.siguiente;
                }
                m = m.siguiente;
            }
            c = c.siguiente;
        } 
    }
    
    /**
     * Opens the type dialog only when a system has been assigned; otherwise it shows the errnosist
     * message over the target panel.
     */
    private void eventoCargarTipos() {
        if (sistema != null) {
            cargaDeTipos();
        } else {
            String mensaje = new String( mensajes.getString("errnosist"));
            JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Computes the chains once: while CCEMcalc is set, repeated presses do nothing. It clears the
     * output area, times only calcularCadenas, prints the result with the elapsed milliseconds,
     * and then enables the models stage.
     */
    private void eventoCalcularCCEM() {
        if (interfaz.CCEMcalc == false) {
            if (sistema != null) {
                interfaz.textoCCEM.setText("");
                long inicio = System.currentTimeMillis();
                calcularCadenas();
                long fin = System.currentTimeMillis();
                // Wall-clock difference in milliseconds; for example, inicio 1000 and fin 1042
                // give 42, which is passed to imprimeCadenas.
                long total = fin - inicio;
                interfaz.imprimeCadenas(cadenas, total);
                //Habilitamos el siguiente boton (CMEM)
                interfaz.abreModelos();
            } else {
                String mensaje = new String( mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Builds the models from the current `cadenas`, so the chain stage must already have run;
     * otherwise calcularModelos dereferences a null field. The reported time covers
     * calcularModelos only.
     */
    private void eventoCalcularCMEM() {
        if (interfaz.CMEMcalc == false) {
            if (sistema != null) {
                interfaz.textoCMEM.setText("");
                long inicio = System.currentTimeMillis();
                calcularModelos();
                long fin = System.currentTimeMillis();
                // The elapsed time is taken before completaInformacionCMEM runs, so the head and
                // tail indexing is not part of the figure shown.
                interfaz.imprimeModelos(modelos, fin-inicio);
                //Completamos la informacion de cabezas, colas, cabezasDeInterpretaciones y colasDeInterpretaciones
                //No tenemos en cuenta el tiempo de este metodo
                completaInformacionCMEM();
                // The cycles stage is enabled only after every model variable has its head and
                // tail interpretation lists rebuilt.
                interfaz.abreCiclos();
            } else {
                String mensaje = new String( mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Computes nothing itself; it hands the chains, models and resolved models already stored to
     * the panel, so all earlier stages must have filled them.
     */
    private void eventoCalcularCPC() {
        if (interfaz.CPCcalc == false) {
            if (sistema != null) {
                System.out.print("");
                interfaz.textoCPC.setText("");
                interfaz.imprimeCPC(cadenas, modelos, memsResueltos);
            } else {
                String mensaje = new String( mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Runs cycle detection on `modelos`, times it, and passes `modelos` to imprimeCiclos, which
     * reads the detected cycles from it; it then enables the resolve stage.
     */
    private void eventoCalcularCiclos() {
        if (interfaz.ciclosCalc == false) {
            if (sistema != null) {
                interfaz.textoCiclos.setText("");
                long inicio = System.currentTimeMillis();
                calcularCiclos();
                long fin = System.currentTimeMillis();
                interfaz.imprimeCiclos(modelos, fin - inicio);
                //Habilitamos el siguiente boton. (Resolver Ciclos)
                interfaz.abreResCiclos();
            } else {
                String mensaje = new String( mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Stores the resolution result in memsResueltos, which the CPC display and the save methods
     * read. It logs the elapsed time both to standard output and to the panel, then enables the
     * conflicts stage.
     */
    private void eventoResolverCiclos() {
        if (interfaz.ciclosResCalc == false) {
            if (sistema != null) {
                interfaz.textoCiclosRes.setText("");
                long inicio = System.currentTimeMillis();
                memsResueltos = resolverCiclos();
                long fin = System.currentTimeMillis();
                System.out.println("Se han resuelto los ciclos en "+(fin - inicio)+" ms");
                interfaz.imprimeCiclosRes(memsResueltos, fin - inicio);
                interfaz.abreConflictos();
            } else {
                String mensaje = new String( mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Offers three formats and, for each one, the same flow: choose a file, confirm overwriting,
     * add the extension, write. The branches differ only in the file filter, the extension and the
     * writer called. If the user refuses to overwrite, "guardarcpc" is sent through
     * actionPerformed again, which restarts from the format question; each refusal adds one nested
     * call.
     */
    private void eventoGuardarCPC() {
        if (interfaz.CPCcalc) {
            // These labels are compared literally in the branches below, so renaming one means
            // changing the matching compareTo string as well.
            Object[] possibleValues = { "XML","XML (versión para representación gráfica)", "Texto plano"};
            // Returns the chosen label, or null when cancelled; null matches no branch, so nothing
            // is saved.
            Object selectedValue = JOptionPane.showInputDialog(interfaz, mensajes.getString("selectFormat"), mensajes.getString("atention"), JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
            System.out.println(selectedValue);
            if ((selectedValue != null) && (selectedValue.toString().compareTo("XML")==0)) {
                FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
                JFileChooser fc = new JFileChooser();
                // Relative to the process working directory.
                fc.setCurrentDirectory( new File("./"));
                fc.setApproveButtonText(mensajes.getString("save"));
                fc.setFileFilter(filtro);
                int returnVal = fc.showSaveDialog(fc);                
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    boolean escribir = false;
                    // The existence test runs on the file as selected; the extension is appended
                    // only afterwards, when the name is built.
                    if (fc.getSelectedFile().exists()) {
                        if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION) escribir = true;
                        else actionPerformed( new ActionEvent(this, 1, "guardarcpc"));                            
                    } else escribir = true;
                    if (escribir) {
                        String nomFichero = fc.getSelectedFile().getAbsolutePath();
                        // For example, "/tmp/res" becomes "/tmp/res.xml"; endsWith is
                        // case-sensitive, so "/tmp/res.XML" becomes "/tmp/res.XML.xml".
                        if (!nomFichero.endsWith(".xml")) nomFichero += ".xml";
                        // aXml reports an IOException by returning false, which is turned into the
                        // localized errsaving dialog.
                        if (!aXml(nomFichero)) muestraError("errsaving");                        
                    }
                }
            } else if ((selectedValue != null) && (selectedValue.toString().compareTo("XML (versión para representación gráfica)")==0)) {
                FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory( new File("./"));
                fc.setApproveButtonText(mensajes.getString("save"));
                fc.setFileFilter(filtro);
                int returnVal = fc.showSaveDialog(fc);                
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    boolean escribir = false;
                    if (fc.getSelectedFile().exists()) {
                        if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION) escribir = true;
                        else actionPerformed( new ActionEvent(this, 1, "guardarcpc"));                            
                    } else escribir = true;
                    if (escribir) {
                        String nomFichero = fc.getSelectedFile().getAbsolutePath();
                        if (!nomFichero.endsWith(".xml")) nomFichero += ".xml";
                        // Writes the chain and model layout without cycles or system data.
                        if (!aXml2(nomFichero)) muestraError("errsaving");                        
                    }
                }
            } else if ((selectedValue != null) && (selectedValue.toString().compareTo("Texto plano")==0)) {
                FiltroGuardarTxt filtro = new FiltroGuardarTxt(mensajes);
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory( new File("./"));
                fc.setApproveButtonText(mensajes.getString("save"));
                fc.setFileFilter(filtro);
                int returnVal = fc.showSaveDialog(fc);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    boolean escribir = false;
                    if (fc.getSelectedFile().exists()) {
                        if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION) escribir = true;
                        else actionPerformed( new ActionEvent(this, 1, "guardarcpc"));                            
                    } else escribir = true;
                    if (escribir) {
                        String nomFichero = fc.getSelectedFile().getAbsolutePath();
                        // Same naming rule as for XML: ".txt" is appended unless the path already
                        // ends with it exactly.
                        if (!nomFichero.endsWith(".txt")) nomFichero += ".txt";
                        if (!aTxt(nomFichero)) muestraError("errsaving");
                    }
                }                    
            }
        } else {
            // Reached when the CPC flag is not set, whatever the state of the earlier stages.
            String mensaje = new String( mensajes.getString("errnocalc"));
            JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
        }
    }
            
    /**
     * Dispatches on exact, case-sensitive action commands; unknown commands are only logged.
     * "guardarcpc" is the command used internally to reopen the save flow after an overwrite is
     * refused.
     */
    public void actionPerformed(ActionEvent evento) {
        System.out.println("CPCvall: "+evento.getActionCommand());
        // The order matters: models read the chains, cycles read the models, and CPC reads the
        // resolved models. Each stage still checks its own flag, so stages already done are
        // skipped.
        if (evento.getActionCommand().equals("Calcular Todo")) {
            eventoCalcularCCEM();
            eventoCalcularCMEM();
            eventoCalcularCiclos(); 
            eventoResolverCiclos();
            eventoCalcularCPC();
        } else if (evento.getActionCommand().equals("Calcular CCEM")) {
            eventoCalcularCCEM();
        } else if (evento.getActionCommand().equals("Calcular CMEM")) {
            eventoCalcularCMEM();
        } else if (evento.getActionCommand().equals("Calcular CPC")) {
            eventoCalcularCPC();
        } else if (evento.getActionCommand().equals("Calcular Ciclos")) {
            eventoCalcularCiclos();
        } else if (evento.getActionCommand().equals("Resolver Ciclos")) {
            eventoResolverCiclos();
        } else if (evento.getActionCommand().equals("Guardar CPC") || evento.getActionCommand().equals("guardarcpc")) {
            eventoGuardarCPC();
        } else if (evento.getActionCommand().equals("Cargar tipos")) {
            eventoCargarTipos();
        }
    }    

    /**
     * Must be called before any method that uses `interfaz`; it passes this controller to the new
     * panel object.
     */
    public void asignaPanel(JPanel panel, ResourceBundle bundle) {
        destino = panel;
        interfaz = new intCPCVallCiclos(destino, this, bundle);
    }

    public void calcularCPC() {
        eventoCalcularCCEM();
        eventoCalcularCMEM();
        eventoCalcularCiclos();
        eventoResolverCiclos();
        eventoCalcularCPC();        
        interfaz.jTabbedPane1.setSelectedIndex(interfaz.jTabbedPane1.getTabCount() - 1);
    }

    /**
     * Replaces any previous chain set with one computed from the current system.
     */
    public void calcularCadenas() {
        cadenas = new CCEM(sistema);
    }
    
    /**
     * Creates a fresh CMEM and calls ConstruirModelos once per chain, in list order. llam is
     * zeroed after each call, so every chain after the first starts its build with the counter at
     * zero.
     */
    public void calcularModelos() {
        modelos = new CMEM(sistema);
        //Reiniciamos el contador de llamadas antes de cada cadena
        CEM auxcad = cadenas.raiz;
        while (auxcad != null) {
            modelos.ConstruirModelos(auxcad);
            modelos.llam = 0;
            auxcad = auxcad.siguiente;
        }
    }
    
    /**
     * Delegates entirely to modelos, which must already have been built.
     */
    public void calcularCiclos() {
        modelos.detectarTodosCiclos();
    }
    
    /**
     * Returns the resolver's result; the caller stores it in memsResueltos.
     */
    public CMEM resolverCiclos() {
        return modelos.resolver();        
    }
    
    /**
     * Builds a tree with root CCEM. It holds one CADENA per chain, with one nombre_modelo child
     * per equation, followed by the MEM elements of that chain. Each MEM lists its
     * interpretations, and each interpretation holds one cabeza child and one cola child per tail
     * variable, with observada written as si/no. The tree is written in ISO-8859-1 with a DOCTYPE
     * naming cadena.dtd. It returns false on any IOException.
     */
    public boolean aXml2(String fichero) {
        ficheroGuardar = fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode nodo = (ElementNode)documento.createElement("CCEM");
        documento.appendChild(nodo);

        nodo.setAttribute("nom_stma", sistema.nombre());

        //Puntero para recorrer las cadenas
        CEM auxcad = cadenas.raiz;
        //Puntero para recorrer los modelos
        MEM auxmod = modelos.raiz;
        while (auxcad != null) {
            //Creamos un nodo cadena
            Element elemento = documento.createElement("CADENA");
            elemento.setAttribute("id_cadena", auxcad.nombre);
            // si_PC records whether modelos reports containing this chain.
            if (modelos.ContieneCadena(auxcad)) {
                elemento.setAttribute("si_PC", "si");
            } else {
                elemento.setAttribute("si_PC", "no");
            }
            //Metemos el nombre de las ecuaciones
            ecuacion auxec = auxcad.raiz;
            while (auxec != null) {
                //Con cada ecuacion metemos un modelo
                Element ele = documento.createElement("nombre_modelo");                                        
                Text texto = documento.createTextNode(auxec.nombre);
                ele.appendChild(texto);
                elemento.appendChild(ele);
            //Recorremos en el siguiente
                auxec = auxec.siguiente;
            }
            // Reset for each chain, so only the first MEM of each chain is marked usado="si"; with
            // M1 and M2 under C1, M1 gets si and M2 gets no.
            boolean usado = false;
            //Metemos todos los modelos generados por la cadena
            while ((auxmod != null) && (auxmod.cadena.compareTo(auxcad.nombre) == 0)) {
                //Creamos un nodo modelo
                Element elemod = documento.createElement("MEM");
                elemod.setAttribute("id", auxmod.nombre);
                if (!usado) {
                    usado = true;
                    elemod.setAttribute("usado", "si");
                } else {
                    elemod.setAttribute("usado", "no");
                }
                //Metemos todas las interpretaciones del modelo
                interpretacion auxint = auxmod.raiz;
                while (auxint != null) {
                    //Creamos un nodo interpretacion
                    Element eleint = documento.createElement("interpretacion");
                    eleint.setAttribute("nombre", auxint.nombre);
                    //Creamos un nodo cabeza
                    Element elecab = documento.createElement("cabeza");
                    elecab.setAttribute("nombre", auxint.cabeza.nombre);
                    elecab.setAttribute("observada", bool2str(auxint.cabeza.observada));
                    //Metemos el nodo cabeza en la interpretacion
                    eleint.appendChild(elecab);
                    //Creamos nodos colas
                    variable auxvar = auxint.cola.raiz;
                    while (auxvar != null) {
                        //Creamos un nodo cola por cada cola
                        Element elecola = documento.createElement("cola");
                        elecola.setAttribute("nombre", auxvar.nombre);
                        elecola.setAttribute("observada", bool2str(auxvar.observada));
                        //Se lo metemos a la interpretacion 
                        eleint.appendChild(elecola);
                    //Desplazamos al siguiente
                        auxvar = auxvar.siguiente;
                    }
                    //Metemos la interpretacion al modelo
                    elemod.appendChild(eleint);            
                //Desplazamos la interpretacion
                    auxint = auxint.siguiente;
                }
                //Metemos el MEM a la cadena
                elemento.appendChild(elemod);
            //Desplazamos al siguiente
                auxmod = auxmod.siguiente;
            }
            //Metemos la cadena al CCEM
            nodo.appendChild(elemento);
        //Desplazamos al siguiente
            auxcad = auxcad.siguiente;
        }
        try {
            // The path is relative to the working directory; toURL builds a file: URL without
            // checking that the file exists, and the DTD is only referenced, not read.
            File ruta = new File("cadena.dtd");
            documento.setDoctype(null, ruta.toURL().toString(), null);
            // The writer's charset matches the encoding name that write declares in the XML
            // header; characters outside Latin-1 are replaced by the encoder.
            try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
            documento.write(fich, "ISO-8859-1");
            }
            // Reached only after try-with-resources has closed the writer; an IOException raised
            // while closing still returns false.
            return true;
        } catch (IOException io) {
            return false;
        }
    }
    /**
     * Builds a RESULTADOS root holding a CCEM element and a sistema element. In CCEM, each chain
     * lists its equations and the names of each model's interpretations as space-joined
     * attributes. Each MEM then adds its real cycles, its broken cycles and, if a resolved model
     * has the same name, a solucion element. The sistema part lists components, equations,
     * variables and name-deduplicated interpretations, followed by OBS and NOBS. memsResueltos
     * must be non-null here, which the save menu ensures by requiring the CPC flag.
     */
    public boolean aXml(String fichero) {
        ficheroGuardar = fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode base = (ElementNode)documento.createElement("RESULTADOS");
        documento.appendChild(base);
        
        Element ccem = documento.createElement("CCEM");
        base.appendChild(ccem);        
        
        ccem.setAttribute("nom_stma", sistema.nombre());

        //Puntero para recorrer las cadenas
        CEM auxcad = cadenas.raiz;
        //Puntero para recorrer los modelos
        MEM auxmod = modelos.raiz;
        while (auxcad != null) {
            //Creamos un nodo cadena
            Element elemento = documento.createElement("CADENA");
            elemento.setAttribute("id_cadena", auxcad.nombre);
            if (modelos.ContieneCadena(auxcad)) {
                elemento.setAttribute("si_PC", "si");
            } else {
                elemento.setAttribute("si_PC", "no");
            }
            //Puntero de las ecuaciones
            ecuacion auxec = auxcad.raiz;
            //Cadena de las ecuaciones
            String ecuaciones = "";
            //Metemos el nombre de las ecuaciones
            while (auxec != null) {
                //Concatenamos el nombre de la ecuacion a la cadena
                ecuaciones = ecuaciones + " " + auxec.nombre;
                //Recorremos con el puntero en el siguiente
                auxec = auxec.siguiente;
            }
            //Asignamos la cadena creada al atributo "ecuaciones"
            elemento.setAttribute("ecuaciones", ecuaciones);
            //Flag: solo el primer modelo de la cadena se marca como usado
            boolean usado = false;
            //Metemos todos los modelos generados por la cadena
            while ((auxmod != null) && (auxmod.cadena.compareTo(auxcad.nombre) == 0)) {                
                //Creamos un nodo modelo
                Element elemod = documento.createElement("MEM");
                //La idea es ir controlando en una variable booleana si ya se ha entrado. Una vez que se haya entrado, se pone el flag a true y no volverá a entrar
                elemod.setAttribute("id", auxmod.nombre);
                // Only the first MEM of each chain is marked usado="si", as in aXml2.
                if (!usado) {
                    usado = true;
                    elemod.setAttribute("usado", "si");
                } else {
                    elemod.setAttribute("usado", "no");
                }
                //Puntero de las interpretaciones
                interpretacion auxint = auxmod.raiz;
                //Cadena de las interpretaciones
                String interpretaciones = "";
                //Metemos las interpretaciones del modelo
                while (auxint != null) {
                    //Concatenamos el nombre de la interpretacion a la cadena
                    interpretaciones = interpretaciones + " " + auxint.nombre;
                    //Recorremos al siguiente elemento
                    auxint = auxint.siguiente;
                }
                //Asignamos la cadena de interpretaciones
                elemod.setAttribute("interpretaciones", interpretaciones);
                // elemod is appended again at the end of this loop; under DOM rules appending an
                // existing child moves it rather than copying it, and nothing else is added to
                // elemento in between, so it appears once.
                elemento.appendChild(elemod);
                
                //Es necesario realizar tres recorridos: el primero para meter los reales, el segundo para meter los rotos, y el tercero para meter los resueltos.
                //Puntero para recorrer los ciclos reales
                ciclo cicloReal = auxmod.listaCiclosReales.raiz;
                // Debug output only; it does not affect the document.
                if (cicloReal == null) System.out.println("No hay ciclos reales");
                else System.out.println("Si hay ciclos reales");
                // Starts at 1 for each model and continues across both lists, so two real cycles
                // and one broken cycle get the ids Ciclo1, Ciclo2 (roto="no") and Ciclo3
                // (roto="si").
                int contadorCiclos = 1;
                //Metemos todos los ciclos del modelo
                while (cicloReal != null) {                    
                    //Introducimos los ciclos reales en un elemento especial
                    Element eleciclo = documento.createElement("ciclo");
                    //Recorremos todos los pasos del ciclo y metemos una cadena. Pares variable-interpretacion separados por comas.
                    String textoCiclo = "";
                    pasoEnCiclo auxpaso = cicloReal.listaDePasos.raiz;    
                    while (auxpaso != null) {
                        // Text form is variable,interpretation pairs separated by commas; a step
                        // without an interpretation adds only its variable. The steps
                        // (x,I1),(y,null) give "x,I1,y," before the trailing comma is stripped.
                        textoCiclo = textoCiclo + auxpaso.variable.nombre + ",";
                        //Por si acaso comprobamos si la interpretacion es null
                        if (auxpaso.interpretacion != null) {
                            textoCiclo = textoCiclo + auxpaso.interpretacion.nombre + ",";
                        }
                        auxpaso = auxpaso.siguiente;
                    }
                    //Eliminamos la ultima ","
                    if (textoCiclo.length() > 0) textoCiclo = textoCiclo.substring(0,textoCiclo.length()-1);
                    //Metemos la cadena al ciclo real
                    Text texto = documento.createTextNode(textoCiclo);
                    //Establecemos que el ciclo real no esta roto
                    eleciclo.setAttribute("roto", "no");
                    eleciclo.setAttribute("id", "Ciclo"+contadorCiclos++);
                    //Asignamos la cadena
                    eleciclo.appendChild(texto);                    
                    //Metemos el ciclo al modelo
                    elemod.appendChild(eleciclo);
                //Recorremos el siguiente ciclo real
                    cicloReal = cicloReal.siguiente;
                }
                //Puntero para recorrer los ciclos rotos
                ciclo cicloRoto = auxmod.listaCiclosRotos.raiz;
                //Metemos todos los ciclos del modelo
                while (cicloRoto != null) {                    
                    //Introducimos los ciclos rotos en un elemento especial
                    Element eleciclo = documento.createElement("ciclo");
                    //Recorremos todos los pasos del ciclo y metemos una cadena. Pares variable-interpretacion separados por comas.
                    String textoCiclo = "";
                    pasoEnCiclo auxpaso = cicloRoto.listaDePasos.raiz;    
                    while (auxpaso != null) {
                        // Same encoding as for real cycles, so the two kinds differ only in the
                        // roto attribute and their position in the numbering.
                        textoCiclo = textoCiclo + auxpaso.variable.nombre + ",";
                        //La interpretacion puede ser null
                        if (auxpaso.interpretacion != null) {
                            textoCiclo = textoCiclo + auxpaso.interpretacion.nombre + ",";
                        }
                        auxpaso = auxpaso.siguiente;
                    }
                    //Eliminamos la ultima ","
                    if (textoCiclo.length() > 0) textoCiclo = textoCiclo.substring(0,textoCiclo.length()-1);
                    //Metemos la cadena al ciclo roto
                    Text texto = documento.createTextNode(textoCiclo);
                    //Establecemos que el ciclo esta roto
                    eleciclo.setAttribute("roto", "si");
                    eleciclo.setAttribute("id", "Ciclo"+contadorCiclos++);
                    //Asignamos la cadena
                    eleciclo.appendChild(texto);
                    //Metemos el ciclo al modelo
                    elemod.appendChild(eleciclo);
                //Recorremos el siguiente ciclo roto
                    cicloRoto = cicloRoto.siguiente;
                }
                
                //Introducimos ahora el ciclo solucion, en caso de que lo haya
                MEM auxModRes = memsResueltos.raiz;
                // Linear search of the resolved models by exact name; when none matches, the MEM
                // simply has no solucion child.
                boolean encontrado = false;
                //Buscamos el resuelto equivalente
                while ((auxModRes != null) && (!encontrado)) {
                    if (auxModRes.nombre.compareTo(auxmod.nombre) == 0) {
                        encontrado = true;
                    //Creamos un elemento de tipo solucion y metemos todas las interpretaciones
                        Element solucion = documento.createElement("solucion");
                        //auxIntRes = interpretaciones resueltas
                        interpretacion auxIntRes = auxModRes.raiz;
                        while (auxIntRes != null) {
                            //Creamos un nodo interpretacion
                            Element inter = documento.createElement("interpretacion");
                            inter.setAttribute("nombre", auxIntRes.nombre);
                            // In the solucion element the head is written as an attribute and the
                            // tail as a space-joined name list, for example " a b".
                            inter.setAttribute("cabeza", auxIntRes.cabeza.nombre);
                            //Puntero a las variables de la cola
                            variable auxvar = auxIntRes.cola.raiz;
                            //Cadena con las variables de la cola
                            String elecola = "";
                            while (auxvar != null) {
                                elecola = elecola + " " + auxvar.nombre;
                                auxvar = auxvar.siguiente;
                            }
                            inter.setAttribute("cola", elecola);
                            //Metemos la interpretacion al elemento solucion
                            solucion.appendChild(inter);
                        //Recorremos el siguiente elemento
                            auxIntRes = auxIntRes.siguiente;
                        }
                    //Metemos el elemento solucion al modelo
                        elemod.appendChild(solucion);
                    }
                    // Also runs after a match, but the loop then exits because encontrado is set.
                    auxModRes = auxModRes.siguiente;
                }             
            
            //Metemos el MEM a la cadena
                auxmod = auxmod.siguiente;
                elemento.appendChild(elemod);
            }
            //Metemos la cadena al CCEM
            ccem.appendChild(elemento);
            auxcad = auxcad.siguiente;
        }
    //Introducimos en sistema despues de todas las cadenas
        Element sis = documento.createElement("sistema");
        base.appendChild(sis);
        // System name and ontology name are written as attributes of the element that follows all
        // the chains.
        sis.setAttribute("nombre", sistema.nombre);
        sis.setAttribute("nombre_onto", sistema.nombreOnto);
        //Auxiliares para recorrer
        componente auxcomp = sistema.raiz;
        modelo auxmod2;
        ecuacion auxec2;
        variable auxvar;
        interpretacion auxint;        
        // Reused for every equation and cleared before each one, so duplicate interpretation names
        // are dropped within one equation but not across equations.
        ArrayList<String> nombresUsadosInterpretaciones = new ArrayList<String>();        
        //Recorremos todos los componentes
        while (auxcomp != null) {
        //Creamos un nodo de tipo "componente"
            Element compo = documento.createElement("componente");
            compo.setAttribute("nombre_com",auxcomp.nombre);                        
            compo.setAttribute("tipo",auxcomp.tipo);                        
        //Recorremos todos los modelos del componente
            auxmod2 = auxcomp.raiz;
            while (auxmod2 != null) {
            //Recorremos todas las ecuaciones del modelo
                auxec2 = auxmod2.raiz;
                while (auxec2 != null) {
                //Creamos un nodo de tipo "ecuacion"
                    Element ecu = documento.createElement("ecuacion");
                //Establecemos su nombre                    
                    ecu.setAttribute("id", auxec2.nombre);
                    // A null type is written as an empty attribute, so every ecuacion element
                    // carries tipo.
                    if (auxec2.tipo == null) ecu.setAttribute("tipo", "");
                    else ecu.setAttribute("tipo", auxec2.tipo);
                //Metemos sus variables
                    auxvar = auxec2.variables.raiz;
                    while (auxvar != null) {
                    //Creamos nodos "variable"
                        Element var = documento.createElement("variable");
                    //Establecemos su nombre                        
                        var.setAttribute("nombre", auxvar.nombre);
                        var.setAttribute("observada", bool2str(auxvar.observada));
                        // Variables whose type is "Vacio" are written without a tipo attribute.
                        if (!"Vacio".equals(auxvar.tipo)) var.setAttribute("tipo", auxvar.tipo);
                    //Metemos sus variables a la ecuacion
                        ecu.appendChild(var);
                    //Desplazamos el puntero
                        auxvar = auxvar.siguiente;
                    }
                //Metemos sus interpretaciones
                    auxint = auxec2.raiz;
                    // Clearing here makes the name deduplication apply to each equation on its
                    // own.
                    nombresUsadosInterpretaciones.clear();
                    while (auxint != null) {
                        //No entra si ya se ha metido dicha interpretacion
                        if (nombresUsadosInterpretaciones.contains(auxint.nombre)) {
                            auxint = auxint.siguiente;
                            continue;
                        }
                        //Creamos nodos "interpretacion"
                        Element inter = documento.createElement("interpretacion");
                        //Establecemos su nombre                        
                        inter.setAttribute("nombre", auxint.nombre);
                        if (auxint.tipo == null) inter.setAttribute("tipo", "");
                        else inter.setAttribute("tipo", auxint.tipo);
                        //Establecemos su cabeza.nombre
                        inter.setAttribute("cabeza", auxint.cabeza.nombre);
                        //Puntero a las variables de la cola
                        auxvar = auxint.cola.raiz;
                        //Variable que contendra todas las variables
                        String elecola = "";
                        while (auxvar != null) {
                            elecola = elecola + " " + auxvar.nombre;
                        //Desplazamos el puntero
                            auxvar = auxvar.siguiente;
                        }
                //Asignamos una cadena con todos los nombres separados por espacios
                        inter.setAttribute("cola",elecola);
                //Metemos a la lista de interpretaciones usadas
                        nombresUsadosInterpretaciones.add(auxint.nombre);
                //Metemos sus interpretaciones a la ecuacion
                        ecu.appendChild(inter);                                                    
                //Desplazamos el puntero
                        auxint = auxint.siguiente;
                    }                
                //Metemos la ecuacion al componente
                    compo.appendChild(ecu);
                
                //Desplazamos el puntero a la siguiente ecuacion
                    auxec2 = auxec2.siguiente;
                }
            //Desplazamos el puntero al siguiente modelo
                auxmod2 = auxmod2.siguiente;
            }
        //Metemos el componente al sistema
            sis.appendChild(compo);
        //Desplazamos al siguiente componente
            auxcomp = auxcomp.siguiente;
        }
    //Introducimos las OBS
    //El vector nos sirve para evitar repetidas. Como tambien nos sirve para el apartado "NOBS", declaro una sola, que la limpio en cada uno de ellos
        Vector<String> nombres;
        // Observed variable names are collected into a single space-joined attribute, skipping
        // repeats.
        Element obs = documento.createElement("OBS");
        //Vector para evitar repetidas
        nombres = new Vector<String>();
        //Puntero para recorrer
        auxvar = sistema.obs.raiz;
        //String con todos los nombres separados por espacios
        String nomVars = "";
        while (auxvar != null) {
            //Comprobamos si ha sido metido ya
            if (!nombres.contains(auxvar.nombre)) {
                nomVars = nomVars + " " + auxvar.nombre;
                nombres.add(auxvar.nombre);
            }
            //Desplazamos al siguiente
            auxvar = auxvar.siguiente;
        }
        obs.setAttribute("variables", nomVars);
        sis.appendChild(obs);
    //Introducimos las NOBS
        Element noobs = documento.createElement("NOBS");
        // A fresh vector makes the NOBS deduplication independent of OBS, so a name present in
        // both lists appears in both attributes.
        nombres = new Vector<String>();
        auxvar = sistema.noobs.raiz;
        nomVars = "";
        while (auxvar != null) {
            if (!nombres.contains(auxvar.nombre)) {
                nomVars = nomVars + " " + auxvar.nombre;
                nombres.add(auxvar.nombre);
            }
            //Desplazamos al siguiente
            auxvar = auxvar.siguiente;
        }
        noobs.setAttribute("variables", nomVars);
        sis.appendChild(noobs);
        //Guardamos a disco con el DTD adjunto
        try {
            File ruta = new File("resultados.dtd");
            // Same DOCTYPE and encoding handling as aXml2, but it names resultados.dtd and builds
            // the system id with toURI.
            documento.setDoctype(null, ruta.toURI().toString(), null);
            try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
            documento.write(fich, "ISO-8859-1");
            }
            return true;
        } catch (IOException io) {
            return false;
        }
    }

    /**
     * Writes five sections: chains numbered from 1, models with lines of the form "head := name(
     * tails )", the cycles detected per model (real ones, then broken ones with their cause),
     * resolved models numbered from 0, and the chains for which modelos reports containing them.
     * FileWriter without a charset uses the platform default. Any IOException returns false.
     */
    public boolean aTxt(String fichero) {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
            bw.write("***** CCEM *****");
            bw.newLine();
            bw.newLine();
            CEM auxcad = cadenas.raiz;
            ecuacion auxec;
            MEM auxmem;
            interpretacion auxint;
            variable auxvar;
            int i = 1;
            while (auxcad != null) {
                bw.write("Cadena " + i + ": ");
                auxec = auxcad.raiz;
                // Every chain is assumed to have at least one equation: the first name is written
                // bare and the rest with ", ", for example "Cadena 1: E1, E2, E3".
                bw.write(auxec.nombre);
                auxec = auxec.siguiente;
                while (auxec != null) {
                    bw.write(", " + auxec.nombre);
                    auxec = auxec.siguiente;
                }
                bw.newLine();
                i++;
                auxcad = auxcad.siguiente;
            }
            bw.newLine();
            bw.newLine();
            bw.write("***** CMEM *****");
            bw.newLine();
            bw.newLine();
            auxmem = modelos.raiz;
            i = 1;
            while (auxmem != null) {
                bw.write("Modelo " + i + " (" + auxmem.cadena + "): ");
                bw.newLine();
                auxint = auxmem.raiz;
                while (auxint != null) {
                    // For example, head x of interpretation I1 with tail a, b is written as "x :=
                    // I1( a b )".
                    bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
                    auxvar = auxint.cola.raiz;
                    while (auxvar != null) {
                        bw.write(" " + auxvar.nombre);
                        auxvar = auxvar.siguiente;
                    }
                    bw.write( " )");
                    auxint = auxint.siguiente;
                    bw.newLine();
                }
                bw.newLine();
                i++;
                auxmem = auxmem.siguiente;
            }
            bw.newLine();
            bw.write("***** Ciclos detectados *****");
            bw.newLine();
            bw.newLine();
            auxmem = modelos.raiz;
            while (auxmem != null) {
                bw.write("Modelo " + auxmem.nombre);
                bw.newLine();
                bw.newLine();
                // The "no cycles" note appears only when both the real list and the broken list
                // are empty.
                if ((auxmem.listaCiclosReales.raiz == null) && (auxmem.listaCiclosRotos.raiz == null)) {
                    bw.write("    Este modelo no contiene ciclos");
                    bw.newLine();
                    bw.newLine();
                }
                // Real cycles are numbered from 1 within each model, and broken cycles restart
                // from 1 below.
                ciclo auxciclo = auxmem.listaCiclosReales.raiz;                
                i = 1;
                while (auxciclo != null) {
                    bw.write("Ciclo Real " + i + ": ");
                    bw.newLine();
                    pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;                    
                    while (auxpaso != null) {
                        bw.write("Variable: " + auxpaso.variable.nombre);
                        // A line break follows only steps that have an interpretation, so the text
                        // of a step without one runs into the next step's line.
                        if (auxpaso.interpretacion != null) {
                            bw.write(" => Interpretación: " + auxpaso.interpretacion.nombre);
                            bw.newLine();
                        } 
                        auxpaso = auxpaso.siguiente;
                    }
                    bw.newLine();
                    bw.newLine();
                    i++;
                    auxciclo = auxciclo.siguiente;
                }
                
                auxciclo = auxmem.listaCiclosRotos.raiz;
                i = 1;
                while (auxciclo != null) {
                    // The break cause is written as stored, including "null" when it is unset.
                    String causaRotura = auxciclo.causaRotura;
                    bw.write("Ciclo Roto " + i + ", causa rotura: "+causaRotura);
                    bw.newLine();
                    pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;                    
                    while (auxpaso != null) {
                        bw.write("Variable: " + auxpaso.variable.nombre);
                        if (auxpaso.interpretacion != null) {
                            bw.write(" => Interpretación: " + auxpaso.interpretacion.nombre);
                            bw.newLine();
                        }
                        auxpaso = auxpaso.siguiente;
                    }
                    bw.newLine();
                    bw.newLine();
                    i++;
                    auxciclo = auxciclo.siguiente;                
                }
                //Desplazamos al siguiente modelo
                auxmem = auxmem.siguiente;
            }
            bw.newLine();
            bw.write("***** Ciclos resueltos *****");
            bw.newLine();
            bw.newLine();            
            auxmem = memsResueltos.raiz;
            // An empty resolved list gets an explanatory line; memsResueltos itself must still be
            // non-null.
            if (memsResueltos.raiz == null) {
                  bw.write("El sistema no contenía ciclos reales");
                  bw.newLine();
                  bw.newLine();
                  bw.newLine();
            }
            // Resolved models start at 0, while the chains and models above start at 1.
            i = 0;
            while (auxmem != null) {                
                bw.write("Modelo " + i + " (" + auxmem.nombre + "): ");
                bw.newLine();
                auxint = auxmem.raiz;
                while (auxint != null) {
                    bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "( ");
                    variable auxVarCola = auxint.cola.raiz;
                    while (auxVarCola != null) {
                        bw.write( " " + auxVarCola.nombre);
                        auxVarCola = auxVarCola.siguiente;
                    }
                    bw.write( " )");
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
            auxcad = cadenas.raiz;
            while (auxcad != null) {
                // Lists again, under the PCs heading, only the chains for which modelos reports
                // containing them, in the same format as the first section.
                if (modelos.ContieneCadena(auxcad)) {
                    bw.write(auxcad.nombre + ": ");
                    auxec = auxcad.raiz;
                    bw.write(auxec.nombre);
                    auxec = auxec.siguiente;
                    while (auxec != null) {
                        bw.write(", " + auxec.nombre);
                        auxec = auxec.siguiente;
                    }
                    bw.newLine();
                }
                auxcad = auxcad.siguiente;
            }
            // The explicit close happens inside the try; the automatic close at the end of the
            // try-with-resources then does nothing further.
            bw.close();
            return true;
        } catch (IOException io) {
            return false;
        }
    }
    
    /**
     * Gives the si/no form used for every observada attribute in the XML output.
     */
    public String bool2str(boolean valor) {
        if (valor) return "si";
        else return "no";
    }
    
    /**
     * Looks up the message by key in the current bundle; ResourceBundle.getString throws
     * MissingResourceException for an unknown key.
     */
    public void muestraError(String err) {
        String mensaje = new String( mensajes.getString(err));
        JOptionPane.showMessageDialog(interfaz, mensaje,  mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
    }
    
    public void muestraInfo(String info) {
        String mensaje = new String( mensajes.getString(info));
        JOptionPane.showMessageDialog(interfaz, mensaje,  mensajes.getString("info"), JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Returns YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1); the save flow treats anything
     * other than yes as a refusal.
     */
    public int muestraConfirm(String confirmacion) {
        String mensaje = new String( mensajes.getString(confirmacion));
        return JOptionPane.showConfirmDialog(interfaz, mensaje, mensajes.getString("atention"), JOptionPane.YES_NO_OPTION);
    }
    
    /**
     * For each model, it first gives every model variable new, empty head and tail interpretation
     * lists. It then walks the model's interpretations and adds a clone of each one to the head
     * list of its head variable and to the tail list of each tail variable, skipping any already
     * present. Variables are resolved through obtieneVar on the model's own variable list, so the
     * lists are attached to those variable objects.
     */
    public void completaInformacionCMEM() {        
        MEM auxmem = modelos.raiz;
        variable auxvar, cabeza, auxcola, auxcola2;
        interpretacion auxint;
        while (auxmem != null) {
            //Quitar las cabezas y las colas
            auxvar = auxmem.variables.raiz;
            while (auxvar != null) {
                // New lists each time, so running it again does not pile up entries from a
                // previous run.
                auxvar.cabezaDeInterpretaciones = new listaInt();
                auxvar.colaDeInterpretaciones = new listaInt();
                auxvar = auxvar.siguiente;
            }
            auxint = auxmem.raiz;        
            // nodoDiscrepancia becomes a clone of the first interpretation's head; every model
            // must have at least one interpretation, or auxint.cabeza fails here.
            auxmem.nodoDiscrepancia = auxint.cabeza.clonar();
            while (auxint != null) {
                //Actualizamos unicamente a la cabeza
                cabeza = auxmem.variables.obtieneVar(auxint.cabeza);
                // contieneInt is checked first so that an interpretation appears at most once in a
                // variable's head list.
                if (!cabeza.cabezaDeInterpretaciones.contieneInt(auxint)) {
                    cabeza.cabezaDeInterpretaciones.anadeInt(auxint.clonar());
                }
                //Actualizamos a todas las variables de la cola                 
                auxcola = auxint.cola.raiz;
                while (auxcola != null) {
                    auxcola2 = auxmem.variables.obtieneVar(auxcola);
                    // The same check applies to tail lists: an interpretation that names a
                    // variable twice in its tail is added to that variable's tail list once.
                    if (!auxcola2.colaDeInterpretaciones.contieneInt(auxint)) {
                        auxcola2.colaDeInterpretaciones.anadeInt(auxint.clonar());
                    }
                    auxcola = auxcola.siguiente;
                }
                auxint = auxint.siguiente;
            }
            auxmem = auxmem.siguiente;
        }             
    }
    
    /**
     * Prints each model variable's head and tail interpretation lists to standard output; called
     * before completaInformacionCMEM, it shows whatever lists the variables already hold.
     */
    public void mostrar() {
        MEM auxmem = modelos.raiz;
        variable auxvar;
        interpretacion intCabeza, intCola;
        while (auxmem != null) {
            System.out.println("****** MODELO: "+auxmem.nombre+"*******");
            auxvar = auxmem.variables.raiz;
            while (auxvar != null) {
                System.out.println("*** Variable: "+auxvar.nombre);
                intCabeza = auxvar.cabezaDeInterpretaciones.raiz;
                System.out.println("Cabeza");
                while (intCabeza != null) {
                    System.out.println("    "+intCabeza.nombre);
                    intCabeza = intCabeza.siguiente;
                }
                intCola = auxvar.colaDeInterpretaciones.raiz;
                System.out.println("Cola");
                while (intCola != null) {
                    System.out.println("    "+intCola.nombre);
                    intCola = intCola.siguiente;
                }
                auxvar = auxvar.siguiente;
            }
            auxmem = auxmem.siguiente;
        }        
    }
    
    /**
     * Prints only the variable names of each model, without the head and tail lists.
     */
    public void mostrarVariables() {
        MEM auxmem = modelos.raiz;
        variable auxvar;
        while (auxmem != null) {
            System.out.println("****** MODELO: "+auxmem.nombre+"*******");
            auxvar = auxmem.variables.raiz;
            while (auxvar != null) {
                System.out.println("Variable: "+auxvar.nombre);
                auxvar = auxvar.siguiente;
            }
            auxmem = auxmem.siguiente;
        }
    }    
}
