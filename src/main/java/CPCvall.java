/*
 * Drives the possible-conflicts calculation for a loaded system in three steps and then saves the
 * results. Button commands reach actionPerformed, which runs the chain step (CCEM), the model step
 * (CMEM, built chain by chain from the CCEM result) and the PC step. Each step runs only while
 * interfaz does not mark it done, and calcularCPC runs all three in that order. Results stay in
 * cadenas and modelos until asignaSistema clears them. eventoGuardarCPC asks for a format and a
 * file and hands off to aXml, aXml2 or aTxt; both XML writers share escribe and record their path
 * for ficheroResultados.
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

/**
 * Algoritmo de cálculo de PCs: cadenas (CCEM), sus modelos (CMEM) y los PCs, que son las cadenas con modelo.
 */
public class CPCvall implements CPC, ActionListener {
    /**
     * Panel given to interfaz when asignaPanel creates it.
     */
    JPanel destino;
    /**
     * Panel controller whose CCEMcalc, CMEMcalc and CPCcalc flags decide which steps still run;
     * null until asignaPanel.
     */
    intCPCVall interfaz;
    /**
     * Chains from the last chain step; null after asignaSistema until the step runs again.
     */
    CCEM cadenas;
    /**
     * Models from the last model step, built from cadenas; null after asignaSistema.
     */
    CMEM modelos;
    descSist sistema;
    /**
     * Bundle for dialog texts, replaced by actualizaIdioma.
     */
    ResourceBundle mensajes;
    /**
     * Path of the last XML save; set back to null by a new system, and left unchanged by aTxt.
     */
    String ficheroGuardar;

    public boolean calculosRealizados() {
        // Reads the PC-step flag kept by interfaz, so asignaPanel must have run first.
        return interfaz.CPCcalc;
    }

    public String ficheroResultados() {
        return ficheroGuardar;
    }

    public void actualizaIdioma(ResourceBundle bundle) {
        mensajes = bundle;
        // Keeps the bundle for this class's own dialogs and passes it on so the panel relabels
        // itself.
        interfaz.actualizaIdioma(bundle);
    }

    public void asignaSistema(descSist nuevoSistema) {
        // A new system discards every result: the saved path, the chains and the models are
        // dropped, and the panel is cleared and closed, which leaves one tab, as CPCvallTest
        // checks.
        sistema = nuevoSistema;
        ficheroGuardar = null;
        cadenas = null;
        modelos = null;
        // interfaz is still null when no panel has been assigned.
        if (interfaz != null) {
            interfaz.limpia();
            interfaz.cierra();
        }
    }

    public void actionPerformed(ActionEvent evento) {
        // The system check comes first, so every command, saving included, reports errnosist while
        // no system is loaded.
        if (sistema == null) {
            muestraError("errnosist");
        } else if (evento.getActionCommand().equals("Calcular CCEM")) {
            eventoCalcularCCEM();
        } else if (evento.getActionCommand().equals("Calcular CMEM")) {
            eventoCalcularCMEM();
        } else if (evento.getActionCommand().equals("Calcular CPC")) {
            eventoCalcularCPC();
        } else if (evento.getActionCommand().equals("Guardar CPC")) {
            eventoGuardarCPC();
        }
    }

    public void asignaPanel(JPanel panel, ResourceBundle bundle) {
        destino = panel;
        // Each call builds a new interfaz on the panel; Control then calls actualizaIdioma and, if
        // it has a system, asignaSistema.
        interfaz = new intCPCVall(destino, this, bundle);
    }

    public void calcularCPC() {
        // Order matters: the model step walks cadenas, and the PC step reads both. A step that is
        // already done is skipped through its own flag.
        eventoCalcularCCEM();
        eventoCalcularCMEM();
        eventoCalcularCPC();
        // Selects the last tab; with all three step tabs open that is index 2.
        interfaz.jTabbedPane1.setSelectedIndex(interfaz.jTabbedPane1.getTabCount() - 1);
    }

    private void eventoCalcularCCEM() {
        if (!interfaz.CCEMcalc) {
            long inicio = System.currentTimeMillis();
            cadenas = new CCEM(sistema);
            // Elapsed milliseconds are shown together with the chains.
            interfaz.imprimeCadenas(cadenas, System.currentTimeMillis() - inicio);
            // The model tab opens only once chains exist, because the model step reads cadenas.
            interfaz.abreModelos();
        }
    }

    private void eventoCalcularCMEM() {
        if (!interfaz.CMEMcalc) {
            long inicio = System.currentTimeMillis();
            // Needs cadenas from the chain step; every chain's models go into this one CMEM.
            modelos = new CMEM(sistema);
            //Reiniciamos el contador de llamadas antes de cada cadena
            for (CEM auxcad = cadenas.raiz; auxcad != null; auxcad = auxcad.siguiente) {
                modelos.ConstruirModelos(auxcad);
                modelos.llam = 0;
            }
            interfaz.imprimeModelos(modelos, System.currentTimeMillis() - inicio);
            interfaz.abreConflictos();
        }
    }

    private void eventoCalcularCPC() {
        if (!interfaz.CPCcalc) {
            // Empties the PC text before imprimeCPC writes the PCs.
            interfaz.textoCPC.setText("");
            interfaz.imprimeCPC(cadenas, modelos);
        }
    }

    private void eventoGuardarCPC() {
        // Saving requires the PC step, checked through the same flag that calculosRealizados
        // reads.
        if (!interfaz.CPCcalc) {
            muestraError("errnocalc");
            return;
        }
        // The choice is matched by position: index 0 is plain XML, 1 is the graph XML and 2 is
        // text. The strings must equal what callers pass, such as ControlTest.graficoXml.
        Object[] formatos = { "XML", "XML (versión para representación gráfica)", "Texto plano" };
        Object elegido = JOptionPane.showInputDialog(interfaz, mensajes.getString("selectFormat"), mensajes.getString("atention"), JOptionPane.INFORMATION_MESSAGE, null, formatos, formatos[0]);
        // Null means the format dialog was cancelled.
        if (elegido == null) return;
        boolean texto = formatos[2].equals(elegido);
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File("./"));
        fc.setFileFilter(texto ? new FiltroGuardarTxt(mensajes) : new FiltroGuardarXml(mensajes));
        // Goes on only after approval and, for a file that already exists, a Yes to the overwrite
        // prompt; the existence check uses the name as chosen.
        if (fc.showSaveDialog(fc) == JFileChooser.APPROVE_OPTION && (!fc.getSelectedFile().exists() || muestraConfirm("overwrite") == JOptionPane.YES_OPTION)) {
            String extension = texto ? ".txt" : ".xml";
            String nomFichero = fc.getSelectedFile().getAbsolutePath();
            // Adds the extension when it is missing: with XML, res becomes res.xml and res.txt
            // becomes res.txt.xml.
            if (!nomFichero.endsWith(extension)) nomFichero += extension;
            // Any choice that is neither text nor formatos[0] is the graph format.
            boolean exito = texto ? aTxt(nomFichero) : formatos[0].equals(elegido) ? aXml(nomFichero) : aXml2(nomFichero);
            if (!exito) muestraError("errsaving");
        }
    }

    /**
     * Writes a CCEM root with one CADENA per chain, holding its equation names as child elements,
     * its PC flag and its models with full interpretations. Each head and tail variable is marked
     * as observed or not. This is the file the visor opens through ficheroResultados.
     */
    public boolean aXml2(String fichero) {
        // The path is recorded before writing, so it is kept even if the write fails.
        ficheroGuardar = fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode nodo = (ElementNode)documento.createElement("CCEM");
        documento.appendChild(nodo);
        nodo.setAttribute("nom_stma", sistema.nombre());
        // One cursor over the models is shared by all chains. Each inner loop takes the run of
        // models whose cadena equals the chain name and stops at the first model of another chain.
        // The models must therefore come grouped by chain, in chain order.
        MEM auxmod = modelos.raiz;
        for (CEM auxcad = cadenas.raiz; auxcad != null; auxcad = auxcad.siguiente) {
            Element elemento = documento.createElement("CADENA");
            elemento.setAttribute("id_cadena", auxcad.nombre);
            // si when the models contain the chain, which makes the chain a PC.
            elemento.setAttribute("si_PC", bool2str(modelos.ContieneCadena(auxcad)));
            for (ecuacion auxec = auxcad.raiz; auxec != null; auxec = auxec.siguiente) {
                Element ele = documento.createElement("nombre_modelo");
                ele.appendChild(documento.createTextNode(auxec.nombre));
                elemento.appendChild(ele);
            }
            //Los modelos de la cadena; solo el primero se marca como usado
            boolean usado = false;
            for (; auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0; auxmod = auxmod.siguiente) {
                Element elemod = documento.createElement("MEM");
                elemod.setAttribute("id", auxmod.nombre);
                // The first model of a chain gets usado=si and the rest get no: three models give
                // si, no, no.
                elemod.setAttribute("usado", bool2str(!usado));
                usado = true;
                for (interpretacion auxint = auxmod.raiz; auxint != null; auxint = auxint.siguiente) {
                    Element eleint = documento.createElement("interpretacion");
                    eleint.setAttribute("nombre", auxint.nombre);
                    Element elecab = documento.createElement("cabeza");
                    elecab.setAttribute("nombre", auxint.cabeza.nombre);
                    elecab.setAttribute("observada", bool2str(auxint.cabeza.observada));
                    eleint.appendChild(elecab);
                    for (variable auxvar = auxint.cola.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                        Element elecola = documento.createElement("cola");
                        elecola.setAttribute("nombre", auxvar.nombre);
                        elecola.setAttribute("observada", bool2str(auxvar.observada));
                        eleint.appendChild(elecola);
                    }
                    elemod.appendChild(eleint);
                }
                elemento.appendChild(elemod);
            }
            nodo.appendChild(elemento);
        }
        // cadena.dtd is named relative to the working directory.
        return escribe(documento, "cadena.dtd", fichero);
    }

    /**
     * Writes RESULTADOS with two parts. The CCEM summary holds equation and interpretation names
     * as space-joined attributes. The system part holds its components, equations, variables and
     * interpretations, plus the observed and unobserved variable lists.
     */
    public boolean aXml(String fichero) {
        ficheroGuardar = fichero;
        XmlDocument documento = new XmlDocument();
        ElementNode base = (ElementNode)documento.createElement("RESULTADOS");
        documento.appendChild(base);
        Element ccem = documento.createElement("CCEM");
        base.appendChild(ccem);
        ccem.setAttribute("nom_stma", sistema.nombre());
        // Same shared model cursor as in aXml2, with the same grouping rule.
        MEM auxmod = modelos.raiz;
        for (CEM auxcad = cadenas.raiz; auxcad != null; auxcad = auxcad.siguiente) {
            Element elemento = documento.createElement("CADENA");
            elemento.setAttribute("id_cadena", auxcad.nombre);
            elemento.setAttribute("si_PC", bool2str(modelos.ContieneCadena(auxcad)));
            String ecuaciones = "";
            for (ecuacion auxec = auxcad.raiz; auxec != null; auxec = auxec.siguiente) {
                // Each name gets a leading space, so M1_1 then A1_1 gives " M1_1 A1_1".
                ecuaciones = ecuaciones + " " + auxec.nombre;
            }
            elemento.setAttribute("ecuaciones", ecuaciones);
            boolean usado = false;
            for (; auxmod != null && auxmod.cadena.compareTo(auxcad.nombre) == 0; auxmod = auxmod.siguiente) {
                Element elemod = documento.createElement("MEM");
                elemod.setAttribute("id", auxmod.nombre);
                elemod.setAttribute("usado", bool2str(!usado));
                usado = true;
                String interpretaciones = "";
                for (interpretacion auxint = auxmod.raiz; auxint != null; auxint = auxint.siguiente) {
                    interpretaciones = interpretaciones + " " + auxint.nombre;
                }
                elemod.setAttribute("interpretaciones", interpretaciones);
                elemento.appendChild(elemod);
            }
            ccem.appendChild(elemento);
        }
        //El sistema del que se han calculado
        Element sis = documento.createElement("sistema");
        base.appendChild(sis);
        sis.setAttribute("nombre", sistema.nombre);
        sis.setAttribute("nombre_onto", sistema.nombreOnto);
        // Reused for every equation and cleared before its interpretations, so repeated names are
        // dropped only within one equation.
        ArrayList<String> nombresUsadosInterpretaciones = new ArrayList<String>();
        for (componente auxcomp = sistema.raiz; auxcomp != null; auxcomp = auxcomp.siguiente) {
            Element compo = documento.createElement("componente");
            compo.setAttribute("nombre_com", auxcomp.nombre);
            compo.setAttribute("tipo", auxcomp.tipo);
            for (modelo auxmod2 = auxcomp.raiz; auxmod2 != null; auxmod2 = auxmod2.siguiente) {
                for (ecuacion auxec = auxmod2.raiz; auxec != null; auxec = auxec.siguiente) {
                    Element ecu = documento.createElement("ecuacion");
                    ecu.setAttribute("id", auxec.nombre);
                    // A null type is written as an empty attribute.
                    ecu.setAttribute("tipo", auxec.tipo == null ? "" : auxec.tipo);
                    for (variable auxvar = auxec.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                        Element var = documento.createElement("variable");
                        var.setAttribute("nombre", auxvar.nombre);
                        var.setAttribute("observada", bool2str(auxvar.observada));
                        // A variable typed Vacio gets no tipo attribute.
                        if (!"Vacio".equals(auxvar.tipo)) var.setAttribute("tipo", auxvar.tipo);
                        ecu.appendChild(var);
                    }
                    //Las interpretaciones con nombre repetido se escriben una vez
                    nombresUsadosInterpretaciones.clear();
                    for (interpretacion auxint = auxec.raiz; auxint != null; auxint = auxint.siguiente) {
                        // The first interpretation with a given name is kept and later ones with
                        // that name are skipped.
                        if (nombresUsadosInterpretaciones.contains(auxint.nombre)) continue;
                        Element inter = documento.createElement("interpretacion");
                        inter.setAttribute("nombre", auxint.nombre);
                        inter.setAttribute("tipo", auxint.tipo == null ? "" : auxint.tipo);
                        inter.setAttribute("cabeza", auxint.cabeza.nombre);
                        String elecola = "";
                        for (variable auxvar = auxint.cola.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                            elecola = elecola + " " + auxvar.nombre;
                        }
                        inter.setAttribute("cola", elecola);
                        nombresUsadosInterpretaciones.add(auxint.nombre);
                        ecu.appendChild(inter);
                    }
                    compo.appendChild(ecu);
                }
            }
            sis.appendChild(compo);
        }
        // OBS and NOBS come last, each built by variables.
        sis.appendChild(variables(documento, "OBS", sistema.obs));
        sis.appendChild(variables(documento, "NOBS", sistema.noobs));
        return escribe(documento, "resultados.dtd", fichero);
    }

    /** Elemento con los nombres, sin repetir, de una lista de variables */
    private Element variables(XmlDocument documento, String etiqueta, listaVar lista) {
        // The lookup keeps first occurrences in order, so x, y, x gives " x y".
        Vector<String> nombres = new Vector<String>();
        String nomVars = "";
        for (variable auxvar = lista.raiz; auxvar != null; auxvar = auxvar.siguiente) {
            if (!nombres.contains(auxvar.nombre)) {
                nomVars = nomVars + " " + auxvar.nombre;
                nombres.add(auxvar.nombre);
            }
        }
        Element elemento = documento.createElement(etiqueta);
        elemento.setAttribute("variables", nomVars);
        return elemento;
    }

    /** Guarda el documento en el fichero, con su DTD */
    private boolean escribe(XmlDocument documento, String dtd, String fichero) {
        try {
            // The DTD is referenced by a file URI resolved against the working directory.
            documento.setDoctype(null, new File(dtd).toURI().toString(), null);
            // The writer's charset and the encoding named in the XML declaration are both
            // ISO-8859-1, so a name such as polibóx reads back unchanged.
            try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
            documento.write(fich, "ISO-8859-1");
            }
            return true;
        } catch (IOException io) {
            return false;
        }
    }

    /**
     * Writes three sections: the numbered chains, the numbered models with one line per
     * interpretation, and the chains that are PCs, by name. It uses the platform default charset.
     */
    public boolean aTxt(String fichero) {
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
            bw.write("***** CCEM *****");
            bw.newLine();
            bw.newLine();
            int i = 1;
            for (CEM auxcad = cadenas.raiz; auxcad != null; auxcad = auxcad.siguiente) {
                // Chains are numbered from 1, for example Cadena 1: M1_1, A1_1, M2_1.
                bw.write("Cadena " + i++ + ": " + ecuaciones(auxcad));
                bw.newLine();
            }
            bw.newLine();
            bw.newLine();
            bw.write("***** CMEM *****");
            bw.newLine();
            bw.newLine();
            i = 1;
            for (MEM auxmem = modelos.raiz; auxmem != null; auxmem = auxmem.siguiente) {
                bw.write("Modelo " + i++ + " (" + auxmem.cadena + "): ");
                bw.newLine();
                for (interpretacion auxint = auxmem.raiz; auxint != null; auxint = auxint.siguiente) {
                    // Head g, name A2_1_1 and tail y, z print as g := A2_1_1( y z ).
                    bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
                    for (variable auxvar = auxint.cola.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                        bw.write(" " + auxvar.nombre);
                    }
                    bw.write(" )");
                    bw.newLine();
                }
                bw.newLine();
            }
            bw.newLine();
            bw.write("***** PCs *****");
            bw.newLine();
            bw.newLine();
            for (CEM auxcad = cadenas.raiz; auxcad != null; auxcad = auxcad.siguiente) {
                // Only chains contained in the models are listed as PCs.
                if (modelos.ContieneCadena(auxcad)) {
                    bw.write(auxcad.nombre + ": " + ecuaciones(auxcad));
                    bw.newLine();
                }
            }
            bw.close();
            return true;
        } catch (IOException io) {
            return false;
        }
    }

    /** Los nombres de las ecuaciones de la cadena, separados por comas */
    private String ecuaciones(CEM cadena) {
        // raiz is read before the loop, so the chain must have at least one equation.
        String nombres = cadena.raiz.nombre;
        for (ecuacion auxec = cadena.raiz.siguiente; auxec != null; auxec = auxec.siguiente) {
            nombres = nombres + ", " + auxec.nombre;
        }
        return nombres;
    }

    public String bool2str(boolean valor) {
        // The XML attributes use si and no as their values.
        if (valor) return "si";
        else return "no";
    }

    public void muestraError(String err) {
        // The key is looked up in mensajes, and the dialog is placed over interfaz.
        String mensaje = new String( mensajes.getString(err));
        JOptionPane.showMessageDialog(interfaz, mensaje,  mensajes.getString("error"), JOptionPane.ERROR_MESSAGE);
    }

    public int muestraConfirm(String confirmacion) {
        String mensaje = new String( mensajes.getString(confirmacion));
        // Returns the JOptionPane result: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog
        // is closed.
        return JOptionPane.showConfirmDialog(interfaz, mensaje, mensajes.getString("atention"), JOptionPane.YES_NO_OPTION);
    }
}
