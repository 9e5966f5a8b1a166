/*
 * Builds and drives the program's main window: a menu bar, a toolbar and a split pane whose left
 * side is a read-only styled text pane showing the loaded system and whose right side holds a
 * label naming the selected algorithm. Each menu item and toolbar button is given an action
 * command string and the Control passed to the constructor as its listener, so all user actions
 * are handled there, not here. The Control can call imprimeSistema to render a system,
 * cambiaAlgoritmo to show the chosen algorithm and actualizaIdioma to relabel everything from
 * another ResourceBundle, which also re-renders the stored system. The language menu is built at
 * start-up from the bundle files found in classes/lang.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Ventana principal del programa. Consta de un panel de texto con el sistema, un menu y una barra de botones.
 */
public class intPrincipal extends JFrame
{
	/**
	 * Listener for every menu item and button; it must be set before jbInit runs, because jbInit
	 * registers it on each component.
	 */
	Control padre;
	/**
	 * Current text bundle; replaced by actualizaIdioma and read again whenever the system is
	 * re-rendered, so headings follow the chosen language.
	 */
	ResourceBundle mensajes;
	
	/** el sistema */
	descSist	sistema;

  JPanel Principal;
  BorderLayout borderLayout1 = new BorderLayout();
  JMenuBar menu = new JMenuBar();
  JMenu menuArchivo = new JMenu();
  JMenu menuAlgoritmos = new JMenu();
  JMenu menuVisualizar = new JMenu();
  JMenu menuAyuda = new JMenu();
  JMenuItem archivoCargar = new JMenuItem();
  JMenuItem archivoGuardar = new JMenuItem();
  JMenuItem algoritmosCargar = new JMenuItem();
  JMenuItem algoritmosAnadir = new JMenuItem();
  JMenuItem archivoSalir = new JMenuItem();
  JMenuItem visualizarVer = new JMenuItem();
  JMenuItem ayudaContenidos = new JMenuItem();
  JMenuItem ayudaAcerca = new JMenuItem();

  JSplitPane jSplitPane1 = new JSplitPane();
  /**
   * As an expression inside the methods, descSist means this text pane; as a type, as in the
   * parameter of imprimeSistema, it means the system class.
   */
  JTextPane descSist = new JTextPane();
  JScrollPane descSistScroll = new JScrollPane(descSist);

  JToolBar jToolBar1 = new JToolBar();
  JButton botonSalir = new JButton();
  JButton botonAlgoritmos = new JButton();
  JButton botonCargar = new JButton();
  JButton botonGuardar = new JButton();
  JButton botonVer = new JButton();

  JButton botonAyuda = new JButton();

  JPanel jPanel1 = new JPanel();
  Border titledBorder1 = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
  JButton bCalcuarCPC = new JButton();
  BorderLayout borderLayout5 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  JMenu menuOpciones = new JMenu();
  JMenuItem anadeIdioma = new JMenuItem();
  JMenu opcionesIdioma = new JMenu();
  
  /**
   * Kept so actualizaIdioma can rebuild the label text; it stays empty until cambiaAlgoritmo is
   * called.
   */
  String nomalgoritmo = "";

	/** 
		Cambia el idioma de la ventana
		@param m ResourceBundle con el lenguaje que hay que seleccionar
	*/
	public void actualizaIdioma(ResourceBundle m)
	{
		// Stored first because imprimeSistema, called at the end, takes its headings from this
		// bundle; a missing key makes getString throw MissingResourceException.
		mensajes = m;
		
		// Nombre de la ventana
		setTitle(mensajes.getString("titulo"));
		
		// Nombre en el menu
	 	menuArchivo.setText(mensajes.getString("file"));
	 	menuAlgoritmos.setText(mensajes.getString("algorithms"));
	 	menuVisualizar.setText(mensajes.getString("view"));
	 	visualizarVer.setText(mensajes.getString("viewresults"));
	 	menuAyuda.setText(mensajes.getString("help"));
	 	
	 	archivoCargar.setText(mensajes.getString("loadsystem"));
	  archivoGuardar.setText(mensajes.getString("save"));
	  algoritmosCargar.setText(mensajes.getString("loadalgorithm"));
	  algoritmosAnadir.setText(mensajes.getString("addalgorithm"));
	  archivoSalir.setText(mensajes.getString("exit"));
	  ayudaContenidos.setText(mensajes.getString("contents"));
	  ayudaAcerca.setText(mensajes.getString("about"));

	  // ToolTips de la barra de botones
	  botonSalir.setToolTipText(mensajes.getString("exit"));
	  botonAlgoritmos.setToolTipText(mensajes.getString("algorithms"));
	  botonCargar.setToolTipText(mensajes.getString("loadsystem"));
	  botonGuardar.setToolTipText(mensajes.getString("save"));
	  botonVer.setToolTipText(mensajes.getString("view"));
  	bCalcuarCPC.setToolTipText(mensajes.getString("calculatepcs"));
	  botonAyuda.setToolTipText(mensajes.getString("help"));

  	jLabel1.setText(mensajes.getString("selectedalgorithm") + nomalgoritmo);
  	
  	anadeIdioma.setText(mensajes.getString("addlang"));
  	menuOpciones.setText(mensajes.getString("options"));
  	opcionesIdioma.setText(mensajes.getString("lang"));

		// The text pane's headings were written in the old language, so the whole system is
		// rendered again; nothing is drawn if no system has been shown yet.
		if( sistema != null )
		{
			imprimeSistema(sistema);
		}

	}
	
	/**
		Imprime el contenido del sistema en el panel de texto
		@param sistema Sistema que hay que mostrar
	*/
	public void imprimeSistema( descSist sistema )
	{
		// Remembered so a later language change can render the same system again.
		this.sistema = sistema;
		jSplitPane1.setDividerLocation(250);
		// The pane is rebuilt from empty on each call, so calling twice does not duplicate text.
		descSist.setText("");
		Color descSistColorFondo = new Color(136,153,183);
    Color descSistColorFrente = new Color(255, 255, 255);
    descSist.setBackground(descSistColorFondo);
    descSist.setForeground(descSistColorFrente);
    descSist.setEditable(false);
		StyledDocument styledDoc = descSist.getStyledDocument();
		
		// One attribute set is changed before each insert; the font size and bold flag in effect
		// at the moment of each insertString call decide how that piece looks.
		SimpleAttributeSet atributos = new SimpleAttributeSet();
		
		componente auxcomp = sistema.raiz();
		
		try
		{
			StyleConstants.setFontFamily(atributos, "SansSerif");
			StyleConstants.setFontSize(atributos, 16);
			StyleConstants.setBold(atributos, true);
			
			styledDoc.insertString( styledDoc.getLength(), mensajes.getString("system") +" "+ sistema.nombre() + "\n\n", atributos );
			// Walks four nested singly linked lists, each followed through siguiente: components,
			// then each component's models, then each model's equations, then each equation's
			// interpretations.
			while( auxcomp != null )
			{
				
				StyleConstants.setFontFamily(atributos, "SansSerif");
				StyleConstants.setFontSize(atributos, 16);
				StyleConstants.setBold(atributos, true);
				
				styledDoc.insertString( styledDoc.getLength(), mensajes.getString("component")+" "+auxcomp.nombre+"\n", atributos );
				modelo auxmod = auxcomp.raiz;
				while( auxmod != null )
				{
					StyleConstants.setFontSize(atributos, 14);
					StyleConstants.setBold(atributos, true);
					styledDoc.insertString( styledDoc.getLength(), "\n   "+mensajes.getString("model")+" "+auxmod.nombre, atributos );
					styledDoc.insertString( styledDoc.getLength(), "\n      "+mensajes.getString("ecuations"), atributos );
					ecuacion auxec = auxmod.raiz;
					while( auxec != null )
					{
						StyleConstants.setFontSize(atributos, 12);
						StyleConstants.setBold(atributos, false);
						styledDoc.insertString( styledDoc.getLength(), "\n            "+auxec.nombre+"( ", atributos );
						variable auxvar = auxec.variables.raiz;
						// Puts a separator before every variable except the first; for variables a
						// and b the line reads "name( a , b )".
						boolean primera = true;
						while( auxvar != null )
						{
							if( !primera )
								styledDoc.insertString( styledDoc.getLength(), ", ", atributos );
							else
								primera = false;
							// Observed variables are shown in bold.
							if( auxvar.observada )
								StyleConstants.setBold(atributos, true);
							else
								StyleConstants.setBold(atributos, false);
							styledDoc.insertString( styledDoc.getLength(), auxvar.nombre+" ", atributos );
							auxvar = auxvar.siguiente;
							// Bold is reset after each name so separators and the closing
							// parenthesis are never bold.
							StyleConstants.setBold(atributos, false);
						}
						styledDoc.insertString( styledDoc.getLength(), ")", atributos );

						interpretacion auxint = auxec.raiz;
						StyleConstants.setFontSize(atributos, 14);
						StyleConstants.setBold(atributos, true);
						styledDoc.insertString( styledDoc.getLength(), "\n        "+mensajes.getString("interpretations")+" \n", atributos );
						while( auxint != null )
						{
							StyleConstants.setFontSize(atributos, 12);
							StyleConstants.setBold(atributos, false);
							// The head variable of an interpretation is bold when it is observed,
							// like the body variables.
							if(auxint.cabeza.observada)
								StyleConstants.setBold(atributos, true);
							else
								StyleConstants.setBold(atributos, false);
							styledDoc.insertString( styledDoc.getLength(), "              "+auxint.cabeza.nombre, atributos );
							StyleConstants.setBold(atributos, false);
							styledDoc.insertString( styledDoc.getLength(), ":="+auxint.nombre+"( ", atributos );

							auxvar = auxint.cola.raiz;
							primera = true;
							while( auxvar != null )
							{
								if( !primera )
									styledDoc.insertString( styledDoc.getLength(), ", ", atributos );
								else
									primera = false;
								if( auxvar.observada )
									StyleConstants.setBold(atributos, true);
								else
									StyleConstants.setBold(atributos, false);
								styledDoc.insertString( styledDoc.getLength(), auxvar.nombre+" ", atributos );
								auxvar = auxvar.siguiente;
								StyleConstants.setBold(atributos, false);
							}
							styledDoc.insertString( styledDoc.getLength(), ")", atributos );
							
							// Conditions follow the interpretation in parentheses; a condition
							// whose value is "F" gets a leading "!", any other value prints the
							// bare name, so c1=V and c2=F give " (c1, !c2)".
							condicion auxCond = auxint.condiciones.raiz;
							if( auxCond != null )
							{
								styledDoc.insertString( styledDoc.getLength(), " (", atributos );
								if( auxCond.valor.compareTo( "F" ) == 0 )
									styledDoc.insertString( styledDoc.getLength(), "!"+auxCond.nombre, atributos );
								else
									styledDoc.insertString( styledDoc.getLength(), auxCond.nombre, atributos );
								auxCond = auxCond.siguiente;
							}
							while( auxCond != null )
							{
								if( auxCond.valor.compareTo( "F" ) == 0 )
									styledDoc.insertString( styledDoc.getLength(), ", !"+auxCond.nombre, atributos );
								else
									styledDoc.insertString( styledDoc.getLength(), ", "+auxCond.nombre, atributos );
								auxCond = auxCond.siguiente;
							}
							// Closes the parenthesis only when one was opened above, that is when
							// the condition list is not empty.
							if( auxint.condiciones.raiz != null )
							{
								styledDoc.insertString( styledDoc.getLength(), ")", atributos );
							}
							styledDoc.insertString( styledDoc.getLength(), "\n", atributos );
							
							
							auxint = auxint.siguiente;
						}
						auxec = auxec.siguiente;
					}
				
					auxmod = auxmod.siguiente;
				}
				auxcomp = auxcomp.siguiente;
				// Blank line after each component to separate it from the next.
				styledDoc.insertString( styledDoc.getLength(), "\n", atributos );
			}
		} catch (BadLocationException ble)
		{
			// Text inserted before the failure stays in the pane; the rest of the system is not
			// shown.
			System.err.println("Couldn't insert initial text.");
		}
		// Moves the caret back to the start so the beginning of the text is what the pane shows.
		descSist.setCaretPosition(0);
	}
  /**
   * Both fields are stored before jbInit because it reads the bundle for every label and attaches
   * the Control as listener.
   */
  public intPrincipal( Control c , ResourceBundle r )
  {
  	padre = c;
  	mensajes = r;
    try
		{
			// Closing the window ends the whole program.
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      jbInit();
    }
    catch(Exception e)
		{
      // Any exception during construction is only printed, so the window can come up partly built.
      e.printStackTrace();
    }
  }
  
  public void cambiaAlgoritmo( String alg )
  {
	  // A fresh panel is created each time; adding it with the RIGHT constraint replaces whatever
	  // panel was on the right of the split pane.
	  jPanel1 = new JPanel();
	  jPanel1.setLayout(borderLayout5);

	  jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
	  // The same label is moved into the new panel, since a Swing component can have only one
	  // parent.
	  jPanel1.add(jLabel1, BorderLayout.SOUTH);
	  // Divider goes to a third of the current window width, e.g. 266 pixels for the initial
	  // 800-pixel width.
	  jSplitPane1.setDividerLocation(getWidth()/3);
  	jLabel1.setText(mensajes.getString("selectedalgorithm") + alg);
	  // Stored so a later language change can rebuild the label with the algorithm name.
	  nomalgoritmo = alg;
  }
   
  /**
   * Sets up all components, texts, action commands and layout; called once, from the constructor.
   */
  private void jbInit() throws Exception
  {
	  // Establecemos el icono de la ventana
	  Image img = Toolkit.getDefaultToolkit().getImage("img/icono16x16.png");
      // The icon path is relative to the working directory the program is started from.
      setIconImage(img);
      
	  Principal = (JPanel) this.getContentPane();
    Principal.setLayout(borderLayout1);
    this.setJMenuBar(menu);
    this.setSize(new Dimension(800, 600));
    this.setTitle(mensajes.getString("titulo"));
    menuVisualizar.setText(mensajes.getString("view"));
    menuArchivo.setText(mensajes.getString("file"));
    menuAlgoritmos.setText(mensajes.getString("algorithms"));
    menuAyuda.setText(mensajes.getString("help"));
    
    visualizarVer.setText(mensajes.getString("viewresults"));
    // The Control tells sources apart by these command strings; a menu item and a toolbar button
    // with the same string, such as "Cargar Sistema" here and on botonCargar, trigger the same
    // action.
    visualizarVer.setActionCommand("Ver CPC");
    visualizarVer.addActionListener(padre);
    
    archivoCargar.setText(mensajes.getString("loadsystem"));
    archivoCargar.setActionCommand("Cargar Sistema");
    archivoCargar.addActionListener(padre);
    archivoGuardar.setText(mensajes.getString("save"));
    archivoGuardar.setActionCommand("guardarcpc");
    archivoGuardar.addActionListener(padre);
    algoritmosCargar.setText(mensajes.getString("loadalgorithm"));
    algoritmosCargar.setActionCommand("Algoritmos");
    algoritmosCargar.addActionListener(padre);
    algoritmosAnadir.setText(mensajes.getString("addalgorithm"));
    algoritmosAnadir.setActionCommand("AnadeAlgoritmo");
    algoritmosAnadir.addActionListener(padre);
    archivoSalir.setText(mensajes.getString("exit"));
    archivoSalir.setActionCommand("Salir");
    ayudaContenidos.setText(mensajes.getString("contents"));
    ayudaContenidos.setActionCommand("Contenidos");
    ayudaContenidos.addActionListener(padre);
    ayudaAcerca.setText(mensajes.getString("about"));
    ayudaAcerca.setActionCommand("Acerca");
    ayudaAcerca.addActionListener(padre);
    
    // Same colors as imprimeSistema applies, so the empty pane already looks like the rendered
    // one.
    Color descSistColorFondo = new Color(136,153,183);
    Color descSistColorFrente = new Color(255, 255, 255);
    descSist.setBackground(descSistColorFondo);
    descSist.setForeground(descSistColorFrente);
    descSist.setEditable(false);

    // Each toolbar button is fixed at 40 by 40 pixels by setting its minimum, maximum and
    // preferred size alike.
    botonSalir.setMaximumSize(new Dimension(40,40));
	  botonSalir.setMinimumSize(new Dimension(40,40));
    botonSalir.setPreferredSize(new Dimension(40, 40));
    botonSalir.setIcon(new ImageIcon( "img/tsalir.gif" ));
    botonSalir.setToolTipText(mensajes.getString("exit"));
    botonSalir.setActionCommand("Salir");
    botonSalir.addActionListener(padre);
    
    botonAyuda.setMaximumSize(new Dimension(40,40));
	  botonAyuda.setMinimumSize(new Dimension(40,40));
    botonAyuda.setPreferredSize(new Dimension(40, 40));
    botonAyuda.setIcon(new ImageIcon( "img/tayuda.gif" ));
    botonAyuda.setToolTipText(mensajes.getString("help"));
    botonAyuda.setActionCommand("Contenidos");
    botonAyuda.addActionListener(padre);

    botonAlgoritmos.setMaximumSize(new Dimension(40,40));
	  botonAlgoritmos.setMinimumSize(new Dimension(40,40));
    botonAlgoritmos.setPreferredSize(new Dimension(40, 40));
    botonAlgoritmos.setIcon(new ImageIcon( "img/talgoritmos.gif" ));
    botonAlgoritmos.setToolTipText(mensajes.getString("algorithms"));
    botonAlgoritmos.setActionCommand("Algoritmos");
    botonAlgoritmos.addActionListener(padre);
    
    botonCargar.setMaximumSize(new Dimension(40,40));
	  botonCargar.setMinimumSize(new Dimension(40,40));
    botonCargar.setPreferredSize(new Dimension(40, 40));
    botonCargar.setIcon(new ImageIcon( "img/tcargar.gif" ));
    botonCargar.setToolTipText(mensajes.getString("loadsystem"));
    botonCargar.setActionCommand("Cargar Sistema");
    botonCargar.addActionListener(padre);

    botonVer.setMaximumSize(new Dimension(40,40));
	  botonVer.setMinimumSize(new Dimension(40,40));
    botonVer.setPreferredSize(new Dimension(40, 40));
    botonVer.setIcon(new ImageIcon( "img/tvisualizar.gif" ));
    botonVer.setToolTipText(mensajes.getString("view"));
    botonVer.setActionCommand("Ver CPC");
    botonVer.addActionListener(padre);

    jPanel1.setLayout(borderLayout5);

    bCalcuarCPC.setMaximumSize(new Dimension(40,40));
	  bCalcuarCPC.setMinimumSize(new Dimension(40,40));
    bCalcuarCPC.setPreferredSize(new Dimension(40, 40));
    bCalcuarCPC.setIcon(new ImageIcon( "img/tcalcular.gif" ));
    bCalcuarCPC.setToolTipText(mensajes.getString("calculatepcs"));
    bCalcuarCPC.setActionCommand("calcularcpc");
    bCalcuarCPC.addActionListener(padre);

    botonGuardar.setMaximumSize(new Dimension(40,40));
	  botonGuardar.setMinimumSize(new Dimension(40,40));
    botonGuardar.setPreferredSize(new Dimension(40, 40));
    botonGuardar.setIcon(new ImageIcon( "img/tguardar.gif" ));
    botonGuardar.setToolTipText(mensajes.getString("save"));
    botonGuardar.setActionCommand("guardarcpc");
    botonGuardar.addActionListener(padre);
    
    jLabel1.setText(mensajes.getString("selectedalgorithm"));
    
    descSistScroll.setAutoscrolls(true);

		anadeIdioma.setActionCommand("anadirIdioma");
		anadeIdioma.setText(mensajes.getString("addlang"));
		anadeIdioma.addActionListener(padre);
		menuOpciones.setText(mensajes.getString("options"));

		menu.add( menuArchivo );
		menu.add( menuAlgoritmos );
		menu.add( menuVisualizar );
		menu.add( menuOpciones );
		menu.add( menuAyuda );
		
		menuArchivo.add(archivoCargar);
		menuArchivo.add(archivoGuardar);
		menuArchivo.add(archivoSalir);
		// The exit item's listener is attached here, after its command was set above.
		archivoSalir.addActionListener(padre);
		menuAlgoritmos.add(algoritmosCargar);
		menuAlgoritmos.add(algoritmosAnadir);
		menuVisualizar.add(visualizarVer);
		menuAyuda.add(ayudaContenidos);
		menuAyuda.add(ayudaAcerca);
		Principal.add( jSplitPane1, BorderLayout.CENTER );
		jToolBar1.add(botonCargar);
    jToolBar1.add(botonAlgoritmos);
    jToolBar1.add(bCalcuarCPC);
    jToolBar1.add(botonGuardar);
    jToolBar1.add(botonVer);
    jToolBar1.add(botonAyuda);
    jToolBar1.add(botonSalir);
    jToolBar1.setFloatable(false);
    jSplitPane1.add(descSistScroll, JSplitPane.LEFT);
	  jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
	  jPanel1.add(jLabel1, BorderLayout.SOUTH);
	  Principal.add(jToolBar1, BorderLayout.NORTH);
	  
	  menuOpciones.add(anadeIdioma);
	  // The first line of classes/lang/lang is taken as the code of the selected language; if
	  // reading fails the error is ignored and idi stays null, so no language item starts checked.
	  String idi = null;
	  try
	  {
	  	BufferedReader seleccionado = new BufferedReader( new InputStreamReader( new FileInputStream( new File("classes/lang/lang") ) ) );
		  idi = seleccionado.readLine(); 
	  seleccionado.close();
	  } catch( Exception e ) {}
	  // Only files whose names start with "LabelsBundle" are listed; listFiles returns null when
	  // the directory is missing or cannot be read, which prints the message and skips the loop.
	  File f = new File("classes/lang/");
		File[] files = f.listFiles(
			new java.io.FileFilter()
		  {
		    public boolean accept(java.io.File file)
		    {
		    	return file.getName().startsWith("LabelsBundle"); // Devuelve true si comienza por "LabelsBundle"
		    }});

		if(files==null)
			System.out.println("***** FALLO *****");
		
		// The group makes the language items mutually exclusive, so checking one unchecks the
		// others.
		ButtonGroup group = new ButtonGroup();
		// Counts only accepted bundle files, so the numbers in the action commands run 0, 1, 2
		// without gaps.
		int j = 0;
		for(int i=0;files!=null && i<files.length;i++)
		{ 
			String s = files[i].getName();
			System.out.println(s);
			if( s.startsWith("LabelsBundle_") && s.endsWith(".properties") )
			{
				// Cuts off the 13-character prefix "LabelsBundle_" and keeps the text up to the
				// next "_" or "."; "LabelsBundle_es.properties" yields "es" and
				// "LabelsBundle_pt_BR.properties" yields "pt".
				s = s.substring( 13 ).split( "[_.]" )[0];
				Locale idioma = new Locale( s );
				// The item shows the language's name as given by the default locale.
				JCheckBoxMenuItem m = new JCheckBoxMenuItem( idioma.getDisplayLanguage() );
				System.out.println("idioma: ");
				System.out.println(idi);
				if( s.equals( idi ) )
					m.setSelected(true);
				// The command joins "idioma", the item index and the language code, e.g.
				// "idioma0es" for the first item.
				m.setActionCommand("idioma"+j+s);
				m.addActionListener(padre);
				group.add(m);
				opcionesIdioma.add(m);
				j++;
			}
		}
		
		opcionesIdioma.setText(mensajes.getString("lang"));
		menuOpciones.add(opcionesIdioma);
		
		// Initial divider position in pixels, the same value imprimeSistema restores.
		jSplitPane1.setDividerLocation(250);
  }
}
