/**
 * Represents a cycle as a linked list of steps, each pairing a variable with the interpretation
 * taken from it, or none at a sink or deviation. It also holds the cause the cycle was broken and
 * a siguiente link for chaining cycles, and its methods copy, query and print those steps.
 */
public class ciclo {
	public String causaRotura;
	public ciclo siguiente=null;
	public listaPasos listaDePasos; 

	public ciclo clonar(){
		ciclo nuevoCiclo=new ciclo();
		nuevoCiclo.causaRotura=this.causaRotura;
		nuevoCiclo.listaDePasos=listaDePasos.clonar();
		// Cleared so the copy is detached from the original's chain.
		nuevoCiclo.siguiente=null;
		return nuevoCiclo; 
	}

	//Método que mira si la interpretación i pertenece al ciclo "this"
	public boolean perteneceIntACiclo(interpretacion i){
		boolean resultado=false;
		pasoEnCiclo auxpaso = listaDePasos.raiz;
		// The scan stops at the first step without an interpretation, so steps after it are never
		// compared.
		while (auxpaso != null && auxpaso.interpretacion != null && !resultado){
			if (auxpaso.interpretacion.nombre.equals(i.nombre))
				resultado = true;
			auxpaso = auxpaso.siguiente;
		}
		return resultado ? true : false;
	}
	
	public boolean perteneceVarACiclo(String nomVar){
		boolean resultado=false;
		pasoEnCiclo auxpaso = listaDePasos.raiz;
		while (auxpaso != null && !resultado){
			if (auxpaso.variable.nombre.equals(nomVar))
			resultado = true;
			auxpaso = auxpaso.siguiente;
		}
		return resultado ? true : false;
	}

	
	public void muestra(){
		pasoEnCiclo auxpaso = listaDePasos.raiz;
		while (auxpaso != null){
			if (auxpaso.interpretacion!=null){//Si no es un nodo sumidero
        		System.out.println("    Variable: " + auxpaso.variable.nombre +"   Interpretacion: " +  auxpaso.interpretacion.nombre);
			}else{
				System.out.println("    Variable: " + auxpaso.variable.nombre );
			}
			auxpaso=auxpaso.siguiente;
		}
	}
}
