/**
 * Keeps a singly linked list of MEM models, starting at raiz and chained through siguiente, and
 * builds new models from a CEM chain under the condition list given at construction.
 * ConstruirModelosIncrementales is the entry point. A model that clashes with nothing in
 * condiciones is cloned, tagged with the chain name and appended. Otherwise a new model is grown
 * from its first interpretation by ConstruirModeloIncremental, which may swap in sibling
 * interpretations through obtenerIntHermana. After a swap, the shared flag reconstruir makes
 * ConstruirModelo run a backtracking search over the remaining equations, and contiene keeps
 * duplicate models out of the list.
 */
public class CMEMcondInc{

	descSist sistema;
	MEM raiz;
	String nomcad;
	/**
	 * Counts ConstruirModelo calls, recursive ones included; nothing else changes it.
	 */
	int llam=0;
	listaCond condiciones;
	/**
	 * Cleared before each incremental build and set when a sibling interpretation replaces an
	 * incompatible one; ConstruirModelosIncrementales reads it afterwards.
	 */
	boolean reconstruir;

	public CMEMcondInc(descSist d, listaCond lcond){
		sistema = d;
		condiciones = lcond;
		reconstruir = false;
	}

	private void anadeModelo(MEM modelo){

		MEM aux;

		if(raiz!=null){
			// Walks to the last node, so each append costs one pass and insertion order is kept.
			for(aux=raiz;aux.siguiente!=null;aux=aux.siguiente);
			aux.siguiente = modelo;
			}
		else
			raiz = modelo;
		}

	/**
	 * True when any stored model's cadena text equals the chain's nombre.
	 */
	public boolean ContieneCadena(CEM cadena){

		MEM auxmod;
		for(auxmod=raiz;auxmod!=null;auxmod=auxmod.siguiente)
			if(auxmod.cadena.compareTo(cadena.nombre)==0)
				return true;
		return false;
		}

	/**
	 * Depth-first search that justifies pending variables, starting from the first one, and stops
	 * on a branch once porJustificar is empty. Each candidate whose head is still pending and
	 * whose conditions are compatible is added to mm, and its equation is dropped from SinUsar.
	 * Its unobserved tail variables that are not yet pending or justified are queued, its head is
	 * marked justified, and the search recurses.
	 */
	public void ConstruirModelo(MEM mm, CEM SinUsar, listaVar porJustificar, listaVar justificadas){

		llam++;

		if(!porJustificar.esVacia())
			for(ecuacion auxec=SinUsar.clonar().raiz;auxec!=null;auxec=auxec.siguiente){
				ecuacion ecuacionClonada;
				ecuacionClonada = auxec.clonar();
				boolean calcular = false;
				interpretacion auxint=ecuacionClonada.raiz;
				// Stops at the first interpretation whose head name matches the first pending
				// variable; calcular then stays true and auxint stays on it.
				while((auxint!=null)&&(!calcular)){
					if(!porJustificar.esVacia())
						calcular = porJustificar.raiz.nombre.compareTo(auxint.cabeza.nombre)==0;
					auxint=(calcular)?auxint:auxint.siguiente;
					}
				if(calcular){
					// From that match to the end of the equation, any interpretation whose head is
					// any pending variable is tried, not only the first one.
					for(;auxint!=null;auxint=auxint.siguiente){
						interpretacion interpretacionClonada;
						interpretacionClonada=auxint.clonar();
						if(porJustificar.contieneVar(interpretacionClonada.cabeza)){
							// Copias para restaurar el estado tras explorar esta rama
							MEM mmAux = mm.clonar();
							CEM SinUsarAux = SinUsar.clonar();
							listaVar porJustificarAux = porJustificar.clonar();
							listaVar justificadasAux = justificadas.clonar();

							if(esCompatible2(interpretacionClonada.condiciones)&&esCompatible(interpretacionClonada.condiciones,mm)){
								if(!mm.contieneInt(interpretacionClonada))
									mm.anadeInt(interpretacionClonada.clonar());
								SinUsar.borraEc(ecuacionClonada);
								porJustificar.borraVar(interpretacionClonada.cabeza);
								for(variable auxvar2=interpretacionClonada.cola.raiz;auxvar2!=null;auxvar2=auxvar2.siguiente)
									if((!porJustificar.contieneVar(auxvar2))&&(!auxvar2.observada)&&(!justificadas.contieneVar(auxvar2)))
										porJustificar.anadeVar(auxvar2.clonar());
								justificadas.anadeVar(interpretacionClonada.cabeza.clonar());
								ConstruirModelo(mm, SinUsar, porJustificar, justificadas);
								}
							// Resets the four values to copies of the state saved before this
							// branch, so the next candidate starts from the same point.
							mm= mmAux.clonar();
							SinUsar= SinUsarAux.clonar();
							porJustificar= porJustificarAux.clonar();
							justificadas = justificadasAux.clonar();
							}
						}
					}
				}
		}


	public void ConstruirModelosIncrementales(CEM cadena, MEM modelo){

		System.out.println("Se intenta reconstruir el modelo "+modelo.nombre);

		if(esCompatible(this.condiciones, modelo)){
			if(!contiene(modelo)){
				MEM mm;
				mm = modelo.clonar();
				mm.cadena = cadena.nombre;
				mm.setNodoDiscrepancia();
				anadeModelo(mm); 
				}
			else
				System.out.println("*** El modelo "+modelo.nombre+" ya pertenecía al conjunto");
			}
		else{
			interpretacion intDiscrepante;
			intDiscrepante = modelo.raiz;
			// If the discrepant interpretation itself contradicts condiciones, no model is built
			// and nothing is printed.
			if(esCompatible2(intDiscrepante.condiciones)){
				listaInt visitadas;
				visitadas = new listaInt();
				MEM mm = new MEM();
				listaVar justificadas = new listaVar();
				listaVar porJustificar = new listaVar();
	
				mm.nombre=modelo.nombre+" MODIFICADO ";
				mm.cadena = modelo.cadena;
				if(!mm.contieneInt(intDiscrepante))
					mm.anadeInt(intDiscrepante);
				visitadas.anadeInt(intDiscrepante.clonar());
	
				variable auxvar;
				// The seed's unobserved tail variables and its head all start as pending.
				for(auxvar=intDiscrepante.cola.raiz;auxvar!=null;auxvar=auxvar.siguiente)
					if(!auxvar.observada)
						porJustificar.anadeVar(auxvar.clonar());
				auxvar=intDiscrepante.cabeza;
				if(!auxvar.observada)
					porJustificar.anadeVar(auxvar.clonar());
			
				CEM auxCEM = cadena.clonar();
				ecuacion auxec = auxCEM.raiz;
				boolean encontrado = false;
				
				// Only the first equation that contains the discrepant interpretation is removed
				// from the copy; encontrado ends the loop.
				for(;(auxec!=null)&&(!encontrado);auxec=auxec.siguiente)
					if(auxec.contieneInt(intDiscrepante)){
						auxCEM.borraEc(auxec);
						encontrado = true;
						}

				reconstruir=false;

				ConstruirModeloIncremental(cadena, modelo, visitadas, intDiscrepante, mm, porJustificar, justificadas, auxCEM);
	
				// The search runs only after a substitution, to justify the variables the
				// substitute brought in.
				if(reconstruir)
					ConstruirModelo(mm,auxCEM,porJustificar,justificadas);
				
				if(mm.valido){
					if(!contiene(mm))
						anadeModelo(mm);
					else
						System.out.println("*** El modelo "+mm.nombre+" ya pertenecía al conjunto");
					}
				else
					System.out.println("*** El modelo "+mm.nombre+" no era válido");
				}
			}
		}
		
	/**
	 * Follows each tail variable of intActual to the interpretations that modelo lists under that
	 * variable, visiting each one once. A compatible interpretation is added to mm and recursed
	 * into. An incompatible one is replaced by a compatible sibling, which is not recursed into
	 * but sets reconstruir. If no sibling exists, mm is marked invalid, yet the walk goes on.
	 */
	public void ConstruirModeloIncremental(CEM cadena, MEM modelo, listaInt visitadas, interpretacion intActual,
												MEM mm, listaVar porJustificar, listaVar justificadas, CEM SinUsar){
	
		for(variable auxCola=intActual.cola.raiz; (auxCola!=null); auxCola=auxCola.siguiente){
			listaInt interpretacionesCola = modelo.variables.obtieneVar(auxCola).cabezaDeInterpretaciones;

			for(interpretacion interpretacionCola=interpretacionesCola.raiz; interpretacionCola!=null; interpretacionCola=interpretacionCola.siguiente){
				interpretacion nuevaInt;
				if(!visitadas.contieneInt(interpretacionCola)){
					// Marking before the checks stops cycles between interpretations that reach
					// each other through their tails.
					visitadas.anadeInt(interpretacionCola.clonar());
					if(esCompatible2(interpretacionCola.condiciones)&&esCompatible(interpretacionCola.condiciones,mm)){
						if(!mm.contieneInt(interpretacionCola))
							mm.anadeInt(interpretacionCola);
						porJustificar.borraVar(interpretacionCola.cabeza);
						for(variable auxvar2=interpretacionCola.cola.raiz;auxvar2!=null;auxvar2=auxvar2.siguiente)
							if((!porJustificar.contieneVar(auxvar2))&&(!auxvar2.observada)&&(!justificadas.contieneVar(auxvar2)))
								porJustificar.anadeVar(auxvar2.clonar());
						justificadas.anadeVar(interpretacionCola.cabeza.clonar());
						ConstruirModeloIncremental(cadena, modelo, visitadas, interpretacionCola, mm, porJustificar, justificadas, SinUsar);
						}
					else{
						nuevaInt = obtenerIntHermana(cadena, interpretacionCola);
						if((nuevaInt!=null)&&esCompatible(nuevaInt.condiciones, mm)){
							if(!mm.contieneInt(nuevaInt))
								mm.anadeInt(nuevaInt);
							porJustificar.borraVar(nuevaInt.cabeza);
							for(variable auxvar2=nuevaInt.cola.raiz;auxvar2!=null;auxvar2=auxvar2.siguiente)
								if((!porJustificar.contieneVar(auxvar2))&&(!auxvar2.observada)&&(!justificadas.contieneVar(auxvar2)))
									porJustificar.anadeVar(auxvar2.clonar());
							justificadas.anadeVar(nuevaInt.cabeza.clonar());
							reconstruir=true;
							visitadas.anadeInt(nuevaInt.clonar());
							}
						else{
							System.out.println("****** La interpretación "+interpretacionCola.nombre+" NO tiene sustituta");
							mm.nombre=mm.nombre+" NO VALIDO";
							mm.valido = false;
							}
						}
					}
				}
			}
		}

	public int longitud(){

		MEM auxmod;
		int l=0;
		for(auxmod=raiz;auxmod!=null;auxmod=auxmod.siguiente)
			l++;
		return l;
		}

	/**
	 * A match needs equal length and every interpretation of modelo found in the stored model, so
	 * order does not matter: a stored {a,b} matches a candidate {b,a}. The search stops at the
	 * first match.
	 */
	public boolean contiene(MEM modelo){

		MEM aux;
		aux=raiz;
		boolean contiene=false;
		interpretacion auxint;

		for(;(aux!=null)&&(!contiene);aux=aux.siguiente)
			if(aux.longitud()==modelo.longitud()){
				for(auxint=modelo.raiz;(auxint!=null)&&aux.contieneInt(auxint);auxint=auxint.siguiente);
				if(auxint==null){
					contiene=true;
					System.out.println("****** El modelo "+aux.nombre+" ya está en el conjunto");
					}
				}
		
		return contiene;
		}

	/**
	 * False as soon as any interpretation of modelo carries a condition contrary to any in lista;
	 * an empty lista or model gives true.
	 */
	public boolean esCompatible(listaCond lista, MEM modelo){
		condicion auxCond;
		interpretacion auxInt;

		for(auxCond=lista.raiz;auxCond!=null;auxCond=auxCond.siguiente)
			for(auxInt=modelo.raiz;auxInt!=null;auxInt=auxInt.siguiente)
				if(auxInt.condiciones.contieneContraria(auxCond))
					return false;

		return true;
		}

	/**
	 * Same test, but checked only against this object's condiciones.
	 */
	public boolean esCompatible2(listaCond lista){
		condicion auxCond;

		for(auxCond=lista.raiz;auxCond!=null;auxCond=auxCond.siguiente)
			if(condiciones.contieneContraria(auxCond))
				return false;

		return true;
		}

	/**
	 * True when at least one interpretation of modelo has an empty tail.
	 */
	public boolean interpretacionesSinCola(MEM modelo){
		interpretacion auxInt;
		boolean existeSinCola=false;
		for(auxInt=modelo.raiz;(auxInt!=null)&&(!existeSinCola);auxInt=auxInt.siguiente)
			if(auxInt.cola.raiz==null)
				existeSinCola=true;
		return existeSinCola;
		}

		/**
		 * Searches only the first equation of cadena that contains intOriginal. Returns a clone of
		 * the first other interpretation there with the same head name that is compatible with
		 * condiciones, or null.
		 */
		public interpretacion obtenerIntHermana(CEM cadena, interpretacion intOriginal){

		ecuacion auxEc;
		auxEc = cadena.raiz;
		interpretacion auxInt;
		boolean encontrada = false;

		for(;(auxEc!=null)&&(!encontrada);auxEc=auxEc.siguiente)
			if(auxEc.contieneInt(intOriginal)){
				encontrada = true;
				for(auxInt=auxEc.raiz;auxInt!=null;auxInt=auxInt.siguiente)
					if(auxInt.nombre.compareTo(intOriginal.nombre)!=0)
						if(auxInt.cabeza.nombre.compareTo(intOriginal.cabeza.nombre)==0)
							if(esCompatible2(auxInt.condiciones))
								return auxInt.clonar();
				}
	
		return null;

		}
	}
