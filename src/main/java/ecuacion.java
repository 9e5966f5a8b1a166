/**
 * An equation with its variables, a chain of interpretations starting at raiz, and its own
 * conditions; siguiente links equations into a chain.
 */
public class ecuacion {
	
	public String nombre;               // nombre identificador de la ecuación
	/**
	 * The constructor leaves this null; only the loaders assign it.
	 */
	public String tipo;                 // tipo de la ecuación 
	public listaVar variables;          // lista de variables
	public ecuacion siguiente;          // puntero a la siguiente ecuación
	public interpretacion raiz;         // lista de interpretaciones de la ecuación
	public listaCond condiciones;	


	/**
	Método que indica si la variable con el nombre dado es observada
	*/
	public boolean observada(String nombre) {
		// Returns false both for a non-observed variable and for a name not in the list.
		variable aux;
		aux = this.variables.raiz;
		boolean encontrada = false;
		while ((!encontrada) && (aux != null)) {
			if (aux.nombre.compareTo(nombre) == 0) return aux.observada;
			else aux = aux.siguiente;
		}
		return false;
	}
	
	/**
	Constructor que inicializa un objeto de la clase
	Almacena el nombre si recibe algun parámetro
	*/
	public ecuacion(String nom) {
		this.nombre = nom;
		this.variables = new listaVar();
		this.raiz = null;
		this.siguiente = null;	
		this.condiciones = new listaCond();		
	}
	
	
	/**
	Método que hace una copia de la ecuación. Pone de siguiente a null
	*/
	public ecuacion clonar() {
		// Variables and conditions get their own clonar(), but raiz points at the same
		// interpretation chain. Once that chain is non-empty, anadeInt on either object appends to
		// it for both.
		ecuacion aux = new ecuacion(this.nombre);
		aux.variables = this.variables.clonar();
		aux.raiz = this.raiz;
		aux.siguiente = null;
		aux.tipo = this.tipo;
		aux.condiciones = this.condiciones.clonar();
		return aux;
	}
	
	/**
	Método que añade una variable a la lista de la ecuación
	*/
	public void anadeVar(variable v) {
		 this.variables.anadeVar(v);
	}
	
	/**
	Método que muestra por pantalla los contenidos del objeto
	*/
	public void muestra() {
		interpretacion aux;
		
		System.out.print("    " + this.nombre + "(");
		this.variables.muestra();
		System.out.println(")");
		
		System.out.println("     ** Interpretaciones: ");
		
		aux = this.raiz;
		while (aux != null) {
			aux.muestra();
			aux = aux.siguiente;
		}
	}
	
	/**
	 * Método que añade una interpretación a la lista de interpretaciones de la ecuación
	 */
	public void anadeInt(interpretacion in){
		// Appends at the tail, keeping in's own siguiente chain.
		interpretacion aux;
		if(this.raiz != null) {
			aux = this.raiz;
			while(aux.siguiente != null) aux = aux.siguiente;
			aux.siguiente = in;
		} else {
			this.raiz = in;
		}
	}
	
	/**
	 * Método que comprueba si la lista de interpretaciones de la ecuación contiene una en concreto
	 */
	public boolean contieneInt(interpretacion i) {
		// Matches on name only.
		interpretacion aux;
		boolean encontrada = false;
		aux = this.raiz;
		while ((!encontrada)&&(aux != null)) {
			if (aux.nombre.compareTo(i.nombre)== 0) return true;
			aux = aux.siguiente;
		}		
		return encontrada;
	}
	
	/** Método que comprueba si la lista de variables de la ecuación contiene una en concreto
	*/
	public boolean contieneVar(variable v) {
		return this.variables.contieneVar(v);
	}
	
	/**
	 * Método que devuelve una variable de la lista que tiene el nombre introducido
	 */
	public variable nom2var(String nombre) {
		// Returns a clonar() of the first match, or null when no name matches.
		variable auxvar = this.variables.raiz;
		while(auxvar != null) {
			if(auxvar.nombre.compareTo(nombre) == 0) return auxvar.clonar();
			else auxvar = auxvar.siguiente;
		}
		return null;
	}	
	
	/**
	 * Método que indica si una ecuación es una inecuación dependiente del fallo: si lo es devuelve true, sino, false
	 */
	public boolean esAsociadaAFallo() {
		// "valve_R2" and "valve_C" give true; "valve_x" and "valve" give false.
		boolean resultado = false;
		String n = this.nombre;
		String[] palabra = n.split("_");
		if (palabra.length > 1) {
			if (palabra[1].charAt(0) == 'R' || palabra[1].charAt(0)=='C') resultado = true;
		}
		return resultado;
	}
	
	/**
	 * Método que indica si una ecuación es relevante (tiene variables que son salidas)
	 */
	public boolean esSalida() {
		// Every interpretation's cabeza must be non-null.
		boolean resultado = false;
		interpretacion i = this.raiz;
		while(i != null && !resultado) {
			if(i.cabeza.observada) resultado = true;
			i = i.siguiente;
		}
		return resultado;
	}
	
}
