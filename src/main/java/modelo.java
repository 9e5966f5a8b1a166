/**
 * Named model node, linked to others through siguiente, that owns a chain of equations starting at
 * raiz; anadeEc appends a clone of each given equation, and muestra prints the model name followed
 * by every equation.
 */
public class modelo {
    public String nombre;
    public ecuacion raiz;
    public modelo siguiente;

    public modelo(String nom) {
        nombre = nom;
        raiz=null;
        siguiente=null;
    }
  
    public void anadeEc(ecuacion ec){
        if (raiz != null){
            ecuacion aux = raiz;
            while(aux.siguiente != null)
                aux = aux.siguiente;
            aux.siguiente = ec.clonar();
        }else
            raiz = ec.clonar();
    }

    public void muestra() {
        ecuacion aux = raiz;
        System.out.println("  "+nombre);
        System.out.println("   ** Ecuaciones: ");
        while(aux!=null){
            aux.muestra();
            aux =aux.siguiente;
        }
    }

}
