/** lista de condiciones */
public class listaCond
{
	/** condicion raiz */
	public condicion  raiz;
	
	public listaCond()
	{
		raiz = null;
	}
	
	/**
	 * Builds the copy by appending a clone of each condition in order, so the new list has the
	 * same names and values in the same order.
	 */
	public listaCond clonar()
	{
		listaCond l = new listaCond();
		condicion auxcond = raiz;
		while( auxcond != null )
		{
			l.anadeCond( auxcond.clonar() );
			auxcond = auxcond.siguiente;
		}
		return l;
	}
	
	/**
	 * Appends at the tail by walking the whole list; the first condition is linked as given, any
	 * later one is linked as a clone, so the caller's object is shared only when the list was
	 * empty.
	 */
	public void anadeCond( condicion cond )
	{
		condicion  aux;
		if( raiz != null )
		{
			aux = raiz;
			while( aux.siguiente != null )
			{
				aux = aux.siguiente;
			}
			aux.siguiente = cond.clonar();
		}
		else
		{
			raiz = cond;
		}		
	}
	
	public void muestra()
	{
		condicion aux = raiz;
		while( aux != null )
		{
			aux.muestra();
			aux = aux.siguiente;
		}
	}
	
	/**
	 * Matches by name alone and ignores the value, so c1=V counts as present in a list holding
	 * c1=F; an empty list gives false.
	 */
	public boolean contieneCond( condicion c )
	{
		boolean encontrada = false;
		condicion aux = raiz;
		
		if( raiz != null )
		{
			if( raiz.nombre.compareTo(c.nombre) == 0 )
				encontrada = true;
			else
			while( !encontrada && aux != null )
			{
				if( aux.nombre.compareTo(c.nombre) == 0 )
				{
					encontrada = true;
				}
				aux = aux.siguiente;
			} 
		}
		
		return encontrada;
	}
	
	/**
	 * True only when a condition with the same name has the opposite value, V against F; values
	 * other than "V" and "F" never count as contrary.
	 */
	public boolean contieneContraria( condicion c )
	{
		condicion  auxCond = raiz;
		while( auxCond != null )
		{
			if( auxCond.nombre.compareTo(c.nombre) == 0 ) // Son la misma condicion
			{
				if( auxCond.valor.compareTo("V") == 0 && c.valor.compareTo("F") == 0 ) // auxCond=V, c=F
					return true;
				if( auxCond.valor.compareTo("F") == 0 && c.valor.compareTo("V") == 0 ) // auxCond=F, c=V
					return true;
			}
			auxCond = auxCond.siguiente;
		}


		return false;
	}
}
