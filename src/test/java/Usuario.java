import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Hace de usuario en las pruebas: da las órdenes en el hilo de eventos, como un botón o un menú,
 * y responde, por orden, a los diálogos modales que se abren.
 */
class Usuario
{
	private static final BlockingQueue<Object[]> respuestas = new LinkedBlockingQueue<>();
	/** Cambia en cierra: una respuesta de una prueba anterior ya no se da */
	private static volatile int prueba;

	static
	{
		Thread t = new Thread( Usuario::atiende );
		t.setDaemon( true );
		t.start();
	}

	/**
	 * Runs the command on the event thread and waits until it and any modal dialogs it opens have
	 * finished.
	 */
	static void orden( ActionListener destino, String orden ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> destino.actionPerformed( new ActionEvent( destino, ActionEvent.ACTION_PERFORMED, orden ) ) );
	}

	/** Pulsa el botón del panel que envía la orden */
	static void pulsa( Container panel, String orden ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> busca( panel, AbstractButton.class, b -> orden.equals( b.getActionCommand() ) ).doClick() );
	}

	/** Responde al próximo diálogo que tenga un componente del tipo dado */
	static <T extends Component> void responde( Class<T> tipo, Consumer<T> respuesta )
	{
		respuestas.add( new Object[] { tipo, respuesta, prueba } );
	}

	/** En el hilo de eventos: pulsa el botón con ese texto de la ventana de c */
	static void aprieta( Component c, String texto )
	{
		// Must run on the event thread; busca gives null when no button has that text, and the
		// click then throws.
		busca( SwingUtilities.getWindowAncestor( c ), AbstractButton.class, b -> texto.equals( b.getText() ) ).doClick();
	}

	/** Elige el fichero en el próximo selector de ficheros */
	static void eligeFichero( File f )
	{
		responde( JFileChooser.class, fc -> { fc.setSelectedFile( f.getAbsoluteFile() ); fc.approveSelection(); } );
	}

	/** Acepta el próximo mensaje y guarda su texto en visto[0] */
	static String[] leeMensaje()
	{
		String[] visto = new String[1];
		responde( JOptionPane.class, p -> { visto[0] = String.valueOf( p.getMessage() ); p.setValue( JOptionPane.OK_OPTION ); } );
		return visto;
	}

	/** Al acabar una prueba: olvida las respuestas que quedan y cierra las ventanas */
	static void cierra()
	{
		respuestas.clear();
		prueba++;
		for( Window w : Window.getWindows() )
			w.dispose();
	}

	/**
	 * Depth-first: the first match in component order, or null when there is none.
	 */
	static <T extends Component> T busca( Container c, Class<T> tipo, Predicate<T> condicion )
	{
		for( Component hijo : c.getComponents() )
		{
			if( tipo.isInstance( hijo ) && condicion.test( tipo.cast( hijo ) ) )
				return tipo.cast( hijo );
			if( hijo instanceof Container )
			{
				T encontrado = busca( (Container) hijo, tipo, condicion );
				if( encontrado != null )
					return encontrado;
			}
		}
		return null;
	}

	@SuppressWarnings( "unchecked" )
	private static void atiende()
	{
		try
		{
			while( true )
			{
				// Answers are given one at a time in the order they were queued.
				Object[] r = respuestas.take();
				Class<Component> tipo = (Class<Component>) r[0];
				Window dialogo = null;
				Component c = null;
				// Stops waiting once cierra has moved on to another test, and skips that answer.
				while( c == null && (int) r[2] == prueba )
				{
					Thread.sleep( 50 );
					for( Window w : Window.getWindows() )
						if( c == null && w instanceof Dialog && w.isShowing() && (c = busca( w, tipo, x -> true )) != null )
							dialogo = w;
				}
				if( c == null )
					continue;
				Component encontrado = c;
				SwingUtilities.invokeLater( () -> ((Consumer<Component>) r[1]).accept( encontrado ) );
				// The next answer waits until this dialog closes; an answer that leaves it open
				// blocks all later ones.
				while( dialogo.isShowing() )
					Thread.sleep( 50 );
			}
		} catch( InterruptedException e ) {}
	}
}
