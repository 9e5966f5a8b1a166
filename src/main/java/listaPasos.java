/**
 * Ordered list of pasoEnCiclo steps, linked through siguiente with raiz as the head, each step
 * pairing a variable with an interpretation. Steps are appended by reference and removed from the
 * tail with eliminarUltimo. pasosRepetidos checks whether the newest step repeats an earlier one.
 */
public class listaPasos {
    public pasoEnCiclo raiz;

    public listaPasos(){
        raiz = null;
    }

    public void anadePaso(pasoEnCiclo paso){
        if (raiz != null){
            pasoEnCiclo aux = raiz;
            while(aux.siguiente != null)
                aux = aux.siguiente;
            aux.siguiente = paso;
        }else{
            raiz = paso;
        }
    }

    public listaPasos clonar(){
        listaPasos lista = new listaPasos();
        pasoEnCiclo auxpaso = raiz;
        while (auxpaso != null){
            lista.anadePaso(auxpaso.clonar());
            auxpaso = auxpaso.siguiente;
        }
        return lista;
    }

    public void eliminarUltimo(){
        if (raiz != null)
            if (raiz.siguiente != null){
                pasoEnCiclo aux = raiz;
                pasoEnCiclo ant = raiz;
                while(aux.siguiente != null){
                    ant = aux;
                    aux = aux.siguiente;
                }
                ant.siguiente = null;
            }
            else raiz = null;
    }

    public boolean pasosRepetidos(){ //Comprueba si el ultimo paso ya estaba antes en la lista
        boolean resultado = false;
        int i = 1;
        int j;
        pasoEnCiclo aux;
        String nomVar;
        String nomInt;
        if (raiz == null){
            resultado = false;
        } else {
            aux = raiz;
            // Counts the nodes so that i ends as the list length and aux as the last step.
            while (aux.siguiente != null){
                aux = aux.siguiente;
                i++;
            }
            nomVar = new String(aux.variable.nombre);
            nomInt = new String(aux.interpretacion.nombre);
            aux = raiz;
            j =1;
            // Compares only the first i-1 steps, so the last step never matches itself. Example:
            // steps (x,I1),(y,I2),(x,I1) give i=3; at j=1 the first step matches and the result is
            // true. Earlier steps match only when both the variable name and the interpretation
            // name agree; earlier steps without an interpretation are skipped.
            while ((j < i) && (!resultado)) {
                if ((aux.interpretacion != null) && (aux.variable.nombre.equals(nomVar)) && (aux.interpretacion.nombre.equals(nomInt))){
                    resultado = true;
                }
                aux = aux.siguiente;
                j++;
            }
            return resultado;
        }
        return resultado;
    }
}
