package visor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.StringTokenizer;

/** 
*   
*   Lugar donde se dibuja en el applet.
*   
*/

public class MiCanvas extends Canvas implements ComponentListener
   {
   /**
    *  Actualiza la representación del canvas tomando el tamaño actual de la ventana.  Si este tamaño ha cambiado se hará el doble buffering.
    *
    *  @param  g tipo Graphics para representar en la pantalla.
    *  
    */

   public void paint(Graphics g) {
      // Both paint and update draw through the off-screen buffer. Overriding update skips AWT's
      // default background clear, so nothing flickers.
      update(g);
      }

   public void update(Graphics g) {
      // Actualizar también el tamaño de la figura que contiene
      anccanvas=getSize().width;
      altcanvas=getSize().height;
      
      // The first call draws nothing. It registers the resize listener and asks for another
      // repaint, and drawing starts on the next call. Creado is set to true after either branch.
      if (Creado)
      {
        // The buffer is rebuilt only when it is missing or the canvas size has changed.
        if ((offGraphics == null) || (anccanvas != offDimension.width) || (altcanvas != offDimension.height))
        {
          offDimension = new Dimension(anccanvas, altcanvas);
          offImage = createImage(anccanvas, altcanvas);

          offGraphics = offImage.getGraphics();
        }

        // borrar la ventana y recrear
        offGraphics.setColor(getBackground());
        offGraphics.fillRect(0, 0, anccanvas, altcanvas);
        offGraphics.setColor(Color.black);
 	// Positions are recomputed on every repaint before drawing, because Dibujar reads x and y from
 	// both the list nodes and the children.
 	Posicionar(anccanvas,altcanvas,Visor.miventana.MEM_actual.grafo); // Posicionar el arbol como viene siendo habitual
        Dibujar(offGraphics,Visor.miventana.MEM_actual.grafo,Visor.miventana.MEM_actual.ciclo,Visor.miventana.MEM_actual.numCiclos); // Dibujar el arbol
        offGraphics.setColor(Color.black);
        offGraphics.drawRect(0,0,anccanvas-1,altcanvas-1);
        // The rule under the MEM title uses only the vertical offset, so it scrolls up and down
        // but not sideways.
        offGraphics.drawLine(0,21-posd,anccanvas,21-posd);        

        // Volcarlo a la pantalla en modo normal (no XOR)
        g.drawImage(offImage, 0, 0,this);
        }
      else
         {
         addComponentListener(this);
         repaint();
         }
      Creado=true;
      }

   // Indica si la ventana ya está creada (necesario para el doble buffer)
   private boolean Creado=false;


   /**
    *  Posiciona el grafo en la ventana para mostrarlo por pantalla teniendo en cuenta las ramificaciones que tiene el grafo dentro del árbol.
    *
    *  @param w        anchura de la ventana.
    *  @param h        altura de la ventana.
    *  @param raiz     raíz del árbol a dibujar.
    *  
    *  @see  visor.ListaNodo
    *
    */

   private void Posicionar(int w,int h,ListaNodo raiz) //Recibe el ancho y alto del area de dibujo y el nodo raíz del árbol a dibujar
      {
      // The list must be in level order: after the root, the list nodes take, one by one, the
      // positions of each node's children in turn. Each child gets an equal slice of its parent's
      // anchura. Children are placed 140 px per level below the root at y=60, so levels sit at 60,
      // 200, 340 and so on.
      ListaNodo auxlista, auxlista2, anterior=null; 
      Nodo aux;
      int ancho, espacio, i, j, k, l, cont, nodosnivel;
      ancarbol=w; // La anchura del árbol es la anchura de la ventana, por si acaso la ventana es mas pequeña que el espacio necesario para que no se solapen
      auxlista=raiz;
      raiz.EstablecerAnchura(w);
      // auxlista2 runs ahead of auxlista and moves one list node per child placed. The list must
      // hold a node for every child, or this dereferences null.
      auxlista2=auxlista.siguiente;
      l=0;
      k=0; // Contador de niveles
      cont=0; // Contador de nodos hijo de este nodo
      nodosnivel=1; // Nodos que tiene el nivel actual
      auxlista.Posicionar(w/2,60); // Posicionar el nodo raíz
      while (auxlista!=null)
         {
	 i=0; // Contador de hijos de este nodo
	 j=1; // Contador del espacio por el que voy
	 l++;
	 aux=auxlista.adyacente;
                                            
  	 while(aux!=null) // Para cada uno de los hijos de este nodo
            {
            i++;  // Uno mas
            aux=aux.adyacente; // Pasar al siguiente
            }
  
         ancho=auxlista.anchura; // Anchura asignada al nodo
         if (i!=0)
            espacio=ancho/i;  // Dejar espacio para cada uno de los hijos igualmente repartido
         else
            espacio=ancho;
         aux=auxlista.adyacente;  // Primer hijo

         while(aux!=null) // Mientras haya hijos
            {
            cont++;
            // Posicionar el hijo
            aux.Posicionar((espacio/2*(j-1)+espacio/2*j+auxlista.x-ancho/2),(k+1)*140+60);
            // Asignar posición de este hijo al siguiente nodo de la lista
            auxlista2.Posicionar(aux.x,aux.y);
            // Asignar anchura
            auxlista2.EstablecerAnchura(espacio);
            j++;  
            aux=aux.adyacente;
            auxlista2=auxlista2.siguiente;
            } // Fin del while

         // Vemos si se ha salido de la ventana por la izquierda, en ese caso se vuelve a probar cambiando el ancho para que quepa el árbol

		if ((auxlista.x)<30)
			{
                        // A node closer than 30 px to the left edge restarts the whole layout 20
                        // px wider. The retries stop only when every node fits, and ancarbol grows
                        // with each retry, widening the horizontal scroll range.
                        Posicionar(w+20,altcanvas,Visor.miventana.MEM_actual.grafo);
			return;
			}

		// Vemos si algún nodo está demasiado cerca del anterior, en ese caso se vuelve a probar cambiando el ancho para que quepa el árbol
				
		if (anterior!=null) 
                  if (Math.abs(anterior.x-auxlista.x)<40)
                     {
                     // Two nodes on the same level less than 40 px apart restart the layout 10 px
                     // wider. anterior is cleared at each new level, so only neighbours within a
                     // level are compared.
                     Posicionar(w+10,altcanvas,Visor.miventana.MEM_actual.grafo);
		     return;
                     }
		// Marcar que se dibuje el nombre de la arista si no es la misma que la del nodo anterior
                if ((anterior==null)||(anterior.arista!=auxlista.arista))
                  auxlista.dib_nombre_ar=true;
                  
                anterior=auxlista;
                auxlista=auxlista.siguiente;

                // l counts the nodes done on this level and cont the children found on it. When
                // the level ends, those children become the next level's node count.
                if (l==nodosnivel) // Si ha pasado todo el nivel
                   {
                   k++;
                   l=0;
                   nodosnivel=cont;
                   cont=0;
                   anterior=null;
                   } // Cierre del if para siguiente nivel
         } // Cierre del while principal
      }
      

  /**
    *  Dibuja el grafo propiamente dicho y la información necesaria para darle un formato adecuado. Después del proceso de posicionamiento se han
    *  obtenido las coordenadas de cada nodo de la lista a través del árbol, basta con sacar la información por pantalla.
    *
    *  @param  g         tipo gráfico donde se representa el grafo.
    *  @param  unListaNodo  Nodo de lista a dibujar.
    *  @param  misCiclos    Ciclos del modelo.
    *  @param  numCiclos    Número de ciclos del modelo.
    *  
    *  @see  visor.ListaNodo
    *
    */

   private void Dibujar(Graphics g,ListaNodo unListaNodo,Ciclo[] misCiclos, int numCiclos)
      {

      int r=4, altarbol=0;
      String varIzq="*",varDer="*",ar1="*",ar2="*",ar3="*",ar4="*";
      ListaNodo auxlista, arista_actual;
      Nodo aux;
      Nodo finanterior=null, fin, aux2;
      auxlista=arista_actual=unListaNodo;
      // The title is centred and uses the head node's interpretacion. Only the vertical offset
      // applies to it.
      g.drawString(("MEM: "+(unListaNodo.interpretacion)),((anccanvas-g.getFontMetrics().stringWidth("MEM: "+unListaNodo.interpretacion))/2),18-posd);
         while(auxlista!=null) // Mientras queden nodos por dibujar
            {
	    aux=auxlista.adyacente; // Nodo hijo de éste
            while(aux!=null) // Para cada uno de los hijos del nodo
               {
               g.setColor(Color.black);
               // With a cycle selected, each edge is tested against every consecutive pair of
               // cycle elements. An edge matches when it carries the arista the pair shares and
               // joins the pair's two variables in either direction, with one end allowed a
               // trailing "*". A match draws it blue if the cycle is broken and red otherwise, and
               // the last match wins.
               if (Visor.miventana.cichoice.getSelectedIndex()>0)
                  {
                  int i=0;
                  while((i<numCiclos)&&(misCiclos[i].nombre().compareTo(Visor.miventana.cichoice.getSelectedItem())!=0))
                     i++;
                  // Pairs element j with element j+1. The last element is not paired with the
                  // first.
                  for(int j=0;j<misCiclos[i].numElementos()-1;j++)
                     {
                     StringTokenizer miSt;
                     miSt=new StringTokenizer(misCiclos[i].elemento(j),"-");
                     // If an element is malformed, the values read for the previous element are
                     // kept; before any element has been read they are "*".
                     if (miSt.countTokens()!=3)
                        System.err.println("Error en la definición del ciclo");
                     else 
                        {
                        varIzq=miSt.nextToken();
                        ar1=miSt.nextToken();
                        ar2=miSt.nextToken();
                        }
                     miSt=new StringTokenizer(misCiclos[i].elemento(j+1),"-");
                     if (miSt.countTokens()!=3)
                        System.err.println("Error en la definición del ciclo");
                     else
                        {
                        varDer=miSt.nextToken();
                        ar3=miSt.nextToken();
                        ar4=miSt.nextToken();
                        }
                     if ((ar1.compareTo(ar3)==0)||(ar1.compareTo(ar4)==0))
                        if ((aux.arista.compareTo(ar1)==0))
                           if ((varIzq.compareTo(auxlista.nombre)==0)&&(varDer.compareTo(aux.nombre)==0)||
                               (varIzq.compareTo(aux.nombre)==0)&&(varDer.compareTo(auxlista.nombre)==0)||
                               ((varIzq+"*").compareTo(auxlista.nombre)==0)&&(varDer.compareTo(aux.nombre)==0)||
                               ((varIzq+"*").compareTo(aux.nombre)==0)&&(varDer.compareTo(auxlista.nombre)==0)||
			       (varIzq.compareTo(auxlista.nombre)==0)&&((varDer+"*").compareTo(aux.nombre)==0)||
			       (varIzq.compareTo(aux.nombre)==0)&&((varDer+"*").compareTo(auxlista.nombre)==0))
                              if (misCiclos[i].roto())
                                 g.setColor(Color.blue);
                              else
     			         g.setColor(Color.red);					  
                     if ((ar2.compareTo(ar3)==0)||(ar2.compareTo(ar4)==0))
                        if ((aux.arista.compareTo(ar2)==0))
                           if ((varIzq.compareTo(auxlista.nombre)==0)&&(varDer.compareTo(aux.nombre)==0)||
                               (varIzq.compareTo(aux.nombre)==0)&&(varDer.compareTo(auxlista.nombre)==0)||
                               ((varIzq+"*").compareTo(auxlista.nombre)==0)&&(varDer.compareTo(aux.nombre)==0)||
                               ((varIzq+"*").compareTo(aux.nombre)==0)&&(varDer.compareTo(auxlista.nombre)==0)||
			       (varIzq.compareTo(auxlista.nombre)==0)&&((varDer+"*").compareTo(aux.nombre)==0)||
			       (varIzq.compareTo(aux.nombre)==0)&&((varDer+"*").compareTo(auxlista.nombre)==0))
                              if (misCiclos[i].roto())
                                 g.setColor(Color.blue);
                              else
     			         g.setColor(Color.red);
                     }
                  }
	       g.drawLine(auxlista.x-poss,auxlista.y-posd,aux.x-poss,aux.y-posd); // Dibujar la recta que une el nodo actual con su hijo
               g.setColor(Color.black);
               // arista_actual advances once for every child drawn. It is meant to land on the
               // list node standing for that child, whose dib_nombre_ar Posicionar set.
               arista_actual=arista_actual.siguiente;
               if (arista_actual.dib_nombre_ar) // Si procede dibujar el nombre de la arista
	          {
		  // The label goes right of an edge that runs right and left of one that runs left, at
		  // half the edge's height.
		  if (auxlista.x<aux.x) // Información de la arista
		     {
                   g.drawString(aux.arista,(auxlista.x-poss)+(aux.x-auxlista.x)/2+2,(aux.y-auxlista.y)/2+auxlista.y-posd); 
		     }
		  else
		     {
                   g.drawString(aux.arista,aux.x-poss+(auxlista.x-aux.x)/2-(g.getFontMetrics().stringWidth(aux.arista)+2),(aux.y-auxlista.y)/2+auxlista.y-posd); 
		     }
		  }

	       // Arco que une los hijos consecutivos con la misma arista
	       if (aux.adyacente!=null)  
		  {
		  aux2=aux;
		  // The arc spans from this child to the last sibling in an unbroken run with the same
		  // arista. Every member of the run finds the same fin, and finanterior lets only the
		  // first member draw the arc.
		  while((aux2.adyacente!=null)&&((aux2.arista).compareTo(aux2.adyacente.arista)==0)) // Avanzar mientras la arista coincida con la del siguiente hijo
		     aux2=aux2.adyacente;
		  fin=aux2;
		  if ((finanterior==null)||(finanterior.x!=fin.x)||(finanterior.y!=fin.y))
		     {
		     // The arc ends lie a quarter of the way from the parent to the first and the last
		     // child, already shifted by poss. E.g. a parent at 300 with children at 100 and 500
		     // gives ends 250 and 350.
		     int xcuartan1,xcuartan2, altura=aux.y-auxlista.y;
		     if (auxlista.x>aux.x)
			{
			xcuartan1=auxlista.x-poss-((auxlista.x-aux.x)/4);
			
			if (auxlista.x>fin.x)
			   xcuartan2=auxlista.x-poss-((auxlista.x-fin.x)/4);
			else
			   xcuartan2=auxlista.x-poss+((fin.x-auxlista.x)/4);
			}
		     else
			{
			xcuartan1=auxlista.x-poss+((aux.x-auxlista.x)/4);
			xcuartan2=auxlista.x-poss+((fin.x-auxlista.x)/4);
			}
		     g.drawArc(xcuartan1,auxlista.y-posd+altura/8,xcuartan2-xcuartan1,altura/4,180,180);
		     finanterior=fin;
                     }
		  }
               aux=aux.adyacente;
	       }

	    //CIERRE DEL while(aux!=null), nodos hijos del nodo dado

            // DIBUJO  DEL NODO
	    if (g.getFontMetrics().stringWidth(auxlista.nombre)>(g.getFontMetrics().getHeight()))
	       r=g.getFontMetrics().stringWidth(auxlista.nombre);
	    else
	       r=g.getFontMetrics().getHeight();
            // The horizontal radius is the larger of name width and font height, minus 4. The
            // vertical radius is font height minus 2. The last node's r is reused below for the
            // scroll margin.
            r=r-4;
	    int r2;
	    r2=g.getFontMetrics().getHeight()-2;
	    // Nodo exterior
	    g.setColor(Color.white);
	    g.fillOval(auxlista.x-poss-r,auxlista.y-posd-r2,r*2,r2*2);  //Dibujar circulo blanco
            if (auxlista.repetido)
               {
               g.setColor(auxlista.color);
               g.fillOval(auxlista.x-poss-r,auxlista.y-posd-r2,r*2,r2*2);  //Rellenar con el color de repetido
	       }
	    g.setColor(Color.black);
	    g.drawString(auxlista.nombre,auxlista.x-poss-g.getFontMetrics().stringWidth(auxlista.nombre)/2,auxlista.y-posd); //Dibujar el nombre (átomo) del nodo

		
            // After the loop this holds the y of the last list node, which is the deepest when the
            // list is in level order.
            altarbol=auxlista.y;
            auxlista=auxlista.siguiente;
        
           } // Cierre del while de los nodos de la lista
	// If the tree plus the last node's radius and 5 px fits, the maximum equals the visible amount
	// so the bar cannot move, and the vertical offset goes back to 0.
	if (altcanvas>altarbol+r+5)
	   {
	   Visor.miventana.barradcha.setMaximum(altarbol);
	   Visor.miventana.barradcha.setVisibleAmount(altarbol);
	   posd=0;
           }
	else
	   {
	   Visor.miventana.barradcha.setMaximum(altarbol+r+5);
	   Visor.miventana.barradcha.setVisibleAmount(altcanvas);
	   }
	// Same rule horizontally, with the width Posicionar settled on. poss is not reset here.
	if (anccanvas>ancarbol+r+5)
	   {
	   Visor.miventana.barrasur.setMaximum(ancarbol);
	   Visor.miventana.barrasur.setVisibleAmount(ancarbol);
           }
	else
	   {
	   Visor.miventana.barrasur.setMaximum(ancarbol+r+5);
	   Visor.miventana.barrasur.setVisibleAmount(anccanvas);
	   }
      }
      
      /**
    *  Asigna la posición vertical para el scroll.
    *
    *  @param  pos    posición vertical para el scroll.
    *  
    *  @see visor.Visor
    *
    */

      public void CambiarPosd(int pos)
	{
	// This only stores the offset. The caller repaints.
	posd=pos;
	}

     /**
    *  Asigna la posición horizontal para el scroll
    *
    *  @param  pos    posición.
    *  
    *  @see visor.Visor
    *
    */

      public void CambiarPoss(int pos)
	{
	poss=pos;
	}

 
   // Origen de coordenadas verticales (debido a scroll)
   public  int posd=0;
   
   // Origen de coordenadas horizontales (debido a scroll)
   public  int poss=0;

   // Alto de la ventana.
   public  int altcanvas; // Altura del canvas

   // Ancho de la ventana.
   public  int anccanvas; // Anchura del canvas

   // Ancho del árbol.
   public  int ancarbol;   // Ancho del arbol

   // Definición de bufeer representación.
   private Dimension offDimension;

   // Imagen del bufeer de representación.
   private Image offImage;
   /**
    * The off-screen Graphics is kept between repaints and replaced only when offImage is rebuilt.
    */
   private Graphics offGraphics;

  /**
    *  Sobrecarga del método manejador del componente.
    *
    *  @see visor.Visor
    */
public void componentResized(ComponentEvent e) {
		// A resize puts both offsets and both bars back at the origin before repainting, so the
		// next paint rebuilds the buffer and bars for the new size.
		posd=0;
		poss=0;
		Visor.miventana.barradcha.setValue(0);
		Visor.miventana.barrasur.setValue(0);
		repaint();
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}


   }
