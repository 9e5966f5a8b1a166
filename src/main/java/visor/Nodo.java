package visor;

/** 
*
*  Datos generales de un nodo.
*
*  
*/

public class Nodo
   {
      // Interpretación del seudonodo en la cadena (DM # IND).
      public String interpretacion;
      // Nombre (átomo) del nodo.
      public String nombre;
      // Referencia al nodo hijo en el árbol.
      public Nodo adyacente;
      // Nombre(átomo) de la arista que une el nodo con el hijo.
      public String arista;
      // Posición en el eje de las abcisas.
      public int    x;
      // Posición en el eje de las ordenadas.
      public int    y;
      // Booleano, compotamiento usado para imprimir.
      public boolean dib_nombre_ar=false;

/**
    *  Crea e inicializa un nuevo nodo a partir de una cadena con el nombre y la cadena para la arista.
    *  Éste es inicializado fijando el adyacente a nulo.
    *  También inicializa la coordenada x a 0 y la coordenada y a 0.
    *
    *  @param  nom  Nombre (átomo) del nodo.
    *  @param ar     nombre (átomo) de la arista.
    *  
    */
   public Nodo(String nom,String ar) 
      {
      nombre=nom;
      // The adyacente chain from a list node lists that node's children in order, as MiCanvas
      // walks it, so a new node starts with no children.
      adyacente=null;
      // For a child, arista names the edge from its parent. It is drawn as the edge label and
      // groups siblings under an arc.
      arista=ar;
      x=0;
      y=0;
      }

/**
    *  Crea e inicializa un nuevo nodo a partir de una cadena con el nombre, la arista y la interpretación.
    *
    *  @param  nom  Nombre (átomo) del nodo.
    *  @param ar     nombre (átomo) de la arista.
    *  @param inter  interpretación del seudonodo.
    *  
    */
   public Nodo(String nom,String ar,String inter) 
      {
      // Same as the two-argument form but also sets interpretacion, which Dibujar prints for the
      // list head.
      nombre=nom;
      adyacente=null;
      arista=ar;
      interpretacion=inter;
      x=0;
      y=0;
      }

   /**
    *  Fija el nodo adyacente al actual.
    *
    *  @param    unNodo nodo adyacente.
    *  
    */
   public void anadirAdyacente(Nodo unNodo) 
      {
      // Replaces the link, so the rest of any chain hanging from the old adyacente is detached.
      adyacente=unNodo;
      }
   /**
    *  Fija las coordenadas del nodo.
    *
    *  @param    horizontal     Entero con la posición en el eje de las abcisas.
    *  @param    vertical       Entero con la posición en el eje de las ordenadas.
    */
   public void Posicionar(int horizontal,int vertical) 
      {
      // These are tree coordinates. Dibujar subtracts the scroll offsets when drawing.
      x=horizontal;
      y=vertical;
      }
   }
