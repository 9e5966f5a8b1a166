package visor;

/**
*  Cada una de las Cadenas que existen. Cada cadena está formada por una lista de modelos.
*
*  @see visor.Modelo2
*/

public class Cadena
   {   
   // Identificador de la cadena
   public String ID;
   // Indica si hay punto de conflicto o no
   public boolean PC;
   // Lista de los modelos que la forman
   public Modelo2 MEM;
   // Siguiente cadena
   public Cadena siguiente;
   // Anterior cadena
   public Cadena anterior;


   /**
    *  Crea una nueva cadena
    *
    *  @param    identificador    Identificador de la cadena
    *  @param    conflicto        Si la cadena tiene punto de conflicto o no
    */

   public Cadena(String identificador, boolean conflicto) 
      {
      ID=identificador;
      PC=conflicto;
      }

   /**
    *  Añade una cadena como siguiente de la actual
    *
    *  @param    cad    Cadena a enlazar
    */

   public void anadirSiguiente(Cadena cad) 
      {
      siguiente=cad;
      // Sets the back link as well, so the two chains stay consistent. A null cad throws
      // NullPointerException after siguiente has already been set.
      cad.anterior=this;
      }

   /**
    *  Enlaza con la cadena el modelo recibido
    *
    *  @param    mod    Modelo a enlazar
    */

   public void Enlazar(Modelo2 mod)
      {
      // An empty list takes mod as its head. Otherwise the whole list is walked on every call and
      // mod goes after the last model.
      if (MEM!=null)
         {
         Modelo2 auxmod=MEM;
         // Recorrer la lista hasta el último elemento y añadir
         while(auxmod.siguiente!=null)
            auxmod=auxmod.siguiente;
         // This also sets mod.anterior. Any models already linked after mod come along with it.
         auxmod.anadirSiguiente(mod);
         }
      else 
         MEM=mod;
      }

   }
