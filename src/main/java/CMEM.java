import java.util.Vector;

/**
 * Clase que simula Conjuntos de Modelos Entrada/Salida
 */
public class CMEM {

    descSist sistema;
    MEM raiz;
    String nomcad;
    int llam = 0;

    /**
     * Constructor
     * @param sis Estructura a la que se añade el C.M.E./S.
     */
    public CMEM(descSist sis) {
        sistema = sis;
    }

    /**
     * Función que añade un modelo E/S a la lista
     *
     * @param m Modelo E/S a añadir
     */
    private void anadeModelo(MEM m) {
       // The model is appended at the end by walking the whole list, so models keep the order in
       // which they were added.
       if (raiz != null) {
            MEM aux = raiz;
            while (aux.siguiente != null) {
                aux = aux.siguiente;
            }
            aux.siguiente = m;
        } else {
            raiz = m;
        }
    }

    /**
     * Función que ve si la cadena está ya entre los modelos del conjunto.
     *
     * @param cad Cadena a encontrar en el conjunto.
     * @return true si ya incluye la cadena; false en caso contrario.
     */
    public boolean ContieneCadena(CEM cad) {
        // The match is by name against the cadena field, which is set only when ConstruirModelo
        // records a model. A chain whose search recorded no model is reported as absent.
        MEM auxmod = raiz;
        while (auxmod != null) {
            if (auxmod.cadena.compareTo(cad.nombre) == 0) {
                return true;
            } else {
                auxmod = auxmod.siguiente;
            }
        }
        return false;

    }

    /**
     * Método que inicia el proceso de construcción de modelos E/S para todas
     * las ecuaciones de una cadena.
     *
     * @param cadena Cadena de la que se construirán los modelos E/S.
     */
    public void ConstruirModelos(CEM cadena) {

        this.nomcad = cadena.nombre;

        // Para cada ecuación de la cadena
        for (ecuacion auxec = cadena.raiz; auxec != null; auxec = auxec.siguiente) {
            // Para cada interpretación de la ecuación
            for (interpretacion auxint = auxec.raiz; auxint != null; auxint = auxint.siguiente) { 
                //Construyo el nuevo modelo con la interpretación seleccionada
                MEM modelo = new MEM();
                modelo.anadeInt(auxint.clonar());
                listaVar porJustificar = new listaVar();
                /* Añado las variables de la cola de la interpretación que no
                 son observadas. */
                variable auxvar;                           
                for (auxvar = auxint.cola.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                    if (!auxvar.observada) {
                        porJustificar.anadeVar(auxvar.clonar());
                    }
                }
                /* Si la cabeza de la interpretación no es observada y no ha
                    sido ya justificada (en este caso no lo habría sido ya pues el
                    modelo solo consta de una interpretación), la introduzco en la
                    lista de variables que hay que justificar.*/
                auxvar = auxint.cabeza;
                if (!auxvar.observada) {
                    porJustificar.anadeVar(auxvar.clonar());
                }
                listaVar justificadas = new listaVar();
                //Genero una cadena sin la ecuación que ya he usado
                CEM auxcem = cadena.clonar();
                auxcem.borraEc(auxec);
                ConstruirModelo(modelo, auxcem, porJustificar, justificadas);
            }
        }
    }

    /**
     * Proceso recursivo a través del cual se van creando todos los M.E./S.
     * posibles a partir de una CEM sin modelos E/S. Cuando describo posibles me
     * refiero a todos aquellos modelos cuya unión de interpretaciones a través 
     * de variables compartidas forma una cadena. 
     *
     * @param mm El modelo que se va obteniendo. Debe ser inicialmente un modelo
     * con la primera interpretación.
     * @param SinUsar Cadena eliminándole las ecuaciones usadas.
     * @param porJustificar Lista de variables que quedan por justificar en el
     * modelo (es decir, que son cabeza de interpretación), como inicialmente
     * tendremos ya añadida una interpretación al modelo, añadiremos sus
     * variables de la cola. Si una variable está en esta lista y se justifica
     * por una nueva interpretación, saldrá de la lista.
     * @param justificadas Lista de variables que se van justificando; si 
     * posteriormente entran en la lista de variables de la cola de una nueva 
     * interpretación que se añade al modelo, no se añadirán a la lista porJustificar 
     * porque ya han sido consideradas.
     */
    public void ConstruirModelo(MEM mm, CEM SinUsar, listaVar porJustificar, listaVar justificadas) {
        // llam counts every call since this set was created, across all chains and models. A
        // recorded model stores the running total reached when it was found, not a count of its
        // own.
        llam++;
        //Si quedan variables porJustificar o ecuaciones sin usar...
        if (!porJustificar.esVacia() || !SinUsar.esVacia()) {
            // Recorro todas las ecuaciones que quedan sin usar.
            for (ecuacion auxec = SinUsar.clonar().raiz; auxec != null; auxec = auxec.siguiente) {
                // The loop walks a clone of SinUsar because SinUsar loses equations and is
                // reassigned inside the loop. S is a further clone of the current equation, and it
                // is what borraEc receives.
                ecuacion S = auxec.clonar();
                boolean calcular = false;
                interpretacion auxint = S.raiz;
                // Only the first pending variable is matched here. The search stops at the first
                // interpretation whose head has that name. If none matches, the whole equation is
                // skipped in this call, even if it could justify a later pending variable, so the
                // order of porJustificar decides which equations are tried.
                while (auxint != null && !calcular) { //Recorro todas las interpretaciones de la ecuación
                    // When no variable is pending but equations remain unused, calcular stays
                    // false for every equation and the call ends without recording anything. A
                    // model is therefore recorded only once every equation of the chain has been
                    // used.
                    if (!porJustificar.esVacia()) {
                        calcular = porJustificar.raiz.nombre.compareTo(auxint.cabeza.nombre) == 0;
                    }
                    if (!calcular) {
                        auxint = auxint.siguiente;
                    }
                }
                //Calcular la igualdad entre la cabeza de una interpretación y una variable porJustificar
                if (!calcular) {
                } else { //si la igualdad existe, entonces:
                    // From the matching interpretation onward, every remaining interpretation of
                    // the equation whose head is any pending variable opens its own branch.
                    // Interpretations before the match are not revisited.
                    while (auxint != null) {
                        //se selecciona la interpretación
                        interpretacion I2 = auxint.clonar();
                        //Compruebo si la cabeza de la interpretación es una variable que hay que justificar,...
                        if (porJustificar.contieneVar(I2.cabeza)) {
                            //Guardo un clon de mm por si tengo que dar marcha atrás.
                            MEM mmAux = mm.clonar();
                            // Guardo un clon de SinUsar por si tengo que dar marcha atrás.
                            CEM SinUsarAux = SinUsar.clonar();
                            // Guardo un clon de porJustificar por si tengo que dar marcha atrás.
                            listaVar porJustificarAux = porJustificar.clonar();
                            // Guardo un clon de justificadas por si tengo que dar marcha atrás.
                            listaVar justificadasAux = justificadas.clonar();
                            //Compruebo si, además, esa interpretación no ha sido ya seleccionada...                           
                            if (!mm.contieneInt(I2)) {
                                //Añado la interpretación seleccionada al modelo
                                mm.anadeInt(I2.clonar());
                            }
                            //La ecuación ya no se podrá seleccionar más en la cadena
                            SinUsar.borraEc(S);
                            //Y la variable tampoco se seleccionará para justificarse de nuevo
                            porJustificar.borraVar(I2.cabeza);
                            // Añado las variables de la cola que no han sido ya justificadas o están en la lista de por justificar
                            for (variable auxvar2 = I2.cola.raiz; auxvar2 != null; auxvar2 = auxvar2.siguiente) {
                                // A tail variable becomes pending only if it is not observada, not
                                // already pending and not already justified, so each variable is
                                // justified at most once along a branch.
                                if (!porJustificar.contieneVar(auxvar2) && !auxvar2.observada && !justificadas.contieneVar(auxvar2)) {
                                    porJustificar.anadeVar(auxvar2.clonar());
                                }
                            }
                            // The head is recorded as justified so that a later interpretation
                            // with it in its tail does not put it back into porJustificar.
                            justificadas.anadeVar(I2.cabeza.clonar());
                            // After this call returns, all four arguments are replaced by clones
                            // of the copies saved before the choice. That undoes the call's
                            // changes, so the next interpretation starts from the same state. A
                            // model already stored by anadeModelo in the base case is also never
                            // changed by later additions, because mm now names a fresh object.
                            ConstruirModelo(mm, SinUsar, porJustificar, justificadas);
                            // Recupero el valor de mm.
                            mm = mmAux.clonar();
                            // Recupero el valor de SinUsar.
                            SinUsar = SinUsarAux.clonar();
                            // Recupero el valor de porJustificar.
                            porJustificar = porJustificarAux.clonar();
                            // Recupero el valor de justificadas.
                            justificadas = justificadasAux.clonar();
                        }
                        auxint = auxint.siguiente;
                    }
                }
            }
        } else {
            /* Si se ha alcanzado el estado final, es decir, no existe ninguna variable
             por ser justificada ni ninguna ecuación por ser calculada, el modelo es un
             modelo E/S de la cadena, por lo cual lo añado a la lista de modelos del Conjunto.*/
            if (!contiene(mm)) {
                // This is reached only when nothing is pending and no equation is left. contiene
                // compares interpretation sets, so the same model reached through another order of
                // choices is recorded once.
                mm.cadena = this.nomcad;
                // Numbering uses the list length before the append, so the first recorded model is
                // "MODELO 1" and the next "MODELO 2".
                mm.nombre = "MODELO " + (this.longitud() + 1);
                System.out.println(mm.nombre);
                mm.llamadas = llam;
                anadeModelo(mm);
            }
        }

    }

    /**
     * Función que devuelve la longitud de la lista de modelos.
     *
     * @return La longitud de la lista de modelos.
     */
    public int longitud() {
        // The whole list is walked on each call, and an empty set gives 0.
        int l = 0;
        MEM auxmod = raiz;
        while (auxmod != null) {
            l++;
            auxmod = auxmod.siguiente;
        }
        return l;
    }

    /**
     * Método que decide si el modelo E/S almacenado en "modelo" ya ha sido
     * obtenido anteriormente, es decir, "modelo" está en el CMEM.
     * 
     * @param modelo Modelo E/S que consideramos.
     * @return True si el modelo está en el CMEM, false en caso contrario.
     */
    public boolean contiene(MEM modelo) {
        // Two models match when they have the same number of interpretations and every
        // interpretation of modelo is in the stored one, in any order. ConstruirModelo never adds
        // an interpretation already present, so equal counts plus inclusion mean the same set.
        MEM aux = raiz;
        boolean contiene = false;
        //Recorro todos los modelos que ya están generados mientras no haya uno igual.
        while (aux != null && !contiene) {
            if (aux.longitud() == modelo.longitud()) {
                interpretacion auxint = modelo.raiz;
                //Se para en la primera interpretación que no esté en el modelo guardado
                while (auxint != null && aux.contieneInt(auxint)) {
                    auxint = auxint.siguiente;
                }
                if (auxint == null) {
                    contiene = true;
                }
            }
            aux = aux.siguiente;
        }
        return contiene;
    }

    /**
     * Método que clasifica cada una de las variables de cada modelo
     * como observables o no.
     */
    public void calculaObservables() {
        for (MEM auxmem = this.raiz; auxmem != null; auxmem = auxmem.siguiente) { //Se recorren los modelos
            for (variable auxvar = auxmem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) { //En cada modelo se recorren las variables
                // A fresh visited list is made for each variable, so every check starts its walk
                // from scratch. The flag is overwritten either way, so results from earlier calls
                // do not survive.
                listaVar varVisitadas = new listaVar();
                if (auxvar.esObservable(varVisitadas, auxmem)) {
                    auxvar.observable = true;
                } else {
                    auxvar.observable = false;
                }
            }
        }
    }

    /**
     * Método que recibe un modelo y clasifica cada una de sus variables como
     * observables o no.
     * @param auxmem El modelo a calcular sus observables.
     */
    public void calculaObservablesMEM(MEM auxmem) {
        for (variable auxvar = auxmem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
            listaVar varVisitadas = new listaVar();
            if (auxvar.esObservable(varVisitadas, auxmem)) {
                auxvar.observable = true;
            } else {
                auxvar.observable = false;
            }           
        }
        auxmem = auxmem.siguiente;
    }

    /**
     * Método que detecta todos los ciclos de cada uno de los modelos de la
     * lista de modelos E/S, es decir, los ciclos que pueden surgir en los M.E./S.
     */
    public void detectarTodosCiclos() {
        // Observability must be computed first, because the classification below reads
        // v.observable.
        calculaObservables();
        for (MEM auxmem = this.raiz; auxmem != null; auxmem = auxmem.siguiente) { //Se consideran todos los modelos de la lista
            // Considero todas las variables del modelo.
            listaCiclos ciclosObtenidos = new listaCiclos();
            // This list is shared by all start variables of one model. A start variable is marked
            // visited only after all its cycles are found, so later starts cannot pass through it,
            // and each cycle is reported once, from its earliest variable in the list. For a cycle
            // a→b→a, it is found from a, and the search from b stops at a because a is visited.
            listaVar varVisitadas = new listaVar();
            for (variable auxvar = auxmem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                listaPasos pasosVisitados = new listaPasos();
                detectaTodosCiclos(auxvar, auxvar, pasosVisitados, ciclosObtenidos, varVisitadas, auxmem);
                varVisitadas.anadeVar(auxvar.clonar());
            }

            //Se comprueban todos los ciclos que hay en el modelo E/S
            for (ciclo auxciclo = ciclosObtenidos.raiz; auxciclo != null; auxciclo = auxciclo.siguiente) {
                boolean roto = false;

                // Se recorre la lista de pasos de un ciclo y se analiza si
                // la variable de un paso es observable o si su interpretación
                // es integral o derivada.
                for (pasoEnCiclo auxpaso = auxciclo.listaDePasos.raiz; auxpaso != null && !roto; auxpaso = auxpaso.siguiente) {
                    // The first step that meets a condition sets the cause and stops the scan.
                    // Observability is checked before the interpretation type, so a cycle with an
                    // observable variable gets that cause even if it also has an integral or
                    // derivada step. The closing step has no interpretation and is checked only
                    // for observability.
                    interpretacion i = auxpaso.interpretacion; //Obtengo la interpretación a (i)
                    variable v = auxpaso.variable;
                    if (v.observable) {
                        roto = true;
                        auxciclo.causaRotura = "El ciclo contiene variables observadas";
                    } else {
                        if (i != null) {
                            if ("integral".equals(i.tipo)) {
                                roto = true;
                                auxciclo.causaRotura = "El ciclo contiene una interpretación integral";
                            } else {
                                if ("derivada".equals(i.tipo)) {
                                    //El ciclo tiene una interpretación derivada: el modelo deja de ser válido
                                    roto = true;
                                    auxciclo.causaRotura = "El ciclo contiene una interpretación derivada";
                                    // Only a derivada step marks the whole model as not valid. The
                                    // cycle is still stored with the broken ones.
                                    auxmem.valido = false;
                                }
                            }
                        }
                    }
                }
                //Si el ciclo ha sido considerado roto se añade a la lista de ciclos rotos,
                //en otro caso a la de ciclos reales.
                if (roto) {  
                    // Every cycle goes to exactly one of the two lists, as a clone.
                    auxmem.listaCiclosRotos.anadeCiclo(auxciclo.clonar());   
                } else {
                    auxmem.listaCiclosReales.anadeCiclo(auxciclo.clonar());
                }
            }
        }
    }

    /**
     * Método que detecta todos los ciclos de un modelo E/S.
     *
     * @param varInicial Variable inicial de la que se va a obtener el ciclo o
     * los ciclos si hubiera más de uno.
     * @param varActual Variable considerada por donde se tiene que comprobar
     * si hay un ciclo.
     * @param pasosVisitados Conjunto de pasos que se han generado por donde se
     * ha recorrido el modelo hasta el momento.
     * @param ciclosObtenidos Lista de ciclos que se han obtenido hasta el momento
     * @param varVisitadas Variables por donde ya se ha pasado en este modelo. 
     * @param auxmem Modelo E/S en el que se buscan los ciclos.
     */
    public void detectaTodosCiclos(variable varInicial, variable varActual, listaPasos pasosVisitados, listaCiclos ciclosObtenidos, listaVar varVisitadas, MEM auxmem) {

        // Se recorren las interpretaciones en las que la variable actual es
        // cabeza. Cada variable de la cola que no haya sido ya visitada pasa a
        // ser la variable actual en una llamada recursiva, guardando el paso
        // recorrido y eliminándolo al retornar. Si la variable de la cola es
        // la inicial, se ha obtenido un ciclo.
        interpretacion interCabeza = varActual.cabezaDeInterpretaciones.raiz;
        // Edges run from a head variable to each variable in that interpretation's tail. Each step
        // records the interpretation and its head. For example, if a heads I1 with b in the tail
        // and b heads I2 with a in the tail, the cycle is stored as (I1,a), (I2,b), (null,a).
        while (interCabeza != null) { //Considero cada una de las interpretaciones en la que la variable figura como cabeza.

            //Por cada una de las interpretaciones, se considera cada
            //una de sus variables de la cola, y se aplica el mismo
            //proceso descrito anteriormente.
            variable varCola2 = interCabeza.cola.raiz;

            while (varCola2 != null) {
                // The tail variable is looked up in the model's variable list, and the result is
                // what the recursion follows and compares.
                variable varCola = auxmem.variables.obtieneVar(varCola2);
                // The start variable is not in varVisitadas during its own search, so the walk may
                // come back to it and close a cycle.
                if (!varVisitadas.contieneVar(varCola)) {

                    //Se guarda el paso generado por donde se ha pasado.
                    pasoEnCiclo auxpaso = new pasoEnCiclo(interCabeza, varActual);
                    // Every step pushed here is popped after the if, whatever branch was taken, so
                    // pasosVisitados is left as it was found for the next tail variable.
                    pasosVisitados.anadePaso(auxpaso.clonar());

                    /* Si se encuentra algún paso repetido, no se sigue
                     por esta vía.*/
                    if (!pasosVisitados.pasosRepetidos()) {
                        // Se compara si la cola de la interpretación es inicial para generar el ciclo
                        if (varCola.nombre.equals(varInicial.nombre)) {
                            // The closing step has a null interpretation and the start variable.
                            // It is pushed only to be copied into the cycle and is popped right
                            // away.
                            pasoEnCiclo auxpaso2 = new pasoEnCiclo(null, varCola);
                            pasosVisitados.anadePaso(auxpaso2.clonar());
                            /* Se crea el ciclo en curso y se añade a la lista
                             por retornar*/
                            ciclo auxciclo = new ciclo();
                            auxciclo.listaDePasos = pasosVisitados.clonar();
                            ciclosObtenidos.anadeCiclo(auxciclo.clonar());
                            //Elimino el último paso introducido
                            pasosVisitados.eliminarUltimo();
                        // Sigo buscando el ciclo         
                        } else {
                            detectaTodosCiclos(varInicial, varCola, pasosVisitados, ciclosObtenidos, varVisitadas, auxmem);                           
                        }
                    }
                    //Se elimina el paso actual del conjunto de pasos al retornar de la llamada recursiva
                    pasosVisitados.eliminarUltimo();
                }
                varCola2 = varCola2.siguiente;
            }
            interCabeza = interCabeza.siguiente;
        }
    }

    /**
     * Método que resuelve todos los ciclos de todos los modelos de la lista
     * resultante de detectar los ciclos.
     *
     * @return Todos los nuevos M.E./S canónicos resultantes.
     */
    public CMEM resolver() {
        // Only models with at least one real cycle produce a result. Models without cycles are
        // left out of the returned set.
        CMEM resueltos = new CMEM(this.sistema);
        for (MEM auxmem = this.raiz; auxmem != null; auxmem = auxmem.siguiente) {
            if (auxmem.listaCiclosReales.raiz != null) {
                ciclo auxciclo = auxmem.listaCiclosReales.raiz;
                MEM solucion = new MEM();
                solucion = resolverMEM(auxmem, auxciclo);
                auxciclo = auxciclo.siguiente;
                for (; auxciclo != null; auxciclo = auxciclo.siguiente) {
                    // Resolving the first cycle may merge interpretations that later cycles use.
                    // Each following cycle is therefore resolved only if it still holds in the
                    // current solution.
                    if (solucion.cicloValido(auxciclo)) {
                        solucion = resolverMEM(solucion, auxciclo);
                    }
                }
                // The solution is then searched again and its first remaining cycle is resolved,
                // until none is found.
                while (masCiclos(solucion)) { //masCiclos recibe un MEM y calcula si existen ciclos por detectar en dicho modelo                   
                    solucion = resolverMEM(solucion, solucion.listaCiclosReales.raiz);
                }
                resueltos.anadeModelo(solucion.clonar());
            }
        }
        return resueltos;
    }

    /**
     * Método que decide si un modelo tiene más ciclos por detectar, y por lo
     * tanto por resolver.
     *
     * @param mem Modelo a comprobar.
     * @return True si aún hay más ciclos que resolver, false en caso contrario.
     */
    public boolean masCiclos(MEM mem) {
        // detectarCiclos appends the cycles it finds to mem.listaCiclosReales, so this check also
        // fills the list that resolver reads next.
        detectarCiclos(mem);
        if(mem.listaCiclosReales.raiz != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Método que detecta todos los ciclos de un modelo E/S. Es análogo al
     * algoritmo descrito en el método detectarTodosCiclos(), salvo que ahora
     * solo se generan ciclos a partir de las variables no observables.
     *
     * @param mem Modelo E/S al que se le detectarán todos los ciclos.
     */
    public void detectarCiclos(MEM mem) {
        // Observability must be up to date before the search, since both the start variables and
        // the walk skip observable variables.
        calculaObservablesMEM(mem);
        listaCiclos ciclosObtenidos = new listaCiclos();
        listaVar varVisitadas = new listaVar();
        // Considero todas las variables no observables del modelo.
        for (variable auxvar = mem.variables.raiz; auxvar != null; auxvar = auxvar.siguiente) {
            // Cycles start only from non-observable variables. The shared visited list reports
            // each cycle once, as in detectarTodosCiclos.
            if (!auxvar.observable) {
                listaPasos pasosVisitados = new listaPasos();
                detectaCiclo(auxvar, auxvar, pasosVisitados, ciclosObtenidos, varVisitadas, mem);
                varVisitadas.anadeVar(auxvar.clonar());
            }
        }
        // No check for broken cycles is needed here, because detectaCiclo already avoids integral
        // and derivada interpretations and observable variables.
        for (ciclo auxciclo = ciclosObtenidos.raiz; auxciclo != null; auxciclo = auxciclo.siguiente) {
            mem.listaCiclosReales.anadeCiclo(auxciclo.clonar());
        }
    }

    /**
     * Método que detecta un ciclo de un M.E./S. Es análogo al algoritmo
     * descrito en el método detectaTodosCiclos(), salvo que ahora solo se
     * generan ciclos a partir de variables no observables.
     *
     * @param varInicial Variable inicial de la que se va a obtener el ciclo o
     * los ciclos si hubiera más de uno.
     * @param varActual Variable considerada por donde se tiene que comprobar
     * si hay un ciclo.
     * @param pasosVisitados Conjunto de pasos que se han generado por donde se
     * ha recorrido el modelo hasta el momento.
     * @param ciclosObtenidos Lista de ciclos que se han obtenido hasta el momento.
     * @param varVisitadas Variables por donde ya se ha pasado en este modelo.
     * @param mem Modelo E/S en el que se buscan los ciclos. 
     */
    public void detectaCiclo(variable varInicial, variable varActual, listaPasos pasosVisitados, listaCiclos ciclosObtenidos, listaVar varVisitadas, MEM mem) {

        // Se recorren las interpretaciones que no son integrales ni derivadas
        // en las que la variable actual es cabeza. Cada variable de la cola no
        // visitada y no observable pasa a ser la variable actual en una
        // llamada recursiva, guardando el paso recorrido y eliminándolo al
        // retornar. Si la variable de la cola es la inicial, se ha obtenido
        // un ciclo.
        interpretacion interCabeza = varActual.cabezaDeInterpretaciones.raiz;
        while (interCabeza != null) {   //Considero todas las interpretaciones en las que la variable figura como cabeza
            // Integral and derivada interpretations are never followed, so a cycle through them is
            // not found here.
            if (!"integral".equals(interCabeza.tipo) && !"derivada".equals(interCabeza.tipo)) {
                // Por cada una de las interpretaciones,
                // se considera cada una de sus variables de la cola,
                // y se aplica el mismo proceso descrito anteriormente.
                variable varCola2 = interCabeza.cola.raiz;
                while (varCola2 != null) {
                    variable varCola = mem.variables.obtieneVar(varCola2);
                    if (!varVisitadas.contieneVar(varCola)) {

                        // Se guarda el paso generado por donde se ha pasado.
                        pasoEnCiclo auxpaso = new pasoEnCiclo(interCabeza, varActual);
                        // The step is pushed before the checks and always popped after them, so a
                        // skipped observable variable leaves the path unchanged.
                        pasosVisitados.anadePaso(auxpaso.clonar());
                        /* Si se encuentra algún paso repetido, no se sigue
                         por esta vía.*/
                        if (!pasosVisitados.pasosRepetidos()) {
                            // Aquí se comprueba si la variable es observable,
                            // de ser así, el ciclo no se propaga por esa vía.
                            if (!varCola.observable) {
                                // Se compara si la cola de la interpretación es inicial para generar el ciclo
                                if (varCola.nombre.equals(varInicial.nombre)) {
                                    //Se añade el paso que genera el ciclo.
                                    pasoEnCiclo auxpaso2 = new pasoEnCiclo(null, varCola);
                                    pasosVisitados.anadePaso(auxpaso2.clonar());
                                    //Se crea el ciclo en curso y se añade a la lista
                                    //por retornar.
                                    ciclo auxciclo = new ciclo();
                                    auxciclo.listaDePasos = pasosVisitados.clonar();
                                    ciclosObtenidos.anadeCiclo(auxciclo.clonar());
                                    //Elimino el último paso introducido
                                    pasosVisitados.eliminarUltimo();
                                    //Si la variable no es la inicial continuo el proceso
                                } else {
                                    detectaCiclo(varInicial, varCola, pasosVisitados, ciclosObtenidos, varVisitadas, mem);

                                }
                            }
                        }

                        //Se elimina el paso actual del conjunto de pasos al retornar de la llamada recursiva
                        pasosVisitados.eliminarUltimo();
                    }
                    varCola2 = varCola2.siguiente;
                }
            }
            interCabeza = interCabeza.siguiente;
        }
    }

    /**
     * Este método resuelve un ciclo de un M.E./S. Las interpretaciones
     * implicadas en el ciclo se agrupan en una superrestricción, que se añade
     * al nuevo modelo junto con el resto de interpretaciones.
     *
     * @param memOrigen Modelo E/S origen al que se le va a quitar un ciclo.
     * @param cicloOrigen Ciclo del modelo que se debe resolver.
     * @return Nuevo modelo E/S del que se habrá eliminado un
     * ciclo. Puede seguir teniendo más ciclos. 
     */
    public MEM resolverMEM(MEM memOrigen, ciclo cicloOrigen) {
        //Se crea una nueva super interpretación 
        superrestriccion nuevaSuperrestriccion = new superrestriccion();
        /* Se crea una nueva lista de interpretaciones para este modelo. Se
         encargará de almacenar las interpretaciones que no se conviertan
         en superrestricción.*/
        listaInt nuevasInterpretaciones = new listaInt();

        // Se añaden las variables que rompen el ciclo como cabeza de la 
        // superinterpretación, según aparezcan en la cola de las
        // interpretaciones que no pertenecen al ciclo.
        for (pasoEnCiclo auxpaso = cicloOrigen.listaDePasos.raiz; auxpaso != null; auxpaso = auxpaso.siguiente) {
            // The start variable appears twice among the steps, first and closing, so it is
            // checked twice. Each cycle variable found in the tail of an interpretation outside
            // the cycle is passed to addCabeza once per occurrence.
            variable n = auxpaso.variable; //Hay que romper cada una de las variables

            // Ahora se mira en cuales de las interpretaciones que
            // no hay que romper figura, e introducimos dicha variable en
            // la cabeza de la superinterpretación.
            // Se recorren todas las interpretaciones de la lista:
            interpretacion auxint = memOrigen.raiz;
            while (auxint != null) {

                //Si la interpretación no pertenece al ciclo...
                if (!cicloOrigen.perteneceIntACiclo(auxint)) {
                    //Se recorre la cola de la interpretación...
                    variable c = auxint.cola.raiz;
                    while (c != null) {
                        //Si se encuentra una variable que hay que romper en la cola de la interpretación...
                        if (n.nombre.compareTo(c.nombre) == 0) {
                            //Se agrega un clon de dicha variable como cabeza de la superinterpretación
                            nuevaSuperrestriccion.addCabeza(c.clonar());
                        }
                        c = c.siguiente;
                    }
                }
                auxint = auxint.siguiente;
            }
        }
        //Si la variable elegida como discrepancia es parte del ciclo...
        if (cicloOrigen.perteneceVarACiclo(memOrigen.nodoDiscrepancia.nombre)) {
            // entonces se considera ésta la discrepancia de la superinterpretación.
            nuevaSuperrestriccion.addCabeza(memOrigen.nodoDiscrepancia.clonar());
        }

        // Ahora se hacen las dos partes de la regla:
        // Primero se toman aquellas que van a ser recortadas, extrayéndolas
        // del modelo actual.
        // Por otro lado se almacenan las demás, que no se eliminan, que
        // conformarán el nuevo modelo.
        interpretacion auxint = memOrigen.raiz;
        //Se recorren todas las interpretaciones...
        while (auxint != null) {
            //Si son de las que hay que eliminar, se pasan a la superrestricción.
            if (cicloOrigen.perteneceIntACiclo(auxint)) {
                //Cojo el resto de cada una de las interpretaciones
                variable n = auxint.cola.raiz;
                // The name of a cycle interpretation is passed once per tail variable. An
                // interpretation with two tail variables passes it twice, and one with an empty
                // tail passes none.
                while (n != null) {
                    //y añado sus variables a la cola de la superrestricción
                    nuevaSuperrestriccion.addCola(n.clonar());
                    //y cojo el nombre de la interpretación para poder almacenarla
                    nuevaSuperrestriccion.addNombre(auxint.nombre);
                    n = n.siguiente;
                }
            //Las interpretaciones que no se eliminen se guardan para el nuevo modelo.
            } else {
                nuevasInterpretaciones.anadeInt(auxint.clonar());
            }
            auxint = auxint.siguiente;
        }

        //Se extraen las últimas variables que deben formar parte de la 
        //superinterpretación al agruparse interpretaciones con estas variables.
        variable n;
        // A head that is also the head of a kept interpretation is added to the tail as well, once
        // per such interpretation.
        for (n = nuevaSuperrestriccion.cabeza.raiz; n != null; n = n.siguiente) {
            auxint = nuevasInterpretaciones.raiz;
            while (auxint != null) {
                if (n.nombre.compareTo(auxint.cabeza.nombre) == 0) {
                    nuevaSuperrestriccion.addCola(n.clonar());
                }
                auxint = auxint.siguiente;
            }
        }
        // Copia de las interpretaciones que irían en el NUEVO MODELO                                
        listaInt interpretacionesNuevoMod = nuevasInterpretaciones.clonar();
        //Compruebo si alguna de las interpretaciones restantes debe absorberse
        //en la superrestricción
        for (auxint = interpretacionesNuevoMod.raiz; auxint != null; auxint = auxint.siguiente) {
            //Si la cola de la nueva superrestricción contiene la cabeza de la
            //interpretación (y su cabeza no) y todas las variables de la cola de la
            //interpretación están en la superrestricción, la interpretación se absorbe.
            if (nuevaSuperrestriccion.cola.contieneVar(auxint.cabeza) && !nuevaSuperrestriccion.cabeza.contieneVar(auxint.cabeza)) {
                // The loop walks a clone because borraInt removes from nuevasInterpretaciones
                // inside it. An interpretation is absorbed when its head is in the
                // superrestriction tail but not in its head, and every tail variable is already in
                // one of the two parts. An empty tail is absorbed on the first condition alone.
                boolean introducir = true;
                n = auxint.cola.raiz;
                while (n != null && introducir) {
                    //Compruebo si todas las variables estaban ya en la superrestricción.
                    if (nuevaSuperrestriccion.cabeza.contieneVar(n) || nuevaSuperrestriccion.cola.contieneVar(n)) {
                    } else {
                        introducir = false;
                    }
                    n = n.siguiente;
                }
                if (introducir) {
                    nuevasInterpretaciones.borraInt(auxint);
                    //Se añade el nombre de la interpretación a la superrestricción.
                    nuevaSuperrestriccion.addNombre(auxint.nombre);
                }
            }
        }

        /* nuevoMod es el nuevo modelo resultado que es devuelto*/
        MEM nuevoMod = new MEM();
        nuevoMod.nombre = memOrigen.nombre;

        // Variables are gathered from all kept interpretations before any interpretation is
        // rebuilt, so every obtieneVar lookup below finds its name.
        listaInt interpretacionesNuevoMEM = nuevasInterpretaciones.clonar();

        //Construyo todas las variables que integrarán el nuevo MEM
        for (auxint = interpretacionesNuevoMEM.raiz; auxint != null; auxint = auxint.siguiente) {
            //Añado la variable a la lista del modelo si aún no está
            if (!nuevoMod.variables.contieneVar(auxint.cabeza)) {
                nuevoMod.variables.anadeVar(auxint.cabeza.clonar());
            }
            variable auxVarCola = auxint.cola.raiz;
            while (auxVarCola != null) {
                if (!nuevoMod.variables.contieneVar(auxVarCola)) {
                    nuevoMod.variables.anadeVar(auxVarCola.clonar());
                }
                auxVarCola = auxVarCola.siguiente;
            }
        }
        auxint = interpretacionesNuevoMEM.raiz;
        while (auxint != null) { //se recorren las interpretaciones con nuevas correspondencias...
            // Obtengo el nombre de la interpretación a añadir
            interpretacion interpretacionAInsertar = new interpretacion(auxint.nombre);
            // Each kept interpretation is rebuilt from the new model's own variable entries and
            // keeps its name.
            variable variableCabeza = nuevoMod.variables.obtieneVar(auxint.cabeza);
            interpretacionAInsertar.cabeza = variableCabeza.clonar();
            variable auxVarCola = auxint.cola.raiz;
            //Mientras existan variables en la cola en las correspondencias seguir
            //añadiendo variables a la nueva interpretación.
            while (auxVarCola != null) {
                //Obtengo la variable de la cola de la correspondencia
                variable variableCola = nuevoMod.variables.obtieneVar(auxVarCola);
                interpretacionAInsertar.cola.anadeVar(variableCola.clonar());
                auxVarCola = auxVarCola.siguiente;
            }
            //Introducción de la interpretación en el nuevo conjunto.
            nuevoMod.anadeInt(interpretacionAInsertar.clonar());
            auxint = auxint.siguiente;
        }
        //Introduzco la cola de la superintepretación
        variable auxVarCola;
        // Superrestriction tail variables must be in the list before its tail is built from
        // lookups further down.
        for (auxVarCola = nuevaSuperrestriccion.cola.raiz; auxVarCola != null; auxVarCola = auxVarCola.siguiente) {
            if (!nuevoMod.variables.contieneVar(auxVarCola)) {
                nuevoMod.variables.anadeVar(auxVarCola.clonar());
            }
        }

        // creo el nombre de la variable cabeza de la superrestricción
        Vector<String> listaDeNombres = new Vector<String>();
        variable auxVarCabeza = nuevaSuperrestriccion.cabeza.raiz;
        String nombreVariableCabeza = "";
        while (auxVarCabeza != null) {
            // listaDeNombres keeps the original head names for the renaming below.
            listaDeNombres.add(auxVarCabeza.nombre);
            // The combined head name joins the head names with "+", so heads x and y give "x+y".
            // The trailing "+" is cut only when there was at least one head, and no heads gives an
            // empty name.
            nombreVariableCabeza = nombreVariableCabeza + auxVarCabeza.nombre + "+";
            if (!nuevoMod.variables.contieneVar(auxVarCabeza)) {
                nuevoMod.variables.anadeVar(auxVarCabeza.clonar());
            }
            auxVarCabeza = auxVarCabeza.siguiente;
        }
        if(nombreVariableCabeza.length() > 0){
            nombreVariableCabeza = nombreVariableCabeza.substring(0, nombreVariableCabeza.length() - 1);
        }
        
        interpretacion nuevaInterpretacion = new interpretacion(nuevaSuperrestriccion.nombre);
        //Construyo la cola de la nueva interpretación
        for (auxVarCola = nuevaSuperrestriccion.cola.raiz; auxVarCola != null; auxVarCola = auxVarCola.siguiente) {
            variable variableCola = nuevoMod.variables.obtieneVar(auxVarCola);
            nuevaInterpretacion.cola.anadeVar(variableCola.clonar());
        }
        //Construyo la cabeza de la nueva interpretación
        for (auxVarCabeza = nuevaSuperrestriccion.cabeza.raiz; auxVarCabeza != null; auxVarCabeza = auxVarCabeza.siguiente) {
            // Each head entry in the model's variable list gets the combined name, and the
            // superrestriction head ends up as a clone of the last one. With no heads, the head
            // stays as the constructor left it.
            variable variableCabeza = nuevoMod.variables.obtieneVar(auxVarCabeza);
            variableCabeza.nombre = nombreVariableCabeza;
            nuevaInterpretacion.cabeza = variableCabeza.clonar();
        }
        //Añado la superrestricción al modelo
        nuevoMod.anadeInt(nuevaInterpretacion.clonar());

        nuevoMod.nodoDiscrepancia = memOrigen.nodoDiscrepancia.clonar();

        // The discrepancy is renamed when it was one of the merged heads, so it matches the
        // combined variable.
        if (listaDeNombres.contains(nuevoMod.nodoDiscrepancia.nombre)) {
            nuevoMod.nodoDiscrepancia.nombre = nombreVariableCabeza;
        }

        // Renaming runs over every interpretation now in the model, the superrestriction included.
        // Any head or tail named after an original head gets the combined name.
        auxint = nuevoMod.raiz;
        while (auxint != null) {
            auxVarCabeza = auxint.cabeza;
            if (listaDeNombres.contains(auxVarCabeza.nombre)) {
                auxVarCabeza.nombre = nombreVariableCabeza;
            }
            auxVarCola = auxint.cola.raiz;
            while (auxVarCola != null) {
                if (listaDeNombres.contains(auxVarCola.nombre)) {
                    auxVarCola.nombre = nombreVariableCabeza;
                }
                auxVarCola = auxVarCola.siguiente;
            }
            auxint = auxint.siguiente;
        }

        // This is called last, after all names are final.
        nuevoMod.completaInformacionMEM();
       
        return nuevoMod;

    }

}
