/**
 * Holds one chain of equations as a singly linked list from raiz, while siguiente links chains
 * into a collection's list. contieneEc and borraEc match equations by nombre only.
 */
public class CEM {
	String nombre;
	/**
	 * Total number of interpretacion nodes over all equations of the chain.
	 */
	public int numinterp(){
		ecuacion auxec=raiz;
		interpretacion auxint;
		int n=0;
		while (auxec!=null){
			auxint=auxec.raiz;
			while(auxint!=null){
				n++;
				auxint=auxint.siguiente;
			}
			auxec=auxec.siguiente;
		}
		return n;
	}
	
	ecuacion raiz = null;
	CEM siguiente = null;
	Boolean esPC = false;
	
	public int longitud(){
		int l =0;
		ecuacion aux= raiz;
		while (aux != null) {
			l++;
			aux = aux.siguiente;
		}
		return l;
	}
	
	/**
	 * Appends a clone of ec at the tail, so the chain does not hold the caller's object.
	 */
	public void anadeEc(ecuacion ec){
		ecuacion aux;
		if (raiz != null){
			aux=raiz;
			while (aux.siguiente != null)
				aux=aux.siguiente;
			aux.siguiente = ec.clonar();
		}
		else raiz=ec.clonar();
	}
	
	public boolean contieneEc(ecuacion ec) {
		boolean encontrada = false;
		ecuacion aux;
		
		aux = raiz;
		if (aux != null){
			if (raiz.nombre.compareTo(ec.nombre) == 0)
				encontrada = true;
			else { 
				while (encontrada != true && aux != null) {
					if (aux.nombre.compareTo(ec.nombre) == 0)
						encontrada = true;
					aux=aux.siguiente;
				}
			}
		}
		return encontrada;	
	}
	public void muestra(){
		ecuacion aux= raiz;
		while (aux != null) {
			System.out.print(aux.nombre+" ");
			aux=aux.siguiente;
		}
		System.out.println();
	}
	
	/**
	 * Unlinks the first equation whose name matches; an empty chain or an absent name leaves it
	 * unchanged.
	 */
	public void borraEc(ecuacion ec){
		boolean encontrado = false;
		ecuacion aux,auxs;
		
		if (raiz != null){        	
			if (raiz.nombre.compareTo(ec.nombre)==0)
				raiz=raiz.siguiente;
			else
			{
				aux = raiz;
				auxs=aux.siguiente;
				while (auxs != null && encontrado != true){
					if (auxs.nombre.compareTo(ec.nombre)==0){
						encontrado = true;
						aux.siguiente= auxs.siguiente;                	
					}
					else
					{
						aux = auxs;
						auxs = auxs.siguiente;                	
					}
				}
			}        	
		}
	}
	
	/**
	 * New chain with the same name, esPC flag and clones of each equation; siguiente stays null,
	 * detaching the copy from any collection.
	 */
	public CEM clonar(){
		CEM aux=new CEM();
		aux.nombre=nombre;
		aux.esPC=esPC;
		for (ecuacion auxec=raiz; auxec!=null; auxec=auxec.siguiente)
			aux.anadeEc(auxec.clonar());
		
		return aux;
	}
	
	public boolean esVacia(){
		if (raiz==null) return true;
		return false;
	}
}//CEM
