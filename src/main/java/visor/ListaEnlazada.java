package visor;

/**
*   Lista enlazada de Strings sin nodos especiales. Definición de operaciones como anadir y buscar el elemento i-esimo.
*
*/

public class ListaEnlazada
   {
   // Número de elementos de la lista
   private int numElementos=0;
   // Referencia al nodo cabeza de la lista
   private NodoSimple cabeza=null;


   /**
    *  Añade un nuevo elemento al final de la lista: Crea un nuevo nodo con la referencia al elemento recibido como parámetro cuyo siguiente es
    *  nulo. Éste es añadido al final de la lista, es decir, después del último nodo actual, el cual pasará a tener como siguiente el nuevo.
    *
    *  @param  elem  Referencia al átomo que se desea añadir como nodo.
    *  
    */

   public void anadir(String elem)
      {
      NodoSimple aux = cabeza;
      // This counter is the bound that elemento checks, so it has to track the node count exactly.
      numElementos++;
      // Each append walks the whole list, so building n elements takes on the order of n² steps.
      if (aux!=null)
	 {
	 //Recorrer la cadena hasta el último nodo
         while(aux.siguiente()!=null)
	    aux=aux.siguiente();
	 // Crear nuevo nodo como siguiente del último
         aux.cambiarSiguiente(new NodoSimple(elem));
	 }
      else
	 cabeza=new NodoSimple(elem);
	 
      }

   
   /**
    *  Busca el elemento i-esimo de la lista devolviendo el átomo que contiene el nodo correspondiente, en caso de no existir el elemento devuelve nulo.
    *
    *  @param  i  índice del elemento a buscar.
    *
    *  @return String con el nombre del elemento buscado o nulo en caso de no existir el elemento buscado.
    * 
    */

   public String elemento(int i)
      {
      // A negative i passes this check and returns the head. On an empty list it throws
      // NullPointerException.
      if (i<numElementos)
	 {
	 NodoSimple aux=cabeza;
	 for(int j=0;j<i;j++)
	    aux=aux.siguiente();
         return aux.elemento();
	 }
      else
	 return null;
     }

   /**
    *  Devuelve el número de elementos que forman la lista
    */

   public int numElementos()
      {
      return numElementos;
      }
    
   }
