/*
 * Collects the equations of a descSist, groups them into equation chains driven by the models that
 * CMEM2 builds from them, and exports the result as XML or plain text. Calls are expected in
 * order: asignaPanel creates the interfaz panel that most methods dereference, actualizaIdioma
 * supplies the mensajes bundle every dialog reads, asignaSistema loads a system, and then the
 * "Calcular CPC" and "Guardar CPC" action commands compute and save. The fields siscad, modelos
 * and cadenas carry data from loading to calculation to export. The CPCcalc flag held on interfaz
 * decides whether a calculation runs and whether saving is allowed.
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
 * Acts as its own listener: asignaPanel hands this object to the interface it builds, so button
 * commands arrive at actionPerformed.
 */
public class CPCvall2 implements CPC, ActionListener {
  
  /**
   * Panel received in asignaPanel; it is also the parent of the dialog shown when saving is
   * attempted before any calculation.
   */
  JPanel destino;
  intCPCVall2 interfaz;
  //Atributos para almacenar el resultado
  CCEM cadenas;
  /**
   * Non-null once asignaSistema has run, which is exactly what actionPerformed checks before
   * allowing a calculation.
   */
  CEM siscad; //Sistema a partir del cual se saca la información
  /**
   * Built by calcularCPC; every MEM in it has its cadena field set to the name of the chain it
   * produced.
   */
  CMEM2 modelos;
  descSist sistema;
  /**
   * Assigned only in actualizaIdioma, so every dialog and file filter that reads it needs that
   * call to have happened first.
   */
  ResourceBundle mensajes;
  /**
   * Path of the last XML export, set by aXml and aXml2 but not by aTxt, and cleared whenever a new
   * system is assigned.
   */
  String ficheroGuardar;

  public CPCvall2() {
  }

  /**
   * Reads the flag from interfaz, so asignaPanel must have run before this is called.
   */
  public boolean calculosRealizados() {
    return interfaz.CPCcalc;
  }

  public String ficheroResultados() {
    return ficheroGuardar;
  }

  public void actualizaIdioma(ResourceBundle m) {
    mensajes = m;
    interfaz.actualizaIdioma(m);
  }

  public void asignaSistema(descSist s) {
    sistema = s;
    // Drops every earlier result so a later save cannot export chains that belong to the previous
    // system.
    ficheroGuardar = null;
    cadenas = null;
    modelos = null;
    if (interfaz != null) {
      interfaz.limpia();
      // Clearing the flag is what lets calcularCPC run again for the new system.
      interfaz.CPCcalc = false;
    }
    siscad = new CEM();
    componente auxcomp = s.raiz;
    modelo auxmod;
    ecuacion auxec;
    // Flattens the three linked levels, component to model to equation, following siguiente at
    // each level, into siscad in traversal order; two components holding two and three equations
    // give a siscad of five.
    while (auxcomp != null) {
      auxmod = auxcomp.raiz;
      while (auxmod != null) {
        auxec = auxmod.raiz;
        while (auxec != null) {
          siscad.anadeEc(auxec.clonar());
          auxec = auxec.siguiente;
        }
        auxmod = auxmod.siguiente;
      }
      auxcomp = auxcomp.siguiente;
    }
  }

  /**
   * Dispatches on the command string: calculating only needs a loaded system, while both save
   * commands require a finished calculation.
   */
  public void actionPerformed(ActionEvent evento) {
    if (evento.getActionCommand().equals("Calcular CPC")) {
      if (siscad != null) {
        calcularCPC();
      } else {
        muestraError("errnosist");
      }
    }
    // "guardarcpc" is the command this method sends to itself to restart the save dialog after the
    // user refuses to overwrite a file.
    if (evento.getActionCommand().equals("Guardar CPC") || evento.getActionCommand().equals("guardarcpc")) {
      if (interfaz.CPCcalc) {
        // The chosen label is compared by its text in the branches below, so changing a label here
        // means changing the matching comparison too.
        Object[] possibleValues = {
          "XML", "XML (versi"+'\u00f3'+"n para representaci"+'\u00f3'+"n gr"+'\u00e1'+"fica)", "Texto plano"};
        Object selectedValue = JOptionPane.showInputDialog(interfaz,
          mensajes.getString("selectFormat"),
          mensajes.getString("atention"),
          JOptionPane.INFORMATION_MESSAGE, null,
          possibleValues, possibleValues[0]);
        System.out.println(selectedValue);
        // A cancelled dialog returns null, which matches no branch, so nothing is written.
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
              if (muestraConfirm("overwrite") == JOptionPane.YES_OPTION) {
                escribir = true;
              } else {
                // Refusing the overwrite re-enters actionPerformed recursively, asking for the
                // format and file again; this outer call then ends because escribir stays false.
                actionPerformed(new ActionEvent(this, 1, "guardarcpc"));
              }
            } else {
              escribir = true;
            }
            if (escribir) {
              String nomFichero = fc.getSelectedFile().getAbsolutePath();
              // Adds the extension only when missing, so choosing "res" or "res.xml" both write
              // "res.xml".
              if (!nomFichero.endsWith(".xml")) {
                nomFichero += ".xml";
              }
              // A false return from the writer is turned into the "errsaving" error dialog.
              if (!aXml(nomFichero)) {
                muestraError("errsaving");
              }
            }
          }
        } else if (selectedValue != null && selectedValue.toString().compareTo("XML (versi"+'\u00f3'+"n para representaci"+'\u00f3'+"n gr"+'\u00e1'+"fica)") == 0) {
          FiltroGuardarXml filtro = new FiltroGuardarXml(mensajes);
          JFileChooser fc = new JFileChooser();
          fc.setCurrentDirectory(new File("./"));
          fc.setApproveButtonText(mensajes.getString("save"));
          fc.setFileFilter(filtro);
          int returnVal = fc.showSaveDialog(fc);
          if (returnVal == JFileChooser.APPROVE_OPTION) {
            boolean escribir = false;
            if (fc.getSelectedFile().exists()) {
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
              if (!nomFichero.endsWith(".xml")) {
                nomFichero += ".xml";
              }
              // Same flow as the first branch, but aXml2 writes the per-interpretation layout
              // meant for graphical display.
              if (!aXml2(nomFichero)) {
                muestraError("errsaving");
              }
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
              // Text export uses the .txt extension with the same append-if-missing rule.
              if (!nomFichero.endsWith(".txt")) {
                nomFichero += ".txt";
              }
              if (!aTxt(nomFichero)) {
                muestraError("errsaving");
              }
            }
          }
        }


      } else {
        // Shown over destino, whereas muestraError uses interfaz as the dialog parent.
        String mensaje = new String(mensajes.getString("errnocalc"));
        JOptionPane.showMessageDialog(destino,
          mensaje,
          mensajes.getString("error"),
          JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Builds the interfaz that most methods depend on; the bundle goes only to the interface and
   * does not set the mensajes field.
   */
  public void asignaPanel(JPanel p, ResourceBundle m) {
    destino = p;
    interfaz = new intCPCVall2(destino, this, m);
  }

  public void calcularCPC() {
    // Does nothing once CPCcalc is set; only asignaSistema clears it from this class.
    if (interfaz.CPCcalc == false) {
      int i;
      CEM auxcad;
      MEM auxmod;
      // Times model construction and chain building together, and the elapsed milliseconds are
      // passed to imprimeModelos with the results.
      long inicio = System.currentTimeMillis();
      modelos = new CMEM2(sistema);
      modelos.ConstruirModelos(siscad);
      cadenas = new CCEM();
      i = 0;
      auxmod = modelos.raiz;
      while (auxmod != null) { // Para cada MEM definimos la cadena correspondiente
        auxcad = new CEM();
        auxcad = ConstruirCadena(auxmod);
        // Chains judged equal by contiene share one name: if models A and C yield the same
        // equations and B differs, A gets "CEM 1", B gets "CEM 2" and C reuses "CEM 1", so i
        // counts only distinct chains.
        if (cadenas.contiene(auxcad) == false) {
          i++;
          cadenas.anadeCEM(auxcad, "CEM " + i);
          auxmod.cadena = "CEM " + i;
        } else {
          auxmod.cadena = cadenas.cadena(auxcad);
        }
        auxmod = auxmod.siguiente;
      }
      long fin = System.currentTimeMillis();
      interfaz.imprimeModelos(modelos, cadenas, fin - inicio);
    }
  }

  /**
   * For each interpretation of the model it scans all of siscad and adds a clone of every equation
   * for which contieneInt is true, so equations come grouped by interpretation order and then
   * siscad order; an equation matching two interpretations is offered to anadeEc twice.
   */
  public CEM ConstruirCadena(MEM modelo) {
    CEM aux;
    interpretacion auxint;
    ecuacion auxec;
    aux = new CEM();
    auxint = modelo.raiz;
    while (auxint != null) {
      auxec = siscad.raiz;
      while (auxec != null) {
        if (auxec.contieneInt(auxint) == true) {
          aux.anadeEc(auxec.clonar());
        }
        auxec = auxec.siguiente;
      }
      auxint = auxint.siguiente;
    }
    return aux;
  }

  /**
   * Writes a root CCEM with one CADENA per chain, listing its equations as nombre_modelo text
   * children and the MEM elements assigned to it with full interpretation details.
   */
  public boolean aXml2(String fichero) {
    // Stored before writing, so ficheroResultados reports this path even when the write fails.
    ficheroGuardar = fichero;
    boolean exito = false;
    //Documento
    XmlDocument documento = new XmlDocument();

    //Raiz
    ElementNode nodo = (ElementNode) documento.createElement("CCEM");
    documento.appendChild(nodo);
    nodo.setAttribute("nom_stma", sistema.nombre());

    CEM auxcad = cadenas.raiz;
    while (auxcad != null) {
      Element elemento = documento.createElement("CADENA");
      elemento.setAttribute("id_cadena", auxcad.nombre);
      // si_PC mirrors what modelos.ContieneCadena reports for this chain.
      if (modelos.ContieneCadena(auxcad)) {
        elemento.setAttribute("si_PC", "si");
      } else {
        elemento.setAttribute("si_PC", "no");
      }
      ecuacion auxec = auxcad.raiz;
      Element ele;
      Text texto;
      while (auxec != null) {
        ele = documento.createElement("nombre_modelo");
        texto = documento.createTextNode(auxec.nombre);
        ele.appendChild(texto);
        elemento.appendChild(ele);
        auxec = auxec.siguiente;
      }
      MEM auxmod = modelos.raiz;
      interpretacion auxint;
      // Only the first MEM in modelos order that uses this chain is marked usado="si"; later
      // models sharing the chain get "no".
      boolean usado = false;
      while (auxmod != null) {
        if (auxmod.cadena.compareTo(auxcad.nombre) == 0) {
          Element elemod = documento.createElement("MEM");
          elemod.setAttribute("id", auxmod.nombre);
          if (usado == false) {
            usado = true;
            elemod.setAttribute("usado", "si");
          } else {
            elemod.setAttribute("usado", "no");
          }
          //Metemos interpretaciones del MEM
          auxint = auxmod.raiz;
          Element eleint, elecab, elecola;
          while (auxint != null) {
            eleint = documento.createElement("interpretacion");
            eleint.setAttribute("nombre", auxint.nombre);
            elecab = documento.createElement("cabeza");
            elecab.setAttribute("nombre", auxint.cabeza.nombre);
            elecab.setAttribute("observada", bool2str(auxint.cabeza.observada));
            eleint.appendChild(elecab);
            // The cabeza and each cola variable become sibling elements under interpretacion, each
            // carrying observada as si or no.
            variable auxvar = auxint.cola.raiz;
            while (auxvar != null) {
              elecola = documento.createElement("cola");
              elecola.setAttribute("nombre", auxvar.nombre);
              elecola.setAttribute("observada", bool2str(auxvar.observada));
              eleint.appendChild(elecola);
              auxvar = auxvar.siguiente;
            }
            elemod.appendChild(eleint);
            auxint = auxint.siguiente;
          }
          elemento.appendChild(elemod);
        }
        auxmod = auxmod.siguiente;
      }
      nodo.appendChild(elemento);
      auxcad = auxcad.siguiente;
    }

    //Ahora guardamos todo en un fichero
    try {
      //Usamos el DTD
      File ruta = new File("cadena.dtd");
      // The doctype points to cadena.dtd resolved against the working directory.
      documento.setDoctype(null, ruta.toURL().toString(), null);
      // The writer and the declared encoding are both ISO-8859-1, so accented names match the
      // declaration; any IOException makes the method return false.
      try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
      documento.write(fich, "ISO-8859-1");
      }
      exito = true;
    } catch (IOException io) {
      exito = false;
    }
    return exito;
  }

  /**
   * Writes a root RESULTADOS holding a compact CCEM section, with names joined into attributes,
   * followed by a sistema section describing each component, equation, variable and the OBS and
   * NOBS sets.
   */
  public boolean aXml(String fichero) {
    ficheroGuardar = fichero;
    boolean exito = false;
    //Documento
    XmlDocument documento = new XmlDocument();
    //Raiz 
    ElementNode base = (ElementNode) documento.createElement("RESULTADOS");
    documento.appendChild(base);
    Element ccem = documento.createElement("CCEM");
    base.appendChild(ccem);
    ccem.setAttribute("nom_stma", sistema.nombre());
    CEM auxcad = cadenas.raiz;
    MEM auxmod = modelos.raiz;
    //Cadenas CEM y PC
    while (auxcad != null) {
      Element elemento = documento.createElement("CADENA");
      elemento.setAttribute("id_cadena", auxcad.nombre);
      if (modelos.ContieneCadena(auxcad)) {
        elemento.setAttribute("si_PC", "si");
      } else {
        elemento.setAttribute("si_PC", "no");
      }
      ecuacion auxec = auxcad.raiz;
      // Each name gets a leading space, so equations e1 and e2 give " e1 e2"; interpretaciones,
      // cola and the OBS and NOBS lists use the same form.
      String ecuaciones = "";
      while (auxec != null) {
        ecuaciones += " " + auxec.nombre;
        auxec = auxec.siguiente;
      }
      elemento.setAttribute("ecuaciones", ecuaciones);
      // As in aXml2, only the first model of this chain is marked usado="si".
      boolean usado = false;
      for (auxmod = modelos.raiz; auxmod != null; auxmod = auxmod.siguiente) {
        // Models assigned to other chains are skipped.
        if (auxmod.cadena.compareTo(auxcad.nombre) != 0) continue;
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
          interpretaciones += " " + auxint.nombre;
          auxint = auxint.siguiente;
        }
        elemod.setAttribute("interpretaciones", interpretaciones);
        elemento.appendChild(elemod);
        elemento.appendChild(elemod);
      }
      ccem.appendChild(elemento);
      auxcad = auxcad.siguiente;
    }

    //Descripción del sistema utilizado
    Element sis = documento.createElement("sistema");
    base.appendChild(sis);
    sis.setAttribute("nombre", this.sistema.nombre);
    sis.setAttribute("nombre_onto", this.sistema.nombreOnto);
    componente auxcomp = sistema.raiz;
    modelo auxmod2;
    ecuacion auxec;
    variable auxvar;
    interpretacion auxint;
    ArrayList<String> nombresUsadosInterpretaciones = new ArrayList<String>();
    while (auxcomp != null) {
      Element compo = documento.createElement("componente");
      compo.setAttribute("nombre_com", auxcomp.nombre);
      compo.setAttribute("tipo", auxcomp.tipo);
      auxmod2 = auxcomp.raiz;
      while (auxmod2 != null) {
        auxec = auxmod2.raiz;
        while (auxec != null) {
          Element ecu = documento.createElement("ecuacion");
          ecu.setAttribute("id", auxec.nombre);
          // A null tipo is written as an empty attribute rather than left out.
          if (auxec.tipo == null) {
            ecu.setAttribute("tipo", "");
          } else {
            ecu.setAttribute("tipo", auxec.tipo);
          }
          auxvar = auxec.variables.raiz;
          while (auxvar != null) {
            Element var = documento.createElement("variable");
            var.setAttribute("nombre", auxvar.nombre);
            var.setAttribute("observada", bool2str(auxvar.observada));
            if (!"Vacio".equals(auxvar.tipo)) {
              var.setAttribute("tipo", auxvar.tipo);
            } //Nos ahorramos tener que poner Vacio
            ecu.appendChild(var);
            auxvar = auxvar.siguiente;
          }
          auxint = auxec.raiz;
          // The list is cleared per equation, so a repeated interpretation name is dropped only
          // within one equation and may still appear under another.
          nombresUsadosInterpretaciones.clear();
          while (auxint != null) {
            //Nos ahorramos redundancia en el XML y pasamos por alto las interpretaciones con nombre repetido
            if (!nombresUsadosInterpretaciones.contains(auxint.nombre)) {
              Element inter = documento.createElement("interpretacion");
              inter.setAttribute("nombre", auxint.nombre);
              if (auxint.tipo == null) {
                inter.setAttribute("tipo", "");
              } else {
                inter.setAttribute("tipo", auxint.tipo);
              }
              inter.setAttribute("cabeza", auxint.cabeza.nombre);
              auxvar = auxint.cola.raiz;
              String elecola = "";
              while (auxvar != null) {
                elecola += " " + auxvar.nombre;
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
      sis.appendChild(compo);
      auxcomp = auxcomp.siguiente;
    }
    //OBS y NOBS
    Element obs = documento.createElement("OBS");
    // OBS and NOBS keep only the first occurrence of each variable name, in list order.
    Vector<String> nombres = new Vector<String>();
    auxvar = sistema.obs.raiz;
    String nomVars = "";
    while (auxvar != null) {
      if (!nombres.contains(auxvar.nombre)) {
        nomVars += " " + auxvar.nombre;
        nombres.add(auxvar.nombre);
      }
      auxvar = auxvar.siguiente;
    }
    obs.setAttribute("variables", nomVars);
    sis.appendChild(obs);
    Element noobs = documento.createElement("NOBS");
    nombres = new Vector<String>();
    auxvar = sistema.noobs.raiz;
    nomVars = "";
    while (auxvar != null) {
      if (!nombres.contains(auxvar.nombre)) {
        nomVars += " " + auxvar.nombre;
        nombres.add(auxvar.nombre);
      }
      auxvar = auxvar.siguiente;
    }
    noobs.setAttribute("variables", nomVars);
    sis.appendChild(noobs);
    //Ahora guardamos todo en un fichero
    try {
      //Usamos el DTD
      File ruta = new File("resultados.dtd");
      // This layout is declared against resultados.dtd in the working directory.
      documento.setDoctype(null, ruta.toURI().toString(), null);
      try (FileWriter fich = new FileWriter(fichero, StandardCharsets.ISO_8859_1)) {
      documento.write(fich, "ISO-8859-1");
      }
      exito = true;
    } catch (IOException io) {
      exito = false;
    }
    return exito;
  }

  /**
   * Writes three sections in the platform default encoding: the numbered chains, each model with
   * its chain name and interpretations, and the chains for which ContieneCadena holds; unlike the
   * XML writers it leaves ficheroGuardar unchanged.
   */
  public boolean aTxt(String fichero) {
    boolean exito = false;
    try (BufferedWriter bw = new BufferedWriter(new FileWriter(fichero))) {
      bw.write("***** CCEM *****");
      bw.newLine();
      bw.newLine();
      //Cadenas
      CEM auxcad = cadenas.raiz;
      MEM auxmem;
      interpretacion auxint;
      ecuacion auxec;
      int i = 1;
      while (auxcad != null) {
        bw.write("Cadena " + i + ": ");
        auxec = auxcad.raiz;
        // The first equation is written before the loop so commas fall only between names, which
        // requires each chain to hold at least one equation.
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
      variable auxvar;
      i = 1;
      while (auxmem != null) {
        bw.write("Modelo " + i + "(" + auxmem.cadena + "): ");
        bw.newLine();
        auxint = auxmem.raiz;
        while (auxint != null) {
          // Head x with interpretation r1 and tail a, b is written as "x := r1( a b )".
          bw.write(auxint.cabeza.nombre + " := " + auxint.nombre + "(");
          auxvar = auxint.cola.raiz;
          while (auxvar != null) {
            bw.write(" " + auxvar.nombre);
            auxvar = auxvar.siguiente;
          }
          bw.write(" )");
          auxint = auxint.siguiente;
          bw.newLine();
        }
        bw.newLine();
        i++;
        auxmem = auxmem.siguiente;
      }
      //Cadenas PC
      bw.newLine();
      bw.newLine();
      bw.write("***** PCs *****");
      bw.newLine();
      bw.newLine();
      auxcad = cadenas.raiz;
      while (auxcad != null) {
        // Lists by name only the chains that modelos.ContieneCadena reports, with the same comma
        // layout as the first section.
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
      bw.close();
      exito = true;
    } catch (IOException io) {
      exito = false;
    }
    return exito;
  }

  /**
   * Gives the si/no strings used for the observada attributes in both XML layouts.
   */
  public String bool2str(boolean valor) {
    if (valor) {
      return "si";
    } else {
      return "no";
    }
  }

  /**
   * Looks up the key in mensajes and shows it in an error dialog over interfaz.
   */
  public void muestraError(String err) {
    String mensaje = new String(mensajes.getString(err));
    JOptionPane.showMessageDialog(interfaz,
            mensaje,
            mensajes.getString("error"),
            JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Same lookup as muestraError but with the info title and an information icon.
   */
  public void muestraInfo(String info) {
    String mensaje = new String(mensajes.getString(info));
    JOptionPane.showMessageDialog(interfaz,
            mensaje,
            mensajes.getString("info"),
            JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Returns the JOptionPane answer; callers here treat anything other than YES_OPTION, including
   * closing the dialog, as a refusal.
   */
  public int muestraConfirm(String confirmacion) {
    String mensaje = new String(mensajes.getString(confirmacion));
    return JOptionPane.showConfirmDialog(interfaz,
            mensaje,
            mensajes.getString("atention"),
            JOptionPane.YES_NO_OPTION);
  }
}
