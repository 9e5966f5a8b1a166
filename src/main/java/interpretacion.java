/**
	Clase interpretaciones, almacenan las interpretaciones de una ecuacion.
*/ 
public class interpretacion
{
	/** nombre */
	public String nombre;
	
	/** tipo de ecuacion */
	public String tipo;
	
	/** variable cabeza */
	public variable cabeza;
	
	/** lista de variables de cuerpo */
	public listaVar cola;
	
  /** siguiente interpretacion en la lista */
	public interpretacion siguiente;
	
	/** condiciones */
	public listaCond condiciones;
	
	public interpretacion( String n )
	{
		nombre = n;
		cabeza = null;
		cola = new listaVar();
		siguiente = null;
		condiciones = new listaCond();
	}
	
	/**
	 * The copy gets its own head, body list and conditions, and no next link, so it is detached
	 * from any list. The tipo reference is shared.
	 */
	public interpretacion clonar()
	{
		interpretacion aux = new interpretacion( nombre );
		if( cabeza != null )
			aux.cabeza = cabeza.clonar();
		if( cola != null )
			aux.cola = cola.clonar();
		aux.siguiente = null;
		aux.tipo = tipo;
		aux.condiciones = condiciones.clonar();
		return aux;
	}
	
	public void muestra()
	{
	 // A missing head prints blank before ":=".
	 if(cabeza!=null)
			System.out.print("      "+this.cabeza.nombre+" := "+nombre+"(");
		else
			System.out.print("       := "+nombre+"(");
		cola.muestra();
		System.out.print(")\n");
	}
}
