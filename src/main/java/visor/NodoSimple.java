package visor;

/**
*  Nodo de una lista enlazada de Strings.  Contiene una referencia al siguiente nodo.
*
*/

public class NodoSimple    
   {
   // String con el elemento que contiene el nodo
   private String elemento;

   // Referencia al siguiente nodo
   private NodoSimple siguiente;

   /**
    *  Crea un nuevo nodo con el elemento recibido como parámetro y siguiente nulo.
    *
    *  @param    elem    String con el elemento a guardar
    */

   public NodoSimple(String elem) 
      {
      // Starts as the last node. ListaEnlazada links it in through cambiarSiguiente.
      elemento=elem;
      siguiente=null;
      }

   /**
    *  Devuelve el elemento del nodo
    *@return String con el átomo del nodo
    */

   public String elemento()
      {
      return elemento;
      }

   /**
    *  Devuelve una referencia al siguiente nodo
    *
    *  @return siguiente.
    */

   public NodoSimple siguiente()
      {
      return siguiente;
      }

   /**
    *  Cambia el nodo siguiente de la lista para actualizarla
    *
    *  @param    sig    siguiente a cambiar
    */

   public void cambiarSiguiente(NodoSimple sig)
      {
      // ListaEnlazada calls this only on its last node, so no existing successor is lost there.
      siguiente=sig;
      }
 
   }
