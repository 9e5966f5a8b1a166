/**
 * Builds equation chains with a compatibility test and also limits the start equations: after
 * pooling and reordering, a pool head starts chains only when its esSalida() is true and its name
 * occurs in the string s, and otherwise a message is printed and it is skipped. Branching adds
 * compatible pool equations per pending variable; completed chains are checked against stored ones
 * by contiene and appended at raiz as CEM1, CEM2...
 */
public class CCEMprueba {
	CEM raiz;
	int numcadenas=0, llamadasjustif=0;
	Runtime r;
		
	public int longitud() {
		int l =0;
		CEM aux= raiz;
		while (aux != null) {
			l++;
			aux = aux.siguiente;
		}
		return l;
	}
	
	public boolean contiene(CEM cadena) {
		CEM aux= raiz;
		boolean contiene= false;
		
		while (aux != null && !contiene) {
			if (aux.longitud()==cadena.longitud()){
				ecuacion auxec= cadena.raiz;
				
				while (auxec!=null && aux.contieneEc(auxec)) {//si el auxec no está en la cadena, se queda en esa ecuación
					auxec= auxec.siguiente;
				}
				
				if (auxec==null){//significa que no ha encontrado ninguna que le falte
					contiene=true;
				}
			}
			aux= aux.siguiente;
		}
		
		return contiene;
	}
	
	public CCEMprueba(){
		raiz = null;
		r = Runtime.getRuntime();
	}

	public CCEMprueba(descSist sistema){
		raiz = null;
		r = Runtime.getRuntime();
		CalcularCadenas(sistema);
	}
	
	private void CalcularCadenas(descSist HSD) {
		listaEc disponibles = new listaEc();
		
		componente auxcomp = HSD.raiz();
		while (auxcomp != null) {
			modelo auxmod = auxcomp.raiz;
			while (auxmod != null){
				ecuacion auxec = auxmod.raiz;
				while (auxec != null){
					disponibles.anadeEc(auxec.clonar());
					auxec = auxec.siguiente;
				}
				auxmod = auxmod.siguiente;
			}
			auxcomp = auxcomp.siguiente;
		}
		
		
		long inicio=System.currentTimeMillis();
		disponibles=disponibles.reordenarEc();
		long fin=System.currentTimeMillis();
		fin=(fin-inicio);
		System.out.println("****** Tiempo de reordenacion: "+fin);
		disponibles.muestra();
		
		// Solo se construyen cadenas a partir de estas ecuaciones
		String s = "ec4 ec5 ec6";
		while (!disponibles.esVacia()) {
			ecuacion R = disponibles.raiz.clonar();
			CEM cadena=new CEM();
			
			// avanza runs whether or not this start is used, so a skipped start leaves the pool of
			// later starts just as a used one does.
			disponibles.avanza();
			listaEc disponaux=disponibles.clonar();
			if(R.esSalida() && s.contains(R.nombre))
				ConstruirCadena(cadena, R, disponaux);
			else
				System.out.println("* La ecuación "+R.nombre+" no tiene variable de salida");
		}
	}
	
	//VERSIÓN RECURSIVA
	
	public void ConstruirCadena(CEM cadena, ecuacion R, listaEc disponibles){
		cadena.anadeEc(R);
		listaVar porJustificar= new listaVar();
		
		variable auxvar = R.variables.raiz;
		while (auxvar != null) {
			if (!auxvar.observada) {
				porJustificar.anadeVar(auxvar.clonar());
			}
			auxvar=auxvar.siguiente;
		}
		listaVar justificadas=new listaVar();
		Justificar(cadena, porJustificar, justificadas, disponibles);
	}
	/**
	 * Each branch extends the chain by one compatible pool equation containing the first pending
	 * variable v; incompatible ones are printed and dropped, and a branch with no fitting equation
	 * ends without storing a chain.
	 */
	public void Justificar(CEM cadena, listaVar porJustificar, listaVar justificadas, listaEc disponibles){
		this.llamadasjustif++; 
		if (!porJustificar.esVacia()){//Si quedan variables por justificar
			variable v=porJustificar.raiz;
			ecuacion R1= disponibles.raiz;
			while (R1 != null){
				if (R1.contieneVar(v)){
					if (!cadena.contieneEc(R1)){
						listaEc disponaux=disponibles.clonar();
						CEM cadenaux=cadena.clonar();
						listaVar justifaux=justificadas.clonar();
						listaVar porJustifaux=porJustificar.clonar();
						disponaux.borraEc(R1);
						if (esCompatible(R1.condiciones, cadenaux)){
							cadenaux.anadeEc(R1);
							justifaux.anadeVar(v.clonar());
							variable auxvar=R1.variables.raiz;
							while (auxvar != null) {
								// Non-observed variables of R1 that are neither justified nor
								// pending join the pending list, so a variable shared by several
								// equations is queued once.
								if (!auxvar.observada && !justifaux.contieneVar(auxvar) && !porJustifaux.contieneVar(auxvar)){
									porJustifaux.anadeVar(auxvar.clonar());
								}
								auxvar=auxvar.siguiente;
							}
							porJustifaux.borraVar(v);
							Justificar(cadenaux, porJustifaux, justifaux, disponaux);
						}
						else
							System.out.println("*** la ecuación: " + R1.nombre + " NO es compatible con " + cadena.nombre);
					}
				}
				R1= R1.siguiente;
			}
		}
		else{ // Todas las variables están justificadas
			if(!contiene(cadena)){
				numcadenas++;
				System.out.println("CEM " + numcadenas);		
				anadeCEM(cadena, "CEM" + numcadenas);
			}
		}

	}//Método Justificar
	
	/**
	 * Sets the name and links that same object after the tail, found by a walk from raiz; an empty
	 * collection takes it as raiz.
	 */
	public void anadeCEM(CEM cadena, String nom){
		cadena.nombre = nom;
		if (raiz != null){
			CEM aux=raiz;
			while(aux.siguiente != null)
				aux=aux.siguiente;
			aux.siguiente=cadena;
		}
		else raiz=cadena;
	}
	
	public String cadena(CEM cadena){
		String nombre="";
		CEM aux= raiz;
		boolean contiene= false;
		
		while (aux != null && !contiene) {
			if (aux.longitud()==cadena.longitud()){
				ecuacion auxec= cadena.raiz;
				boolean seguir=true;
				// seguir is needed because auxec moves past the failing equation, so auxec can be
				// null even when the last one was missing.
				while (auxec!=null && seguir) { 
					seguir=aux.contieneEc(auxec);
					auxec= auxec.siguiente;
				}
				if (auxec==null && seguir){//significa que no ha encontrado ninguna que le falte
					nombre=aux.nombre;
					contiene=true;
				}
			}
			aux= aux.siguiente;
		}
		return nombre;
	}	
	
	public boolean esCompatible(listaCond l, CEM cadena){
		condicion auxCond = l.raiz;
		
		while (auxCond != null){
			ecuacion auxEc = cadena.raiz;
			while(auxEc != null){
				if (auxEc.condiciones.contieneContraria(auxCond))
					return false;
				auxEc = auxEc.siguiente;
			}
			auxCond = auxCond.siguiente;
		}
		
		return true;
	}

	
}//CCEMprueba
