public class componente {
	public String nombre;
	public modelo raiz;
	public componente siguiente;
	public String tipo;

	public componente(String nom, String tip){
		nombre=nom;
		raiz=null;
		siguiente=null;
		tipo=tip;
	}
	
	/**
	 * Appends mo itself, not a copy, and any models chained after mo come along with it.
	 */
	public void anadeMod(modelo mo){
		if (raiz!=null){
			// Busca el último modelo
			modelo aux = raiz;
			while (aux.siguiente!=null)
			aux=aux.siguiente;
			// Inserta el modelo mo después del último de los modelos
			aux.siguiente=mo;
		}else
			raiz=mo;
	}

    	public void muestra(){
		// Imprime el componente y sus modelos
		System.out.println("Componente: "+nombre);
		modelo aux = raiz;
		System.out.println(" ** Modelos:");
		while (aux!=null){
			aux.muestra();
			aux=aux.siguiente;
		}
	}
}
