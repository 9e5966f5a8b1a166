package visor;

import java.awt.Color;

/** 
*
*  Define un nodo de una lista enlazada.
*
*  @see visor.Nodo
*  
*/

public class ListaNodo extends Nodo
   {
   
   // Referencia al nodo siguiente de la lista.
   public ListaNodo siguiente;

   // Anchura relativa del nodo.
   public int anchura;

   // Indica que el nodo se visito previamente.
   public boolean repetido;

   // Color a utilizar al dibujar
   public Color color;

   /**
    *  Crea e inicializa un nuevo nodo para una lista a partir de una cadena con el nombre y la cadena para la arista. No está repetido y su color es blanco.
    *  También inicializa la coordenada x a 0 y la coordenada y a 0.
    *
    *  @param  nom  Nombre (átomo) del nodo.
    *  @param ar Nombre (átomo) de la arista
    *  
    *  @see Nodo
    */

   public ListaNodo(String nom,String ar) 
      {
      // interpretacion stays null here. Dibujar reads it only from the list head.
      super(nom,ar);
      repetido=false;
      color=Color.white;
      }

   /**
    *  Crea e inicializa un nuevo nodo para una lista a partir de una cadena con el nombre, la cadena para la arista, booleano para repetido y el color.
    *
    *  @param  nom  Nombre (átomo) del nodo.
    *  @param ar Nombre (átomo) de la arista
    *  @param rep si ya se ha visitado o no
    *  @param c Color para repetidos
    *  
    *  @see Nodo
    */

   public ListaNodo(String nom,String ar,boolean rep,Color c) 
      {
      super(nom,ar);
      // Dibujar fills the node with c only when rep is true. Otherwise the node is drawn white.
      repetido=rep;
      color=c;
      }

   /**
    *  Crea e inicializa un nuevo nodo para una lista a partir de una cadena con el nombre, la cadena para la arista, el nombre del seudonodo, booleano para repetido y el color.
    *
    *  @param  nom  Nombre (átomo) del nodo.
    *  @param ar Nombre (átomo) de la arista
    *  @param inter Nombre del seudonodo (DM # IND)
    *  @param rep si ya se ha visitado o no
    *  @param c Color para repetidos
    *  
    *  @see Nodo
    */

   public ListaNodo(String nom,String ar,String inter,boolean rep,Color c) 
      {
      // This is the form for the list head, whose interpretacion Dibujar prints as the MEM title.
      super(nom,ar,inter);
      repetido=rep;
      color=c;
      }

   /**
    *  Añade un nodo de una lista como siguiente a este nodo de una lista.
    *
    *  @param  unListaNodo  Nodo de lista a añadir.
    *  
    */

    public void anadirSiguiente(ListaNodo unListaNodo)
      {
      // Only the forward link is set. Any node previously after this one is cut out of the list.
      siguiente=unListaNodo;
      }

   /**
    *  Establece la anchura relativa del nodo.
    *
    *  @param  nuevaAnchura  Valor de la anchura.
    *  
    */

   public void EstablecerAnchura(int nuevaAnchura) 
      {
      // The horizontal span in pixels that MiCanvas.Posicionar shares out equally among this
      // node's children. The root gets the full window width.
      anchura=nuevaAnchura;
      }
   }
