/*
 * Tests the plug-in algorithms by driving a Control's main panel through Usuario, as a user would.
 * Each test loads a system file and an algorithm, queues answers for the modal dialogs a command
 * will open, and clicks the command. It then checks the chains shown in the panel text, the FSM
 * table model, the equation types in the system, or files written to a temporary folder. Answers
 * are consumed in queue order, so they must be queued before the click and in the order the
 * dialogs appear. The After method drops leftover answers so one test's answers never reach the
 * next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** Los plug-ins con ciclos, tipos de ecuaciones y condiciones, con los botones de su panel */
public class PluginsTest
{
	/**
	 * Bounds each test, because pulsa waits on the event thread and never returns while a modal
	 * dialog with no matching queued answer stays open.
	 */
	@Rule
	public Timeout limite = Timeout.seconds( 60 );
	/**
	 * A fresh folder per test receives chosen output files and stands in for user.home while
	 * expressions are written.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@After
	public void cierra()
	{
		// Clears unanswered responses, bumps the test counter that stale responses are checked
		// against, and disposes every window.
		Usuario.cierra();
	}

	/** Control con el sistema y el algoritmo cargados, tras pulsar Calcular Todo en el panel */
	static Control calculaTodo( String sistema, String algoritmo ) throws Exception
	{
		Control c = new Control();
		ControlTest.cargaSistema( c, sistema );
		ControlTest.cargaAlgoritmo( c, algoritmo );
		// Runs through invokeAndWait, so the panel already shows the result when calculaTodo
		// returns.
		Usuario.pulsa( c.principal.jPanel1, "Calcular Todo" );
		return c;
	}

	/** Los PCs que muestra el panel: una línea por cadena, con el nombre y sus ecuaciones */
	static Set<Set<String>> pcs( JTextPane texto )
	{
		Set<Set<String>> pcs = new HashSet<>();
		// Keeps only lines made of a CEM number and one or more words, with an optional trailing
		// space. For example, "CEM3 ec4 M1_1 " becomes {M1_1, ec4}, so neither equation order nor
		// line order nor duplicate chains affect equality.
		for( String linea : texto.getText().split( "\n" ) )
			if( linea.matches( "CEM\\d+( \\w+)+ ?" ) )
			{
				List<String> palabras = Arrays.asList( linea.trim().split( " " ) );
				// Index 0 is the CEM name, which is dropped.
				pcs.add( new TreeSet<>( palabras.subList( 1, palabras.size() ) ) );
			}
		return pcs;
	}

	@Test
	public void cpcVallCiclos() throws Exception
	{
		Control c = calculaTodo( "polybox.txt", "CPCvallCiclos" );
		assertEquals( ControlTest.pcsPolybox, pcs( ((CPCvallCiclos) c.algoritmo).interfaz.textoCPC ) );
	}

	@Test
	public void cpcVallCondiciones() throws Exception
	{
		Control c = calculaTodo( "polybox.txt", "CPCvallCondiciones" );
		assertEquals( ControlTest.pcsPolybox, pcs( ((CPCvallCondiciones) c.algoritmo).interfaz.textoCPC ) );
	}

	/** Pulsa Obtener Expresiones, con todas las condiciones indiferentes, y devuelve el primer fichero, que va a la carpeta del usuario */
	File obtieneExpresiones( Control c ) throws Exception
	{
		String casa = System.getProperty( "user.home" );
		// The program writes the expressions under user.home, so it is pointed at the temporary
		// folder and restored in finally even if the click throws.
		System.setProperty( "user.home", carpeta.getRoot().getPath() );
		try
		{
			Usuario.responde( JRadioButton.class, b -> Usuario.aprieta( b, c.mensajes.getString( "ok" ) ) );
			Usuario.pulsa( c.principal.jPanel1, "Obtener Expresiones" );
		} finally
		{
			System.setProperty( "user.home", casa );
		}
		File salida = new File( carpeta.getRoot(), "salida0.txt" );
		// Un hilo escribe también el mismo texto
		for( int i = 0; i < 40 && salida.length() == 0; i++ )
			Thread.sleep( 50 );
		return salida;
	}

	@Test
	public void cpcPrueba() throws Exception
	{
		// CPCprueba solo empieza cadenas en ec4, ec5 y ec6: el polybox con ec5 (M2_1) y ec4 (A1_1) primero
		Control c = calculaTodo( "polyboxEc.txt", "CPCprueba" );
		assertEquals( Set.of( Set.of( "M1_1", "ec4", "ec5" ), Set.of( "ec5", "A2_1", "M3_1" ), Set.of( "M1_1", "ec4", "A2_1", "M3_1" ) ),
				pcs( ((CPCprueba) c.algoritmo).interfaz.textoCPC ) );

		// Las mismas ecuaciones por dos caminos son una sola cadena
		ControlTest.cargaSistema( c, "dosCaminos.txt" );
		Usuario.pulsa( c.principal.jPanel1, "Calcular Todo" );
		// The same system recalculated with a new file while CPCprueba stays loaded must yield
		// exactly one stored chain.
		assertEquals( 1, ((CPCprueba) c.algoritmo).cadenas.longitud() );
		assertTrue( obtieneExpresiones( c ).length() > 0 );
	}

	@Test
	public void cpcsIsolability() throws Exception
	{
		// Sin sistema, Calcular Todo solo avisa
		Control c = new Control();
		ControlTest.cargaAlgoritmo( c, "CPCsIsolability" );
		String[] ultimo = null;
		// Five accept-and-record answers are queued and only the holder of the fifth is kept, so
		// the assertion reads the fifth message dialog answered from here on.
		for( int i = 0; i < 5; i++ )
			ultimo = Usuario.leeMensaje();
		Usuario.pulsa( c.principal.jPanel1, "Calcular Todo" );
		assertEquals( c.mensajes.getString( "errnosist" ), ultimo[0] );

		c = calculaTodo( "polybox.txt", "CPCsIsolability" );
		assertEquals( ControlTest.pcsPolybox, pcs( ((CPCsIsolability) c.algoritmo).interfaz.textoCPC ) );
		// Reloading with condiciones.txt keeps CPCsIsolability loaded, so the expressions path
		// runs with conditions present.
		ControlTest.cargaSistema( c, "condiciones.txt" );
		Usuario.pulsa( c.principal.jPanel1, "Calcular Todo" );
		assertTrue( obtieneExpresiones( c ).length() > 0 );
	}

	@Test
	public void hpcs() throws Exception
	{
		Control c = calculaTodo( "polybox.txt", "HPCs" );
		assertEquals( ControlTest.pcsPolybox, pcs( ((HPCs) c.algoritmo).interfaz.textoCPC ) );
	}

	@Test
	public void noSobrescribirVuelveAPedirElFormato() throws Exception
	{
		Control c = calculaTodo( "polybox.txt", "HPCs" );
		File f = carpeta.newFile( "r.xml" );
		Files.writeString( f.toPath(), "anterior" );
		// Expected dialog order: the format prompt answered with XML, the chooser picking the
		// existing file, the overwrite question answered No, then a second prompt whose message is
		// recorded before cancelling.
		Usuario.responde( JOptionPane.class, p -> { p.setInputValue( "XML" ); p.setValue( JOptionPane.OK_OPTION ); } );
		Usuario.eligeFichero( f );
		Usuario.responde( JOptionPane.class, p -> p.setValue( JOptionPane.NO_OPTION ) );
		String[] otraVez = new String[1];
		Usuario.responde( JOptionPane.class, p -> { otraVez[0] = String.valueOf( p.getMessage() ); p.setValue( JOptionPane.CANCEL_OPTION ); } );
		Usuario.pulsa( c.principal.jPanel1, "Guardar CPC" );
		assertEquals( c.mensajes.getString( "selectFormat" ), otraVez[0] );
		// Refusing to overwrite must leave the earlier contents untouched.
		assertEquals( "anterior", Files.readString( f.toPath() ) );
	}

	@Test
	public void cargaLosTiposDeLasEcuacionesDiferenciales() throws Exception
	{
		Control c = new Control();
		ControlTest.cargaSistema( c, "condiciones.txt" );
		// Cancelar deja los tipos como estaban
		ControlTest.cargaAlgoritmo( c, "CPCvallCondiciones" );
		Usuario.responde( JCheckBox.class, casilla -> Usuario.aprieta( casilla, c.mensajes.getString( "cancel" ) ) );
		Usuario.pulsa( c.principal.jPanel1, "Cargar tipos" );
		// The first equation of the first component keeps the type it had before the cancelled
		// dialog.
		assertEquals( "DIFERENCIAL", c.sistema.raiz.raiz.raiz.tipo );

		ControlTest.cargaAlgoritmo( c, "CPCvallCiclos" );
		boolean[] yaDiferencial = new boolean[1];
		Usuario.responde( JCheckBox.class, casilla -> {
			// The checkbox only gives access to its dialog, whose jcb array holds one box per
			// equation.
			for( JCheckBox j : ((DialogoTiposEcuaciones) SwingUtilities.getWindowAncestor( casilla )).jcb )
			{
				if( j.getText().equals( "M1_1" ) )
					yaDiferencial[0] = j.isSelected();
				if( j.getText().equals( "A2_1" ) )
					j.setSelected( true );
			}
			Usuario.aprieta( casilla, c.mensajes.getString( "ok" ) );
		} );
		// El tipo de cada interpretación de M1_1 y A2_1: la primera integral, las demás derivadas
		Usuario.responde( JOptionPane.class, p -> p.setValue( p.getOptions()[0] ) );
		for( int i = 0; i < 2; i++ )
			Usuario.responde( JOptionPane.class, p -> p.setValue( p.getOptions()[1] ) );
		Usuario.responde( JOptionPane.class, p -> p.setValue( p.getOptions()[0] ) );
		for( int i = 0; i < 2; i++ )
			Usuario.responde( JOptionPane.class, p -> p.setValue( p.getOptions()[1] ) );
		Usuario.pulsa( c.principal.jPanel1, "Cargar tipos" );

		assertTrue( yaDiferencial[0] );
		// Walks the component list through siguiente until null, using the equation name as the
		// assertion message.
		for( componente comp = c.sistema.raiz; comp != null; comp = comp.siguiente )
		{
			ecuacion e = comp.raiz.raiz;
			boolean diferencial = e.nombre.equals( "M1_1" ) || e.nombre.equals( "A2_1" );
			assertEquals( e.nombre, diferencial ? "diferencial" : "estatica", e.tipo );
			if( diferencial )
				assertEquals( "integral derivada derivada", e.raiz.tipo + " " + e.raiz.siguiente.tipo + " " + e.raiz.siguiente.siguiente.tipo );
		}
	}

	@Test
	public void eligeLasCondicionesYReduceLaTablaFSM() throws Exception
	{
		Control c = calculaTodo( "condiciones.txt", "HPCs" );
		HPCs alg = (HPCs) c.algoritmo;
		TableModel completa = alg.interfaz.tablaFSM.getModel();
		// The column is looked up by its name, so the test does not depend on column order.
		int v2 = ((AbstractTableModel) completa).findColumn( "v2" );
		assertTrue( contiene( completa, v2, "0" ) );

		// Cancelar deja la tabla como estaba
		Usuario.responde( JRadioButton.class, b -> Usuario.aprieta( b, c.mensajes.getString( "cancel" ) ) );
		Usuario.pulsa( c.principal.jPanel1, "Elegir Condiciones" );
		// Cancelling must keep the very same model object, not just an equal one.
		assertSame( completa, alg.interfaz.tablaFSM.getModel() );

		// Con v2 verdadera quedan fuera los MEMs que la piden falsa
		Usuario.responde( JRadioButton.class, b -> {
			DialogoValoresCondiciones d = (DialogoValoresCondiciones) SwingUtilities.getWindowAncestor( b );
			// In the button group at index 1, which the test treats as v2, only the button whose
			// text is the localized "true" ends up selected.
			for( AbstractButton boton : Collections.list( d.grupoBotones[1].getElements() ) )
				boton.setSelected( boton.getText().equals( c.mensajes.getString( "true" ) ) );
			Usuario.aprieta( b, c.mensajes.getString( "ok" ) );
		} );
		Usuario.pulsa( c.principal.jPanel1, "Elegir Condiciones" );
		TableModel reducida = alg.interfaz.tablaFSM.getModel();
		assertFalse( contiene( reducida, v2, "0" ) );
		assertTrue( contiene( reducida, v2, "1" ) );

		// Guardar la parte elegida sobre un fichero que ya existe: No vuelve a pedir el formato de esa parte
		File existe = carpeta.newFile( "p.xml" ), otro = new File( carpeta.getRoot(), "q.xml" );
		// Queued in order: the format prompt, the chooser on the existing p.xml, No to
		// overwriting, a second format answer, then the chooser on the new q.xml.
		Usuario.responde( JOptionPane.class, p -> { p.setInputValue( "XML" ); p.setValue( JOptionPane.OK_OPTION ); } );
		Usuario.eligeFichero( existe );
		Usuario.responde( JOptionPane.class, p -> p.setValue( JOptionPane.NO_OPTION ) );
		Usuario.responde( JOptionPane.class, p -> { p.setInputValue( "XML" ); p.setValue( JOptionPane.OK_OPTION ); } );
		Usuario.eligeFichero( otro );
		Usuario.pulsa( c.principal.jPanel1, "Guardar CPC parcial" );
		int mems = 0;
		// A non-null value in column 1 marks a row as a MEM, and the saved XML must hold one MEM
		// element per such row.
		for( int i = 0; i < reducida.getRowCount(); i++ )
			if( reducida.getValueAt( i, 1 ) != null )
				mems++;
		assertEquals( mems, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( otro ).getElementsByTagName( "MEM" ).getLength() );

		// El texto lleva las condiciones de cada ecuación, también de la primera
		File txt = new File( carpeta.getRoot(), "t.txt" );
		ControlTest.guarda( c, "Texto plano", txt );
		// The expected line shows that the first equation of chain 1 also carries its condition on
		// v1.
		assertTrue( Files.readString( txt.toPath() ).contains( "Cadena 1: M1_1(v1 V )" ) );
	}

	static boolean contiene( TableModel tabla, int columna, String valor )
	{
		for( int i = 0; i < tabla.getRowCount(); i++ )
			if( valor.equals( String.valueOf( tabla.getValueAt( i, columna ) ) ) )
				return true;
		return false;
	}
}
