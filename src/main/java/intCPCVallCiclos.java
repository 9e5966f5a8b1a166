/*
 * Builds a tabbed Swing view that shows the results of the CPCV+alciclos tool: chains (CCEM),
 * models (CMEM), cycles, resolved cycles and possible conflicts. The constructor puts the tab pane
 * into a panel supplied by the caller, not into this frame. It also registers padre as the
 * listener of every button placed on the panels, so padre does the calculation and returns the
 * results through the imprime* methods. Each imprime* method appends styled text to its own
 * read-only JTextPane and then sets a flag. The abre*, cierra and actualizaIdioma methods read
 * those flags to decide which tabs to add, remove or retitle.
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

/**
 * <p>Interfaz con las opciones de la herramienta CPCV+alciclos</p>
 *
 */
public class intCPCVallCiclos extends JFrame {
    /**
     * Receives the ActionEvents of every button added in jbInit; the action command string set
     * there tells it which button was pressed.
     */
    CPCvallCiclos padre;
    /**
     * Each flag becomes true once the matching imprime* method has run. The abre* methods add a
     * tab only while its flag is false, cierra resets all five, and actualizaIdioma uses them to
     * choose which tab positions to retitle.
     */
    boolean CCEMcalc = false;
    boolean CMEMcalc = false;
    public boolean ciclosCalc = false;
    public boolean ciclosResCalc = false;
    public boolean CPCcalc = false;
    /**
     * Source of every localized label. actualizaIdioma replaces it, so each bundle passed in needs
     * all the keys used here, or getString throws MissingResourceException.
     */
    ResourceBundle mensajes;

    /**
     * Muestra la lista de Cadenas proporcionada (CCEM).
     *
     * @param ccem la lista con los datos (CCEM)
     * @param tiempo el tiempo de cálculo en milisegundos
     */
    public void imprimeCadenas(CCEM ccem, long tiempo) {
        // Chain numbers shown to the user start at 1.
        int i = 1;
        CEM q = ccem.raiz;
        StyledDocument doc = textoCCEM.getStyledDocument();

        // Define a keyword attribute
        SimpleAttributeSet atributos = new SimpleAttributeSet();

        try {
            // The time line is inserted with the still-empty attribute set, so it uses the pane's
            // default style. Inserting at getLength appends, so a second call stacks its output
            // below the first unless limpia cleared the pane.
            doc.insertString(doc.getLength(),
                    "Tiempo de Cálculo: " + tiempo + " ms\n",
                    atributos);
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos, true);
            // For two chains holding equations a, b and c, the pane gets "Cadena 1: a b " and
            // "Cadena 2: c " on separate lines, each preceded by a newline.
            while (q != null) {
                // The heading style is set again on every chain because the inner loop leaves the
                // shared attribute set at 12-point plain.
                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 16);
                StyleConstants.setBold(atributos, true);

                doc.insertString(doc.getLength(), "\nCadena " + i + ": ",
                        atributos);
                i++;
                ecuacion eq = q.raiz;
                while (eq != null) {
                    StyleConstants.setFontFamily(atributos, "SansSerif");
                    StyleConstants.setFontSize(atributos, 12);
                    StyleConstants.setBold(atributos, false);

                    doc.insertString(doc.getLength(), eq.nombre + " ",
                                     atributos);
                    eq = eq.siguiente;
                }
                q = q.siguiente;
            }
        }
        catch (BadLocationException ble) {
            // If an insertion fails, the rest of the output is skipped, but the caret reset and
            // the flag below still run.
            System.err.println("Couldn't insert initial text.");
        }
        // Moving the caret to the start scrolls the pane back to the top of the appended text.
        textoCCEM.setCaretPosition(0);
        CCEMcalc = true;
    }

    /**
     * Muestra la lista de modelos proporcionada (MEMs).
     *
     * @param modelos la lista con los datos (modelos)
     * @param tiempo el tiempo de cálculo en milisegundos
     */
    public void imprimeModelos(CMEM modelos, long tiempo) {
        // Model numbers start at 1 and follow list order.
        int i = 1;
        MEM q = modelos.raiz;
        StyledDocument doc = textoCMEM.getStyledDocument();

        // Define a keyword attribute
        SimpleAttributeSet atributos = new SimpleAttributeSet();

        try {
            doc.insertString(doc.getLength(),
                    "Tiempo de Cálculo: " + tiempo + " ms\n",
                    atributos);
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 16);
            StyleConstants.setBold(atributos, true);
            while (q != null) {
                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 16);
                StyleConstants.setBold(atributos, true);

                // The heading shows the model's cadena field rather than its name, for example
                // "Modelo 1(c3): " followed by a newline.
                doc.insertString(doc.getLength(),
                                 "\nModelo " + i + "(" + q.cadena + ")" +
                                 ": "
                                 + "\n", atributos);
                i++;
                interpretacion inter = q.raiz;
                while (inter != null) {
                    StyleConstants.setFontFamily(atributos, "SansSerif");
                    StyleConstants.setFontSize(atributos, 12);
                    StyleConstants.setBold(atributos, false);
                    // Each interpretation prints as one line. With cabeza x, nombre f and
                    // variables y, z in its cola, the inserts "x := f( ", " y", " z" and " )\n"
                    // give "x := f(  y z )".
                    doc.insertString(doc.getLength(),
                                     inter.cabeza.nombre + " := " +
                                     inter.nombre +
                                     "(" +
                                     " ",
                                     atributos);
                    // Variables are written in cola list order, each with a leading space; an
                    // empty cola gives "x := f(  )".
                    variable var = inter.cola.raiz;
                    while (var != null) {
                        doc.insertString(doc.getLength(),
                                         " " +
                                         var.nombre, atributos);
                        var = var.siguiente;
                    }
                    doc.insertString(doc.getLength(), " )\n", atributos);
                    inter = inter.siguiente;
                }
                q = q.siguiente;
            }
        }
        catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
        }
        textoCMEM.setCaretPosition(0);
        CMEMcalc = true;
    }

    /**
     * Muestra los posibles conflictos: las cadenas que tienen algún modelo asociado.
     *
     * @param ccem la lista de cadenas
     * @param mecs los modelos asociados a las cadenas
     * @param mems los modelos
     */

    public void imprimeCPC(CCEM ccem, CMEM mecs, CMEM mems) {
        // Unlike the other imprime* methods, this one prints no calculation time, and each chain
        // has its own try block, so a failed insert only skips that chain.
        CEM q = ccem.raiz;
        StyledDocument doc = textoCPC.getStyledDocument();

        // Define a keyword attribute
        SimpleAttributeSet atributos = new SimpleAttributeSet();
        StyleConstants.setFontFamily(atributos, "SansSerif");
        StyleConstants.setFontSize(atributos, 16);
        StyleConstants.setBold(atributos, true);
        // Every chain in ccem is checked against the MEC list; chains with no MEC whose cadena
        // equals their name print nothing.
        while (q != null) {
            // Both markers are reset for each chain so that one chain's result cannot carry over
            // to the next.
            boolean memValido = true;
            boolean contieneCadena = false;

            MEM mec = mecs.raiz;
            MEM mem = mems.raiz;
            while (mec != null) {
                // compareTo returning 0 means the strings are equal, so the scan moves past MECs
                // that belong to other chains.
                if (mec.cadena.compareTo(q.nombre) != 0) {
                    mec = mec.siguiente;
                }
                else {
                    contieneCadena = true;
                    //Busca el modelo correspondiente al MEC
                    if (!mec.valido) //Si el mec no es valido el mem tampoco lo será
                    {
                        // A chain is marked invalid only through the valido field of the first
                        // matching MEC.
                        memValido = false;
                    }
                    mem = mems.raiz;
                    while (mem != null && !mem.nombre.equals(mec.nombre)) {
                        mem = mem.siguiente;
                    }
                    // The scan stops at the first matching MEC, so later MECs for the same chain
                    // never affect the output.
                    break;
                }
            }

            if (contieneCadena) {
                try {
                    StyleConstants.setFontFamily(atributos, "SansSerif");
                    StyleConstants.setFontSize(atributos, 16);
                    StyleConstants.setBold(atributos, true);

                    // Chain name in bold 16-point, followed by its equations in 12-point plain,
                    // all on one line.
                    doc.insertString(doc.getLength(), "\n" + q.nombre + " ",
                                     atributos);
                    ecuacion eq = q.raiz;
                    while (eq != null) {
                        StyleConstants.setFontFamily(atributos, "SansSerif");
                        StyleConstants.setFontSize(atributos, 12);
                        StyleConstants.setBold(atributos, false);

                        doc.insertString(doc.getLength(), eq.nombre + " ",
                                         atributos);
                        eq = eq.siguiente;
                    }
                    // The warning uses whatever style the last insertion left: 12-point plain
                    // after any equation, or 16-point bold if the chain has no equations.
                    if (!memValido) {
                        doc.insertString(doc.getLength(),
                                         "\nPosible Conflicto inválido por estar asociado a algún MEM con un ciclo con interpretaciones derivadas.",
                                         atributos);
                    }

                }
                catch (BadLocationException ble) {
                    System.err.println("Couldn't insert initial text.");
                }
            }

            q = q.siguiente;
        }
        textoCPC.setCaretPosition(0);
        CPCcalc = true;
    }

    /**
     * Muestra la lista de Ciclos proporcionada (MEMs).
     *
     * @param mecs la lista con los datos (modelos)
     * @param tiempo el tiempo de cálculo en milisegundos
     */
    public void imprimeCiclos(CMEM mecs, long tiempo) {
        StyledDocument doc = textoCiclos.getStyledDocument();

        // Define a keyword attribute
        SimpleAttributeSet atributos = new SimpleAttributeSet();

        try {
            doc.insertString(doc.getLength(),
                    "Tiempo de Cálculo: " + tiempo + " ms\n",
                    atributos);
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 14);
            StyleConstants.setBold(atributos, true);
            // Models are printed in mecs list order; each shows its real cycles first, then its
            // broken ones.
            MEM memActual = mecs.raiz;
            while (memActual != null) {
                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 15);
                StyleConstants.setBold(atributos, true);
                doc.insertString(doc.getLength(),
                                 "\nModelo " +
                                 memActual.nombre +
                                 "\n", atributos);
                // Both cycle lists are read through raiz, so every model must carry non-null lists
                // even when they are empty.
                if (memActual.listaCiclosReales.raiz == null && memActual.listaCiclosRotos.raiz == null) {
                    // Bold is turned off only for this note. The next model's heading turns it
                    // back on, and a model with no cycles prints nothing else.
                    StyleConstants.setBold(atributos, false);
                    doc.insertString(doc.getLength(),
                                     "        Este modelo no contiene ciclos\n",
                                     atributos);
                }
                ciclo ciclo = memActual.listaCiclosReales.raiz;
                int i = 1;
                // Real cycles are numbered from 1 within each model, and the label has no space
                // before the number, for example "Ciclo Real1: ".
                while (ciclo != null) {
                    doc.insertString(doc.getLength(),
                                     "\n" +
                                     "Ciclo Real" + i  +
                                     ": " +
                                     "\n",
                                     atributos);
                    StringBuffer ciclosToString = new StringBuffer();
                    pasoEnCiclo pasoActual = ciclo.listaDePasos.raiz;
                    // Each step adds "Variable: name". A newline follows only when the step has an
                    // interpretation, so consecutive steps without one run together on the same
                    // line.
                    while (pasoActual != null) {
                        ciclosToString.append("Variable: " +
                                              pasoActual.variable.nombre);
                        if (pasoActual.interpretacion != null) {
                            ciclosToString.append(" => Interpretación: " +
                                                  pasoActual.
                                                  interpretacion.nombre + "\n");
                        }
                        pasoActual = pasoActual.siguiente;
                    }
                    // Each cycle's steps are collected in a buffer and inserted with a single
                    // call, surrounded by newlines.
                    doc.insertString(doc.getLength(),
                                     "\n" + ciclosToString.toString() + "\n",
                                     atributos);
                    ciclo = ciclo.siguiente;
                    i++;
                }

                //Ponemos los rotos
                ciclo = memActual.listaCiclosRotos.raiz;
                // Broken cycles restart their numbering at 1, separate from the real cycles of the
                // same model.
                i = 1;
                while (ciclo != null) {
                    // The break cause is printed exactly as stored, string conversion included, so
                    // a null cause appears as "null".
                    String rotura = ciclo.causaRotura;
                    doc.insertString(doc.getLength(),
                                     "\n" +
                                     "Ciclo Roto " + i  + ", causa rotura: " + rotura +
                                     "\n",
                                     atributos);
                    StringBuffer ciclosToString = new StringBuffer();
                    pasoEnCiclo pasoActual = ciclo.listaDePasos.raiz;
                    while (pasoActual != null) {
                        ciclosToString.append("Variable: " +
                                              pasoActual.variable.nombre);
                        if (pasoActual.interpretacion != null) {
                            ciclosToString.append(" => Interpretación: " +
                                                  pasoActual.
                                                  interpretacion.nombre + "\n");
                        }
                        pasoActual = pasoActual.siguiente;
                    }
                    doc.insertString(doc.getLength(),
                                     "\n" + ciclosToString.toString() + "\n",
                                     atributos);
                    ciclo = ciclo.siguiente;
                    i++;
                }
                memActual = memActual.siguiente;
            }
        }
        catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
        }
        textoCiclos.setCaretPosition(0);
        ciclosCalc = true;
    }

    /**
     * Muestra la lista de modelos con los ciclos resueltos (MEMs).
     *
     * @param modelosCiclosResueltos la lista con los datos (modelos)
     * @param tiempo el tiempo de cálculo en milisegundos
     */
    public void imprimeCiclosRes(CMEM modelosCiclosResueltos, long tiempo) {
        MEM mem;
        StyledDocument doc = textoCiclosRes.getStyledDocument();

        // Define a keyword attribute
        SimpleAttributeSet atributos = new SimpleAttributeSet();

        try {
            doc.insertString(doc.getLength(),
                    "Tiempo de Cálculo: " + tiempo + " ms\n",
                    atributos);
            StyleConstants.setFontFamily(atributos, "SansSerif");
            StyleConstants.setFontSize(atributos, 14);
            StyleConstants.setBold(atributos, true);
            mem = modelosCiclosResueltos.raiz;
            // An empty list gets a note saying the system had no real cycles; the loop below then
            // does nothing.
            if (modelosCiclosResueltos.raiz == null) {
                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 16);
                StyleConstants.setBold(atributos, true);

                doc.insertString(doc.getLength(),
                                 "\nEl sistema no contenía ciclos reales \n",
                                 atributos);
            }
            // Resolved models are numbered from 0, unlike imprimeModelos, and the heading shows
            // the model's own name, for example "Modelo 0(M1): ".
            int m = 0;
            while (mem != null) {
                StyleConstants.setFontFamily(atributos, "SansSerif");
                StyleConstants.setFontSize(atributos, 16);
                StyleConstants.setBold(atributos, true);

                doc.insertString(doc.getLength(),
                                 "\nModelo " + m + "(" + mem.nombre + "): " +
                                 "\n", atributos);
                interpretacion inter = mem.raiz;
                while (inter != null) {
                    StyleConstants.setFontFamily(atributos, "SansSerif");
                    StyleConstants.setFontSize(atributos, 12);
                    StyleConstants.setBold(atributos, false);
                    doc.insertString(doc.getLength(),
                                     inter.cabeza.nombre + " := " +
                                     inter.nombre +
                                     "(" +
                                     " ", atributos);

                    // Cola variables are written the same way as in imprimeModelos: a leading
                    // space each, then " )" and a newline.
                    variable auxVarCola = inter.cola.raiz;
                    while (auxVarCola != null) {
                        doc.insertString(doc.getLength(),
                                         " " +
                                         auxVarCola.nombre, atributos);
                        auxVarCola = auxVarCola.siguiente;
                    }
                    doc.insertString(doc.getLength(), " )\n", atributos);
                    inter = inter.siguiente;
                }
                m++;
                mem = mem.siguiente;
            }
        }
        catch (BadLocationException ble) {
            System.err.println("Couldn't insert initial text.");
        }
        textoCiclosRes.setCaretPosition(0);
        ciclosResCalc = true;
    }

    public intCPCVallCiclos(JPanel panel, CPCvallCiclos dir, ResourceBundle m) {
        padre = dir;
        mensajes = m;
        // Field initializers run before the constructor body, so the tab pane and all components
        // already exist here. Only the tab pane goes into the caller's panel; this frame's content
        // pane is not used.
        panel.add(jTabbedPane1, BorderLayout.CENTER);
        try {
            // padre and mensajes must be assigned before jbInit, because jbInit reads the bundle
            // for labels and registers padre as the listener.
            jbInit();
        }
        catch (Exception e) {
            // Any failure during setup is only printed, so the view can stay partly built.
            e.printStackTrace();
        }
    }

    /**
     * Adds the models tab at the end of the tab pane, titled from the bundle, unless the models
     * have already been printed.
     */
    public void abreModelos() {
        if (!CMEMcalc) {
            jTabbedPane1.add(panelCMEM, mensajes.getString("mems"));
        }
    }

    public void abreConflictos() {
        if (!CPCcalc) {
            jTabbedPane1.add(panelCPC, mensajes.getString("pcs"));
        }
    }

    public void abreCiclos() {
        if (!ciclosCalc) {
            jTabbedPane1.add(panelCiclos, mensajes.getString("cycles"));

        }
    }

    public void abreResCiclos() {
        if (!ciclosResCalc) {
            jTabbedPane1.add(panelCiclosRes, mensajes.getString("cyclesRes"));
        }
    }

    /**
     * Resets every result flag so the abre* methods can add their tabs again. The chains tab
     * (panelCCEM) stays as the only permanent tab, and the text panes keep their contents until
     * limpia runs.
     */
    public void cierra() {
        CCEMcalc = false;
        CMEMcalc = false;
        CPCcalc = false;
        ciclosCalc = false;
        ciclosResCalc = false;

        jTabbedPane1.remove(panelCMEM);
        jTabbedPane1.remove(panelCPC);
        jTabbedPane1.remove(panelCiclosRes);
        jTabbedPane1.remove(panelCiclos);
    }

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel panelCCEM = new JPanel();
    JPanel panelCMEM = new JPanel();
    JPanel panelCPC = new JPanel();
    JPanel panelCiclos = new JPanel();
    JPanel panelCiclosRes = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    /**
     * Wires each result panel the same way: a read-only, non-focusable text pane in a scroll pane
     * at the centre, and a row of buttons at the bottom.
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
        panelCCEM.setLayout(borderLayout1);
        panelCMEM.setLayout(borderLayout2);
        panelCPC.setLayout(borderLayout3);
        panelCiclos.setLayout(borderLayout4);
        panelCiclosRes.setLayout(borderLayout5);
        botonGuardarCCEM.setText(mensajes.getString("save"));
        // The action commands are the strings padre receives in its ActionEvents, so changing one
        // here changes which action padre sees.
        botonCalcularCCEM.setActionCommand("Calcular CCEM");
        botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
        botonCalcularCCEM.addActionListener(padre);
        botonCargarTipos.setActionCommand("Cargar tipos");
        botonCargarTipos.setText(mensajes.getString("addtypes"));
        botonCargarTipos.addActionListener(padre);
        botonCalcularTodo.setActionCommand("Calcular Todo");
        // This label is a literal instead of a bundle key; actualizaIdioma switches it between
        // Spanish and English itself.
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
        // Only panelCCEM is added to the tab pane during setup. The other panels are filled here
        // but appear only when an abre* method adds them.
        panelCPC.add(jPanel3, BorderLayout.SOUTH);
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

        panelCMEM.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(botonCalcularCMEM);
        panelCCEM.add(jPanel1, BorderLayout.SOUTH);
        // The first tab starts with the literal title "panelCCEM"; actualizaIdioma later retitles
        // position 0 from the bundle.
        jTabbedPane1.add(panelCCEM, "panelCCEM");

        jPanel1.add(botonCargarTipos);
        jPanel1.add(botonCalcularCCEM);
        jPanel1.add(botonCalcularTodo);
    }

    /**
     * Relabels all buttons from the new bundle and retitles tabs by position. Position 0 always
     * gets the "mecs" title. Positions 1 to 4 are retitled only when CCEMcalc, CMEMcalc,
     * ciclosCalc and ciclosResCalc are set, respectively.
     */
    public void actualizaIdioma(ResourceBundle m) {
        mensajes = m;
        botonCalcularCCEM.setText(mensajes.getString("calculateccem"));
        botonCargarTipos.setText(mensajes.getString("addtypes"));
        // The language name is written in its own language, so a Spanish bundle gives "español"
        // and selects the Spanish label; any other locale gets the English one.
        if (m.getLocale().getDisplayLanguage(m.getLocale()).equals("español")) {
            botonCalcularTodo.setText("Calcular Todo");
        }
        else {
            botonCalcularTodo.setText("Calculate all");
        }
        botonGuardarCCEM.setText(mensajes.getString("save"));

        botonCalcularCMEM.setText(mensajes.getString("calculatecmem"));
        botonGuardarCMEM.setText(mensajes.getString("save"));

        botonCalcularCPC.setText(mensajes.getString("calculatepcs"));
        botonGuardarCPC.setText(mensajes.getString("save"));

        botonCalcularCiclos.setText(mensajes.getString("calculatecycles"));

        botonResolverCiclos.setText(mensajes.getString("resolvecycles"));

        // setTitleAt throws IndexOutOfBoundsException if the tab pane has fewer tabs than the
        // position asked for, so each later call depends on its flag matching an added tab.
        jTabbedPane1.setTitleAt(0, mensajes.getString("mecs"));
        if (CCEMcalc) {
            jTabbedPane1.setTitleAt(1, mensajes.getString("mems"));
        }
        if (CMEMcalc) {
            jTabbedPane1.setTitleAt(2, mensajes.getString("cycles"));
        }
        if (ciclosCalc) {
            jTabbedPane1.setTitleAt(3, mensajes.getString("cyclesRes"));
        }
        if (ciclosResCalc) {
            jTabbedPane1.setTitleAt(4, mensajes.getString("pcs"));
        }
    }

    /**
     * Empties all five text panes without touching the result flags or the tabs; cierra handles
     * those.
     */
    public void limpia() {
        textoCCEM.setText("");
        textoCMEM.setText("");
        textoCPC.setText("");
        textoCiclos.setText("");
        textoCiclosRes.setText("");
    }

    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();

    /**
     * Each text pane is wrapped in its own scroll pane at construction, and jbInit adds the scroll
     * pane, not the bare pane, to the panels.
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

    JButton botonGuardarCCEM = new JButton();
    JButton botonCalcularCCEM = new JButton();
    JButton botonGuardarCMEM = new JButton();
    JButton botonCalcularCMEM = new JButton();
    JButton botonGuardarCPC = new JButton();
    JButton botonCalcularCPC = new JButton();
    JButton botonCalcularCiclos = new JButton();
    JButton botonResolverCiclos = new JButton();
    JButton botonCargarTipos = new JButton();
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
