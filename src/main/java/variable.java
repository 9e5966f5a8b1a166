/**
 * Variable node with name, type and observed flag, linked through siguiente. esObservable
 * recursively decides whether the variable is observable: it is true when the variable is observed
 * itself, or when every tail variable of each interpretation it heads is observable.
 */
public class variable {
    public String nombre;
    public String tipo;
    public boolean observada;
    public boolean observable;
    public variable siguiente;
    public listaInt cabezaDeInterpretaciones;
    public listaInt colaDeInterpretaciones;

    public variable (String nombre, String tipo, boolean observada) {
        this.nombre = nombre;
        this.tipo = tipo;
        this.observada = observada;
        siguiente = null;
    }

    public variable clonar() {
        variable aux = new variable(nombre, tipo, observada);
        aux.siguiente = null;
        aux.observable = this.observable;
        return aux;
    }

    public boolean esObservable(listaVar varVisitadas, MEM auxmem)
    {
        if (this.observada) return true;
        // varVisitadas holds the variables already entered in this search; revisiting one returns
        // false, so cycles end instead of recursing forever.
        if (varVisitadas.contieneVar(this)) return false;
        varVisitadas.anadeVar(this.clonar());
        boolean obs = true;

        interpretacion auxint;
        variable auxcola;
        // Interpretation lists are read from the matching variable in auxmem, found by name and
        // type, because clonar does not copy cabezaDeInterpretaciones.
        variable var = auxmem.variables.obtieneVar(this);
        auxint = var.cabezaDeInterpretaciones.raiz;
        // obs starts true, so a variable that heads no interpretations counts as observable; the
        // first non-observable tail variable stops both loops.
        while (auxint != null && obs){
            auxcola = auxint.cola.raiz;
            while (auxcola != null && obs){
                obs = (auxcola.esObservable(varVisitadas, auxmem));
                auxcola = auxcola.siguiente;
            }
            auxint = auxint.siguiente;
        }
        return obs;
    }
}
