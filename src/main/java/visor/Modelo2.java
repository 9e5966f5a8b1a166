package visor;

/** 
*
*  Clase utilizada para definir un modelo, tanto el parcial como la solución
*  
*/
    
public class Modelo2
   {
   // Identificador del modelo
   public String ID;
   // Usado o sólo solución
   public boolean usado;
   // Lista que contiene el grafo
   public ListaNodo grafo;
   // Lista que contiene la solución
   public ListaNodo solucion;
   // Siguiente modelo de la cadena
   public Modelo2 siguiente;
   // Anterior modelo de la cadena
   public Modelo2 anterior;
   // Lista de los ciclos que tiene el modelo
   public Ciclo[] ciclo;
   // Número de ciclos que tiene el modelo
   public int numCiclos;

   /**
   *  Construye un nuevo modelo a partir de los parámetros:
   *
   *  @param  identificador   Identificador para el modelo.
   *  @param  usa Indicación de usado (si se sólo solución o no) del modelo.
   *  @param  graf  Referencia a la lista que representa el grafo.
   *  @param  c     Ciclos que tiene el modelo.
   *  @param  num   Número de ciclos.
   *  @param  sol   Referencia a la lista que contiene la solución.
   */

   public Modelo2(String identificador,boolean usa,ListaNodo graf,Ciclo[] c,int num,ListaNodo sol) 
      {
      // ciclo is kept by reference, and num must not exceed its length, since name searches stop
      // at numCiclos.
      ID=identificador;
      usado=usa;
      // grafo is the list that MiCanvas positions and draws. solucion is held separately.
      grafo=graf;
      ciclo=c;
      numCiclos=num;
      solucion=sol;
      }

   /**
    *  Añade un modelo como siguiente del actual
    *
    *  @param    MEM    Modelo a enlazar
    */

   public void anadirSiguiente(Modelo2 MEM) 
      {
      // Sets both links, so MEM must not be null. A previous successor keeps its own anterior
      // pointing here.
      siguiente=MEM;
      MEM.anterior=this;
      }

   }
