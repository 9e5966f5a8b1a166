/*
 * Drives CPCvall through its panel buttons on the polybox system. The test covers the error when
 * no system is loaded, each step opening the next tab, the three PCs, a graph XML save read by the
 * visor, and an accented system name surviving the save. It ends with a reload that clears results
 * before Calcular PCs redoes all three steps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** El plug-in CPCvall, con los botones de su panel */
public class CPCvallTest
{
	@Rule
	public Timeout limite = Timeout.seconds( 60 );

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@After
	public void cierra()
	{
		Usuario.cierra();
	}

	@Test
	public void calculaLosTresPCsDePolyboxPasoAPaso() throws Exception
	{
		Control c = new Control();
		ControlTest.cargaAlgoritmo( c, "CPCvall" );
		CPCvall alg = (CPCvall) c.algoritmo;
		String[] visto = Usuario.leeMensaje();
		Usuario.pulsa( c.principal.jPanel1, "Calcular CCEM" );
		// No system is loaded yet, so the click ends in errnosist.
		assertEquals( c.mensajes.getString( "errnosist" ), visto[0] );

		ControlTest.cargaSistema( c, "polybox.txt" );
		Usuario.pulsa( c.principal.jPanel1, "Calcular CCEM" );
		assertEquals( ControlTest.pcsPolybox, ControlTest.cadenas( alg.cadenas ) );
		// The chain step opens a second tab and the model step a third.
		assertEquals( 2, alg.interfaz.jTabbedPane1.getTabCount() );
		Usuario.pulsa( c.principal.jPanel1, "Calcular CMEM" );
		assertEquals( 3, alg.interfaz.jTabbedPane1.getTabCount() );
		Usuario.pulsa( c.principal.jPanel1, "Calcular CPC" );
		String pcs = alg.interfaz.textoCPC.getText();
		assertTrue( pcs, pcs.contains( "M1_1 A1_1 M2_1" ) && pcs.contains( "M1_1 A1_1 A2_1 M3_1" ) && pcs.contains( "M2_1 A2_1 M3_1" ) );

		// Su XML para la representación gráfica, leído por el visor
		Usuario.responde( JOptionPane.class, p -> { p.setInputValue( ControlTest.graficoXml ); p.setValue( JOptionPane.OK_OPTION ); } );
		Usuario.eligeFichero( new File( carpeta.getRoot(), "g.xml" ) );
		Usuario.pulsa( c.principal.jPanel1, "Guardar CPC" );
		Usuario.orden( c, "Ver CPC" );
		// The visor counts the three PCs in the saved file.
		assertEquals( "3", visor.Visor.miventana.pcText.getText() );

		// Un nombre con acento, en la codificación que declara el XML
		ControlTest.cargaPolyboxAcentuado( c, carpeta );
		Usuario.orden( c, "calcularcpc" );
		File acentos = new File( carpeta.getRoot(), "a.xml" );
		ControlTest.guarda( c, ControlTest.graficoXml, acentos );
		// Read back with a standard parser, the accent survives the ISO-8859-1 writing.
		assertEquals( "polibóx", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( acentos ).getDocumentElement().getAttribute( "nom_stma" ) );

		// Un sistema nuevo borra los resultados; Calcular PCs de la ventana hace los tres pasos
		ControlTest.cargaSistema( c, "polybox.txt" );
		// asignaSistema cleared the panel back to its first tab.
		assertEquals( 1, alg.interfaz.jTabbedPane1.getTabCount() );
		Usuario.orden( c, "calcularcpc" );
		assertEquals( pcs, alg.interfaz.textoCPC.getText() );
		// calcularCPC ends on the last tab, index 2.
		assertEquals( 2, alg.interfaz.jTabbedPane1.getSelectedIndex() );
	}
}
