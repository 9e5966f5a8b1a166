/*
 * Scrolls the drawing to the cycle picked in the cycle selector: it finds that cycle in the
 * current model and takes the first "-"-separated token of its first element. It then walks the
 * current graph list to the first node named that variable, or that variable plus "*", and moves
 * both scroll bars and the canvas offsets to it before repainting.
 */
package visor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

public class EventoCiChoice	implements	ItemListener
   {

  /**
    * Eventos a realizar al seleccionar un ciclo.
    *
    * @param e   Identificador del evento que se ha realizado.
    * 
    * @see Nodo
    */
   
   public	void	itemStateChanged(ItemEvent	e)	
      {																
      if (Visor.miventana.cichoice.getSelectedIndex()>0)
	 {						
	 ListaNodo auxlista;
         StringTokenizer miSt;
         int i=0;
         String varIzq="";
         auxlista=Visor.miventana.MEM_actual.grafo;
         while((i<Visor.miventana.MEM_actual.numCiclos)&&(Visor.miventana.MEM_actual.ciclo[i].nombre().compareTo(Visor.miventana.cichoice.getSelectedItem())!=0))
            i++;
	 miSt=new StringTokenizer(Visor.miventana.MEM_actual.ciclo[i].elemento(0),"-");
	 // With a malformed element varIzq stays empty, so only a node named "" or "*" can match.
	 if (miSt.countTokens()!=3)
	    System.err.println("Error en la definición del ciclo");
	 else
	    varIzq=miSt.nextToken();
	 // RECORRER EL GRAFO HASTA  LLEGAR A VER SI LOS ELEMENTOS TIENEN ESAS VARIABLES A LA IZDA. 

         while(auxlista!=null)
            {
            if ((auxlista.nombre.compareTo(varIzq)==0)||((varIzq+"*").compareTo(auxlista.nombre)==0))
               {
	       // Places the node 60 pixels below the top; e.g. y=500, altcanvas=400, maximum 1000
	       // gives 840<1000, so the offset is 440. Otherwise it clamps to maximum minus visible
	       // amount.
	       if (auxlista.y+(Visor.miventana.pantalla.altcanvas-60)<Visor.miventana.barradcha.getMaximum())
		  {
		  Visor.miventana.barradcha.setValue(auxlista.y-60);
		  Visor.miventana.pantalla.CambiarPosd(auxlista.y-60);
	          }
	       else
		  {
		  Visor.miventana.barradcha.setValue(Visor.miventana.barradcha.getMaximum()-Visor.miventana.barradcha.getVisibleAmount());
		  Visor.miventana.pantalla.CambiarPosd(Visor.miventana.barradcha.getMaximum()-Visor.miventana.barradcha.getVisibleAmount());
		  }
	       if (auxlista.x+Visor.miventana.pantalla.anccanvas/2<Visor.miventana.barrasur.getMaximum())
		  {
	          // Centres the node horizontally, clamping to 0 near the left edge.
	          if (auxlista.x-Visor.miventana.pantalla.anccanvas/2>0)
		     {
        	     Visor.miventana.barrasur.setValue(auxlista.x-Visor.miventana.pantalla.anccanvas/2);
		     Visor.miventana.pantalla.CambiarPoss(auxlista.x-Visor.miventana.pantalla.anccanvas/2);
		     }
		  else
		     {
		     Visor.miventana.barrasur.setValue(0);
		     Visor.miventana.pantalla.CambiarPoss(0);
		     }
		  }
	       else
	          {
	          Visor.miventana.barrasur.setValue(Visor.miventana.barrasur.getMaximum()-Visor.miventana.barrasur.getVisibleAmount());
		  Visor.miventana.pantalla.CambiarPoss(Visor.miventana.barrasur.getMaximum()-Visor.miventana.barrasur.getVisibleAmount());
		  }
               // Only the first matching node is used.
               break;
               }
            auxlista=auxlista.siguiente;
            }
	 }
      // Also runs for index 0, so the canvas redraws without cycle colouring.
      Visor.miventana.pantalla.repaint();

      }

   }
