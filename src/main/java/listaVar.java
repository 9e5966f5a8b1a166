/**
 * Singly linked list of variable nodes headed by raiz and joined through siguiente. anadeVar links
 * the given node itself, while clonar copies each node. Removal matches on nombre alone, but
 * contieneVar and obtieneVar require both nombre and tipo to match. A variable with the same name
 * and a different type therefore counts as absent for those lookups, yet borraVar can still delete
 * it.
 */
public class listaVar {
    public variable raiz;

    public listaVar() { raiz = null; }

    public listaVar clonar(){
        listaVar aux = new listaVar();
        variable auxvar = raiz;
        while (auxvar != null){
            aux.anadeVar(auxvar.clonar());
            auxvar = auxvar.siguiente;
        }
        return aux;
    }

    public void anadeVar(variable var){
        if(raiz != null){
            variable aux = raiz;
            while(aux.siguiente != null)
                aux = aux.siguiente;
            // Links the node itself, so any siguiente chain it already carries is appended with
            // it.
            aux.siguiente = var;
        }else
            raiz = var;
    }

    public void muestra(){
        variable aux = raiz;
        while (aux!=null){
            System.out.print(" "+aux.nombre);
            aux = aux.siguiente;
        }
    }

    public boolean esVacia(){
        if (raiz == null)
            return true;
        else
            return false;
    }

    public void borraVar(variable v){
        variable aux = raiz;
        variable ant = null;
        // Stops at the first node with the same name; ant stays null when that node is the head,
        // so the head case moves raiz instead.
        while (aux!=null && (aux.nombre.compareTo(v.nombre) != 0) ){
            ant = aux;
            aux = aux.siguiente;
        }
        if (aux != null){
            if (ant == null)
                raiz = aux.siguiente;
            else
                ant.siguiente = aux.siguiente;
        }
    }


    public boolean contieneVar (variable v){ //comprueba si una variable con el mismo nombre y tipo está en la lista
        boolean encontrada = false;
        variable aux = raiz;
        if (raiz!= null){
            if ((raiz.nombre.compareTo(v.nombre) == 0) && (raiz.tipo.compareTo(v.tipo) == 0))
                encontrada = true;
            else
                while (encontrada == false && aux != null){
                    if ((aux.nombre.compareTo(v.nombre) == 0) && (aux.tipo.compareTo(v.tipo) == 0))
                        encontrada = true;
                    aux = aux.siguiente;
                }
        }
        return encontrada;
    }

    public variable obtieneVar (variable v){ //devuelve la variable de la lista que tiene el mismo nombre y tipo que la variable v
        boolean encontrada = false;
        variable aux = raiz;
        if (raiz!= null){
            if ((raiz.nombre.compareTo(v.nombre) == 0) && (raiz.tipo.compareTo(v.tipo) == 0))
                return raiz;
            else
                while (!encontrada && aux != null){
                    if ((aux.nombre.compareTo(v.nombre) == 0) && (aux.tipo.compareTo(v.tipo) == 0))
                        return aux;
                    aux = aux.siguiente;
                }
        }
        return null;
    }
}
