/**
 * Singly linked list of ecuacion nodes, chained through their siguiente field with raiz as the
 * head. Adding always appends a clone at the tail, so the caller keeps the object it passed in,
 * and clonar yields an independent copy. Lookup and removal match by nombre only. reordenarEc
 * builds a new list that puts first the equations having an interpretation whose head is observed,
 * then appends the rest in their original order, using contieneEc to skip names already placed.
 */
public class listaEc {
    public ecuacion raiz;
    
    public listaEc(){
        raiz = null;
    }

    public void avanza(){
        // Drops the first equation by moving raiz one node forward; the dropped node is no longer
        // reachable from this list.
        raiz = raiz.siguiente;
    }
    
    public listaEc clonar(){
        listaEc aux = new listaEc();
        ecuacion auxec = raiz;
        while (auxec != null){
            aux.anadeEc(auxec.clonar());
            auxec = auxec.siguiente;
        }
        return aux;
    }

    public void anadeEc(ecuacion ec){
        if (raiz != null){
            ecuacion aux = raiz;
            while(aux.siguiente != null)
                aux = aux.siguiente;
            // Appends a clone, so later changes to ec or its siguiente chain do not reach this
            // list; each add walks the whole list to find the tail.
            aux.siguiente = ec.clonar();
        }else
            raiz = ec.clonar();
    }

    public void borraEc(ecuacion ec){
        boolean encontrado = false;
        ecuacion aux;
        ecuacion auxs;
        // Only the first node whose name matches is unlinked; later equations with the same name
        // stay in the list.
        if (raiz != null)
            if (raiz.nombre.compareTo(ec.nombre) == 0)
                raiz = raiz.siguiente;
            else{
                aux = raiz;
                auxs = aux.siguiente;
                while (auxs != null && !encontrado)
                    if (auxs.nombre.compareTo(ec.nombre) == 0){
                        encontrado = true;
                        aux.siguiente = auxs.siguiente;
                    }else{
                        aux = auxs;
                        auxs = auxs.siguiente;
                    }
            }
    }

    public void muestra(){
        ecuacion aux = raiz;
        while (aux != null){
            System.out.print(aux.nombre+" ");
            aux = aux.siguiente;
        }
        System.out.println();
    }

    public boolean esVacia(){
        if (raiz == null)
            return true;
        else
            return false;
    }

    public listaEc reordenarEc(){
        listaEc aux = new listaEc();
        interpretacion auxint;
        ecuacion auxec = raiz;
        boolean encontrada;

        // First pass: for each equation, scan its interpretations and copy the equation at the
        // first one whose cabeza is observed; encontrada stops the scan so the equation is added
        // only once.
        while(auxec!=null){
            encontrada = false;
            auxint = auxec.raiz;
            while (auxint != null && encontrada == false){
                if (auxint.cabeza != null && (auxint.cabeza).observada){
                    encontrada = true;
                    aux.anadeEc(auxec.clonar());
                }
                auxint = auxint.siguiente;
            }
            auxec=auxec.siguiente;
        }
        // Second pass appends the equations not yet copied, in their original order. Example: list
        // A,B,C where only B has an observed head gives B,A,C.
        auxec = raiz;
        while (auxec != null){
            if (!aux.contieneEc(auxec) ){
                aux.anadeEc(auxec.clonar());
            }
            auxec = auxec.siguiente;
        }
        return aux;
    }

    public boolean contieneEc (ecuacion e){  //Comprueba si la lista contiene una ecuacion con el mismo nombre
        boolean encontrada = false;
        ecuacion aux;
        aux = raiz;
        if (raiz!= null)
            if (raiz.nombre.compareTo(e.nombre) == 0)
                encontrada = true;
            else
                while (encontrada == false && aux != null){
                    if (aux.nombre.compareTo(e.nombre) == 0)
                        encontrada = true;
                    aux = aux.siguiente;
                }
        return encontrada;
    }

}
