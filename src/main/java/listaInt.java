/**
 * Singly linked list of interpretacion nodes joined through siguiente and headed by raiz. Unlike
 * the equation list, anadeInt links the given node itself rather than a copy, so the node is
 * shared with the caller; clonar gets independent nodes by cloning each one before adding it.
 * Membership and removal compare nombre only.
 */
public class listaInt {
    public interpretacion raiz;
    
    public listaInt(){
        raiz = null;
    }
    
    public listaInt clonar(){
       listaInt aux = new listaInt();
       interpretacion auxint = raiz;
       while (auxint != null){
           aux.anadeInt(auxint.clonar());
           auxint = auxint.siguiente;
       }
       return aux;
    }

    public void anadeInt(interpretacion i){
        if (raiz != null){
            interpretacion aux = raiz;
            while(aux.siguiente != null)
                aux = aux.siguiente;
            // The node is linked as it is; if it already has a siguiente, those nodes join the
            // tail too.
            aux.siguiente = i;
        } else
            raiz = i;
    }

    public void muestra(){
        interpretacion aux = raiz;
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

    public boolean contieneInt (interpretacion i){  //Comprueba si la lista contiene una interpretacion con el mismo nombre
        boolean encontrada = false;
        interpretacion aux;
        aux = raiz;
        if (raiz!= null)
            if (raiz.nombre.compareTo(i.nombre) == 0)
                encontrada = true;
            else
                while (encontrada == false && aux != null){
                    if(aux.nombre.compareTo(i.nombre) == 0)
                        encontrada = true;
                    aux = aux.siguiente;
                }
        return encontrada;
    }
    
    public void borraInt (interpretacion i){
        interpretacion aux = raiz;
        interpretacion ant = null;
        // ant trails aux by one node so that a match can be unlinked; it stays null when the match
        // is the head, which is why that case updates raiz instead.
        while (aux!= null && (aux.nombre.compareTo(i.nombre) != 0) ){
            ant = aux;
            aux = aux.siguiente;
        }
        if (aux != null)
            if (ant == null)
                raiz = aux.siguiente;
            else
                ant.siguiente = aux.siguiente;
    }

}
