/*
 * Tests Control by sending the command strings its menus and buttons use, with Usuario answering
 * file choosers and dialogs. Shared helpers load a system from test-classes, pick an algorithm
 * from the list, save in a chosen format and compute polybox with CPCvall2. cadenas and pcsPolybox
 * compare chains as sets, so order does not matter. Each test starts and ends with Spanish written
 * to the language file. Tests that add files to plugins or classes/lang remove them in finally
 * blocks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.sun.xml.tree.XmlDocument;

/** Las órdenes de la ventana principal, dadas a Control como las envían sus menús y botones. */
public class ControlTest
{
	/**
	 * Must equal the second entry in the format list of CPCvall.eventoGuardarCPC, which picks the
	 * format by that string.
	 */
	static final String graficoXml = "XML (versión para representación gráfica)";

	@Rule
	public Timeout limite = Timeout.seconds( 60 );

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Before
	public void enEspanol() throws Exception
	{
		// Control reads the first line of this file at startup, so each test starts in Spanish.
		Files.write( Paths.get( Control.ficheroIdioma ), "es\n".getBytes() );
	}

	@After
	public void cierra() throws Exception
	{
		Usuario.cierra();
		// Restores Spanish after tests that switch language.
		enEspanol();
	}

	static String cargaSistema( Control c, String fichero ) throws Exception
	{
		Usuario.eligeFichero( new File( "test-classes", fichero ) );
		Usuario.orden( c, "Cargar Sistema" );
		// Returns the description shown in the main window, so loads from different formats can be
		// compared.
		return c.principal.descSist.getText();
	}

	static void cargaAlgoritmo( Control c, String nombre ) throws Exception
	{
		Usuario.orden( c, "Algoritmos" );
		c.formAlg.jList1.setSelectedValue( nombre, false );
		Usuario.orden( c, "aceptarAlgoritmo" );
	}

	/** Guarda con la orden del menú, eligiendo el formato y el fichero */
	static void guarda( Control c, String formato, File f ) throws Exception
	{
		// The format answer is queued before the command that opens the dialog.
		Usuario.responde( JOptionPane.class, p -> { p.setInputValue( formato ); p.setValue( JOptionPane.OK_OPTION ); } );
		Usuario.eligeFichero( f );
		Usuario.orden( c, "guardarcpc" );
	}

	/** Control con polybox y CPCvall2, tras Calcular PCs */
	static Control calculaPolybox() throws Exception
	{
		Control c = new Control();
		cargaSistema( c, "polybox.txt" );
		cargaAlgoritmo( c, "CPCvall2" );
		Usuario.orden( c, "calcularcpc" );
		return c;
	}

	/** Carga polybox.xml con el nombre del sistema acentuado */
	static void cargaPolyboxAcentuado( Control c, TemporaryFolder carpeta ) throws Exception
	{
		File f = carpeta.newFile( "acentos.xml" );
		// Only the quoted system name changes, giving an accented name to test encodings.
		Files.writeString( f.toPath(), Files.readString( Paths.get( "test-classes/polybox.xml" ) ).replace( "\"polybox\"", "\"polibóx\"" ) );
		Usuario.eligeFichero( f );
		Usuario.orden( c, "Cargar Sistema" );
	}

	/** Las ecuaciones de cada cadena */
	static Set<Set<String>> cadenas( CCEM cadenas )
	{
		// Sets of sets ignore both chain order and equation order.
		Set<Set<String>> todas = new HashSet<>();
		for( CEM cad = cadenas.raiz; cad != null; cad = cad.siguiente )
		{
			Set<String> ecs = new TreeSet<>();
			for( ecuacion ec = cad.raiz; ec != null; ec = ec.siguiente )
				ecs.add( ec.nombre );
			todas.add( ecs );
		}
		return todas;
	}

	/**
	 * The three chains of polybox that are PCs.
	 */
	static final Set<Set<String>> pcsPolybox = Set.of( Set.of( "M1_1", "A1_1", "M2_1" ), Set.of( "M2_1", "A2_1", "M3_1" ),
			Set.of( "M1_1", "A1_1", "A2_1", "M3_1" ) );

	@Test
	public void arrancaEnElIdiomaGuardado() throws Exception
	{
		Control c = new Control();
		assertTrue( c.principal.isShowing() );
		assertEquals( "Cálculo de Conflictos Posibles", c.principal.getTitle() );
		// The country comes from the name of the bundle file that cargaIdioma finds for es.
		assertEquals( new Locale( "es", "ES" ), c.mensajes.getLocale() );
		assertEquals( 2, c.principal.opcionesIdioma.getItemCount() );

		// Un idioma sin país también se lista
		Path sinPais = Paths.get( "classes/lang/LabelsBundle_fr.properties" );
		// A bundle named without a country still counts as a language option.
		Files.writeString( sinPais, "titulo=Calcul des Conflits Possibles\n" );
		try
		{
			assertEquals( 3, new Control().principal.opcionesIdioma.getItemCount() );
		} finally
		{
			// Deleted in finally so later tests again see two languages.
			Files.delete( sinPais );
		}
	}

	@Test
	public void cargaElSistemaEnTextoYEnLasDosVersionesXml() throws Exception
	{
		Control c = new Control();
		String txt = cargaSistema( c, "polybox.txt" );
		// Counts 15 occurrences of := in the description.
		assertEquals( 15, txt.split( ":=" ).length - 1 );
		for( String ec : new String[] { "M1_1(", "M2_1(", "M3_1(", "A1_1(", "A2_1(" } )
			assertTrue( txt.contains( ec ) );
		// The text and XML versions describe the same system.
		assertEquals( txt, cargaSistema( c, "polybox.xml" ) );
		// This file has cabeza elements, so Control loads it with desdeXml2.
		String xml2 = cargaSistema( c, "polybox2.xml" );
		assertEquals( 15, xml2.split( ":=" ).length - 1 );
		assertTrue( xml2.contains( "g:=A2_1_1( y , z )" ) );
		// Sin OBS ni NOBS tras la última ecuación también se carga entero
		for( String xml : new String[] { "polybox.xml", "polybox2.xml" } )
		{
			File sinObs = carpeta.newFile( xml );
			// Removes the self-closing OBS and NOBS elements.
			Files.writeString( sinObs.toPath(), Files.readString( Paths.get( "test-classes", xml ) ).replaceAll( "<N?OBS .*/>", "" ) );
			String completo = cargaSistema( c, xml );
			Usuario.eligeFichero( sinObs );
			Usuario.orden( c, "Cargar Sistema" );
			assertEquals( completo, c.principal.descSist.getText() );
		}

		// Un XML roto da el mensaje y deja el sistema que había
		File roto = carpeta.newFile( "roto.xml" );
		// An unclosed root element makes loading fail.
		Files.write( roto.toPath(), "<sistema nombre=\"roto\">".getBytes() );
		Usuario.eligeFichero( roto );
		String[] visto = Usuario.leeMensaje();
		Usuario.orden( c, "Cargar Sistema" );
		assertEquals( c.mensajes.getString( "errloading" ), visto[0] );
		// The failed load keeps the previous system on screen.
		assertEquals( xml2, c.principal.descSist.getText() );
		// Y un texto cortado también
		File cortado = carpeta.newFile( "cortado.txt" );
		Files.writeString( cortado.toPath(), "M1_1\nx\n$\na\n" );
		Usuario.eligeFichero( cortado );
		visto = Usuario.leeMensaje();
		Usuario.orden( c, "Cargar Sistema" );
		assertEquals( c.mensajes.getString( "errloading" ), visto[0] );
		assertEquals( xml2, c.principal.descSist.getText() );
	}

	@Test
	public void cargaElAlgoritmoElegidoEnLaLista() throws Exception
	{
		Control c = new Control();
		cargaSistema( c, "polybox.txt" );
		Usuario.orden( c, "Algoritmos" );
		assertTrue( c.formAlg.manejador.pluginsDisponibles().contains( "CPCvall2" ) );
		Usuario.orden( c, "cancelarAlgoritmo" );
		assertFalse( c.formAlg.isShowing() );
		assertEquals( null, c.algoritmo );
		// Sin la carpeta plugins la lista sale vacía
		Path plugins = Paths.get( "plugins" ), aparte = Paths.get( "plugins.aparte" );
		// With plugins moved away the list loads empty; the folder is moved back before any assert
		// can fail.
		Files.move( plugins, aparte );
		try
		{
			Usuario.orden( c, "Algoritmos" );
		} finally
		{
			Files.move( aparte, plugins );
		}
		assertEquals( 0, c.formAlg.jList1.getModel().getSize() );
		assertTrue( c.formAlg.cancelarAlgoritmo.isShowing() );
		Usuario.orden( c, "cancelarAlgoritmo" );

		cargaAlgoritmo( c, "CPCvall2" );
		assertFalse( c.formAlg.isShowing() );
		assertTrue( c.principal.jLabel1.getText().endsWith( "CPCvall2" ) );
		// El panel del algoritmo tiene ya el sistema
		Usuario.pulsa( c.principal.jPanel1, "Calcular CPC" );
		assertTrue( c.algoritmo.calculosRealizados() );
	}

	@Test
	public void anadeUnAlgoritmoAPlugins() throws Exception
	{
		Control c = new Control();
		File jar = carpeta.newFile( "Otro.jar" );
		Files.copy( Paths.get( "plugins/CPCvall2.jar" ), jar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING );
		Usuario.eligeFichero( jar );
		Usuario.orden( c, "AnadeAlgoritmo" );
		Path copiado = Paths.get( "plugins/Otro.jar" );
		try
		{
			assertTrue( Files.exists( copiado ) );
		} finally
		{
			Files.deleteIfExists( copiado );
		}
	}

	@Test
	public void calculaLosTresPCsDePolybox() throws Exception
	{
		Control c = new Control();
		// The algorithm is loaded first; cargaSistema then forwards the system to it.
		cargaAlgoritmo( c, "CPCvall2" );
		cargaSistema( c, "polybox.txt" );
		Usuario.orden( c, "calcularcpc" );
		CPCvall2 alg = (CPCvall2) c.algoritmo;
		assertEquals( pcsPolybox, cadenas( alg.cadenas ) );
		String texto = alg.interfaz.textoCPC.getText();
		assertTrue( texto.contains( "(CEM 3)" ) );
		// A fourth CEM would mean an extra chain.
		assertFalse( texto.contains( "(CEM 4)" ) );

		// Un modelo que pide dos ecuaciones más, la segunda tras otra sin usar, no se pierde
		cargaSistema( c, "modelos.txt" );
		Usuario.orden( c, "calcularcpc" );
		// All seven models of modelos.txt are built.
		assertEquals( 7, alg.modelos.longitud() );
	}

	@Test
	public void sinSistemaNiAlgoritmoNiCalculoDaElMensaje() throws Exception
	{
		Control c = new Control();
		// One capture per message, taken in the order of the commands below.
		String[][] vistos = { Usuario.leeMensaje(), Usuario.leeMensaje(), Usuario.leeMensaje() };
		Usuario.orden( c, "calcularcpc" );
		Usuario.orden( c, "guardarcpc" );
		Usuario.orden( c, "Ver CPC" );
		// With no algorithm, both calcularcpc and guardarcpc report errnoalg, since a null
		// algorithm is not an ActionListener.
		assertEquals( c.mensajes.getString( "errnoalg" ), vistos[0][0] );
		assertEquals( c.mensajes.getString( "errnoalg" ), vistos[1][0] );
		// Ver CPC with no algorithm reports errnosaved.
		assertEquals( c.mensajes.getString( "errnosaved" ), vistos[2][0] );

		cargaAlgoritmo( c, "CPCvall2" );
		String[][] otros = { Usuario.leeMensaje(), Usuario.leeMensaje() };
		Usuario.orden( c, "calcularcpc" );
		Usuario.orden( c, "guardarcpc" );
		assertEquals( c.mensajes.getString( "errnosist" ), otros[0][0] );
		// Saving before the PC step reports errnocalc.
		assertEquals( c.mensajes.getString( "errnocalc" ), otros[1][0] );
	}

	@Test
	public void guardaEnLosTresFormatos() throws Exception
	{
		Control c = calculaPolybox();
		cargaPolyboxAcentuado( c, carpeta );
		Usuario.orden( c, "calcularcpc" );
		File xml = new File( carpeta.getRoot(), "r.xml" ), grafico = new File( carpeta.getRoot(), "g.xml" ),
				txt = new File( carpeta.getRoot(), "t.txt" );
		guarda( c, "XML", xml );
		guarda( c, graficoXml, grafico );
		guarda( c, "Texto plano", txt );

		Document resultados = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( xml );
		assertEquals( "RESULTADOS", resultados.getDocumentElement().getNodeName() );
		// Three chains, and five equations in the system part.
		assertEquals( 3, resultados.getElementsByTagName( "CADENA" ).getLength() );
		assertEquals( 5, resultados.getElementsByTagName( "ecuacion" ).getLength() );
		// Cada modelo, aunque no vengan seguidos los de una cadena
		assertEquals( ((CPCvall2) c.algoritmo).modelos.longitud(), resultados.getElementsByTagName( "MEM" ).getLength() );
		// El nombre con acento, en la codificación que declara
		assertEquals( "polibóx", ((Element) resultados.getElementsByTagName( "CCEM" ).item( 0 )).getAttribute( "nom_stma" ) );

		// Parsed without validation.
		XmlDocument cadenas = XmlDocument.createXmlDocument( new InputSource( grafico.toURI().toString() ), false );
		assertEquals( "CCEM", cadenas.getDocumentElement().getNodeName() );
		assertEquals( "polibóx", cadenas.getDocumentElement().getAttribute( "nom_stma" ) );
		assertEquals( 3, cadenas.getElementsByTagName( "CADENA" ).getLength() );
		// The text save that followed leaves the graph file as the results path.
		assertEquals( grafico.getPath(), c.algoritmo.ficheroResultados() );

		String texto = new String( Files.readAllBytes( txt.toPath() ) );
		assertTrue( texto.contains( ": M1_1, A1_1, M2_1" ) );
		assertTrue( texto.contains( ": M2_1, A2_1, M3_1" ) );
		assertTrue( texto.contains( ": M1_1, A1_1, A2_1, M3_1" ) );
	}

	@Test
	public void veLosModelosGuardados() throws Exception
	{
		Control c = calculaPolybox();
		Path g = new File( carpeta.getRoot(), "g.xml" ).toPath();
		guarda( c, graficoXml, g.toFile() );
		Usuario.orden( c, "Ver CPC" );
		assertTrue( visor.Visor.miventana.isShowing() );
		assertEquals( "3", visor.Visor.miventana.pcText.getText() );
		// The visor starts on the first model.
		assertEquals( "MODELO 1", visor.Visor.miventana.MEM_actual.ID );

		// Un fichero sin ningún PC, o que no es XML, da su mensaje
		Files.writeString( g, Files.readString( g ).replace( "si_PC=\"si\"", "si_PC=\"no\"" ) );
		String[] visto = Usuario.leeMensaje();
		Usuario.orden( c, "Ver CPC" );
		assertEquals( c.mensajes.getString( "errnopcs" ), visto[0] );
		// Content that is not XML leads to errnosaved.
		Files.writeString( g, "roto" );
		visto = Usuario.leeMensaje();
		Usuario.orden( c, "Ver CPC" );
		assertEquals( c.mensajes.getString( "errnosaved" ), visto[0] );
	}

	@Test
	public void anadeUnIdiomaAClassesLang() throws Exception
	{
		Control c = new Control();
		File idioma = carpeta.newFile( "LabelsBundle_fr_FR.properties" );
		Files.write( idioma.toPath(), "titulo=Calcul des Conflits Possibles\n".getBytes() );
		Usuario.eligeFichero( idioma );
		Usuario.orden( c, "anadirIdioma" );
		Path copiado = Paths.get( "classes/lang/LabelsBundle_fr_FR.properties" );
		try
		{
			assertTrue( Files.exists( copiado ) );
			// cargaIdioma finds the FR country from the copied file name.
			assertEquals( new Locale( "fr", "FR" ), c.cargaIdioma( "fr" ).getLocale() );
		} finally
		{
			Files.deleteIfExists( copiado );
		}
	}

	@Test
	public void cambiaElIdiomaDeLaVentanaYDelAlgoritmo() throws Exception
	{
		Control c = new Control();
		cargaAlgoritmo( c, "CPCvallCiclos" );
		// The button is kept before the switch to show it is relabelled in place.
		JButton todo = ((CPCvallCiclos) c.algoritmo).interfaz.botonCalcularTodo;
		assertEquals( "Calcular Todo", todo.getText() );
		for( int i = 0; i < c.principal.opcionesIdioma.getItemCount(); i++ )
		{
			JCheckBoxMenuItem m = (JCheckBoxMenuItem) c.principal.opcionesIdioma.getItem( i );
			// Control drops the idioma prefix and any leading digits, leaving the language code.
			if( m.getActionCommand().endsWith( "en" ) )
				javax.swing.SwingUtilities.invokeAndWait( m::doClick );
		}
		assertEquals( "Possible Conflicts Calculation", c.principal.getTitle() );
		assertEquals( "Calculate chains", ((CPCvallCiclos) c.algoritmo).interfaz.botonCalcularCCEM.getText() );
		assertEquals( "Calculate all", todo.getText() );
		// The language file holds just the code, with no newline.
		assertEquals( "en", new String( Files.readAllBytes( Paths.get( Control.ficheroIdioma ) ) ) );
	}

	@Test
	public void muestraLaAyudaYAcercaDe() throws Exception
	{
		Control c = new Control();
		Usuario.orden( c, "Contenidos" );
		FormAyuda ayuda = null;
		for( Window w : Window.getWindows() )
			if( w instanceof FormAyuda && w.isShowing() )
				ayuda = (FormAyuda) w;
		assertTrue( ayuda.jEditorPane1.getPage().toString().endsWith( "ayuda/ES/index.html" ) );
		// Cada entrada del árbol abre una página que existe
		Field url = null;
		for( Object nodo : Collections.list( ((DefaultMutableTreeNode) ayuda.jTree1.getModel().getRoot()).breadthFirstEnumeration() ) )
		{
			Object elemento = ((DefaultMutableTreeNode) nodo).getUserObject();
			if( url == null )
			{
				// The field is looked up once on the first node's class and reused for every node.
				url = elemento.getClass().getField( "eleURL" );
				url.setAccessible( true );
			}
			// Drops the anchor so only the page path is checked.
			String pagina = ((String) url.get( elemento )).split( "#" )[0];
			assertTrue( pagina, new File( pagina ).isFile() );
		}

		String[] visto = Usuario.leeMensaje();
		Usuario.orden( c, "Acerca" );
		assertEquals( c.mensajes.getString( "abouttext" ), visto[0] );
	}

	@Test
	public void saleConSalir() throws Exception
	{
		Control c = new Control();
		SecurityManager anterior = System.getSecurityManager();
		// Allows everything except exit, which becomes an exception carrying the status.
		System.setSecurityManager( new SecurityManager()
		{
			public void checkPermission( Permission p ) {}

			public void checkExit( int estado )
			{
				throw new SecurityException( "exit " + estado );
			}
		} );
		try
		{
			Usuario.orden( c, "Salir" );
			fail();
		} catch( InvocationTargetException e )
		{
			// The exception arrives wrapped in InvocationTargetException, and its cause carries
			// exit status 0.
			assertEquals( "exit 0", e.getCause().getMessage() );
		} finally
		{
			// Puts back the previous manager so later tests can exit normally.
			System.setSecurityManager( anterior );
		}
	}
}
