package visor;

import java.util.StringTokenizer;

/**
*  Define un ciclo, con el nombre del mismo, si está roto o no y los eventos que lo 
*  forman
* 
*/

public class Ciclo
   {   
   // Lista de los eventos que forman el ciclo.
   private ListaEnlazada cabeza;
   
   // Nombre del ciclo
   private String id;

   // Si el ciclo está roto o no
   private boolean roto;

   /**
    *  Crea un nuevo ciclo con la información recibida.  Utiliza un StringTokenizer
    *  para inicializar la lista de eventos
    *
    *  @param    variables    Variables que forman el ciclo
    *  @param    nombre       Id. del ciclo
    *  @param    rompido      Si el ciclo está roto o no
    *
    *  @see java.util.StringTokenizer
    */

   public Ciclo(String variables, String nombre, boolean rompido) 
      {
      id=nombre;
      roto=rompido;
      cabeza=new ListaEnlazada();
      StringTokenizer miSt;
      int cont;
      // Commas are the only separator. StringTokenizer skips empty tokens, so "a,,b" gives two
      // elements and an empty string gives none.
      miSt=new StringTokenizer(variables,",");
      // The count is taken once, so the loop reads exactly that many tokens.
      cont=miSt.countTokens();
      for(int i=0;i<cont;i++)
         cabeza.anadir(miSt.nextToken());
      }

   /**
    *  Devuelve si el ciclo está roto o no
    *
    *  @return   Cierto si está roto, falso si no
    *
    */

   public boolean roto()
      {
      return roto;
      }

   /**
    *  Devuelve el nombre del ciclo
    *
    *  @return   Cadena con el nombre del ciclo
    *
    */

   public String nombre()
      {
      return id;
      }
      
   /**
    *  Devuelve el elemento i-esimo del ciclo
    *
    *  @param    i    Índice del elemento a devolver
    *
    */

   public String elemento(int i)
      {
      // Returns null when i is at or past the number of elements.
      return cabeza.elemento(i);
      }
      
   /**
    *  Devuelve el número de elementos que forman el ciclo
    *
    */

   public int numElementos()
      {
      return cabeza.numElementos();
      }
   }
