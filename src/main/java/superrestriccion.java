import java.util.Vector;

public class superrestriccion {
	/* Clase que modela una superrestriccion del sistema, es decir, una restriccion cuya cabeza y cola
	 * son SETS de variables (listaVar); con este formato se puede expresar cualquier super restriccion,
	 * ya que todas las cabezas tienen la misma conexion que el conjunto de las cabezas y lo mismo sucede
	 * para la cola. 
	 */

    public String nombre; // Nombre de la superrestriccion. Por ejemplo s_2. Para una arista s_1+s_2 
    public listaVar cabeza; // El conjunto de nodos cabeza
    public listaVar cola; // El conjunto de nodos cola
    public Vector<String> nombresAnhadidos; // Lista de los nombres de las subrestricciones que forman esta superrestriccion

    public superrestriccion () {
            cabeza = new listaVar();
            cola = new listaVar();
            nombresAnhadidos = new Vector<String>();
    }

    public boolean compruebaExisteCabeza (variable var) {
            return cabeza.contieneVar(var);
    }
    public boolean compruebaExisteCola (variable var) {
            return cola.contieneVar(var);
    }
   
    /**
     * anadeVar links var itself, so var should not already belong to another list.
     */
    public void addCabeza(variable var) {
            if (!compruebaExisteCabeza(var))
                    cabeza.anadeVar(var);
    }
    
    /**
     * A variable already in the head is never added to the tail. addCabeza does not remove
     * variables from the tail, so heads must be added before tails to keep the two sets apart.
     */
    public void addCola(variable var) {
		if ( ( !compruebaExisteCola (var) ) && (!compruebaExisteCabeza (var) ) ) 
                    cola.anadeVar(var);
    }

    // Anade n al nombre de la superrestriccion si no se habia anadido antes
    public void addNombre (String n) {
        // Example: addNombre("s_1") then addNombre("s_2") gives "s_1+s_2". Adding "s_1" again
        // changes nothing.
        if (!nombresAnhadidos.contains(n)){
            if (nombre != null) {
                nombre += ("+"+n);
                nombresAnhadidos.add(n);
            } else {
                nombre = n;
                nombresAnhadidos.add(n);
            }
        }
    }

}
