/*
 * Help window that shows a tree of topics beside an HTML viewer. The constructor sizes and centres
 * the frame, then jbInit builds the topic tree through createNodes, wires tree selection to
 * displayURL and loads the start page. Every page path is built under "ayuda/" plus the bundle
 * locale's country code, and each tree node carries an eleAyuda that pairs a label with that path.
 * The toolbar's exit button closes the window through actionPerformed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class FormAyuda extends JFrame implements ActionListener
{
/**
 * Bundle that supplies every label and tooltip, and whose locale country picks the help folder.
 */
ResourceBundle m ;
String helpURL;
JPanel Principal;
BorderLayout borderLayout1 = new BorderLayout();
JEditorPane jEditorPane1 =new JEditorPane();
JScrollPane scrollTexto= new JScrollPane(jEditorPane1);
JTree jTree1 = new JTree();
JSplitPane jSplitPane1= new JSplitPane();
JToolBar jToolBar1 = new JToolBar();
JButton botonSalir = new JButton();
TitledBorder titledBorder1 = new TitledBorder("");

public void actionPerformed(ActionEvent ev) {
    // "Salir" must match the command set on botonSalir in jbInit; changing one without the other
    // leaves the button doing nothing.
    if (ev.getActionCommand().equals("Salir")){
        this.setVisible(false);
        // Hiding alone would keep the frame's resources; dispose releases them.
        this.dispose();
    }
}


public FormAyuda(ResourceBundle m)
{
    this.m=m;
    //Establecemos el tamaño
    setSize(new Dimension(640, 480));
    
    //Titulo del formulario
    this.setTitle(m.getString("help"));

    //Colocamos este formulario en el centro de la pantalla
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The size is clamped to the screen before centring so the offsets below can't go negative; on
    // a 1024x768 screen the 640x480 frame lands at (192, 144).
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) 
    frameSize.height = screenSize.height; 
    if (frameSize.width > screenSize.width) 
    frameSize.width = screenSize.width;    
    this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
    
    try
    {
        // Errors while building the contents are only printed, so the window can still open partly
        // built.
        jbInit(); 
    } 
    catch(Exception e)
    {
        e.printStackTrace(); 
    }
}


private void jbInit() throws Exception
{
    //Colocamos el icono del sistema
    Image img = Toolkit.getDefaultToolkit().getImage("img/helpicon.gif");
    this.setIconImage(img);
    
    //Obtenemos el panel principal
    Principal = (JPanel) getContentPane();
    
    //Establecemos el layout del panel principal
    Principal.setLayout(borderLayout1);
        
    //Creamos la ruta de ayuda
    String dir=m.getLocale().getCountry();
    // With a locale whose country is "ES" this yields "ayuda/ES/index.html", a path relative to
    // the working directory.
    helpURL = "ayuda/"+dir+"/index.html";

    
    //Creamos los nodos y el árbol
    DefaultMutableTreeNode top = new DefaultMutableTreeNode(new eleAyuda(m.getString("help"), helpURL));
    createNodes(top);
    // Replaces the tree made at field initialisation; the new tree must exist before it is added
    // to the split pane below.
    jTree1 = new JTree(top);
    jTree1.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTree1.addTreeSelectionListener(new TreeSelectionListener(){
        public void valueChanged(TreeSelectionEvent e){
            // Every node built in this class holds an eleAyuda, so the cast succeeds, and the
            // chosen topic's page is shown in the right pane.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
            e.getPath().getLastPathComponent();
            Object nodeInfo = node.getUserObject();
            eleAyuda elemento = (eleAyuda) nodeInfo;
            displayURL(elemento.eleURL);
        }
    });

    
    //Customizamos el arbol
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    // Selected and unselected states use the same colours, so rows keep the tree's background and
    // white text either way.
    renderer.setBackgroundNonSelectionColor(new Color(136,153,183)); //Color de fondo
    renderer.setBackgroundSelectionColor(new Color(136,153,183)); //De fondo seleccionado
    renderer.setTextNonSelectionColor(new Color(255,255,255)); //Letra
    renderer.setTextSelectionColor(new Color(255,255,255)); //De letra seleccionado
    renderer.setLeafIcon(new ImageIcon("img/hoja.gif")); //Icono de hoja
    renderer.setClosedIcon(new ImageIcon("img/bookclosed.gif")); //Icono de carpeta cerrada
    renderer.setOpenIcon(new ImageIcon("img/bookopen.gif")); //Icono de carpeta abierta
    //Añadimos el renderer al arbol
    jTree1.setCellRenderer(renderer); 
    jTree1.setBackground(new Color(136,153,183));

     
     jEditorPane1.setEditable(false);
        
     //Colocamos el boton de salir
     botonSalir.setMaximumSize(new Dimension(40, 40));
     botonSalir.setMinimumSize(new Dimension(40, 40));
     botonSalir.setPreferredSize(new Dimension(40, 40));
     botonSalir.setIcon(new ImageIcon("img/tsalir.gif"));
     botonSalir.setToolTipText(m.getString("exit"));
     botonSalir.setActionCommand("Salir");
     botonSalir.addActionListener(this);
        
     //Colocamos la ToolBar
     jToolBar1.setFloatable(false);
     jToolBar1.add(botonSalir);
            
    //Colocamos los componentes del fomulario

    Principal.add(jToolBar1, BorderLayout.NORTH);
    // The toolbar goes on top, and the split pane fills the rest with the topic tree on the left
    // and the scrolled page viewer on the right.
    Principal.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jTree1, JSplitPane.LEFT);
    jSplitPane1.add(scrollTexto, JSplitPane.RIGHT);
    
    //Cargamos la primera página
    this.displayURL(helpURL);
}

/**
 * Adds six chapters under the root, five of them with sub-topics; sub-topic paths reuse their
 * chapter's page, with the text after # naming a place in it, for example
 * "ayuda/ES/file.html#save".
 */
private void createNodes(DefaultMutableTreeNode top) {
    
    
    DefaultMutableTreeNode category = null;
    DefaultMutableTreeNode book = null;
    // Built from the same country code as helpURL, so all pages come from one language folder.
    String dir="ayuda/"+m.getLocale().getCountry();
      
   //Introduccion
    category = new DefaultMutableTreeNode(new eleAyuda(m.getString("intro"),dir+"/intro.html"));
    top.add(category);
    
    //Fichero
    category = new DefaultMutableTreeNode(new eleAyuda(m.getString("file"), dir+"/file.html"));
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("loadsystem"), dir+"/file.html#open"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("save"), dir+"/file.html#save"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("exit"),dir+"/file.html#exit"));
    category.add(book);
    top.add(category);
        
    //Algoritmos
    category = new DefaultMutableTreeNode(new eleAyuda(m.getString("algorithms"), dir+"/algorithms.html"));
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("loadalgorithm"), dir+"/algorithms.html#load"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("addalgorithm"), dir+"/algorithms.html#add"));
    category.add(book);
    top.add(category);
    
    //Opciones
    category = new DefaultMutableTreeNode(new eleAyuda(m.getString("options"), dir+"/options.html"));
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("addlang"), dir+"/options.html#addlang"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("lang"), dir+"/options.html#lang"));
    category.add(book);
    top.add(category);
    
    //Ayuda
    category = new DefaultMutableTreeNode(new eleAyuda(m.getString("help"), dir+"/help.html"));
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("contents"), dir+"/help.html#contents"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("about"), dir+"/help.html#about"));
    category.add(book);
    top.add(category);    
          
    //Botonera
    category = new DefaultMutableTreeNode(new eleAyuda(m.getString("quickbuttons"), dir+"/quickbuttons.html"));
    // This chapter reuses the labels of menu entries such as loadsystem, save and exit, but points
    // to anchors in its own page.
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("loadsystem"), dir+"/quickbuttons.html#loadsystem"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("algorithms"), dir+"/quickbuttons.html#algorithms"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("calculatepcs"), dir+"/quickbuttons.html#calculatepcs"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("save"), dir+"/quickbuttons.html#save"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("view"), dir+"/quickbuttons.html#view"));
    category.add(book);
    book = new DefaultMutableTreeNode(new eleAyuda(m.getString("exit"), dir+"/quickbuttons.html#exit"));
    category.add(book);
    top.add(category);

}

/**
 * Converts the relative path to a file URL through File and shows it in the editor pane; failures
 * such as a missing page are swallowed, so nothing is reported.
 */
public void displayURL(String url){
    try {
    java.io.File fichero=new java.io.File(url);
    jEditorPane1.setPage(fichero.toURL());
    } catch (Exception e){
        //No hacemos caso si no se puede seleccionar la página
    }
}

/**
 * Tree node payload: toString supplies the label the tree's renderer shows, while eleURL is what
 * the selection listener loads.
 */
private class eleAyuda{
public String eleName;
public String eleURL;
public eleAyuda(String elemento, String fichero){
    eleName = elemento;
    eleURL = fichero;
}
 public String toString(){
   return eleName;
}
}

}
