/**
 * One step pairing a variable with an optional interpretation; the constructor stores clones of
 * both, so clonar yields a fresh step unlinked from any list.
 */
public class pasoEnCiclo{
    public interpretacion interpretacion;
    public variable variable;
    public pasoEnCiclo siguiente;

    public pasoEnCiclo(interpretacion i, variable v) {
        if (i!=null)
            interpretacion = i.clonar();
        else interpretacion = null;
        // v must not be null here, whereas a null i is allowed.
        variable = v.clonar();
        siguiente = null;
    }

    public pasoEnCiclo clonar() {
        pasoEnCiclo aux = new pasoEnCiclo(this.interpretacion,this.variable);
        aux.siguiente = null;
        return aux;
    }
}
