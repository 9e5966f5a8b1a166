package visor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class OtroGrafo	implements	ActionListener
  {
  /** 
  *    
  *    Cuando se puede mostrar más grafos se toman las acciones necesarias para mostar los mismos.   
  *    
  *    @param e  Identificador del evento que se ha realizado.
  *    
  */

  public	void	actionPerformed(ActionEvent	e)	
    {		
    // The saved graph must be back in place before moving, or the swapped graph would stay on the
    // model left behind.
    if // Cambiar el modelo a solución en caso de ser necesario										
      (Visor.miventana.solButton.getLabel().compareTo("Modelo")==0)
      {
      Visor.miventana.solButton.setLabel("Solución");
      Visor.miventana.MEM_actual.grafo=Visor.miventana.actualAuxiliar;
      }
    // Any source other than siguienteButton steps backwards.
    if ((e.getSource())==(Visor.miventana.siguienteButton))
  	   Visor.miventana.siguiente();
    else
  	   Visor.miventana.anterior();
    // Mostrar los ciclos y posicionar el grafo
    Visor.miventana.inicializaCiclos();
    // Runs after the move, so scroll limits match the newly current model.
    Visor.miventana.inicializarScroll();				
    }
  }
