/**
	Lista de ciclos, contiene la lista de ciclos de un sistema
*/
public class listaCiclos
{
	/** ciclo raiz */
	public ciclo raiz;
	
	public listaCiclos()
	{
		raiz = null;
	}
	
  /**
   * Appends at the tail by walking the whole list. Any ciclos already linked after c come along
   * with it.
   */
  public void anadeCiclo( ciclo c )
	{
		ciclo aux;
		if( raiz != null )
		{
			aux = raiz;
			while( aux.siguiente != null )
			{
				aux = aux.siguiente;
			}
			aux.siguiente = c;
		}
		else
		{
			raiz = c;
		}
	}
	
	 
}
