package visor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class EventoBarraDcha	implements	AdjustmentListener
   {
   /**
    *  Evento lanzado al mover la barra de la derecha
    *
    *  @param    e    Evento lanzado

    * 
    *  @see Visor
    */

    public	void	adjustmentValueChanged(AdjustmentEvent	e)	
      {																									
	// Copies the bar value into the canvas vertical offset before repainting, so the repaint uses
	// the new offset.
	Visor.miventana.pantalla.CambiarPosd(Visor.miventana.barradcha.getValue());
	Visor.miventana.pantalla.repaint();			
      }
   }
