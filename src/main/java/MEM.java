/*
 * Keeps a list of interpretations linked from raiz, together with the variables they use, and MEM
 * objects can chain through siguiente. anadeInt keeps the variable list in step with each
 * interpretation added. completaInformacionMEM then links each variable to the interpretations it
 * heads or feeds, and cicloValido, setNodoDiscrepancia and construyeExpresiones read the same
 * list.
 */
import java.util.Vector;

public class MEM{
	String nombre, cadena;
	/**
	 * Holds the variables named by any interpretation's head or tail, filled by anadeInt.
	 */
	listaVar variables;
	interpretacion raiz=null;
	MEM siguiente;
	variable nodoDiscrepancia;
	boolean valido;
	//-------------------------
 	listaCiclos listaCiclosRotos; //Esta lista se inicializa en el contructor
	listaCiclos listaCiclosReales;
	int llamadas;
	                             
	//-------------------------

	public MEM(){
		variables=new listaVar();
		listaCiclosRotos=new listaCiclos();
		listaCiclosReales=new listaCiclos();
		valido=true;
	}

	/**
	 * Re-adds clones of each interpretation, then replaces the variable list that anadeInt built
	 * with a clone of this one; cadena, nodoDiscrepancia and llamadas are not copied, and the
	 * cycle lists start empty.
	 */
	public MEM clonar(){
		MEM aux = new MEM();
		aux.nombre=nombre;
		interpretacion auxint=raiz;
		while (auxint!=null){
			aux.anadeInt(auxint.clonar());
			auxint=auxint.siguiente;
		}
		aux.variables=variables.clonar();
		aux.valido=valido;
		return aux;
	}

	public boolean contieneInt(interpretacion i){
		interpretacion auxint=raiz;
		while (auxint!=null){
			if (auxint.nombre.compareTo(i.nombre)==0){
				return true;
			}
			auxint=auxint.siguiente;
		}
		return false;
	}

	public void anadeInt(interpretacion i){
		// Head and tail variables are cloned in only when the list doesn't already contain them,
		// so a shared variable is added once.
		if (i.cabeza!=null && !variables.contieneVar(i.cabeza))
			variables.anadeVar(i.cabeza.clonar());
			
		if (i.cola!=null){
			variable auxvar=i.cola.raiz;
			while (auxvar!=null){
				if (!variables.contieneVar(auxvar))
					variables.anadeVar(auxvar.clonar());
				auxvar=auxvar.siguiente;
			}
		}
		
		if (raiz!=null){
			interpretacion aux=raiz;
			while (aux.siguiente!=null){
				aux=aux.siguiente;
			}
			// Interpretations are appended in order, with no duplicate check.
			aux.siguiente=i.clonar();
		}else
			raiz=i.clonar();
	}

	public void muestra(){
		interpretacion auxint=raiz;
		while (auxint!=null){
			auxint.muestra();
			auxint=auxint.siguiente;
		}
	}

	public int longitud(){
		interpretacion aux = raiz;
		int l=0;
		while (aux!=null) {
			l++;
			aux=aux.siguiente;
		}
		return l;
	}

	/**
	 * Clears both lists on every variable, then records each interpretation under its head and
	 * under each of its tail variables, skipping ones already listed; every interpretation needs a
	 * head and a tail here.
	 */
	public void completaInformacionMEM(){
		variable auxvar=variables.raiz;
		while (auxvar!=null){
			auxvar.cabezaDeInterpretaciones= new listaInt();
			auxvar.colaDeInterpretaciones= new listaInt();
			auxvar=auxvar.siguiente;
		}
		
		interpretacion auxint=raiz;
		while (auxint!=null){
			variable cabeza=variables.obtieneVar(auxint.cabeza);//Para apuntar directamente a la variable del grafo
			if (!cabeza.cabezaDeInterpretaciones.contieneInt(auxint))//Que no haya interpretaciones equivalentes
				cabeza.cabezaDeInterpretaciones.anadeInt(auxint.clonar());
			variable auxcola=auxint.cola.raiz;
			while (auxcola!=null){//Recorrido de la cola de la interpretación
				variable auxcola2=variables.obtieneVar(auxcola);//Para apuntar directamente a la variable del grafo
				if (!auxcola2.colaDeInterpretaciones.contieneInt(auxint))
					auxcola2.colaDeInterpretaciones.anadeInt(auxint.clonar());//Se añade la interpretación a colaDeInterpretaciones
				auxcola=auxcola.siguiente;
			}
			auxint=auxint.siguiente;//Siguiente interpretación
		}
	}

	/**
	 * A step with an interpretation needs both that interpretation (matched by name) and its
	 * variable to be here, while a step without one needs only the variable. The loop stops at the
	 * first miss.
	 */
	public boolean cicloValido(ciclo c){
		pasoEnCiclo paso=c.listaDePasos.raiz;
		boolean valido=true;
		while (paso!=null && valido){
			if( paso.interpretacion!=null ){//No es el caso de haber llegado a una desviación
				if( !variables.contieneVar(paso.variable) || !contieneInt(paso.interpretacion)){
					valido=false;
				}
			}else{//Se ha llegado o a un nodo sumidero o a una desviación
				if( !variables.contieneVar(paso.variable)){
	                valido=false;
	            }
			}
            paso=paso.siguiente;
        }
        return valido ? true : false;
	}
	
	//busca una variable que sea cabeza de dos interpretaciones, si no hay ninguna 
	//se setea como tal la cabeza de la primera interpretación
	public void setNodoDiscrepancia(){
		// Pairs are checked in list order, so heads x, y, x give x; the fallback reads
		// raiz.cabeza, so in that case the list must not be empty.
		interpretacion auxint1=raiz;
		boolean encontrado=false;
		while (auxint1!=null && !encontrado){
			interpretacion auxint2=auxint1.siguiente;
			while (auxint2!=null && !encontrado){
				if (auxint1.cabeza.nombre.compareTo(auxint2.cabeza.nombre)==0){
					nodoDiscrepancia=auxint1.cabeza.clonar();
					encontrado=true;
				}
				auxint2=auxint2.siguiente;
			}
			auxint1=auxint1.siguiente;
		}
		if (!encontrado) nodoDiscrepancia=raiz.cabeza.clonar();
	}

	/**
	 * Builds one line per interpretation: head z, name r1, tail a, b and conditions c1=V, c2=F
	 * give "z := r1(a, b, c1, !c2)".
	 */
	public Vector<String> construyeExpresiones(){
		Vector<String> expresiones = new Vector<String>();
		for(interpretacion auxInt=raiz; auxInt != null; auxInt=auxInt.siguiente){ // para cada interpretacion
			String expresion="";
			expresion = auxInt.cabeza.nombre + " := ";
			expresion += auxInt.nombre;
			// A tipo of "integral" adds "_integral" before the arguments; a null tipo counts as
			// plain.
			if ( auxInt.tipo != null && auxInt.tipo.compareTo("integral")==0 ) {
				expresion += "_integral(";
			} else {
				expresion += "(";
			}
			variable auxCola = auxInt.cola.raiz;
			if ( auxCola != null ) {
				expresion += auxCola.nombre;
				auxCola = auxCola.siguiente;
				while ( auxCola != null ) {
					expresion += ", " + auxCola.nombre;
					auxCola = auxCola.siguiente;
				}
			}else{
				// An empty tail prints as the single argument NULL.
				expresion += "NULL";
			}
			// A name with three or more underscore-separated parts adds its second part, so
			// "m_k_2" adds ", k".
			String[] palabra=auxInt.nombre.split("_");
			if (palabra.length > 2){
				expresion += ", " + palabra[1];
			}
			condicion auxCond=auxInt.condiciones.raiz;
			while (auxCond != null){
				// Only "F" is negated; any other value prints the bare name.
				if (auxCond.valor.compareTo("F")==0){
					expresion += ", !" +auxCond.nombre;
				}else{
					expresion += ", "+auxCond.nombre;
				}
				auxCond=auxCond.siguiente;
			}
			expresion+=")";
			expresiones.add(expresion);
		}
		return expresiones;
	}
}
