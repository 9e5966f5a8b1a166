package visor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EventoCadChoice	implements	ItemListener
   {
   /**
    *  Evento lanzado al seleccionar una cadena
    *
    *  @param    e    Identificador que ha lanzado el evento

    * 
    *  @see Visor
    */

   public	void	itemStateChanged(ItemEvent	e)	
      {
      // A "Modelo" label means the graph was swapped. Put actualAuxiliar back and reset the label
      // before changing chain.
      if (Visor.miventana.solButton.getLabel().compareTo("Modelo")==0)
         {
         Visor.miventana.solButton.setLabel("Solución");
         Visor.miventana.MEM_actual.grafo=Visor.miventana.actualAuxiliar;
         }
      // Scroll and cycle list are reset only after the chain has changed, so they match it.
      Visor.miventana.CambiarCadena(Visor.miventana.cadchoice.getSelectedIndex());
      Visor.miventana.inicializarScroll();
      Visor.miventana.inicializaCiclos();
      Visor.miventana.pantalla.repaint();
      }

   }
