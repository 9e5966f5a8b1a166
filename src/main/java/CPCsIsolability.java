/*
 * Runs the staged CCEM, CMEM, cycle and CPC calculations for a loaded system description
 * (descSist) and shows them in intCPCsIsolability. Button commands reach actionPerformed, which
 * calls stage handlers that must run in this order: chains, models, cycle detection, cycle
 * resolution, CPC printout, FSM table. Each stage stores its result in a field (cadenas, modelos,
 * memsResueltos, modeloFSM) that later stages and the save methods read, and the interface's flags
 * stop finished stages from running again. From the FSM table the user can pick condition values
 * to get a filtered table with incremental models, or text files with the matching MEMs'
 * interpretations. Results can be saved in two XML layouts or as plain text, and equation and
 * interpretation types can be set through dialogs.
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
 * Implements CPC through the public setters and queries below, and ActionListener for its own
 * interface. asignaPanel passes this object to the intCPCsIsolability constructor, and
 * actionPerformed dispatches on the command strings of the events it receives.
 */
public class CPCsIsolability implements CPC, ActionListener {
    JPanel destino; //el panel donde se mete la interfaz

    intCPCsIsolability interfaz;
    /**
     * Chains from the last CCEM calculation. They are null until calcularCadenas runs, and
     * asignaSistema resets them to null. The CMEM stage, both tables and all three save formats
     * walk this list from raiz.
     */
    CCEMcond cadenas;
    CMEMcond modelos;
    /**
     * Incremental models built by eventoElegirCondiciones for the chosen condition values; each
     * accepted selection replaces them.
     */
    CMEMcondInc modelos2;
    /**
     * Result of resolverCiclos, a CMEMcond returned by modelos.resolver(). The CPC printout, the
     * solucion elements of aXml and the resolved-cycles section of aTxt all read it, so the
     * resolve step must come before them.
     */
    CMEMcond memsResueltos;
    descSist sistema;
    ResourceBundle mensajes;
    /**
     * Path of the last XML file written. aXml and aXml2 set it before writing, so it holds the
     * path even when the write then fails. aTxt does not set it, and asignaSistema clears it to
     * null.
     */
    String ficheroGuardar;
    /**
     * Full FSM table from construyeFSMbasica. Chain rows carry the chain name in column 0, and MEM
     * rows carry the MEM name in column 1; equation columns follow, then one column per system
     * condition. construyeFSMreducida and obtenerExpresiones read its rows.
     */
    DefaultTableModel modeloFSM;
    /**
     * Set by construyeFSMbasica. obtenerExpresiones uses it to find the first condition column at
     * index value + 2, after the PCs and MEMs columns; with 3 equation columns, conditions start
     * at column 5.
     */
    int ecuacionesTablaFSM; //cuántas columnas de ecuaciones tiene la tabla
    /**
     * Filtered copy of the table for the chosen condition values, rebuilt by
     * eventoElegirCondiciones each time a selection is accepted.
     */
    DefaultTableModel modeloFSMreducida;
   
    /**
     * Reports the interface's CPCcalc flag; interfaz must already exist, which asignaPanel
     * ensures.
     */
    public boolean calculosRealizados(){return interfaz.CPCcalc;}

    public String ficheroResultados(){return ficheroGuardar;}

    /**
     * Stores the bundle and forwards it to the interface. mensajes is assigned only here, so this
     * must run after asignaPanel (which creates interfaz) and before any handler that looks up
     * messages; otherwise getString is called on null.
     */
    public void actualizaIdioma(ResourceBundle m){
        mensajes = m;
        interfaz.actualizaIdioma(m);}

    /**
     * Switching systems drops the chain and model results and the saved path, and empties and
     * closes the interface's views. Before asignaPanel, interfaz is null and only the fields
     * change.
     */
    public void asignaSistema(descSist s){
        sistema = s;
        ficheroGuardar=null;
        cadenas=null;
        modelos=null;
        if(interfaz != null){
            interfaz.limpia();
            interfaz.cierra();
        }
    }

    /**
     * Lets the user mark which equations are differential, then rewrites the type of every
     * equation in every model of every component. Marked equations become "diferencial", and the
     * user chooses integral or derived for each of their interpretations; all other equations
     * become "estatica".
     */
    public void cargaDeTipos(){
        DialogoTiposEcuaciones dialogoTiposEc = new DialogoTiposEcuaciones(interfaz,sistema,mensajes);
        dialogoTiposEc.setModal(true);
        dialogoTiposEc.setVisible(true);
        // The dialog is modal, so setVisible returns only when it closes; a cancelled dialog
        // (valido false) leaves every type untouched.
        if (!dialogoTiposEc.valido) return;
        Vector<String> ecuaciones = new Vector<String>();
        //ahora cambiamos los tipos
        if(dialogoTiposEc.valido){
           // Each checked box contributes its label, which is taken as an equation name, and null
           // entries in jcb are skipped. Matching below is by exact name, so a label that differs
           // from e.nombre marks nothing.
           for(int i = 0;i < dialogoTiposEc.jcb.length;i++){
               if(dialogoTiposEc.jcb[i]!= null && dialogoTiposEc.jcb[i].isSelected()){
                   ecuaciones.add(dialogoTiposEc.jcb[i].getText());
               }
           }
        }
        // The walk visits every equation of the system. An equation name that appears in several
        // models is retyped in each of them, and the user is asked about its interpretations once
        // per occurrence.
        for(componente c = sistema.raiz;c!=null;c=c.siguiente){
            for(modelo m = c.raiz;m!=null;m=m.siguiente){
                for(ecuacion e = m.raiz;e!=null;e=e.siguiente){
                    if(ecuaciones.contains(e.nombre)){
                        System.out.println("Se cambia el tipo a "+e.nombre);
                        e.tipo = "diferencial";
                        for(interpretacion i = e.raiz;i!=null;i=i.siguiente){
                            String mensaje = "       "+mensajes.getString("labelIntTypes")+ " " + i.nombre+"       ";
                            Object[] possibleValues = {mensajes.getString("integral"), mensajes.getString("derived")};
                            // showOptionDialog returns the index of the button pressed, boxed here
                            // into an Integer: 0 for the integral option, 1 for the derived one,
                            // and JOptionPane.CLOSED_OPTION (-1) if the dialog is closed.
                            Object selectedValue = JOptionPane.showOptionDialog(interfaz,mensaje,
                                                                                mensajes.getString("titleIntTypes"),JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,
                                                                                possibleValues, possibleValues[0]);
                            // Only index 1 gives "derivada". For example, pressing the first
                            // button (0) or closing the window (-1) both give "integral".
                            if(selectedValue.toString().compareTo("1")==0)
                              i.tipo = "derivada";
                            else
                              i.tipo = "integral";
                        }
                    }
                    else
                        e.tipo = "estatica";
                }
            }
        }
    }
    
    /**
     * Needs a loaded system; without one it shows the localized errnosist error instead of opening
     * the types dialog.
     */
    private void eventoCargarTipos(){
       if(sistema != null){
            cargaDeTipos();
        }
        else{
            String mensaje = new String(mensajes.getString("errnosist"));
            JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Runs only while the interface's CCEMcalc flag is unset, so a second press does nothing until
     * that flag is cleared, and it requires a system. It builds the chains, prints them with the
     * elapsed milliseconds and opens the models step.
     */
    private void eventoCalcularCCEM(){
        if(!interfaz.CCEMcalc){
            if(sistema != null){
                interfaz.textoCCEM.setText("");
                // The elapsed time covers only the chain computation and is passed to the printout
                // in milliseconds.
                long inicio = System.currentTimeMillis();
                calcularCadenas();
                long fin = System.currentTimeMillis();
                long total = fin - inicio;
                interfaz.imprimeCadenas(cadenas,total);
                interfaz.abreModelos();
            }
            else{
                String mensaje = new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds models from the current chains, so calcularCadenas must have run first or
     * cadenas.raiz throws NullPointerException. After printing the models and expressions, it
     * fills each MEM variable's head and tail interpretation lists before opening the cycles step.
     */
    private void eventoCalcularCMEM(){
        if(!interfaz.CMEMcalc){
            if(sistema != null){
                interfaz.textoCMEM.setText("");
                long inicio = System.currentTimeMillis();
                calcularModelos();
                long fin = System.currentTimeMillis();
                interfaz.imprimeModelos(modelos,fin-inicio);
                interfaz.abreExpresiones();
                interfaz.imprimeExpresiones(modelos);
                completaInformacionCMEM();
                interfaz.abreCiclos();
            }
            else{
                String mensaje = new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Prints the CPC from the chains, models and resolved models, so every earlier stage,
     * including eventoResolverCiclos, must have produced its field; it then opens the FSM step.
     * The CPCcalc flag guards it like the other stages.
     */
    private void eventoCalcularCPC(){
        if(!interfaz.CPCcalc){
            if(sistema != null){
               System.out.print("");
               interfaz.textoCPC.setText("");
               interfaz.imprimeCPC(cadenas,modelos,memsResueltos);
               interfaz.abreFSM();
            }
            else{
                String mensaje = new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("Error"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Unlike the other stages it has no computed-flag guard, so each call rebuilds modeloFSM from
     * the current chains and models and reprints it. It returns silently when no system is loaded.
     */
    private void eventoCalcularTablaFSM(){
        if (sistema == null) return;
        modeloFSM=construyeFSMbasica();
        interfaz.imprimeFSM(modeloFSM);
    }
    
/**
 * Filters the FSM table by condition values chosen in a modal dialog, then builds incremental
 * models for them. It needs at least one system condition and a computed FSM table, and each
 * missing precondition gets its own fixed-text error.
 */
private void eventoElegirCondiciones(){
    if(this.sistema.numcondiciones>0){
        if(this.interfaz.tablaFSMcalc){
            System.out.println("Se van a seleccionar las condiciones");
            DialogoValoresCondiciones dialogo=new DialogoValoresCondiciones(this.interfaz,this.sistema,this.mensajes);
            dialogo.setModal(true);
            dialogo.setVisible(true);
            // On cancel only a console message is printed; no table or model changes.
            if(dialogo.valido){
                //recorremos la lista de condiciones
                condicion auxCond=this.sistema.condiciones.raiz;
                listaCond condicionesSeleccionadas=new listaCond();
                
                // i walks the button groups in step with the system's condition list, so
                // grupoBotones[i] must belong to the i-th condition. A group with no selected
                // button adds nothing for that condition.
                int i=0;
                while(auxCond!=null){
                    Enumeration<AbstractButton> en=dialogo.grupoBotones[i].getElements();
                    while(en.hasMoreElements()){
                        // Obtenemos el objeto
                        AbstractButton boton = en.nextElement();
                        if(boton.isSelected()){
                            //obtenemos el valor de la condicion
                            String valorCondicion;
                            // The selected button's label is matched against the localized texts:
                            // the indifferent label gives "X", the true label gives "V", and any
                            // other label gives "F". The dialog is built with the same mensajes,
                            // so its labels and these lookups agree.
                            if(boton.getText().compareTo(this.mensajes.getString("indifferent"))==0)
                                valorCondicion="X";
                            else{
                                if(boton.getText().compareTo(this.mensajes.getString("true"))==0)
                                    valorCondicion="V";
                                else
                                    valorCondicion="F";
                            }
                            //construimos una nueva condicion y la añadimos a la lista
                            condicionesSeleccionadas.anadeCond(new condicion(auxCond.nombre,valorCondicion));
                            System.out.println("la condición "+auxCond.nombre+" tiene valor: "+valorCondicion);
                            // cerramos el bucle
                            break;
                        }
                    }
                    auxCond=auxCond.siguiente;
                    i++;
                }
                // The reduced table is built from modeloFSM as it stands, so it reflects the last
                // run of construyeFSMbasica.
                this.modeloFSMreducida=construyeFSMreducida(condicionesSeleccionadas);
                this.interfaz.imprimeFSM(modeloFSMreducida);
                
                // Pairs each chain with every MEM whose cadena field names it and extends that MEM
                // incrementally. Chains and MEMs are matched by name only, and the elapsed time is
                // printed to standard output.
                this.modelos2=new CMEMcondInc(this.sistema, condicionesSeleccionadas);
                CEM auxcad=cadenas.raiz;
                long inicio = System.currentTimeMillis();
                while(auxcad!=null){                   
                    MEM modelo=this.modelos.raiz;
                    while(modelo!=null){
                        // For a chain C1 with two MEMs whose cadena is C1,
                        // ConstruirModelosIncrementales runs twice, once per MEM.
                        if(modelo.cadena.compareTo(auxcad.nombre)==0){
                            this.modelos2.ConstruirModelosIncrementales(auxcad,modelo);
                        }
                        modelo=modelo.siguiente;
                    }
                    auxcad =auxcad.siguiente;
                }
                long fin = System.currentTimeMillis();
                long tiempo=fin-inicio;
                System.out.println("Tiempo: "+tiempo+" ms");
              
            }
            else{
                System.out.println("SE PULSÓ CANCELAR");
            }
        }
        else{
            String mensaje = new String("Tabla FSM no calculada");
            JOptionPane.showMessageDialog(destino,mensaje,"error",JOptionPane.ERROR_MESSAGE);
        }
    }else{
        String mensaje = new String("Este sistema no tiene condiciones");
        JOptionPane.showMessageDialog(destino,mensaje,"error",JOptionPane.ERROR_MESSAGE);
    }
}

/**
 * Inner thread that writes one string to one file: it creates the file if absent, then overwrites
 * it with the text. I/O errors are swallowed, so the only trace of a failure is the console
 * message printed when the file does not exist.
 */
class hilo extends Thread{
   String fichero;
   String cadena;
public hilo(String fichero, String cadena){
    this.fichero=fichero;
    this.cadena=cadena;
   }

/**
 * createNewFile returns false when the file already exists, which is accepted here, and exists()
 * then decides whether the write is attempted. The FileWriter is opened without append, so earlier
 * content is replaced.
 */
public void run(){
    File fichero=new File(this.fichero);
     try{
        fichero.createNewFile();
     }catch(IOException io){}
     if(fichero.exists()){
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
            bw.write(this.cadena);
            bw.close();
        }catch(IOException io){}
     }
     else{ System.out.println("*** NO EXISTE EL FICHERO ***");}
}
    /**
     * Starts the thread and returns at once; run executes on the new thread, so the caller cannot
     * tell when or whether the file was written.
     */
    public void corre(){
        this.start();
    }

}

/**
 * Collects condition values exactly as eventoElegirCondiciones does, then writes the
 * interpretations of each MEM row whose condition cells all match into its own file. The files are
 * named salida0.txt, salida1.txt and so on, in the home directory reported by FileSystemView. When
 * the FSM table is not computed, nothing happens and no message is shown.
 */
private void eventoObtenerExpresiones(){
if(this.sistema.numcondiciones>0){
   if(this.interfaz.tablaFSMcalc){
        DialogoValoresCondiciones dialogo=new DialogoValoresCondiciones(this.interfaz,this.sistema,this.mensajes);
        dialogo.setModal(true);
        dialogo.setVisible(true);
        // The timing starts after the dialog closes. It measures selection parsing, filtering and
        // the writes on this thread, not the time the user spent in the dialog.
        if(dialogo.valido){
           long inicio = System.currentTimeMillis();
            //recorremos la lista de condiciones
            condicion auxCond=this.sistema.condiciones.raiz;
            listaCond condicionesSeleccionadas=new listaCond();
            int i=0;
            while(auxCond!=null){
                Enumeration<AbstractButton> en=dialogo.grupoBotones[i].getElements();
                while(en.hasMoreElements()){
                    // Obtenemos el objeto
                    AbstractButton boton = en.nextElement();
                    if(boton.isSelected()){
                        //obtenemos el valor de la condicion
                        String valorCondicion;
                        if(boton.getText().compareTo(this.mensajes.getString("indifferent"))==0)
                            valorCondicion="X";
                        else{
                            if(boton.getText().compareTo(this.mensajes.getString("true"))==0)
                                valorCondicion="V";
                            else
                                valorCondicion="F";
                        }
                        //construimos una nueva condicion y la añadimos a la lista
                        condicionesSeleccionadas.anadeCond(new condicion(auxCond.nombre,valorCondicion));
                        
                        // cerramos el bucle
                        break;
                    }
                }
                auxCond=auxCond.siguiente;
                i++;
            }
            // The local Vector named cadenas holds the text blocks and hides the cadenas field
            // inside this method. Its index j gives the file suffix, so a second run overwrites
            // the files of the first.
            Vector<String> cadenas=obtenerExpresiones(condicionesSeleccionadas);
            
            for(int j=0;j<cadenas.size();j++){
                // Joins the home directory with "salida" + j + ".txt"; for example, j = 2 gives
                // salida2.txt in that directory.
                String sFichero=new File(FileSystemView.getFileSystemView().getHomeDirectory(), "salida"+j+".txt").getPath();
                hilo nuevoHilo= new hilo(sFichero,cadenas.elementAt(j));
                nuevoHilo.corre();
                File fichero=new File(sFichero);

                try{
                fichero.createNewFile();
                }
                catch(IOException io){}                    
                // When the file cannot be created or written, the localized errsaving message is
                // shown for that file and the loop goes on with the next one.
                if(fichero.exists()){
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(sFichero))) {
                    bw.write(cadenas.elementAt(j));
                    bw.close();
                    }
                    catch(IOException io){muestraError("errsaving");}
                }
                else {
                    System.out.println("*** NO EXISTE EL FICHERO ***");
                    muestraError("errsaving");
                }

            }
               
            long fin = System.currentTimeMillis();
            long tiempo=fin-inicio;
            System.out.println("Tiempo: "+tiempo+" ms");

         }
                
}
}else{
        String mensaje = new String("Este sistema no tiene condiciones");
        JOptionPane.showMessageDialog(destino,mensaje,"error",JOptionPane.ERROR_MESSAGE);
    }
}

    /**
     * Detects cycles in every model, so it needs modelos from the CMEM stage. The ciclosCalc flag
     * guards it, and on success it opens the resolved-cycles step.
     */
    private void eventoCalcularCiclos(){
        if(!interfaz.ciclosCalc){
            if(sistema != null){
                interfaz.textoCiclos.setText("");
                long inicio = System.currentTimeMillis();
                calcularCiclos();
                long fin = System.currentTimeMillis();
                interfaz.imprimeCiclos(modelos,fin-inicio);
                interfaz.abreResCiclos();
            }
            else{
                String mensaje = new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Stores the resolved models in memsResueltos, which the CPC printout, aXml and aTxt read, so
     * this must come before eventoCalcularCPC and any save. The ciclosResCalc flag guards it.
     */
    private void eventoResolverCiclos(){
        if(!interfaz.ciclosResCalc){
            if(sistema != null){
                interfaz.textoCiclosRes.setText("");
                long inicio = System.currentTimeMillis();
                memsResueltos =  resolverCiclos();
                long fin = System.currentTimeMillis();
                System.out.println("Se han resuelto los ciclos en "+(fin-inicio)+" ms");
                interfaz.imprimeCiclosRes(memsResueltos,fin-inicio);
                interfaz.abreConflictos();
            }
            else{
                String mensaje = new String(mensajes.getString("errnosist"));
                JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Offers three formats and saves through a file chooser that starts in the working directory.
     * It requires the CPC stage to be done; otherwise the errnocalc error is shown.
     */
    private void eventoGuardarCPC(){
        if(interfaz.CPCcalc){
           // The option labels are compared below as literal strings, so any change to this array
           // must be matched in the three comparisons. A cancelled choice (null) saves nothing.
           Object[] possibleValues = {"XML", "XML (versión para representación gráfica)", "Texto plano"};
           Object selectedValue = JOptionPane.showInputDialog(interfaz,mensajes.getString("selectFormat"),mensajes.getString("atention"),
                     JOptionPane.INFORMATION_MESSAGE, null,possibleValues, possibleValues[0]);
           System.out.println(selectedValue);
            if(selectedValue != null && selectedValue.toString().compareTo("XML")==0){
               FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
               JFileChooser fc = new JFileChooser();
               fc.setCurrentDirectory(new  File("./"));
               fc.setApproveButtonText(mensajes.getString("save"));
               fc.setFileFilter(filtro);
               int returnVal = fc.showSaveDialog(fc);
               if(returnVal == JFileChooser.APPROVE_OPTION) {
                    boolean escribir = false;
                    if(fc.getSelectedFile().exists()){
                    // Refusing to overwrite fires a new guardarcpc event, which re-enters
                    // eventoGuardarCPC and starts the format choice again. escribir stays false,
                    // so when that nested run returns nothing more is written for this selection.
                    if(muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
                      escribir=true;
                    else{
                      actionPerformed(new ActionEvent(this,1,"guardarcpc"));
                    }
                    }
                    else
                    escribir=true;
                    if(escribir){
                    String nomFichero = fc.getSelectedFile().getAbsolutePath();
                    // The extension is added only when missing: "out" becomes "out.xml", while
                    // "out.xml" is kept as is.
                    if(!nomFichero.endsWith(".xml"))
                       nomFichero += ".xml";
                    if(!aXml(nomFichero))
                       muestraError("errsaving");
                    }
               }
            }
            else
            if(selectedValue != null && selectedValue.toString().compareTo("XML (versión para representación gráfica)")==0){
               FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
               JFileChooser fc = new JFileChooser();
               fc.setCurrentDirectory(new  File("./"));
               fc.setApproveButtonText(mensajes.getString("save"));
               fc.setFileFilter(filtro);
               int returnVal = fc.showSaveDialog(fc);
               if(returnVal == JFileChooser.APPROVE_OPTION) {
                    boolean escribir = false;
                    if(fc.getSelectedFile().exists()){
                    if(muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
                      escribir=true;
                    else{
                      actionPerformed(new ActionEvent(this,1,"guardarcpc"));
                    }
                    }
                    else
                    escribir=true;
                    if(escribir){
                    String nomFichero = fc.getSelectedFile().getAbsolutePath();
                    if(!nomFichero.endsWith(".xml"))
                       nomFichero += ".xml";
                    if(!aXml2(nomFichero))
                       muestraError("errsaving");
                    }
               }
            }
            else
               if(selectedValue != null && selectedValue.toString().compareTo("Texto plano")==0){
                  FiltroGuardarTxt filtro = new FiltroGuardarTxt(mensajes);
                  JFileChooser fc = new JFileChooser();
                  fc.setCurrentDirectory(new  File("./"));
                  fc.setApproveButtonText(mensajes.getString("save"));
                  fc.setFileFilter(filtro);
                  int returnVal = fc.showSaveDialog(fc);
                  if(returnVal == JFileChooser.APPROVE_OPTION) {
                    boolean escribir = false;
                    if(fc.getSelectedFile().exists()){
                       if(muestraConfirm("overwrite") == JOptionPane.YES_OPTION)
                           escribir=true;
                       else{
                           actionPerformed(new ActionEvent(this,1,"guardarcpc"));
                       }
                    }
                    else
                       escribir=true;
                    if(escribir){
                       String nomFichero = fc.getSelectedFile().getAbsolutePath();
                       if(!nomFichero.endsWith(".txt"))
                          nomFichero += ".txt";
                       if(!aTxt(nomFichero))
                          muestraError("errsaving");
                    }
                  }
               }
        }
        else{
            String mensaje = new String(mensajes.getString("errnocalc"));
            JOptionPane.showMessageDialog(destino,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Prints only once the FSM table exists; otherwise the command is ignored without a message.
     */
    private void eventoImprimirTabla(){
        if(interfaz.tablaFSMcalc)
            interfaz.imprimeTabla();
    }
    
    /**
     * Dispatches on the exact action command string, and unknown commands do nothing. Both
     * "Guardar CPC" and the internal "guardarcpc" reach the save handler; the latter comes from
     * the overwrite refusal.
     */
    public void actionPerformed(ActionEvent evento){
        System.out.println("CPCvall: "+evento.getActionCommand());

        // Runs the stages in dependency order: chains, models, cycles, resolution, CPC, table.
        // Each stage skips itself when its flag is already set, so this fills in only what has not
        // been computed yet, while the table is always rebuilt.
        if(evento.getActionCommand().equals("Calcular Todo")){
            eventoCalcularCCEM();
            eventoCalcularCMEM();
            eventoCalcularCiclos();
            eventoResolverCiclos();
            eventoCalcularCPC();
            eventoCalcularTablaFSM();
        }
        else if(evento.getActionCommand().equals("Calcular CCEM")){
                  eventoCalcularCCEM();
               }
        else if(evento.getActionCommand().equals("Calcular CMEM")){
                  eventoCalcularCMEM();
               }
        else if(evento.getActionCommand().equals("Calcular CPC")){
                  eventoCalcularCPC();
               }
        else if(evento.getActionCommand().equals("Calcular Ciclos")){
                  eventoCalcularCiclos();
               }
        else if(evento.getActionCommand().equals("Resolver Ciclos")){
                  eventoResolverCiclos();
               }
        else if(evento.getActionCommand().equals("Guardar CPC") || evento.getActionCommand().equals("guardarcpc")){
                  eventoGuardarCPC();
               }
        else if(evento.getActionCommand().equals("Cargar tipos")){
                  eventoCargarTipos();
               }
        else if(evento.getActionCommand().equals("Calcular tabla FSM")){
                  eventoCalcularTablaFSM();
               }
        else if(evento.getActionCommand().equals("Elegir Condiciones")){
                  eventoElegirCondiciones();
               }
        else if(evento.getActionCommand().equals("Obtener Expresiones")){
                  eventoObtenerExpresiones();
               }
        else if(evento.getActionCommand().equals("Imprimir Tabla")){
                  eventoImprimirTabla();               
               }
        
        }
    
    
  
    /**
     * Creates the interface inside the given panel, with this object as its controller. The bundle
     * goes only to the interface; the mensajes field is set by actualizaIdioma.
     */
    public void asignaPanel(JPanel p,ResourceBundle m){
        destino = p;
        //crea la interfaz
        interfaz = new intCPCsIsolability(destino,this,m);
     }

/// métodos de cálculo de componentes del CPC

    public void calcularCPC(){
        eventoCalcularCCEM();
        eventoCalcularCMEM();
        eventoCalcularCiclos();
        eventoResolverCiclos();
        eventoCalcularCPC();
        eventoCalcularTablaFSM();
        interfaz.jTabbedPane1.setSelectedIndex(interfaz.jTabbedPane1.getTabCount() - 1);
    }

    /**
     * The CCEMcond constructor computes the chains from the system; the result replaces any
     * earlier one.
     */
    public void calcularCadenas(){
        cadenas = new CCEMcond(sistema);
    }

    /**
     * Builds one CMEMcond for the system and feeds it each chain in list order. llam is reset to 0
     * after every chain, so each ConstruirModelos call starts with it at zero.
     */
    public void calcularModelos(){
        modelos = new CMEMcond(sistema);
        CEM  auxcad = cadenas.raiz;
        while(auxcad != null){
            modelos.ConstruirModelos(auxcad);
            modelos.llam = 0;
             // ***** todavía hay que eliminar ambigüedades locales ******
            auxcad = auxcad.siguiente;
        }
    }

    /**
     * Cycle detection works on modelos in place, so the CMEM stage must have run.
     */
    public void calcularCiclos(){
        modelos.detectarTodosCiclos();
    }

    /**
     * Returns the resolved models without storing them; eventoResolverCiclos keeps the result in
     * memsResueltos.
     */
    public CMEMcond resolverCiclos(){
        return modelos.resolver();
    }

    /**
     * Writes a CCEM XML document: a root CCEM element with the system name, then one CADENA per
     * chain. Each CADENA holds its equation names as nombre_modelo children, plus its MEMs with
     * each interpretation's head and tail variables and their observed flags. Returns false on any
     * I/O error.
     */
    public boolean aXml2(String fichero){
        ficheroGuardar=fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode nodo = (ElementNode)documento.createElement("CCEM");
        documento.appendChild(nodo);
        nodo.setAttribute("nom_stma",sistema.nombre());
        // auxmod moves once through the MEM list alongside the chains, taking for each chain the
        // run of MEMs whose cadena equals that chain's name. This relies on modelos listing the
        // MEMs of each chain together and in chain order; a MEM out of that order is not written.
        CEM auxcad = cadenas.raiz;
        MEM auxmod = modelos.raiz;
        while(auxcad != null){
           Element elemento = documento.createElement ("CADENA");
           elemento.setAttribute("id_cadena",auxcad.nombre);
           if(modelos.ContieneCadena(auxcad))
              elemento.setAttribute("si_PC","si");
           else
              elemento.setAttribute("si_PC","no");
           ecuacion auxec = auxcad.raiz;
           while(auxec != null){
               Element ele = documento.createElement("nombre_modelo");
               Text texto = documento.createTextNode(auxec.nombre);
               ele.appendChild(texto);
               elemento.appendChild(ele);
               auxec = auxec.siguiente;
           }
           boolean usado = false;
           while(auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0){
                 Element elemod = documento.createElement("MEM");
                 elemod.setAttribute("id",auxmod.nombre);
                 // Within a chain's run, only the first MEM gets usado="si"; for a chain with
                 // three MEMs the flags are si, no, no.
                 if(!usado){
                   usado = true;
                   elemod.setAttribute("usado","si");
                 }
                 else
                   elemod.setAttribute("usado","no");
                 interpretacion auxint = auxmod.raiz;
                 while(auxint != null){
                       Element eleint = documento.createElement("interpretacion");
                       eleint.setAttribute("nombre",auxint.nombre);
                       Element elecab = documento.createElement("cabeza");
                       elecab.setAttribute("nombre",auxint.cabeza.nombre);
                       elecab.setAttribute("observada",bool2str(auxint.cabeza.observada));
                       eleint.appendChild(elecab);
                       variable auxvar = auxint.cola.raiz;
                       while(auxvar != null){
                             Element elecola = documento.createElement("cola");
                             elecola.setAttribute("nombre",auxvar.nombre);
                             elecola.setAttribute("observada",bool2str(auxvar.observada));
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
        try{
           File ruta = new File("cadena.dtd");
           // The DOCTYPE points to cadena.dtd resolved against the working directory. The
           // FileWriter and the XML declaration both use ISO-8859-1, so the two encodings agree.
           documento.setDoctype(null,ruta.toURL().toString(),null);
           try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
           documento.write(fich,"ISO-8859-1");
           }
           return true;
        }
        catch(IOException io){
            return false;
        }
    }

    /**
     * Writes the full results document: a RESULTADOS root with a CCEM section and a sistema
     * section. CCEM holds the chains and their MEMs with interpretation names, cycles and resolved
     * solution; sistema holds components, equations, variables, interpretations, and observed and
     * unobserved variables. It pairs MEMs with chains in the same single pass as aXml2, with the
     * same reliance on MEM order.
     */
    public boolean aXml(String fichero){
       ficheroGuardar=fichero;
       XmlDocument documento = new XmlDocument();
       ElementNode base = (ElementNode)documento.createElement ("RESULTADOS");
       documento.appendChild(base);
       Element ccem = documento.createElement("CCEM");
       base.appendChild(ccem);
       ccem.setAttribute("nom_stma",sistema.nombre());
       CEM auxcad = cadenas.raiz;
       MEM auxmod = modelos.raiz;
       while(auxcad != null){
               Element elemento = documento.createElement ("CADENA");
               elemento.setAttribute("id_cadena",auxcad.nombre);
               if(modelos.ContieneCadena(auxcad))
                 elemento.setAttribute("si_PC","si");
               else
                 elemento.setAttribute("si_PC","no");
               ecuacion auxec = auxcad.raiz;
               // Each equation name is added with a leading space, so equations e1 and e2 give "
               // e1 e2". The interpretations attribute below is built the same way.
               String ecuaciones = "";
               while(auxec != null){
                 ecuaciones += " " + auxec.nombre;
                 auxec = auxec.siguiente;
               }
               elemento.setAttribute("ecuaciones",ecuaciones);
               boolean usado = false;
               while(auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0){
                 Element elemod = documento.createElement("MEM");
                 elemod.setAttribute("id",auxmod.nombre);
                 if(!usado){
                   usado = true;
                   elemod.setAttribute("usado","si");
                 }
                 else
                   elemod.setAttribute("usado","no");
                 interpretacion auxint = auxmod.raiz;
                 String interpretaciones = "";
                 while(auxint != null){
                   interpretaciones += " " + auxint.nombre;
                   auxint = auxint.siguiente;
                 }
                 elemod.setAttribute("interpretaciones",interpretaciones);
                 elemento.appendChild(elemod);
                 ciclo cicloReal = auxmod.listaCiclosReales.raiz;
                 if(cicloReal == null)
                     System.out.println("No hay ciclos reales");
                 else
                     System.out.println("Si hay ciclos reales");
                 // One counter numbers the real and broken cycles of this MEM together, so ids
                 // stay unique within the MEM. Two real cycles and one broken cycle give Ciclo1
                 // and Ciclo2 (roto=no) and Ciclo3 (roto=si).
                 int contadorCiclos = 1;
                 while(cicloReal != null){
                       Element eleciclo = documento.createElement("ciclo");
                       String textoCiclo = "";
                       pasoEnCiclo auxpaso = cicloReal.listaDePasos.raiz;
                       while(auxpaso != null){
                             textoCiclo += auxpaso.variable.nombre + ",";
                             if(auxpaso.interpretacion != null)
                                textoCiclo += auxpaso.interpretacion.nombre + ",";
                             auxpaso = auxpaso.siguiente;
                       }
                       // Each step adds its variable and, when present, its interpretation, each
                       // followed by a comma, and the last comma is cut. Steps x with r1 and y
                       // with no interpretation give "x,r1,y".
                       if(textoCiclo.length() > 0)
                         textoCiclo = textoCiclo.substring(0,textoCiclo.length() - 1);
                       Text texto = documento.createTextNode (textoCiclo);
                       eleciclo.setAttribute("roto","no");
                       eleciclo.setAttribute("id","Ciclo" + contadorCiclos++);
                       eleciclo.appendChild(texto);
                       elemod.appendChild(eleciclo);
                       cicloReal = cicloReal.siguiente;
                  }
                  ciclo cicloRoto = auxmod.listaCiclosRotos.raiz;
                  while(cicloRoto != null){
                       Element eleciclo = documento.createElement("ciclo");
                       String textoCiclo = "";
                       pasoEnCiclo auxpaso = cicloRoto.listaDePasos.raiz;
                       while(auxpaso != null){
                             textoCiclo += auxpaso.variable.nombre + ",";
                             if(auxpaso.interpretacion != null)
                                textoCiclo += auxpaso.interpretacion.nombre + ",";
                             auxpaso = auxpaso.siguiente;
                       }
                       if(textoCiclo.length() > 0)
                         textoCiclo = textoCiclo.substring(0,textoCiclo.length() - 1);
                       Text texto = documento.createTextNode (textoCiclo);
                       eleciclo.setAttribute("roto","si");
                       eleciclo.setAttribute("id","Ciclo" + contadorCiclos++);
                       eleciclo.appendChild(texto);
                       elemod.appendChild(eleciclo);
                       cicloRoto = cicloRoto.siguiente;
                  }
                  // Ahora se escribe la solución del modelo
                  MEM auxModRes = memsResueltos.raiz;
                  // Finds the resolved MEM with the same name and writes its interpretations as a
                  // solucion element. The first match ends the search, and a MEM with no resolved
                  // counterpart gets no solucion.
                  boolean encontrado = false;
                  while(auxModRes != null && !encontrado){
                        if(auxModRes.nombre.compareTo(auxmod.nombre) == 0){
                            encontrado = true;
                            Element solucion = documento.createElement("solucion");
                            interpretacion auxIntRes = auxModRes.raiz;
                            while(auxIntRes != null){
                                  Element inter = documento.createElement("interpretacion");
                                  inter.setAttribute("nombre",auxIntRes.nombre);
                                  inter.setAttribute("cabeza",auxIntRes.cabeza.nombre);
                                  variable auxvar = auxIntRes.cola.raiz;
                                  String elecola = "";
                                  while(auxvar != null){
                                    elecola = elecola + " " + auxvar.nombre;
                                    auxvar = auxvar.siguiente;
                                  }
                                  inter.setAttribute("cola",elecola);
                                  solucion.appendChild(inter);
                                  auxIntRes = auxIntRes.siguiente;
                            }
                            elemod.appendChild(solucion);
                        }
                        auxModRes = auxModRes.siguiente;
                  }
                  auxmod = auxmod.siguiente;
                  elemento.appendChild(elemod);
               }
               ccem.appendChild(elemento);
               auxcad = auxcad.siguiente;
       }
       Element sis = documento.createElement("sistema");
       base.appendChild(sis);
       sis.setAttribute("nombre",sistema.nombre);
       sis.setAttribute("nombre_onto",sistema.nombreOnto);
       // Interpretation names already written for the current equation. The list is cleared per
       // equation, so a name repeated within one equation is written once, but the same name under
       // another equation is written again.
       ArrayList <String> nombresUsadosInterpretaciones = new ArrayList();
       componente auxcomp = sistema.raiz;
       while(auxcomp != null){
             Element compo = documento.createElement("componente");
             compo.setAttribute("nombre_com",auxcomp.nombre);
             compo.setAttribute("tipo",auxcomp.tipo);
             modelo auxmod1 = auxcomp.raiz;
             while(auxmod1 != null){
                 ecuacion auxec = auxmod1.raiz;
                 while(auxec != null){
                       Element ecu = documento.createElement("ecuacion");
                       ecu.setAttribute("id",auxec.nombre);
                       // A null type is written as an empty attribute, so every ecuacion element
                       // carries tipo.
                       if(auxec.tipo == null)
                         ecu.setAttribute("tipo","");
                       else
                         ecu.setAttribute("tipo",auxec.tipo);
                       variable auxvar1 = auxec.variables.raiz;
                       while(auxvar1 != null){
                             Element var = documento.createElement("variable");
                             var.setAttribute("nombre",auxvar1.nombre);
                             var.setAttribute("observada",bool2str(auxvar1.observada));
                             if(auxvar1.tipo != "Vacio")
                               var.setAttribute("tipo",auxvar1.tipo);
                             ecu.appendChild(var);
                             auxvar1 = auxvar1.siguiente;
                       }
                       interpretacion auxint = auxec.raiz;
                       nombresUsadosInterpretaciones.clear();
                       while(auxint != null){
                         if(!nombresUsadosInterpretaciones.contains(auxint.nombre)){
                             Element inter = documento.createElement("interpretacion");
                             inter.setAttribute("nombre",auxint.nombre);
                             if(auxint.tipo == null)
                               inter.setAttribute("tipo","");
                             else
                               inter.setAttribute("tipo",auxint.tipo);
                             inter.setAttribute("cabeza",auxint.cabeza.nombre);
                             variable auxvar = auxint.cola.raiz;
                             String elecola = "";
                             while(auxvar != null){
                               elecola = elecola + " " + auxvar.nombre;
                               auxvar = auxvar.siguiente;
                             }
                             inter.setAttribute("cola",elecola);
                             nombresUsadosInterpretaciones.add(auxint.nombre);
                             ecu.appendChild(inter);
                         }
                         auxint = auxint.siguiente;
                       }
                       compo.appendChild(ecu);
                       auxec = auxec.siguiente;
                 }
                 auxmod1 = auxmod1.siguiente;
             }
             sis.appendChild(compo);
             auxcomp = auxcomp.siguiente;
       }
       Element obs = documento.createElement("OBS");
       Vector <String> nombres = new Vector();
       // Observed variable names are listed once each, in first-seen order and space-prefixed: a,
       // b, a gives " a b". The NOBS block below does the same for unobserved variables with a
       // fresh name list.
       variable auxvar = sistema.obs.raiz;
       String nomVars = "";
       while(auxvar != null){
           if(!nombres.contains(auxvar.nombre)){
             nomVars = nomVars + " " + auxvar.nombre;
             nombres.add(auxvar.nombre);
           }
         auxvar = auxvar.siguiente;
       }
       obs.setAttribute("variables",nomVars);
       sis.appendChild(obs);
       Element noobs = documento.createElement("NOBS");
       nombres = new Vector();
       auxvar = sistema.noobs.raiz;
       nomVars = "";
       while(auxvar != null){
           if(!nombres.contains(auxvar.nombre)){
             nomVars = nomVars + " " + auxvar.nombre;
             nombres.add(auxvar.nombre);
           }
         auxvar = auxvar.siguiente;
       }
       noobs.setAttribute("variables",nomVars);
       sis.appendChild(noobs);
       try{
           // resultados.dtd is resolved against the working directory, so the DOCTYPE depends on
           // where the program was started.
           File ruta = new File("resultados.dtd");
           documento.setDoctype(null,ruta.toURI().toString(),null);
           try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
           documento.write(fich,"ISO-8859-1");
           }
           return true;
       }
       catch(IOException io){
          return false;
       }
    }

    /**
     * Writes a plain-text report in five sections: chains with each equation's conditions, models
     * with their interpretations and conditions, detected cycles per model, resolved models, and
     * the chains that are PCs. Returns false on any I/O error, possibly after part of the file has
     * been written.
     */
    public boolean aTxt(String fichero){
       try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
           bw.write("***** CCEM *****");
           bw.newLine();
           bw.newLine();
           int i = 1;
           CEM auxcad = cadenas.raiz;
           while(auxcad != null){
              bw.write("Cadena " + i + ": ");
              ecuacion auxec = auxcad.raiz;
              while(auxec != null){
                // A comma separates equations after the first, and each equation's conditions
                // follow in parentheses with a trailing space. Equation e1 with condition c1 of
                // value V prints "e1(c1 V )".
                bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
                condicion auxcond = auxec.condiciones.raiz;
                bw.write("(");
                while(auxcond != null){
                    bw.write(auxcond.nombre + " " + auxcond.valor +" ");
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
           // Instrucciones para escribir el CMEM
           MEM auxmem = modelos.raiz;
           i = 1;
           while(auxmem != null){
               // Models are numbered from 1 with their chain name; for example, the first MEM of
               // chain C1 prints "Modelo 1(C1): ". Each interpretation line reads head := name(
               // tail ), followed by its conditions when it has any.
               bw.write("Modelo " + i + "(" + auxmem.cadena + "): ");
               bw.newLine();
               interpretacion auxint = auxmem.raiz;
               while(auxint != null){
                     bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
                     variable auxvar = auxint.cola.raiz;
                     while(auxvar != null){
                           bw.write(" " + auxvar.nombre);
                           auxvar = auxvar.siguiente;
                     }
                     bw.write(" )");

                     condicion auxcond = auxint.condiciones.raiz;
                     if(auxcond != null)
                       bw.write("  *Condiciones: ");
                     while(auxcond != null){
                       bw.write(auxcond.nombre + " " + auxcond.valor +" ");
                       auxcond = auxcond.siguiente;
                     }
                     auxint = auxint.siguiente;
                     bw.newLine();
               }
               bw.newLine();
               auxmem = auxmem.siguiente;
               i++;
           }
           bw.newLine();
           bw.newLine();
           bw.write("***** Ciclos detectados *****");
           bw.newLine();
           bw.newLine();
           auxmem = modelos.raiz;
           while(auxmem != null){
                 bw.write("Modelo " + auxmem.nombre);
                 bw.newLine();
                 bw.newLine();
                 // The no-cycles line appears only when both the real and the broken cycle lists
                 // of the model are empty.
                 if(auxmem.listaCiclosReales.raiz == null && auxmem.listaCiclosRotos.raiz == null){
                    bw.write("    Este modelo no contiene ciclos");
                    bw.newLine();
                    bw.newLine();
                 }
                 ciclo auxciclo = auxmem.listaCiclosReales.raiz;
                 int j = 1;
                 while(auxciclo != null){
                       bw.write("Ciclo Real " +  j + ": ");
                       bw.newLine();
                       pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
                       // A newline follows only steps that have an interpretation, so a step with
                       // just a variable runs on into the next step's text.
                       while(auxpaso != null){
                             bw.write("Variable: " + auxpaso.variable.nombre);
                             if(auxpaso.interpretacion != null){
                                bw.write(" => Interpretación: " + auxpaso.interpretacion.nombre);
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
                 j = 1;
                 while(auxciclo != null){
                       String causaRotura = auxciclo.causaRotura;
                       bw.write("Ciclo Roto " + j + ", causa rotura: " + causaRotura);
                       bw.newLine();
                       pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz;
                       while(auxpaso != null){
                             bw.write("Variable: " + auxpaso.variable.nombre);
                             if(auxpaso.interpretacion != null){
                                bw.write(" => Interpretación: " + auxpaso.interpretacion.nombre);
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
           bw.newLine();
           bw.write("***** Ciclos resueltos *****");
           bw.newLine();
           bw.newLine();

           auxmem = memsResueltos.raiz;
           if(memsResueltos.raiz == null){
                bw.write("El sistema no contenía ciclos reales");
                bw.newLine();
                bw.newLine();
                bw.newLine();
           }
           // Resolved models are numbered from 0, unlike the models section above, which starts at
           // 1.
           i = 0;
           while(auxmem != null){
              bw.write("Modelo " + i + " (" + auxmem.nombre + "): ");
              bw.newLine();
              interpretacion auxint = auxmem.raiz;
              while(auxint != null){
                    bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "( ");
                    variable auxVarCola = auxint.cola.raiz;
                    while(auxVarCola != null){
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

           bw.write("***** PCs *****");
           bw.newLine();
           bw.newLine();
           auxcad = cadenas.raiz;
           while(auxcad != null){
              // Only chains for which modelos.ContieneCadena holds are listed as PCs; establecePC
              // uses the same test to set esPC.
              if(modelos.ContieneCadena(auxcad)){ // si la cadena es un PC
                bw.write(auxcad.nombre + ": ");
                ecuacion auxec = auxcad.raiz;
                while(auxec != null){
                   bw.write((auxec != auxcad.raiz ? ", " : "") + auxec.nombre);
                   condicion auxcond = auxec.condiciones.raiz;
                   bw.write("(");
                   while(auxcond != null){
                       bw.write(auxcond.nombre + " " + auxcond.valor +" ");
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
           return true;
       }
       catch(IOException io){
          return false;
       }
    }

    // método para traducir true y false a si y no
    public String bool2str(boolean valor){
        // Turns a flag into the si/no values used by the XML observada attributes.
        if(valor)
           return "si";
        return "no";
    }

    // método para mostrar mensajes de error
    public void muestraError(String err){
      // Looks the key up in mensajes and shows it in an error dialog over the interface; a missing
      // key makes ResourceBundle throw MissingResourceException.
      String mensaje = new String(mensajes.getString(err));
      JOptionPane.showMessageDialog(interfaz,mensaje,mensajes.getString("error"),JOptionPane.ERROR_MESSAGE);
    }

    // método para mostrar mensajes de información
    public void muestraInfo(String info){
      // Same lookup as muestraError, shown as an information dialog titled with the localized info
      // text.
      String mensaje = new String(mensajes.getString(info));
      JOptionPane.showMessageDialog(interfaz,mensaje,mensajes.getString("info"),JOptionPane.INFORMATION_MESSAGE);
    }


  // método para mostrar mensajes de confirmación
    public int muestraConfirm(String confirmacion){
        // Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed;
        // the save handler treats anything but YES as a refusal.
        String mensaje = new String(mensajes.getString(confirmacion));
        return JOptionPane.showConfirmDialog(interfaz,mensaje,mensajes.getString("atention"),
                                             JOptionPane.YES_NO_OPTION);
    }


    // método para completar la información de las interpretaciones y las variables en el CMEM
    public void completaInformacionCMEM (){
    // For each MEM, rebuilds the head and tail interpretation lists of every MEM variable from
    // scratch. It then records each interpretation, as a clone, in the list of its head variable
    // and of each tail variable, skipping ones already there. mostrar prints these lists.
    MEM auxmem = modelos.raiz;
    while(auxmem != null){
        variable auxvar = auxmem.variables.raiz;
        while(auxvar != null){
            auxvar.cabezaDeInterpretaciones = new listaInt ();
            auxvar.colaDeInterpretaciones = new listaInt ();
          auxvar = auxvar.siguiente;
        }
        // The discrepancy node is a clone of the first interpretation's head, so each MEM must
        // have at least one interpretation; an empty MEM throws NullPointerException at that step.
        interpretacion auxint = auxmem.raiz;
        // en el nodo de discrepancia se guarda la cabeza de alguna interpretación, pero además
        // se indica que el nodo es en realidad una discrepancia
        auxmem.nodoDiscrepancia = auxint.cabeza.clonar();
        while(auxint != null){

          // obtieneVar looks the interpretation's variable up in auxmem.variables, so the lists go
          // on the variable objects that were just reset above.
          variable cabeza = auxmem.variables.obtieneVar(auxint.cabeza);
          if (!cabeza.cabezaDeInterpretaciones.contieneInt(auxint))
            cabeza.cabezaDeInterpretaciones.anadeInt(auxint.clonar());

          variable auxcola = auxint.cola.raiz;
          while(auxcola != null){
            variable auxcola2 = auxmem.variables.obtieneVar(auxcola);
            if (!auxcola2.colaDeInterpretaciones.contieneInt(auxint))
              auxcola2.colaDeInterpretaciones.anadeInt(auxint.clonar());
            auxcola = auxcola.siguiente;
          }
          auxint = auxint.siguiente;
        }
        auxmem = auxmem.siguiente;
    }
  }
    /**
     * Builds the full FSM table. Its columns are PCs, MEMs, one per equation accepted by
     * esAsociadaAFallo (in component, model, equation order), then one per system condition. It
     * adds a row for each PC chain, followed by a row for each of that chain's MEMs; chains that
     * are not PCs get no rows.
     */
    public DefaultTableModel construyeFSMbasica(){        
        // Marks PC chains first, because rows below are produced only for chains with esPC set.
        this.establecePC(this.cadenas, this.modelos);       
        int numEcuaciones=0;
        DefaultTableModel modelo=new DefaultTableModel();
        modelo.addColumn("PCs");
        modelo.addColumn("MEMs");
        componente auxComp=this.sistema.raiz;
        while (auxComp!=null){
            modelo auxMod=auxComp.raiz;
            while(auxMod!=null){
                ecuacion auxEc=auxMod.raiz;
                while(auxEc!=null){
                    if(auxEc.esAsociadaAFallo()){
                                        //añadimos la columna a la tabla lógicamente
                                        modelo.addColumn(auxEc.nombre);
                                        //tengo que llevar la cuenta de cuantas columnas
                                        //de ecuaciones tiene la tabla
                                        numEcuaciones++;
                    }
                    auxEc=auxEc.siguiente;
                }
                auxMod=auxMod.siguiente;
            }
            auxComp=auxComp.siguiente;
        }
        // Saved so obtenerExpresiones can find the condition columns later without rebuilding the
        // header.
        this.ecuacionesTablaFSM=numEcuaciones;
        //ahora le tengo que añadir las condiciones
        condicion auxCond;
        auxCond=sistema.condiciones.raiz;
        while(auxCond!=null){
            modelo.addColumn(auxCond.nombre);
            auxCond=auxCond.siguiente;
        }           
        //ya tenemos construida la cabecera de la tabla
        CEM auxCEM=this.cadenas.raiz;        
        
        while(auxCEM!=null){
            Object[] fila=null;
            if(auxCEM.esPC){
                fila=new Object[modelo.getColumnCount()];
                //añadimos la cadena
                fila[0]=auxCEM.nombre;
                //rellenamos las filas que corresponden a ecuaciones
                for(int i=2;i<=numEcuaciones+1;i++){
                    // Chain row: an equation column gets 1 when the chain contains an equation of
                    // that name and stays null otherwise. With equations e1 and e2 and a chain
                    // holding only e2, columns 2 and 3 hold null and 1.
                    String nombreEc= modelo.getColumnName(i);
                    if(auxCEM.contieneEc(new ecuacion(nombreEc))){
                        fila[i]=1;
                    }
                    //si no, no se pone nada
                }
                //rellenamos las filas de condiciones, si es necesario
                for(int i=numEcuaciones+2;i<modelo.getColumnCount();i++){
                    String nombreCond=modelo.getColumnName(i);
                    //recorremos las ecuaciones de la cadena hasta encontrar su condición
                    ecuacion auxEc=auxCEM.raiz;
                    boolean encontrado=false;
                    while(auxEc!=null){
                        interpretacion auxInt=auxEc.raiz;
                        while(auxInt!=null &&!encontrado){
                            // A condition column gets 1 when any interpretation of any equation in
                            // the chain carries that condition name; chain rows ignore the
                            // condition's value.
                            if(auxInt.condiciones.contieneCond(new condicion(nombreCond,""))){
                                fila[i]=1;
                                encontrado=true;
                            }
                            auxInt=auxInt.siguiente;
                        }
                        auxEc=auxEc.siguiente;
                    }
                    //si no, no se pone nada (si no está)
                }
                modelo.addRow(fila);
                MEM auxMEM=this.modelos.raiz;
                while(auxMEM!=null){
                    // MEM rows follow their chain's row and are matched by the MEM's cadena name.
                    // Column 0 stays null, which is how later code tells MEM rows from chain rows.
                    if(auxMEM.cadena.compareTo(auxCEM.nombre)==0){
                        //MEM asociado a esa cadena
                        fila=new Object[modelo.getColumnCount()];
                        //añadimos
                        fila[1]=auxMEM.nombre;                        
                        //añadimos la información referente a las ecuaciones
                        for(int i=2;i<=numEcuaciones+1;i++){
                            //nos vamos moviendo por las columnas
                            String nombreEc=modelo.getColumnName(i);
                            //recorremos las ecuaciones de la cadena hasta encontrar la que busco
                            boolean encontrado=false;
                            ecuacion auxEc=auxCEM.raiz;
                            while(auxEc!=null && !encontrado){
                                if(auxEc.nombre.compareTo(nombreEc)==0){
                                    //recorremos las interpretaciones asociadas hasta encontrarla
                                    interpretacion auxInt=auxMEM.raiz;
                                    while(auxInt!=null && !encontrado){
                                        if(auxEc.contieneInt(auxInt)){
                                            //en la tabla solo se pone la última parte del nombre
                                            String[] palabra = auxInt.nombre.split("_");
                                            // The cell shows the last underscore-separated part of
                                            // the first MEM interpretation found in that equation.
                                            // An interpretation named r1_x gives x, and a name
                                            // with no underscore is shown whole.
                                            fila[i]=palabra[palabra.length-1];
                                            encontrado=true;
                                        }
                                        auxInt=auxInt.siguiente;
                                    }
                                }
                                auxEc=auxEc.siguiente;
                            }                               
                        }
                        
                        //seguimos con las columnas de condiciones
                        for(int i=numEcuaciones+2;i<modelo.getColumnCount();i++){
                            // MEM row: a condition column takes the value from the first
                            // interpretation that has that condition. When none has it, the cell
                            // is 2, which construyeFSMreducida treats as matching any selected
                            // value.
                            String nombreCond=modelo.getColumnName(i);
                            //recorremos todas las interpretaciones hasta encontrar la condición
                            boolean encontrado=false;
                            interpretacion auxInt=auxMEM.raiz;
                            while(auxInt!=null && !encontrado){
                                condicion auxCond2=auxInt.condiciones.raiz;
                                while(auxCond2!=null && !encontrado){
                                    if(auxCond2.nombre.compareTo(nombreCond)==0){
                                        fila[i]=auxCond2.getValor();
                                        encontrado=true;
                                    }
                                    auxCond2=auxCond2.siguiente;
                                }
                                //avanzamos a la sig interpretación
                                auxInt=auxInt.siguiente;
                            }
                            if(!encontrado)
                                fila[i]=2;
                            //si se ha encontrado se habrá puesto la condición
                        }
                        //añadimos la fila ya rellena
                        modelo.addRow(fila);
                    }
                    //avanzamos al siguiente MEM
                    auxMEM=auxMEM.siguiente;
                }
            }
            //avanzamos a la siguiente cadena
            auxCEM=auxCEM.siguiente;
        }  
        //ahora ya nos queda una tabla con todas las filas correspondientes a PCs
        return modelo;
    }
    
    /**
     * Builds a table with the same header as construyeFSMbasica and copies rows from modeloFSM:
     * every chain row, and each MEM row whose condition cells fit the selected values. It needs
     * modeloFSM from an earlier construyeFSMbasica. Chain rows are kept even when none of their
     * MEMs remain.
     */
    public DefaultTableModel construyeFSMreducida(listaCond condicionesSeleccionadas){
        DefaultTableModel modelo=new DefaultTableModel();
        int numEcuaciones=0;
        //añadimos la cabecera
        modelo.addColumn("PCs");
        modelo.addColumn("MEMs");
        componente auxComp=this.sistema.raiz;
        while (auxComp!=null){
            modelo auxMod=auxComp.raiz;
            while(auxMod!=null){
                ecuacion auxEc=auxMod.raiz;
                while(auxEc!=null){
                    if(auxEc.esAsociadaAFallo()){
                                        //añadimos la columna a la tabla lógicamente
                                        modelo.addColumn(auxEc.nombre);
                                        //tengo que llevar la cuenta de cuantas columnas
                                        //de ecuaciones tiene la tabla
                                        numEcuaciones++;
                    }
                    auxEc=auxEc.siguiente;
                }
                auxMod=auxMod.siguiente;
            }
            auxComp=auxComp.siguiente;
        }
        condicion auxCond;
        auxCond=this.sistema.condiciones.raiz;
        while(auxCond!=null){
            modelo.addColumn(auxCond.nombre);
            auxCond=auxCond.siguiente;
        }
        //ya se sabe cuales columnas son
        //exploramos la tabla de modelo FSM
        for(int i=0;i<this.modeloFSM.getRowCount();i++){
            //obtenemos las filas una a una            
            Vector<String> fila=(Vector<String>)modeloFSM.getDataVector().elementAt(i);
            // Column 0 is non-null only in chain rows, so every chain row is kept regardless of
            // the selection.
            if(fila.elementAt(0)!=null) //fila que contiene una cadena
                modelo.addRow(fila);
            else { //fila que contiene un modelo
                boolean compatible=true;
                // Selected values are paired with condition columns by position, starting after
                // the equation columns. The selection list must therefore follow the order of
                // sistema.condiciones, which is how the handlers build it.
                int j=numEcuaciones+2;
                condicion auxCond2=condicionesSeleccionadas.raiz;
                while(auxCond2!=null && compatible){
                    String valorCondicion=auxCond2.getValor();
                    String valorCelda=String.valueOf(fila.elementAt(j));
                    // A value and a cell agree when either is "2" or both are equal as strings.
                    // Cells hold Integer 2 or condition values, turned into text by
                    // String.valueOf, and a single disagreement drops the row.
                    if (valorCondicion.compareTo("2")==0 || valorCelda.compareTo("2")==0 ||
                        valorCondicion.compareTo(valorCelda)==0){
                        //compatible
                    }else{
                        compatible=false;
                    }
                    j++;
                    auxCond2=auxCond2.siguiente;
                }
                if(compatible){
                    modelo.addRow(fila);
                }
            }
        }        
        return modelo;
    }
    
    /**
     * Returns one text block per MEM whose table row matches every selected condition value
     * exactly, in the order of the MEM list. It reads modeloFSM and ecuacionesTablaFSM, so
     * construyeFSMbasica must have run.
     */
    public Vector<String> obtenerExpresiones(listaCond condicionesSeleccionadas){
        Vector<String> modelos=new Vector<String>();
        //exploramos la tabla de modelo FSM
        for(int i=0;i<this.modeloFSM.getRowCount();i++){
            //obtenemos las filas una a una            
            Vector<String> fila=(Vector<String>)modeloFSM.getDataVector().elementAt(i);
            // Column 1 is non-null only in MEM rows. The local Vector named modelos holds the
            // matching MEM names and hides the field, so the MEM list is reached below through
            // this.modelos.
            if(fila.elementAt(1)!=null) {//fila que contiene un modelo
                boolean compatible=true;
                int j=ecuacionesTablaFSM+2;
                condicion auxCond2=condicionesSeleccionadas.raiz;
                while(auxCond2!=null && compatible){
                    String valorCondicion=auxCond2.getValor();
                    String valorCelda=String.valueOf(fila.elementAt(j));
                    // Only exact string equality matches here: a cell of 2 (no condition) matches
                    // only a selected value whose text is "2", whereas in construyeFSMreducida 2
                    // matches anything.
                    if (valorCondicion.compareTo(valorCelda)==0){
                        //compatible
                    }else{
                        compatible=false;
                    }
                    j++;
                    auxCond2=auxCond2.siguiente;
                }
                if(compatible){
                    //añadimos el modelo a la lista de modelos
                    modelos.add(String.valueOf(fila.elementAt(1)));
                }
            }
        }        
        //Ahora tengo todos los modelos que cumplen las condiciones
        Vector<String> cadenas=new Vector<String>();
        MEM auxMEM=this.modelos.raiz;
        while(auxMEM!=null){
            if(modelos.contains(auxMEM.nombre)){
                //escribo las interpretaciones en un String
                String cadena="";
                // Block layout: the MEM name, then one line per interpretation as head :=
                // name(tail ), then a blank line. A MEM M1 with interpretation r1, head y and tail
                // a, b gives "M1\ny := r1(a b )\n\n".
                cadena+=auxMEM.nombre+"\n";
                interpretacion auxInt=auxMEM.raiz;
                while(auxInt!=null){
                    cadena+=auxInt.cabeza.nombre+" := ";
                    cadena+=auxInt.nombre+"(";
                    variable auxCola=auxInt.cola.raiz;
                    while(auxCola!=null){
                        cadena+=auxCola.nombre+" ";
                        auxCola=auxCola.siguiente;
                    }
                    cadena+=")\n";
                    auxInt=auxInt.siguiente;
                }
                //e introduzco un salto de línea
                cadena+="\n";
                //y finalmente añado esta cadena a la lista que contendrá todas las distintas
                cadenas.add(cadena);
            }
            auxMEM=auxMEM.siguiente;
        }
        return cadenas;
    }

    /**
     * Sets esPC on each chain that the models contain. It only ever sets the flag to true, so a
     * chain marked earlier stays marked.
     */
    public void establecePC(CCEMcond cad,CMEMcond mod){
        CEM aux=cad.raiz;
        while(aux!=null){
            if(mod.ContieneCadena(aux)){
                aux.esPC=true;
            }
            aux=aux.siguiente;
        }
   
    }
    
    /**
     * Debug dump to standard output of each MEM variable's head and tail interpretation lists,
     * which completaInformacionCMEM fills; run it after that step.
     */
    public void mostrar(){
        MEM auxmem = this.modelos.raiz;
        while(auxmem != null){
            System.out.println("****** MODELO: "+auxmem.nombre+"*******");
            variable auxvar = auxmem.variables.raiz;
            while(auxvar != null){
                System.out.println("*** Variable: "+auxvar.nombre);
                interpretacion intCabeza = auxvar.cabezaDeInterpretaciones.raiz;
                System.out.println("Cabeza");
                while(intCabeza != null){
                    System.out.println("    "+intCabeza.nombre);
                    intCabeza = intCabeza.siguiente;
                }
                interpretacion intCola = auxvar.colaDeInterpretaciones.raiz;
                System.out.println("Cola");
                while(intCola != null){
                    System.out.println("    "+intCola.nombre);
                    intCola = intCola.siguiente;
                }
                auxvar = auxvar.siguiente;
            }
            auxmem = auxmem.siguiente;
        }
    }
    
/**
 * Debug dump to standard output of the variable names of each MEM, grouped under the MEM's name.
 */
public void mostrarVariables(){
    MEM auxmem = this.modelos.raiz;
    while(auxmem != null){
        System.out.println("****** MODELO: "+auxmem.nombre+"*******");
        variable auxvar = auxmem.variables.raiz;
        while(auxvar != null){
            System.out.println("Variable: "+auxvar.nombre);
            auxvar = auxvar.siguiente;
        }
        auxmem = auxmem.siguiente;
    }
}

}
