import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Arranca el programa y atiende las órdenes de la ventana principal y de la lista de algoritmos.
 */
public class Control implements ActionListener
{
	/** fichero con el idioma seleccionado */
	static final String ficheroIdioma = "classes/lang/lang";

	intPrincipal principal;
	formAlgoritmos formAlg;
	ResourceBundle mensajes;
	/** el sistema cargado */
	descSist sistema;
	/** el algoritmo cargado */
	CPC algoritmo;

	public static void main( String[] args ) throws IOException
	{
		new Control();
	}

	public Control() throws IOException
	{
		// Only the first line of the language file counts, trimmed, so both "es\n" and "es" give
		// "es". An empty file makes get(0) throw.
		mensajes = cargaIdioma( Files.readAllLines( Paths.get( ficheroIdioma ) ).get( 0 ).trim() );
		principal = new intPrincipal( this, mensajes );
		principal.setVisible( true );
	}

	/**
		Carga los mensajes de un idioma con el país que nombra su fichero en classes/lang/
		@param idioma código del idioma, como "es"
	*/
	ResourceBundle cargaIdioma( String idioma )
	{
		String pais = "";
		// File.list() returns null when classes/lang/ is absent. The country comes from the last
		// matching file listed, e.g. LabelsBundle_es_ES.properties gives "ES". With no such file
		// it stays "" and the locale has only a language.
		for( String s : new File( "classes/lang/" ).list() )
			if( s.startsWith( "LabelsBundle_" + idioma + "_" ) && s.endsWith( ".properties" ) )
				pais = s.substring( s.lastIndexOf( "_" ) + 1, s.lastIndexOf( "." ) );
		// Los diálogos de Swing (Sí/No, el selector de ficheros) hablan el idioma por defecto
		Locale.setDefault( new Locale( idioma, pais ) );
		// Loaded from the classpath as lang.LabelsBundle, not from the folder listed above.
		return ResourceBundle.getBundle( "lang.LabelsBundle", Locale.getDefault() );
	}

	public void actionPerformed( ActionEvent evento )
	{
		String orden = evento.getActionCommand();
		if( orden.equals( "Cargar Sistema" ) )
		{
			File f = eligeFichero( new FiltroFicheros( mensajes ) );
			if( f != null )
				cargaSistema( f );
		}
		else if( orden.equals( "Algoritmos" ) )
			formAlg = new formAlgoritmos( this, mensajes );
		else if( orden.equals( "aceptarAlgoritmo" ) )
		{
			String nombre = (String) formAlg.jList1.getSelectedValue();
			if( nombre != null )
			{
				formAlg.Cerrar();
				principal.cambiaAlgoritmo( nombre );
				algoritmo = formAlg.manejador.obtenerPlugin( nombre );
				// The panel must be assigned before the system, because asignaSistema calls into
				// interfaz.
				algoritmo.asignaPanel( principal.jPanel1, mensajes );
				algoritmo.actualizaIdioma( mensajes );
				if( sistema != null )
					algoritmo.asignaSistema( sistema );
				principal.validate();
			}
		}
		else if( orden.equals( "cancelarAlgoritmo" ) )
			formAlg.Cerrar();
		else if( orden.equals( "AnadeAlgoritmo" ) )
			copiaFichero( new FiltroAlgoritmos( mensajes ), "plugins/" );
		else if( orden.equals( "anadirIdioma" ) )
			copiaFichero( new FiltroIdiomas( mensajes ), "classes/lang/" );
		else if( orden.equals( "calcularcpc" ) )
		{
			if( algoritmo == null )
				muestraError( "errnoalg" );
			else if( sistema == null )
				muestraError( "errnosist" );
			else
				algoritmo.calcularCPC();
		}
		else if( orden.equals( "guardarcpc" ) )
		{
			// El algoritmo pregunta el formato y el fichero
			if( algoritmo instanceof ActionListener )
				((ActionListener) algoritmo).actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "Guardar CPC" ) );
			else
				muestraError( "errnoalg" );
		}
		else if( orden.equals( "Ver CPC" ) )
		{
			if( algoritmo == null || algoritmo.ficheroResultados() == null )
				muestraError( "errnosaved" );
			else
			{
				try
				{
					// The viewer's exceptions select the message: IllegalArgumentException for a
					// file it cannot read, IllegalStateException for one without PCs.
					new visor.Visor( algoritmo.ficheroResultados() );
				} catch( IllegalArgumentException e )
				{
					muestraError( "errnosaved" );
				} catch( IllegalStateException e )
				{
					muestraError( "errnopcs" );
				}
			}
		}
		else if( orden.startsWith( "idioma" ) )
			cambiaIdioma( orden.substring( 6 ).replaceFirst( "^[0-9]+", "" ) );
		else if( orden.equals( "Contenidos" ) )
			new FormAyuda( mensajes ).setVisible( true );
		else if( orden.equals( "Acerca" ) )
			JOptionPane.showMessageDialog( principal, mensajes.getString( "abouttext" ), mensajes.getString( "about" ), JOptionPane.INFORMATION_MESSAGE );
		else if( orden.equals( "Salir" ) )
			System.exit( 0 );
	}

	/**
		Carga un sistema: .txt con desdeTxt, .xml con desdeXml o, si tiene cabeza y cola como elementos, con desdeXml2
	*/
	void cargaSistema( File f )
	{
		descSist nuevo = new descSist();
		try
		{
			if( f.getName().endsWith( ".txt" ) )
				nuevo.desdeTxt( f.getPath(), f.getName() );
			else if( new String( Files.readAllBytes( f.toPath() ) ).contains( "<cabeza" ) )
				nuevo.desdeXml2( f.getPath() );
			else
				nuevo.desdeXml( f.getPath() );
		} catch( Exception e )
		{
			muestraError( "errloading" );
			return;
		}
		// Replaced only after a successful load, so a failed load keeps the previous system.
		sistema = nuevo;
		principal.imprimeSistema( sistema );
		if( algoritmo != null )
			algoritmo.asignaSistema( sistema );
	}

	/**
		Cambia el idioma de la ventana principal y del algoritmo, y lo guarda en classes/lang/lang
	*/
	void cambiaIdioma( String idioma )
	{
		mensajes = cargaIdioma( idioma );
		principal.actualizaIdioma( mensajes );
		if( algoritmo != null )
			algoritmo.actualizaIdioma( mensajes );
		try
		{
			// Written without a newline; the constructor trims what it reads.
			Files.write( Paths.get( ficheroIdioma ), idioma.getBytes() );
		} catch( IOException e )
		{
			muestraError( "errsaving" );
		}
	}

	/** Copia el fichero que elija el usuario en la carpeta destino */
	void copiaFichero( FileFilter filtro, String destino )
	{
		File f = eligeFichero( filtro );
		if( f != null )
		{
			try
			{
				// A file with the same name in the destination is replaced.
				Files.copy( f.toPath(), Paths.get( destino, f.getName() ), StandardCopyOption.REPLACE_EXISTING );
			} catch( IOException e )
			{
				muestraError( "errsaving" );
			}
		}
	}

	File eligeFichero( FileFilter filtro )
	{
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory( new File( "./" ) );
		fc.setFileFilter( filtro );
		if( fc.showOpenDialog( principal ) == JFileChooser.APPROVE_OPTION )
			return fc.getSelectedFile();
		return null;
	}

	void muestraError( String err )
	{
		JOptionPane.showMessageDialog( principal, mensajes.getString( err ), mensajes.getString( "error" ), JOptionPane.ERROR_MESSAGE );
	}
}
