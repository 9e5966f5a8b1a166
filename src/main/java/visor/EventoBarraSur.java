package visor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class EventoBarraSur	implements	AdjustmentListener
   {
   /**
    *  Evento lanzado al mover la barra de abajo
    *
    *  @param    e    Evento lanzado

    * 
    *  @see Visor
    */

    public	void	adjustmentValueChanged(AdjustmentEvent	e)	
      {																									
	// Copies the bar value into the canvas horizontal offset before repainting, so the repaint
	// uses the new offset.
	Visor.miventana.pantalla.CambiarPoss(Visor.miventana.barrasur.getValue());
	Visor.miventana.pantalla.repaint();			
      }
   }
