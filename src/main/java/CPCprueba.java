/*
 * Drives a staged analysis of a loaded system description from a Swing panel. Button commands
 * reach actionPerformed, which runs chain computation, model construction, cycle detection, cycle
 * resolution, a combined report and a tabular summary. Each stage stores its result in a field
 * (cadenas, modelos, memsResueltos, modeloFSM) that later stages and the exporters read, so the
 * stages must run in that order. Most stages skip themselves once the view's flag says they are
 * already computed. The finished table can be filtered by user-chosen condition values, used to
 * build incremental models, or turned into per-model text files, and results can be saved as XML
 * or plain text.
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
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Controller for the intCPCprueba view: asignaPanel builds that view with this object as its
 * listener, so every button ends up in actionPerformed. Most methods dereference interfaz, so
 * asignaPanel must run first; asignaSistema is the one shown method that tolerates a null view.
 */
public class CPCprueba implements CPC,ActionListener {

    /**
     * Panel the view is built into; also the parent of the error dialogs shown when no system is
     * loaded.
     */
    JPanel destino;
    /**
     * The view; it also holds the flags (CCEMcalc, CMEMcalc, ciclosCalc, ciclosResCalc, CPCcalc,
     * tablaFSMcalc) that the event methods test to skip work already done.
     */
    intCPCprueba interfaz;

    /**
     * Chains built by calcularCadenas; read by model construction, both table builders and both
     * exporters.
     */
    CCEMprueba cadenas;
    /**
     * Models built chain by chain from cadenas; the exporters later read the cycle lists each MEM
     * carries after calcularCiclos.
     */
    CMEMcond modelos;
    /**
     * Incremental models, rebuilt from scratch each time condition values are chosen in
     * eventoElegirCondiciones.
     */
    CMEMcondInc modelos2;
    /**
     * Result of resolverCiclos; aXml matches its MEMs to modelos by name to write each solucion
     * element, and aTxt prints it as the resolved section.
     */
    CMEMcond memsResueltos;
    /**
     * System description every stage reads; cargaDeTipos rewrites its equation and interpretation
     * types in place.
     */
    descSist sistema;
    /**
     * Localized strings for dialogs; eventoElegirCondiciones and eventoObtenerExpresiones also
     * compare radio-button labels against it, so the labels must come from the same bundle.
     */
    ResourceBundle mensajes;
    /**
     * Path of the last XML written by aXml or aXml2, reported by ficheroResultados; aTxt leaves it
     * unchanged and asignaSistema clears it.
     */
    String ficheroGuardar;
    /**
     * Full table from construyeFSMbasica; construyeFSMreducida and obtenerExpresiones both read
     * its rows, so it has to be built first.
     */
    DefaultTableModel modeloFSM;
    /**
     * Number of fault-equation columns in modeloFSM; condition columns start at ecuacionesTablaFSM
     * + 2 because columns 0 and 1 hold the chain and model names.
     */
    int ecuacionesTablaFSM;
    /**
     * Copy of modeloFSM filtered by the last chosen condition values.
     */
    DefaultTableModel modeloFSMreducida;


    /**
     * Mirrors the view's CPCcalc flag, so it reports whatever the view last recorded.
     */
    public boolean calculosRealizados() {
        return interfaz.CPCcalc;
    }

    public String ficheroResultados() {
        return ficheroGuardar;
    }

    /**
     * Keeps the bundle for later message lookups and forwards it so the view relabels itself.
     */
    public void actualizaIdioma(ResourceBundle m) {
        mensajes = m;
        interfaz.actualizaIdioma(m);
    }

    /**
     * Swaps in a new system and drops the saved path, chains and models tied to the old one; if
     * the view already exists it is cleared and closed so results of the previous system no longer
     * show.
     */
    public void asignaSistema(descSist s) {
        sistema = s;
        ficheroGuardar = null;
        cadenas = null;
        modelos = null;
        if (interfaz != null) {
            interfaz.limpia();
            interfaz.cierra();
        }
    }

    //ACCIONES QUE SE DEBEN REALIZAR CUANDO SE CARGA UN SISTEMA
    public void cargaDeTipos() {
        // The dialog is modal, so setVisible blocks until the user closes it; its valido flag and
        // checkbox array jcb are read only afterwards.
        DialogoTiposEcuaciones dialogoTiposEc = new DialogoTiposEcuaciones(interfaz, sistema, mensajes);
        dialogoTiposEc.setModal(true);
        dialogoTiposEc.setVisible(true);
        // Cancelling leaves every equation and interpretation type as it was.
        if (!dialogoTiposEc.valido) return;
        Vector <String> ecuaciones = new Vector <String>();

        if (dialogoTiposEc.valido) {
            // The text of each ticked checkbox is taken as an equation name; null slots in jcb are
            // skipped.
            for (int i = 0; i < dialogoTiposEc.jcb.length; i++) {
                if (dialogoTiposEc.jcb[i] != null && dialogoTiposEc.jcb[i].isSelected()) {
                    ecuaciones.add(dialogoTiposEc.jcb[i].getText());
                }
            }
        }
        // Walks every component, model and equation: equations whose name was ticked become
        // "diferencial" and all others "estatica", so the ticked set fully replaces any earlier
        // typing.
        for (componente c = sistema.raiz; c != null; c = c.siguiente) {
            for (modelo m = c.raiz; m != null; m = m.siguiente) {
                for (ecuacion e = m.raiz; e != null; e = e.siguiente) {
                    if (ecuaciones.contains(e.nombre)) {
                        System.out.println("Se cambia el tipo a " + e.nombre);
                        e.tipo = "diferencial";
                        // CAMBIAR EL TIPO DE LAS INTERPRETACIONES CORRESPONDIENTES
                        for (interpretacion i = e.raiz; i != null; i = i.siguiente) {

                            // For each interpretation of a differential equation the user picks
                            // integral or derived, one dialog per interpretation in list order.
                            String mensaje = "       "+mensajes.getString("labelIntTypes")+" "+ i.nombre+"       ";

                            Object[] possibleValues =
                                    {
                                        mensajes.getString("integral"),
                                        mensajes.getString("derived")
                                    };
                            // showOptionDialog returns the chosen button's index as an int, boxed
                            // here; index 1 is the second option, "derived", so its string form
                            // "1" selects "derivada".
                            Object selectedValue =
                                    JOptionPane.showOptionDialog(interfaz,
                                        mensaje, mensajes.getString("titleIntTypes"),
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null,
                                        possibleValues,
                                        possibleValues[0]);
                            // Any other result, index 0 or the -1 returned when the dialog is
                            // closed, falls through to "integral".
                            if (selectedValue.toString().compareTo("1") == 0) {
                                i.tipo = "derivada";
                            } else {
                                i.tipo = "integral";
                            }
                        }
                    } else {
                        e.tipo = "estatica";
                    }
                }
            }
        }
    }

    /**
     * Guards cargaDeTipos, which walks sistema, with an error dialog when no system is loaded.
     */
    private void eventoCargarTipos() {
        if (sistema!=null) {
            cargaDeTipos();
        }
        else {
            String mensaje=new String(mensajes.getString("errnosist"));
            JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    //ACCIONES QUE HAY QUE REALIZAR CUANDO SE CALCULE EL CCEM
    private void eventoCalcularCCEM() {
        // Skipped once the view marks the chains as computed; the milliseconds spent in
        // calcularCadenas are handed to the view for display, then the models tab is opened.
        if (interfaz.CCEMcalc==false) {
            if (sistema!=null) {
                interfaz.textoCCEM.setText("");
                long inicio = System.currentTimeMillis();
                calcularCadenas();
                long fin = System.currentTimeMillis();
                long total = fin - inicio;
                interfaz.imprimeCadenas(cadenas, total);
                interfaz.abreModelos();
            }
            else {
                String mensaje=new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //ACCIONES QUE SE DEBEN REALIZAR CUANDO SE CALCULA EL CMEM
    private void eventoCalcularCMEM() {
        // Needs cadenas from the chain stage, since calcularModelos walks them; after printing,
        // completaInformacionCMEM fills each variable's head and tail interpretation lists before
        // the cycles tab opens.
        if (interfaz.CMEMcalc==false) {
            if (sistema!=null) {
                interfaz.textoCMEM.setText("");
                long inicio = System.currentTimeMillis();
                calcularModelos();
                long fin = System.currentTimeMillis();
                // Only model construction is timed; printing and completaInformacionCMEM run after
                // fin is taken.
                interfaz.imprimeModelos(modelos, fin - inicio);
                interfaz.abreExpresiones();
                interfaz.imprimeExpresiones(modelos);
                completaInformacionCMEM();
                interfaz.abreCiclos();
            }
            else {
                String mensaje=new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //ACCIONES QUE HAY QUE REALIZAR CUANDO SE CALCULE EL CPC ENTERO
    private void eventoCalcularCPC() {
        // Computes nothing itself: it passes cadenas, modelos and memsResueltos to the view, so
        // the earlier stages must have run.
        if (interfaz.CPCcalc==false) {
            if (sistema!=null) {
                System.out.print("");
                interfaz.textoCPC.setText("");
                interfaz.imprimeCPC(cadenas, modelos, memsResueltos);
                interfaz.abreFSM();
            }
            else {
                String mensaje=new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void eventoCalcularTablaFSM() {
        // Returns silently without a system; unlike the other stages it tests no flag, so every
        // call rebuilds modeloFSM and ecuacionesTablaFSM.
        if (sistema == null) return;
        modeloFSM = construyeFSMbasica();
        interfaz.imprimeFSM(modeloFSM);

    }

    private void eventoElegirCondiciones() {
        // Needs a system with conditions and an already built table, since construyeFSMreducida
        // reads modeloFSM; each missing precondition gets its own error dialog.
        if (sistema.numcondiciones>0) {
            if (interfaz.tablaFSMcalc) {
                System.out.println("Se van a seleccionar las condiciones");
                DialogoValoresCondiciones dialogo = new DialogoValoresCondiciones(interfaz, sistema,mensajes);
                dialogo.setModal(true);
                dialogo.setVisible(true);
                if (dialogo.valido) {

                    condicion auxCond = sistema.condiciones.raiz;
                    listaCond condicionesSeleccionadas = new listaCond();
                    int i = 0;
                    String valorCondicion;
                    while (auxCond != null) {
                        // Button group i belongs to the i-th condition of sistema.condiciones, so
                        // the index and the list pointer advance together.
                        Enumeration<AbstractButton> en = dialogo.grupoBotones[i].getElements();
                        while (en.hasMoreElements()) {
                            AbstractButton boton = en.nextElement();
                            if (boton.isSelected()) {
                                // The chosen button is recognised by its localized label:
                                // "indifferent" maps to X, "true" to V and anything else to F; the
                                // break records only the first selected button of a group.
                                if (boton.getText().compareTo(mensajes.getString("indifferent"))==0) {
                                    valorCondicion = "X";
                                }
                                else if (boton.getText().compareTo(mensajes.getString("true"))==0) {
                                    valorCondicion = "V";
                                }
                                else {
                                    valorCondicion = "F";
                                }
                                condicionesSeleccionadas.anadeCond(new condicion(auxCond.nombre, valorCondicion));
                                System.out.println("la condición "+auxCond.nombre+" tiene valor: "+valorCondicion);
                                break;
                            }
                        }
                        auxCond = auxCond.siguiente;
                        i++;
                    }
                    // condicionesSeleccionadas holds one entry per condition with a selected
                    // button, in system order, which is the order of the condition columns the
                    // reduced table compares against.
                    modeloFSMreducida = construyeFSMreducida(condicionesSeleccionadas);
                    interfaz.imprimeFSM(modeloFSMreducida);
                    // A fresh CMEMcondInc for the chosen values is fed each chain paired with
                    // every model whose cadena equals that chain's name; only this pairing loop is
                    // timed.
                    modelos2 = new CMEMcondInc(sistema,condicionesSeleccionadas);
                    CEM auxcad = cadenas.raiz;
                    long inicio = System.currentTimeMillis();
                    while (auxcad != null) {
                        MEM modelo = modelos.raiz;
                        while (modelo != null) {
                            if (modelo.cadena.compareTo(auxcad.nombre)==0) {
                                modelos2.ConstruirModelosIncrementales(auxcad, modelo);
                            }
                            modelo = modelo.siguiente;
                        }
                        auxcad = auxcad.siguiente;
                    }
                    long fin = System.currentTimeMillis();
                    long tiempo = fin-inicio;
                    System.out.println("Tiempo: "+tiempo+" ms");


                }
                else {
                    System.out.println("SE PULSÓ CANCELAR");
                }
            }
            else {
                String mensaje = new String("Tabla FSM no calculada");
                JOptionPane.showMessageDialog(destino, mensaje, "error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else {
            String mensaje = new String("Este sistema no tiene condiciones");
            JOptionPane.showMessageDialog(destino, mensaje, "error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Thread that creates a file and writes one string into it, ignoring IO errors;
     * eventoObtenerExpresiones starts one per output file.
     */
    class hilo extends Thread
    {
        String fichero, cadena;

        public hilo(String fichero, String cadena) {
            this.fichero=fichero;  this.cadena=cadena;
        }

        /**
         * A failing createNewFile is ignored and the existence test below decides whether to
         * write; FileWriter truncates any earlier content.
         */
        public void run() {
            File fichero = new File(this.fichero);
            try {
                          fichero.createNewFile();
                } catch (IOException e) {   }


                if(  fichero.exists() ) {   //comprobamos que el fichero existe
                     try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
                         bw.write( cadena);
                         
                         bw.close();
                     } catch (IOException e) {           }
               }
                else{
                     System.out.println("*** NO EXISTE EL FICHERO ***");
               }
            
        }
        
        /**
         * Calls start, so run executes on the new thread rather than on the caller's.
         */
        public void corre() { start(); }
    }

    /**
     * Turns every model row of modeloFSM whose condition cells equal the chosen values into text
     * and saves one file per model; it returns without a message when the table isn't built or the
     * dialog is cancelled.
     */
    private void eventoObtenerExpresiones(){
        if (sistema.numcondiciones>0) {
            if (interfaz.tablaFSMcalc) {
                DialogoValoresCondiciones dialogo = new DialogoValoresCondiciones(interfaz, sistema,mensajes);
                dialogo.setModal(true);
                dialogo.setVisible(true);
                if (dialogo.valido) {
                    long inicio = System.currentTimeMillis();
                    // Same label-to-value mapping as eventoElegirCondiciones: indifferent gives X,
                    // true gives V, anything else F.
                    condicion auxCond = sistema.condiciones.raiz;
                    listaCond condicionesSeleccionadas = new listaCond();
                    int i = 0;
                    String valorCondicion;
                    while (auxCond != null) {
                        Enumeration<AbstractButton> en = dialogo.grupoBotones[i].getElements();
                        while (en.hasMoreElements()) {
                            AbstractButton boton = en.nextElement();
                            if (boton.isSelected()) {
                                if (boton.getText().compareTo(mensajes.getString("indifferent"))==0) {
                                    valorCondicion = "X";
                                }
                                else if (boton.getText().compareTo(mensajes.getString("true"))==0) {
                                    valorCondicion = "V";
                                }
                                else {
                                    valorCondicion = "F";
                                }
                                condicionesSeleccionadas.anadeCond(new condicion(auxCond.nombre, valorCondicion));
                                break;
                            }
                        }
                        auxCond = auxCond.siguiente;
                        i++;
                    }
                    // This local Vector shadows the cadenas field; it holds one text block per
                    // compatible model.
                    Vector <String> cadenas = obtenerExpresiones(condicionesSeleccionadas);
                    for (int j = 0; j<cadenas.size(); j++) {

                        // Files go to the home directory as salida plus the index, e.g. index 0
                        // gives salida0.txt and index 2 salida2.txt, so a later run overwrites
                        // files with the same index.
                        String sFichero=new File(FileSystemView.getFileSystemView().getHomeDirectory(), "salida").getPath();
                        sFichero=sFichero+j+".txt";
                        // The text goes to a started hilo and is also written directly below to
                        // the same path on this thread; only the direct write reports errsaving.
                        hilo nuevoHilo = new hilo(sFichero,cadenas.elementAt(j));
                        nuevoHilo.corre();
                        File fichero = new File(sFichero);
                        try {
                            fichero.createNewFile();
                        } catch (IOException e) {   }


                        if(  fichero.exists() ) {   //comprobamos que el fichero existe
                             try (BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero))) {
                                 bw.write( cadenas.elementAt(j));
                                 bw.close();
                             } catch (IOException e) { muestraError("errsaving"); }
                       }
                        else{
                             System.out.println("*** NO EXISTE EL FICHERO ***");
                             muestraError("errsaving");
                       }
                    }
                    // The timing covers value collection, filtering and all file writes.
                    long fin = System.currentTimeMillis();
                    long tiempo = fin-inicio;
                    System.out.println("Tiempo: "+tiempo+" ms");

                }
            }
        }
        else {
            String mensaje = new String("Este sistema no tiene condiciones");
            JOptionPane.showMessageDialog(destino, mensaje, "error", JOptionPane.ERROR_MESSAGE);
        }
    }

    //ACCIONES QUE HAY QUE REALIZAR CUANDO SE CALCULEN LOS CICLOS
    private void eventoCalcularCiclos() {
        // Needs modelos from the model stage; the cycles are printed from modelos, which is why
        // imprimeCiclos receives it.
        if (interfaz.ciclosCalc==false) {
            if (sistema!=null) {
                interfaz.textoCiclos.setText("");
                long inicio = System.currentTimeMillis();
                calcularCiclos();
                long fin = System.currentTimeMillis();
                interfaz.imprimeCiclos(modelos, fin-inicio);
                interfaz.abreResCiclos();
            }
            else {
                String mensaje=new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //ACCIONES QUE HAY QUE REALIZAR CUANDO SE RESUELVAN LOS CICLOS
    private void eventoResolverCiclos() {
        // Stores the resolved models in memsResueltos, which eventoCalcularCPC, aXml and aTxt
        // read.
        if (interfaz.ciclosResCalc==false) {
            if (sistema!=null) {
                interfaz.textoCiclosRes.setText("");
                long inicio = System.currentTimeMillis();
                memsResueltos = resolverCiclos();
                long fin = System.currentTimeMillis();
                System.out.println("Se han resuelto los ciclos en " + (fin-inicio) + " ms");
                interfaz.imprimeCiclosRes(memsResueltos, fin-inicio);
                interfaz.abreConflictos();
            }
            else {
                String mensaje=new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    //ACCIONES QUE HAY QUE REALIZAR PARA GUARDAR LOS RESULTADOS DE PC
    private void eventoGuardarCPC() {

        // Saving is offered only once the full report exists; otherwise errnocalc is shown.
        if (interfaz.CPCcalc==true) {

            Object[] possibleValues =
                    {
                        "XML",
                        "Texto plano"
                    };
            // showInputDialog returns the chosen option object, or null on cancel; null matches
            // neither branch, so cancelling does nothing.
            Object selectedValue =
                    JOptionPane.showInputDialog(this.interfaz,
                        mensajes.getString("selectFormat"), mensajes.getString("atention"),
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        possibleValues,
                        possibleValues[0]);
            System.out.println(selectedValue);

            // The choice is matched by its literal label, so the strings in possibleValues and in
            // these comparisons must stay identical.
            if (selectedValue!=null && selectedValue.toString().compareTo("XML") == 0) {
                FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(new File("./"));
                fc.setApproveButtonText(mensajes.getString("save"));
                fc.setFileFilter(filtro);
                int returnVal = fc.showSaveDialog(fc);
                if (returnVal == JFileChooser.APPROVE_OPTION) { //Si se ha pulsado aceptar
                    boolean escribir = false;
                    // Declining the overwrite re-dispatches the "guardarcpc" command, which
                    // restarts the whole save flow from the format choice; escribir stays false,
                    // so this call writes nothing.
                    if (fc.getSelectedFile().exists()) { //Si el fichero ya existe...
                        if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION) {
                            escribir = true;
                        } else {
                            actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
                        }
                    } else {
                        escribir = true;
                    }
                    if (escribir) {
                        String nomFichero = fc.getSelectedFile().getAbsolutePath();
                        // The extension is appended only when missing, e.g. "informe" becomes
                        // "informe.xml".
                        if (nomFichero.endsWith(".xml") == false) {
                            nomFichero += ".xml";
                        }
                        // aXml signals an IO failure by returning false, which becomes the
                        // errsaving dialog.
                        if (aXml(nomFichero) == false) {
                            muestraError("errsaving");
                        }
                    }
                }
            }
            else if (selectedValue!=null && selectedValue.toString().compareTo("Texto plano") == 0) {

                FiltroGuardarTxt filtro = new FiltroGuardarTxt(mensajes);
                JFileChooser fc = new JFileChooser();
                fc.setCurrentDirectory(new File("./"));
                fc.setApproveButtonText(mensajes.getString("save"));
                fc.setFileFilter(filtro);
                int returnVal = fc.showSaveDialog(fc);
                if (returnVal == JFileChooser.APPROVE_OPTION) { //Si se ha pulsado aceptar
                    boolean escribir = false;
                    // Same overwrite handling as the XML branch, including the restart on refusal.
                    if (fc.getSelectedFile().exists()) { //Si el fichero ya existe...
                        if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION) {
                            escribir = true;
                        } else {
                            actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
                        }
                    } else {
                        escribir = true;
                    }
                    if (escribir) {
                        String nomFichero = fc.getSelectedFile().getAbsolutePath();
                        // e.g. "informe" becomes "informe.txt"; a name already ending in .txt is
                        // kept.
                        if (nomFichero.endsWith(".txt") == false) {
                            nomFichero += ".txt";
                        }
                        if (aTxt(nomFichero) == false) {
                            muestraError("errsaving");
                        }
                    }
                }
            }
        }
        else {
            String mensaje=new String(mensajes.getString("errnocalc")); JOptionPane.showMessageDialog(destino, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE); }
    }

    /**
     * Delegates to the view only when the table exists; otherwise it does nothing.
     */
    private void eventoImprimirTabla() {
        if (interfaz.tablaFSMcalc) {
            interfaz.imprimeTabla();
        }
    }


    /**
     * Dispatches on the exact action command string; "guardarcpc" is the internal command
     * eventoGuardarCPC sends to restart saving, alongside the button label "Guardar CPC".
     */
    public void actionPerformed(ActionEvent evento) { 	//recoge eventos de todos los botones
        System.out.println("CPCvall: "+evento.getActionCommand());
        // The order matters: models need chains, cycles need models, resolution needs detected
        // cycles, the report needs resolved models, and the table needs chains and models.
        if (evento.getActionCommand().equals("Calcular Todo")) {
            eventoCalcularCCEM();
            eventoCalcularCMEM();
            eventoCalcularCiclos();
            eventoResolverCiclos();
            eventoCalcularCPC();
            eventoCalcularTablaFSM();

        }
        else if (evento.getActionCommand().equals("Calcular CCEM")) {
            eventoCalcularCCEM();

        }
        else if (evento.getActionCommand().equals("Calcular CMEM")) {
            eventoCalcularCMEM();

        }
        else if (evento.getActionCommand().equals("Calcular CPC")) {
            eventoCalcularCPC();

        }
        else if (evento.getActionCommand().equals("Calcular Ciclos")) {
            eventoCalcularCiclos();

        }
        else if (evento.getActionCommand().equals("Resolver Ciclos")) {
            eventoResolverCiclos();

        }
        else if (evento.getActionCommand().equals("Guardar CPC") || evento.getActionCommand().equals("guardarcpc")){
            eventoGuardarCPC();

        }
        else if (evento.getActionCommand().equals("Cargar tipos")) {
            eventoCargarTipos();
        }
        else if (evento.getActionCommand().equals("Calcular tabla FSM")) {
            eventoCalcularTablaFSM();
        }
        else if (evento.getActionCommand().equals("Elegir Condiciones")) {
            eventoElegirCondiciones();
        }
        else if (evento.getActionCommand().equals("Obtener Expresiones")) {
            eventoObtenerExpresiones();
        }
        else if (evento.getActionCommand().equals("Imprimir Tabla")) {
            eventoImprimirTabla();
        }
    }

    /**
     * Builds the view with this object as its listener; it must precede any call that uses
     * interfaz.
     */
    public void asignaPanel(JPanel p, ResourceBundle m) {
        destino = p;
        interfaz = new intCPCprueba(destino, this, m);
    }

    public void calcularCPC() {
        eventoCalcularCCEM();
        eventoCalcularCMEM();
        eventoCalcularCiclos();
        eventoResolverCiclos();
        eventoCalcularCPC();
        eventoCalcularTablaFSM();
        interfaz.jTabbedPane1.setSelectedIndex(interfaz.jTabbedPane1.getTabCount()-1);
    }

    public void calcularCadenas() {
        // The CCEMprueba constructor builds every chain of the system.
        cadenas = new CCEMprueba(sistema);
    }

    /**
     * Builds the models chain by chain into one CMEMcond; its llam field is set back to 0 after
     * each chain, so the next ConstruirModelos call starts from zero.
     */
    public void calcularModelos() {
        modelos = new CMEMcond(sistema);
        CEM auxcad = cadenas.raiz;
        while (auxcad != null) {
            modelos.ConstruirModelos(auxcad);
            modelos.llam=0;
            auxcad = auxcad.siguiente;
        }
    }

    public void calcularCiclos() {
        // Runs on the models in place; the exporters later read each MEM's listaCiclosReales and
        // listaCiclosRotos.
        modelos.detectarTodosCiclos();
    }

    public CMEMcond resolverCiclos() {
        // Returns a separate CMEMcond of resolved models, which the caller stores in
        // memsResueltos.
        return modelos.resolver();
    }

    /**
     * Writes chains and models as XML under a CCEM root: each CADENA gets one nombre_modelo child
     * per equation, and its MEM children list every interpretation with its head and tail
     * variables and their observed flags. The path is recorded in ficheroGuardar before writing,
     * even if writing then fails.
     */
    public boolean aXml2(String fichero) {
        ficheroGuardar = fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode nodo = (ElementNode) documento.createElement("CCEM");
        documento.appendChild(nodo);
        nodo.setAttribute("nom_stma", sistema.nombre());
        CEM auxcad = cadenas.raiz;
        // auxmod walks the model list once across all chains, taking the run of models whose
        // cadena equals the current chain name; this relies on the models being grouped in the
        // same order as the chains.
        MEM auxmod = modelos.raiz;

        while (auxcad != null) {
            Element elemento = documento.createElement("CADENA");
            elemento.setAttribute("id_cadena", auxcad.nombre);
            if (modelos.ContieneCadena(auxcad)) {
                elemento.setAttribute("si_PC", "si");
            } else {
                elemento.setAttribute("si_PC", "no");
            }
            ecuacion auxec = auxcad.raiz;           //Para meter ecuaciones en su nodo
            while (auxec != null) {
                Element ele = documento.createElement("nombre_modelo");
                Text texto = documento.createTextNode(auxec.nombre);
                ele.appendChild(texto);
                elemento.appendChild(ele);
                auxec = auxec.siguiente;
            }

            // Only the first model of each chain is marked usado="si"; the rest get "no".
            boolean usado = false;
            while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
                Element elemod = documento.createElement("MEM");
                elemod.setAttribute("id", auxmod.nombre);
                if (usado == false) {
                    usado = true;
                    elemod.setAttribute("usado", "si");
                } else {
                    elemod.setAttribute("usado", "no");
                }

                interpretacion auxint = auxmod.raiz;
                while (auxint != null) {
                    Element eleint = documento.createElement("interpretacion");

                    eleint.setAttribute("nombre", auxint.nombre);
                    Element elecab = documento.createElement("cabeza");
                    elecab.setAttribute("nombre", auxint.cabeza.nombre);
                    elecab.setAttribute("observada", bool2str(auxint.cabeza.observada));
                    eleint.appendChild(elecab);
                    variable auxvar = auxint.cola.raiz;
                    while (auxvar != null) {
                        Element elecola = documento.createElement("cola");
                        elecola.setAttribute("nombre", auxvar.nombre);
                        elecola.setAttribute("observada", bool2str(auxvar.observada));
                        eleint.appendChild(elecola);
                        auxvar = auxvar.siguiente;
                    }
                    elemod.appendChild(eleint);
                    auxint = auxint.siguiente;
                }
                elemento.appendChild(elemod);
                auxmod = auxmod.siguiente;
            }
            nodo.appendChild(elemento);
            auxcad = auxcad.siguiente;
        }

        try {
            // The doctype system id is cadena.dtd resolved against the working directory.
            File ruta = new File("cadena.dtd");
            documento.setDoctype(null, ruta.toURL().toString(), null);


            // FileWriter's charset matches the encoding name passed to write, so the declared and
            // actual encodings agree.
            try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
            documento.write(fich, "ISO-8859-1");
            }
            return true;
        } catch (IOException io) {
            return false;
        }
    }

    /**
     * Writes the full results document: a RESULTADOS root holding CCEM (chains, their models,
     * cycles and resolved solutions) and sistema (components, equations, variables,
     * interpretations and observed and unobserved variables). Records the path first and returns
     * false on IOException.
     */
    public boolean aXml(String fichero) {
        ficheroGuardar = fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode base = (ElementNode) documento.createElement("RESULTADOS");
        documento.appendChild(base);

        //escribir las cadenas
        Element ccem = documento.createElement("CCEM");
        base.appendChild(ccem);
        ccem.setAttribute("nom_stma", sistema.nombre());
        // Same single pass as aXml2: models are taken in runs matching each chain name, so they
        // must be grouped in chain order.
        CEM auxcad = cadenas.raiz;
        MEM auxmod = modelos.raiz;

        while (auxcad != null) {
            Element elemento = documento.createElement("CADENA");
            elemento.setAttribute("id_cadena", auxcad.nombre);
            if (modelos.ContieneCadena(auxcad)) {
                elemento.setAttribute("si_PC", "si");
            } else {
                elemento.setAttribute("si_PC", "no");
            }
            ecuacion auxec = auxcad.raiz;           //Para meter ecuaciones en su nodo
            // Each name is prefixed with a space, e.g. equations E1 and E2 give " E1 E2"; the
            // interpretaciones attribute below is built the same way.
            String ecuaciones = "";
            while (auxec != null) {
                ecuaciones = ecuaciones + " " + auxec.nombre;
                auxec = auxec.siguiente;
            }
            elemento.setAttribute("ecuaciones", ecuaciones);
            // usado is "si" only on the first model of the chain.
            boolean usado = false;
            while (auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0) {
                Element elemod = documento.createElement("MEM");
                elemod.setAttribute("id", auxmod.nombre);
                if (usado == false) {
                    usado = true;
                    elemod.setAttribute("usado", "si");
                } else {
                    elemod.setAttribute("usado", "no");
                }
                interpretacion auxint = auxmod.raiz;
                String interpretaciones = "";
                while (auxint != null) {
                    interpretaciones = interpretaciones + " " + auxint.nombre;
                    auxint = auxint.siguiente;
                }
                elemod.setAttribute("interpretaciones", interpretaciones);
                elemento.appendChild(elemod);
                //escribir ciclos reales en elemod
                ciclo cicloReal = auxmod.listaCiclosReales.raiz;
                if (cicloReal==null){
                    System.out.println("No hay ciclos reales");
                }
                else {
                    System.out.println("Si hay ciclos reales");
                }
                // The id counter runs across both the real and the broken cycles of one model,
                // e.g. two real and one broken cycle give Ciclo1, Ciclo2 with roto="no" and Ciclo3
                // with roto="si".
                int contadorCiclos = 1;
                while (cicloReal != null) {
                    Element eleciclo = documento.createElement("ciclo");

                    String textoCiclo = "";
                    // Each step adds its variable name and, when present, its interpretation name,
                    // each followed by a comma; the last comma is then cut, e.g. steps (x, I1) and
                    // (y, none) give "x,I1,y".
                    for (pasoEnCiclo auxpaso = cicloReal.listaDePasos.raiz; auxpaso != null; auxpaso = auxpaso.siguiente) {
                        textoCiclo = textoCiclo + auxpaso.variable.nombre + "," ;
                        if (auxpaso.interpretacion != null) {
                            textoCiclo = textoCiclo + auxpaso.interpretacion.nombre + "," ;
                        }
                    }
                    // The length test keeps substring from failing on a cycle without steps.
                    if (textoCiclo.length() > 0) {
                        textoCiclo = textoCiclo.substring(0, textoCiclo.length() - 1);

                    }
                    Text texto = documento.createTextNode(textoCiclo);
                    eleciclo.setAttribute("roto", "no");
                    eleciclo.setAttribute("id", "Ciclo" + contadorCiclos++);
                    eleciclo.appendChild(texto);
                    elemod.appendChild(eleciclo);
                    cicloReal = cicloReal.siguiente;
                }

                //escribir ciclos rotos en elemod
                ciclo cicloRoto = auxmod.listaCiclosRotos.raiz;

                while (cicloRoto != null) {
                    Element eleciclo = documento.createElement("ciclo");

                    String textoCiclo = "";
                    for (pasoEnCiclo auxpaso = cicloRoto.listaDePasos.raiz; auxpaso != null; auxpaso = auxpaso.siguiente) {
                        textoCiclo = textoCiclo + auxpaso.variable.nombre + ",";
                        if (auxpaso.interpretacion != null) {
                            textoCiclo = textoCiclo + auxpaso.interpretacion.nombre + ",";
                            
                        }
                    }
                    if (textoCiclo.length() > 0) {
                        textoCiclo = textoCiclo.substring(0, textoCiclo.length() - 1);

                    }
                    Text texto = documento.createTextNode(textoCiclo);
                    eleciclo.setAttribute("roto", "si");
                    eleciclo.setAttribute("id", "Ciclo" + contadorCiclos++);
                    eleciclo.appendChild(texto);
                    elemod.appendChild(eleciclo);
                    cicloRoto = cicloRoto.siguiente;
                }

                //escribir relación de discrepancias en elemod
                MEM auxModRes = memsResueltos.raiz;
                // Looks up the resolved model with the same name; only the first match is written
                // as a solucion element, and a model without a match gets none.
                boolean encontrado = false;
                while (auxModRes != null && encontrado == false) {
                    if (auxModRes.nombre.compareTo(auxmod.nombre) == 0) {
                        encontrado = true;
                        Element solucion = documento.createElement("solucion");
                        interpretacion auxIntRes = auxModRes.raiz;
                        String elecola;
                        while (auxIntRes != null) {
                            Element inter = documento.createElement("interpretacion");
                            inter.setAttribute("nombre", auxIntRes.nombre);
                            inter.setAttribute("cabeza", auxIntRes.cabeza.nombre);
                            variable auxvar = auxIntRes.cola.raiz;
                            elecola = "";
                            while (auxvar != null) {
                                elecola = elecola + " " + auxvar.nombre;
                                auxvar = auxvar.siguiente;
                            }
                            // The cola attribute is the tail names, each prefixed with a space.
                            inter.setAttribute("cola", elecola);
                            solucion.appendChild(inter);
                            auxIntRes = auxIntRes.siguiente;
                        }
                        elemod.appendChild(solucion);
                    }
                    auxModRes = auxModRes.siguiente;
                }

                //fin de discrepancias

                auxmod = auxmod.siguiente;
                // Appending a node that is already attached moves it, so elemod remains a single
                // child of elemento.
                elemento.appendChild(elemod);
            }
            ccem.appendChild(elemento);
            auxcad = auxcad.siguiente;
        }
        //fin de cadenas

        //escribir meta info sobre el sistema
        Element sis = documento.createElement("sistema");
        base.appendChild(sis);
        sis.setAttribute("nombre", sistema.nombre);
        sis.setAttribute("nombre_onto", sistema.nombreOnto);

        componente auxcomp1 = sistema.raiz;
        // Reused per equation: it is cleared before each equation's interpretations, so only names
        // repeated within one equation are skipped.
        ArrayList <String> nombresUsadosInterpretaciones = new ArrayList <String> ();
        while (auxcomp1 != null) {              //COMPONENTES
            Element compo = documento.createElement("componente");
            compo.setAttribute("nombre_com", auxcomp1.nombre);
            compo.setAttribute("tipo", auxcomp1.tipo);

            modelo auxmod1 = auxcomp1.raiz;
            while (auxmod1 != null) {           //MODELOS
                ecuacion auxec1 = auxmod1.raiz;

                while (auxec1 != null) {
                    Element ecu = documento.createElement("ecuacion");
                    ecu.setAttribute("id", auxec1.nombre);
                    // A null type is written as an empty attribute rather than left out.
                    if (auxec1.tipo==null) {
                        ecu.setAttribute("tipo","");
                    }
                    else {
                        ecu.setAttribute("tipo", auxec1.tipo);
                    }
                    variable auxvar1 = auxec1.variables.raiz;
                    while (auxvar1 != null) {           //VARIABLES
                        Element var = documento.createElement("variable");
                        var.setAttribute("nombre", auxvar1.nombre);
                        var.setAttribute("observada", bool2str(auxvar1.observada));
                        if (auxvar1.tipo!="Vacio") {
                            var.setAttribute("tipo",auxvar1.tipo);
                        }
                        ecu.appendChild(var);
                        auxvar1 = auxvar1.siguiente;
                    }
                    interpretacion auxint1 = auxec1.raiz;

                    String elecola;
                    nombresUsadosInterpretaciones.clear();
                    while (auxint1 != null) {//INTERPRETACIONES
                        // Only the first interpretation with a given name is written for this
                        // equation.
                        if (nombresUsadosInterpretaciones.contains(auxint1.nombre)==false) {
                            Element inter = documento.createElement("interpretacion");
                            inter.setAttribute("nombre", auxint1.nombre);
                            if (auxint1.tipo==null) {
                                inter.setAttribute("tipo","");
                            }
                            else {
                                inter.setAttribute("tipo", auxint1.tipo);
                            }
                            inter.setAttribute("cabeza", auxint1.cabeza.nombre);
                            variable auxvar = auxint1.cola.raiz;
                            elecola = "";
                            while (auxvar != null) {
                                elecola = elecola + " " + auxvar.nombre;
                                auxvar = auxvar.siguiente;
                            }
                            inter.setAttribute("cola", elecola);
                            nombresUsadosInterpretaciones.add(auxint1.nombre);
                            ecu.appendChild(inter);
                        }
                        auxint1 = auxint1.siguiente;
                    }
                    compo.appendChild(ecu);
                    auxec1 = auxec1.siguiente;
                }
                auxmod1 = auxmod1.siguiente;
            }
            sis.appendChild(compo);
            auxcomp1 = auxcomp1.siguiente;
        }

        //OBSERVABLES
        Element obs = documento.createElement("OBS");
        /* meter observables */
        Vector <String> nombres = new Vector <String> ();
        String nomVars = "";
        variable auxvar1 = sistema.obs.raiz;
        // Each observed name is written once, in first-seen order and space-prefixed, e.g. a, b, a
        // gives " a b".
        while (auxvar1 != null) {       //Esto es para que no haya variables repetidas
            if (nombres.contains(auxvar1.nombre) == false){
                nomVars = nomVars + " " + auxvar1.nombre;
                nombres.add(auxvar1.nombre);
            }
            auxvar1 = auxvar1.siguiente;
        }
        obs.setAttribute("variables", nomVars);
        sis.appendChild(obs);

        //NO OBSERVABLES
        Element noobs = documento.createElement("NOBS");
        /* meter no observables */
        nombres = new Vector <String> ();
        nomVars = "";
        auxvar1 = sistema.noobs.raiz;
        // Same de-duplication for the unobserved list, with a fresh Vector so names already seen
        // in OBS don't suppress NOBS entries.
        while (auxvar1 != null) {       //Esto es para que no haya variables repetidas
            if (nombres.contains(auxvar1.nombre) == false) {
                nomVars = nomVars + " " + auxvar1.nombre;
                nombres.add(auxvar1.nombre);
            }
            auxvar1 = auxvar1.siguiente;
        }
        noobs.setAttribute("variables", nomVars);
        sis.appendChild(noobs);
        //fin de las especificaciones del sistema


        try {
            // The doctype points at resultados.dtd as a file URI resolved against the working
            // directory.
            File ruta = new File("resultados.dtd");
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
     * Writes the same results as readable text in five sections: chains with each equation's
     * conditions, models with each interpretation as "head := name( tail )" plus its conditions,
     * detected cycles per model, resolved models, and the chains that are PCs. Returns false on
     * IOException and, unlike aXml, leaves ficheroGuardar unchanged.
     */
    public boolean aTxt(String fichero) {
        //IMPRIMIR CCEM
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
            bw.write("***** CCEM *****");
            bw.newLine();
            bw.newLine();
            int i = 1;
            CEM auxcad = cadenas.raiz;
            while (auxcad!=null) {
                // Chains are numbered from 1 in list order, and each equation is followed by its
                // conditions in parentheses, e.g. "E1 (c1 V ) ".
                bw.write("Cadena " + i + ": ");
                ecuacion auxec = auxcad.raiz;
                while (auxec!=null) {
                    bw.write(auxec.nombre + " ");
                    condicion auxcond = auxec.condiciones.raiz;
                    bw.write("(");
                    while (auxcond!=null) {
                        bw.write(auxcond.nombre + " " + auxcond.valor + " ");
                        auxcond = auxcond.siguiente;
                    }
                    bw.write(") ");
                    auxec = auxec.siguiente;
                }
                bw.newLine();
                auxcad = auxcad.siguiente;
                i++;
            }

            //IMPRIMIR CMEM
            bw.newLine();
            bw.newLine();
            bw.write("***** CMEM *****");
            bw.newLine();
            bw.newLine();
            i = 1;
            MEM auxmem = modelos.raiz;
            while (auxmem!=null) {
                // Each model header shows its number and chain name, e.g. "Modelo 1(C2): ".
                bw.write("Modelo " + i + "(" + auxmem.cadena + "): ");
                bw.newLine();
                interpretacion auxint = auxmem.raiz;
                while (auxint!=null) {
                    bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
                    variable auxvar = auxint.cola.raiz;
                    while (auxvar!=null) {
                        bw.write(" " + auxvar.nombre);
                        auxvar = auxvar.siguiente;
                    }
                    bw.write(" )");
                    condicion auxcond = auxint.condiciones.raiz;
                    // The conditions label appears only when the interpretation has at least one
                    // condition.
                    if (auxcond!=null) {
                        bw.write("  *Condiciones: ");
                    }
                    while (auxcond!=null) {
                        bw.write(auxcond.nombre + " " + auxcond.valor + " ");
                        auxcond = auxcond.siguiente;
                    }

                    auxint = auxint.siguiente;
                    bw.newLine();
                }
                bw.newLine();
                auxmem = auxmem.siguiente;
                i++;
            }

            //IMPRIMIR CICLOS DETECTADOS
            bw.newLine();
            bw.newLine();
            bw.write("***** Ciclos detectados *****");
            bw.newLine();
            bw.newLine();
            auxmem = modelos.raiz;
            while (auxmem!=null) {
                    bw.write("Modelo " + auxmem.nombre);
                    bw.newLine();
                    bw.newLine();
                // A model with neither real nor broken cycles gets a note; otherwise each list is
                // numbered from 1 separately.
                if (auxmem.listaCiclosReales.raiz==null && auxmem.listaCiclosRotos.raiz==null) {
                    bw.write("    Este modelo no contiene ciclos");
                    bw.newLine();
                    bw.newLine();
                }
                ciclo auxciclo = auxmem.listaCiclosReales.raiz;
                int j=1;
                while (auxciclo!=null) {
                    bw.write("Ciclo Real " + j + ": ");
                    bw.newLine();
                    pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
                    while (auxpaso!=null) {
                        bw.write("Variable: "+auxpaso.variable.nombre);
                        // A line break follows only steps that have an interpretation, so a step
                        // without one shares its line with the next step's text.
                        if (auxpaso.interpretacion!=null) {
                            bw.write(" => Interpretación: "+auxpaso.interpretacion.nombre);
                            bw.newLine();
                        }
                        auxpaso = auxpaso.siguiente;
                    }
                    bw.newLine();
                    bw.newLine();
                    auxciclo = auxciclo.siguiente;
                    j++;
                }
                auxciclo = auxmem.listaCiclosRotos.raiz;
                j=1;
                while (auxciclo!=null) {
                    // Written as is; string concatenation turns a null cause into the text "null".
                    String causaRotura = auxciclo.causaRotura;
                    bw.write("Ciclo Roto " + j+ ", causa rotura: "+ causaRotura);
                    bw.newLine();
                    pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
                    while (auxpaso!=null) {
                        bw.write("Variable: "+auxpaso.variable.nombre);
                        if (auxpaso.interpretacion!=null) {
                            bw.write(" => Interpretación: "+auxpaso.interpretacion.nombre);
                            bw.newLine();
                        }
                        auxpaso = auxpaso.siguiente;
                    }
                    bw.newLine();
                    bw.newLine();
                    auxciclo = auxciclo.siguiente;
                    j++;
                }
                auxmem = auxmem.siguiente;
            }

            //IMPRIMIR CICLOS RESUELTOS
            bw.newLine();
            bw.write("***** Ciclos resueltos *****");
            bw.newLine();
            bw.newLine();
            auxmem = memsResueltos.raiz;
            // An empty resolved list prints a note instead; resolved models are numbered from 0,
            // unlike the earlier sections.
            if (memsResueltos.raiz==null) {
                bw.write("El sistema no contenía ciclos reales");
                bw.newLine();
                bw.newLine();
                bw.newLine();
            }
            i=0;
            while (auxmem!=null) {
                bw.write("Modelo "+i+" (" + auxmem.nombre+"): ");
                bw.newLine();
                interpretacion auxint = auxmem.raiz;
                while (auxint!=null) {
                    bw.write(auxint.cabeza.nombre+" := "+auxint.nombre+"( ");
                    variable auxVarCola = auxint.cola.raiz;
                    while (auxVarCola!=null) {
                        bw.write(" " + auxVarCola.nombre);
                        auxVarCola = auxVarCola.siguiente;
                    }
                    bw.write(" )");
                    bw.newLine();
                    auxint = auxint.siguiente;
                }
                i++;
                auxmem = auxmem.siguiente;
                bw.newLine();
                bw.newLine();
            }

            //IMPRIMIR PC
            bw.write("***** PCs *****");
            bw.newLine();
            bw.newLine();
            auxcad = cadenas.raiz;
            while (auxcad!=null) {
                // Only chains that modelos reports as contained are listed as PCs, the same test
                // establecePC uses.
                if (modelos.ContieneCadena(auxcad)==true) {
                    bw.write(auxcad.nombre+": " );
                    ecuacion auxec = auxcad.raiz;
                    while (auxec!=null) {
                        bw.write(auxec.nombre + " ");
                        condicion auxcond = auxec.condiciones.raiz;
                        bw.write("(");
                        while (auxcond!=null) {
                            bw.write(auxcond.nombre + " " + auxcond.valor + " ");
                            auxcond = auxcond.siguiente;
                        }
                        bw.write(") ");
                        auxec = auxec.siguiente;
                    }
                    bw.newLine();
                }
                auxcad = auxcad.siguiente;
            }
            
            bw.close();
            return true;
        }
        catch (IOException io) {
            return false;
        }
    }

    /**
     * Renders a flag as the "si" or "no" used in the XML attributes.
     */
    public String bool2str(boolean valor) {
        if (valor==true) {
            return "si";
        }
        else {
            return "no";
        }
    }

    /**
     * Looks the key up in mensajes; a missing key makes ResourceBundle throw
     * MissingResourceException before any dialog appears.
     */
    public void muestraError(String err) {
        String mensaje=new String(mensajes.getString(err));
        JOptionPane.showMessageDialog(interfaz, mensaje, mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Same lookup as muestraError, with the info title and icon.
     */
    public void muestraInfo(String info) {
        String mensaje=new String(mensajes.getString(info));
        JOptionPane.showMessageDialog(interfaz, mensaje, mensajes.getString("info"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog is closed; the callers treat
     * anything other than YES_OPTION as a refusal.
     */
    public int muestraConfirm(String confirmacion) {
        String mensaje=new String(mensajes.getString(confirmacion));
        return JOptionPane.showConfirmDialog(interfaz, mensaje, mensajes.getString("atention"), JOptionPane.YES_NO_OPTION);
    }


    //Métodos para la construcción de la tabla FSM

    public void completaInformacionCMEM() {
        // For each model, gives every variable fresh head and tail interpretation lists, then
        // records each interpretation on the variable it computes and on every variable it reads,
        // so the lists are rebuilt from scratch on each call.
        MEM auxmem = modelos.raiz;
        while (auxmem!=null) {
            variable auxvar = auxmem.variables.raiz;

            while (auxvar!=null) {
                auxvar.cabezaDeInterpretaciones = new listaInt();
                auxvar.colaDeInterpretaciones = new listaInt();
                auxvar = auxvar.siguiente;
            }

            //la siguiente linea es para el nodo de discrepancia (para cada modelo)
            interpretacion auxint = auxmem.raiz;
            // nodoDiscrepancia is a clone of the head of the model's first interpretation, which
            // requires every model to have at least one interpretation.
            auxmem.nodoDiscrepancia = auxint.cabeza.clonar();

            while (auxint!=null) {
                //nos traemos la variable correspondiente a la cabeza de la interpretación
                variable cabeza = auxmem.variables.obtieneVar(auxint.cabeza);
                //nos lo traemos de la lista de variables del MEM actual porque así estaremos poniendo
                //realmente qué modelos calculan la variable, ya que es ella la que tiene que
                //tener la cabeza y la cola, no el auxint.cabeza (es un clon)


                if (cabeza.cabezaDeInterpretaciones.contieneInt(auxint)==false) {   //Impedimos que se añada dos veces la misma interpretación
                    cabeza.cabezaDeInterpretaciones.anadeInt(auxint.clonar());
                }

                // Each variable the interpretation reads is looked up in the model's own variable
                // list and gets the interpretation in its tail list.
                variable auxcola = auxint.cola.raiz;

                //bucle para recorrer toda la cola de la interpretación
                while (auxcola!=null) {
                    //nos traemos la variable correspondiente a la cola de la interpretación
                    variable auxcola2 = auxmem.variables.obtieneVar(auxcola); //nos lo traemos de la lista de variables del MEM actual

                    if (auxcola2.colaDeInterpretaciones.contieneInt(auxint)==false) {   //Impedimos que se añada dos veces la misma interpretación
                        auxcola2.colaDeInterpretaciones.anadeInt(auxint.clonar());
                    }
                    auxcola = auxcola.siguiente;
                }

                auxint = auxint.siguiente;
            }

            auxmem = auxmem.siguiente;
        }
    }

    public DefaultTableModel construyeFSMbasica() {
        // PC chains are marked first, because only chains with esPC set produce rows below.
        establecePC(cadenas,modelos);

        // Columns are laid out as: 0 for the chain name, 1 for the model name, 2 to
        // numEcuaciones+1 for the fault-associated equations, then the system conditions in list
        // order; e.g. 3 fault equations and 2 conditions give columns 0 to 6, with the conditions
        // at 5 and 6.
        int numEcuaciones = 0;
        DefaultTableModel modelo = new DefaultTableModel();
        modelo.addColumn("PCs");  //Para meter la columna PC
        modelo.addColumn("MEMs"); //Para meter la columna Modelo
        //Agregamos las ecuaciones asociadas a fallos como columnas
        for (componente auxComp = sistema.raiz; auxComp!=null; auxComp=auxComp.siguiente) {
            for (modelo auxMod = auxComp.raiz; auxMod!=null; auxMod=auxMod.siguiente) {
                for (ecuacion auxEc = auxMod.raiz; auxEc!=null; auxEc=auxEc.siguiente) {
                    if (auxEc.esAsociadaAFallo()) {
                        modelo.addColumn(auxEc.nombre);
                        numEcuaciones++;
                    }
                }
            }
        }
        // Saved for obtenerExpresiones, which must find where the condition columns start.
        this.ecuacionesTablaFSM = numEcuaciones;
        //Agregamos el resto de condiciones como columnas
        for (condicion auxCond = sistema.condiciones.raiz; auxCond!=null; auxCond=auxCond.siguiente) {
            modelo.addColumn(auxCond.nombre);
        }
        //Hay que meter las filas
        for (CEM auxCEM = cadenas.raiz; auxCEM!=null; auxCEM=auxCEM.siguiente) {
            // Each PC chain adds one chain row (column 0 set, column 1 null) followed by one row
            // per model of that chain (column 0 null, column 1 set); the reduced table and
            // obtenerExpresiones tell them apart by which column is null.
            if (auxCEM.esPC) { //Para todas las cadenas que son PC
                Object[] fila = new Object[modelo.getColumnCount()];
                fila[0] = auxCEM.nombre;
                //Se añaden las ecuaciones de fallos
                for (int i = 2; i<=numEcuaciones+1; i++) {
                    String nombreEc = modelo.getColumnName(i);
                    if (auxCEM.contieneEc(new ecuacion(nombreEc))) {
                        fila[i]=1;
                    }
                }
                //Se añaden el resto de condiciones
                for (int i = numEcuaciones+2; i<modelo.getColumnCount(); i++) {
                    String nombreCond = modelo.getColumnName(i);
                    for (ecuacion auxEc=auxCEM.raiz; auxEc!=null; auxEc=auxEc.siguiente) {
                        interpretacion auxInt = auxEc.raiz;
                        boolean encontrado = false;
                        while (auxInt!=null && encontrado==false) {
                            if (auxInt.condiciones.contieneCond(new condicion(nombreCond, ""))) {
                                fila[i]=1;
                                encontrado=true;
                            }
                            auxInt = auxInt.siguiente;
                        }
                    }
                }
                // The chain row is added before its model rows, so each model row follows its
                // chain.
                modelo.addRow(fila);

                //Para todos los modelos de la cadena auxCEM
                for (MEM auxMEM = modelos.raiz; auxMEM!=null; auxMEM=auxMEM.siguiente) {
                    // Models belong to the chain when their cadena field equals the chain name.
                    if (auxMEM.cadena.compareTo(auxCEM.nombre)==0) {
                        fila = new Object[modelo.getColumnCount()];
                        fila[1] = auxMEM.nombre;
                        //Se recorren las ecuaciones de fallos
                        for (int i = 2; i<=numEcuaciones+1; i++) {
                            String nombreEc = modelo.getColumnName(i);
                            ecuacion auxEc = auxCEM.raiz;
                            boolean encontrado = false;
                            while (auxEc!=null && encontrado==false) {
                                if (auxEc.nombre.compareTo(nombreEc)==0) {
                                    interpretacion auxInt = auxMEM.raiz;
                                    while (auxInt!=null && encontrado==false) {
                                        if (auxEc.contieneInt(auxInt)) {
                                            String [] palabra = auxInt.nombre.split("_");
                                            fila[i] = palabra[palabra.length-1];
                                            encontrado = true;
                                        }
                                        auxInt = auxInt.siguiente;
                                    }  
                                }
                                auxEc = auxEc.siguiente;
                            }
                        }
                        //Se recorre el resto de condiciones
                        for (int i = numEcuaciones+2; i<modelo.getColumnCount(); i++) {
                            String nombreCond = modelo.getColumnName(i);
                            interpretacion auxInt = auxMEM.raiz;
                            boolean encontrado = false;
                            while (auxInt!=null && encontrado==false) {
                                condicion auxCond = auxInt.condiciones.raiz;
                                while (auxCond!=null && encontrado==false) {
                                    if (auxCond.nombre.compareTo(nombreCond)==0) {
                                        fila[i] = auxCond.getValor();
                                        encontrado=true;
                                    }
                                    auxCond = auxCond.siguiente;
                                }
                                auxInt=auxInt.siguiente;
                            }
                            if (encontrado==false)
                                fila[i]=2;
                        }
                        modelo.addRow(fila);
                    }
                }
            }
        }
        return modelo;
    }

    /**
     * Builds a table with the same columns as modeloFSM and copies into it every chain row plus
     * the model rows whose condition cells agree with the chosen values; modeloFSM must already be
     * built.
     */
    public DefaultTableModel construyeFSMreducida(listaCond condicionesSeleccionadas) {
        DefaultTableModel modelo = new DefaultTableModel();
        int numEcuaciones = 0;
        //*************** copiamos las columnas
        modelo.addColumn("PCs");  //Para meter la columna PC
        modelo.addColumn("MEMs"); //Para meter la columna Modelo
        //Agregamos las ecuaciones asociadas a fallos como columnas
        for (componente auxComp = sistema.raiz; auxComp!=null; auxComp=auxComp.siguiente) {
            for (modelo auxMod = auxComp.raiz; auxMod!=null; auxMod=auxMod.siguiente) {
                for (ecuacion auxEc = auxMod.raiz; auxEc!=null; auxEc=auxEc.siguiente) {
                    if (auxEc.esAsociadaAFallo()) {
                        modelo.addColumn(auxEc.nombre);
                        numEcuaciones++;
                    }
                }
            }
        }
        //Agregamos las condiciones como columnas
        for (condicion auxCond = sistema.condiciones.raiz; auxCond!=null; auxCond=auxCond.siguiente) {
            modelo.addColumn(auxCond.nombre);
        }
        //********** AGREGAMOS LAS FILAS COMPATIBLES ************
        for (int i = 0; i<modeloFSM.getRowCount(); i++) {
            Vector <String> fila = modeloFSM.getDataVector().elementAt(i);
            // Chain rows are kept unconditionally, so a chain can appear without any of its model
            // rows.
            if (fila.elementAt(0)!=null) { //Si es fila de cadena -> se añade si o si
                modelo.addRow(fila);
            }
            else { //Hay que ver si es compatible con las elegidas
                // Chosen values are paired with the condition columns by position, starting at
                // column numEcuaciones + 2, so the list must hold one entry per condition in
                // system order.
                int j = numEcuaciones+2;
                boolean compatible=true;
                for (condicion auxCond = condicionesSeleccionadas.raiz; auxCond!=null && compatible; auxCond=auxCond.siguiente) {
                    String valorCondicion = auxCond.getValor();
                    String valorCelda = String.valueOf(fila.elementAt(j));
                    // A value whose string form is "2" on either side matches anything; otherwise
                    // the two strings must be equal, and a single mismatch drops the row.
                    if (valorCondicion.compareTo("2")!=0 && valorCelda.compareTo("2")!=0) {
                        if (valorCondicion.compareTo(valorCelda)!=0){
                            compatible = false;
                        }
                    }
                    j++;
                }
                if (compatible) {
                    modelo.addRow(fila);
                }
            }
        }
        return modelo; 
    }

    /**
     * Collects the names of model rows whose condition cells all equal the chosen values exactly,
     * with no wildcard. It then renders each such model from the modelos field, in list order, as
     * its name, one "head := name(tail )" line per interpretation and a blank line.
     */
    public Vector<String> obtenerExpresiones(listaCond condicionesSeleccionadas) {
        Vector <String> modelos = new Vector <String> ();
        for (int i = 0; i<modeloFSM.getRowCount(); i++) {
            Vector <String> fila = modeloFSM.getDataVector().elementAt(i);
            if (fila.elementAt(1)!=null) { //Si es fila de modelo -> hay que ver si es compatible con las elegidas
                // Condition columns start after the chain, model and ecuacionesTablaFSM
                // fault-equation columns.
                int j = ecuacionesTablaFSM+2;
                boolean compatible=true;
                for (condicion auxCond = condicionesSeleccionadas.raiz; auxCond!=null && compatible; auxCond=auxCond.siguiente) {
                    String valorCondicion = auxCond.getValor();
                    String valorCelda = String.valueOf(fila.elementAt(j));
                    if (valorCondicion.compareTo(valorCelda)!=0){
                            compatible = false;
                    }
                    j++;
                }
                if (compatible) {
                    modelos.add(String.valueOf(fila.elementAt(1)));
                }
            }
        }
        Vector <String> cadenas = new Vector <String> ();
        // The local modelos holds the matching row names; this.modelos is the field with the
        // actual models.
        for (MEM auxMEM = this.modelos.raiz; auxMEM!=null; auxMEM=auxMEM.siguiente) {
            if (modelos.contains(auxMEM.nombre)) { //Si el modelo es compatible con las condiciones elegidas
                String cadena = "";
                cadena = cadena + auxMEM.nombre+"\n";
                for (interpretacion auxInt = auxMEM.raiz; auxInt!=null; auxInt=auxInt.siguiente) {
                    // e.g. interpretation I1 computing x from a and b gives "x := I1(a b )".
                    cadena = cadena + auxInt.cabeza.nombre+" := "+auxInt.nombre+"(";
                    for (variable auxCola = auxInt.cola.raiz; auxCola!=null; auxCola=auxCola.siguiente) {
                        cadena = cadena+auxCola.nombre+" ";
                    }
                    cadena = cadena+")\n";
                }
                cadena = cadena+"\n";
                cadenas.add(cadena);
            }
        }
        return cadenas;
    }

    /**
     * Only ever sets esPC to true; chains marked by an earlier call stay marked.
     */
    public void establecePC(CCEMprueba cad, CMEMcond mod) {
        for (CEM aux=cad.raiz; aux!=null; aux=aux.siguiente) {
            if (mod.ContieneCadena(aux))
                aux.esPC = true;
        }
    }

    

    /**
     * Prints to standard output each model's variables with the interpretations that compute them
     * (Cabeza) and read them (Cola); completaInformacionCMEM must have created those lists first.
     */
    public void mostrar() {
        MEM auxmem = modelos.raiz;
        while (auxmem!=null) {
            System.out.println("****** MODELO: "+auxmem.nombre + "*******");
            variable auxvar = auxmem.variables.raiz;

            while (auxvar!=null) {
                System.out.println("*** Variable: "+auxvar.nombre);
                interpretacion intCabeza =auxvar.cabezaDeInterpretaciones.raiz;
                System.out.println("Cabeza");

                while (intCabeza!=null) {
                    System.out.println("    "+intCabeza.nombre);
                    intCabeza=intCabeza.siguiente;
                }
                interpretacion intCola =auxvar.colaDeInterpretaciones.raiz;
                System.out.println("Cola");

                while (intCola!=null) {
                    System.out.println("    "+intCola.nombre);
                    intCola=intCola.siguiente;
                }
                auxvar = auxvar.siguiente;
            }
            auxmem=auxmem.siguiente;
        }
    }

    /**
     * Prints only the variable names of each model to standard output.
     */
    public void mostrarVariables() {
        MEM auxmem = modelos.raiz;
        while (auxmem!=null) {
            System.out.println("****** MODELO: "+auxmem.nombre + "*******");
            variable auxvar = auxmem.variables.raiz;

            while (auxvar!=null) {
                System.out.println("Variable: "+auxvar.nombre);
                auxvar = auxvar.siguiente;
            }
            auxmem=auxmem.siguiente;
        }
    }
}
