package visor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EventoDisChoice	implements	ItemListener
   {
   /**
    *  Evento lanzado al seleccionar un disyunto
    *
    *  @param    e    Identificador que ha lanzado el evento

    */

   public	void	itemStateChanged(ItemEvent	e)	
      {
      // The saved graph must be restored before ActualizarCadena reads the current model.
      if // Cambiar el modelo a solución en caso de ser necesario
         (Visor.miventana.solButton.getLabel().compareTo("Modelo")==0)
         {
         Visor.miventana.solButton.setLabel("Solución");
         Visor.miventana.MEM_actual.grafo=Visor.miventana.actualAuxiliar;
         }
      Visor.miventana.ActualizarCadena(Visor.miventana.cadchoice.getSelectedIndex());
      // An index above 1 moves on with siguiente(). Indices 0 and 1 only reset the scroll and
      // repaint.
      if // Si la selección es válida posicionar el grafo
        (Visor.miventana.dischoice.getSelectedIndex()>1)
	 {	
	 Visor.miventana.inicializarScroll();
         Visor.miventana.siguiente();
	 }
      else
	 {
	 Visor.miventana.inicializarScroll();
	 Visor.miventana.pantalla.repaint();
	 }
      // Runs after the model change, so the cycle list belongs to the new model.
      Visor.miventana.inicializaCiclos(); // Mostrar nuevos ciclos
      }

   }
