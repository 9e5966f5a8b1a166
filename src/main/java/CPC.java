/*
 * Component contract: takes a descSist, runs calcularCPC, exports results to XML or text, and
 * shows them in a localized Swing panel.
 */
import java.util.ResourceBundle;

import javax.swing.JPanel;

public interface CPC{

	void asignaSistema(descSist sist);


	public void calcularCPC();

	boolean aXml(String fich);

	boolean aXml2(String fich);

	boolean aTxt(String fich);

	void asignaPanel(JPanel panelDeVisualizacio, ResourceBundle recursos);

	void actualizaIdioma(ResourceBundle recursos);

	boolean calculosRealizados();

	String ficheroResultados();
	}
