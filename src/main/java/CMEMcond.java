/*
 * Enumerates the models that can be built from a chain of equations, finds the variable cycles in
 * each model, and collapses each real cycle into one merged interpretation. Models are kept in a
 * singly linked list headed by raiz and joined through siguiente. ConstruirModelos must run first:
 * it fills the list through the recursive ConstruirModelo, which keeps only models not already
 * present. detectarTodosCiclos then sets observability and sorts each model's cycles into broken
 * and real ones. After that, resolver builds a new CMEMcond whose models have had their real
 * cycles merged by resolverMEM.
 */
import java.util.ArrayList;
import java.util.Vector;

public class CMEMcond
{
    /**
     * Only handed on to the CMEMcond that resolver creates.
     */
    descSist sistema;
    MEM raiz;
    /**
     * Name of the chain last passed to ConstruirModelos, stamped on every model stored while that
     * build runs.
     */
    String nomcad;

    public CMEMcond(descSist sis)
    {
        raiz = null;
        sistema = sis;
    }

    /**
     * Appends at the tail, so models keep the order they were found in; the "MODELO n" names given
     * in ConstruirModelo depend on that order.
     */
    private void anadeModelo(MEM m)
    {
        if (raiz != null)
        {
            MEM aux = raiz;
            while (aux.siguiente != null)
            {
                aux = aux.siguiente;
            }
            aux.siguiente = m;
        }
        else
        {
            raiz = m;
        }
    }
    
    /**
     * True when some stored model was built from a chain with the same name as cad.
     */
    public boolean ContieneCadena(CEM cad)
    {
        boolean existe=false;
        for (MEM auxmod=raiz; auxmod!=null; auxmod=auxmod.siguiente)
        {
            if (auxmod.cadena.compareTo(cad.nombre)==0)
            {
                existe=true;
                break;
            }
        
        }
        return existe;
    }
    
    /**
     * As the overload above, but the matching model's name must also appear in listaMEMs; an empty
     * list therefore gives false.
     */
    public boolean ContieneCadena(CEM cad, ArrayList<String> listaMEMs)
    {
        boolean existe=false;
        for (MEM auxmod=raiz; auxmod!=null; auxmod=auxmod.siguiente)
        {
            if (auxmod.cadena.compareTo(cad.nombre)==0 && listaMEMs.contains(auxmod.nombre))
            {
                existe=true;
                break;
            }
        
        }
        return existe;
    }


    /**
     * Counts every ConstruirModelo call made on this object, across all chains, and is never
     * reset; each stored model records the value at the moment it was stored.
     */
    int llam = 0;

    /**
     * Each interpretation of each equation seeds its own search, so one chain can produce several
     * models; duplicates are filtered when the search ends.
     */
    public void ConstruirModelos(CEM cadena)
    {
        nomcad = cadena.nombre;

        for (ecuacion auxec = cadena.raiz; auxec!=null; auxec=auxec.siguiente)
        {
            for (interpretacion auxint = auxec.raiz; auxint!=null; auxint=auxint.siguiente)
            {
                MEM modelo = new MEM();

                modelo.anadeInt(auxint.clonar());


                // Unobserved variables of the seed, tail first and then head, become the variables
                // still to be justified.
                listaVar porJustificar = new listaVar();

                for (variable auxvar = auxint.cola.raiz; auxvar!=null; auxvar=auxvar.siguiente)
                {
                    if (!auxvar.observada)
                        porJustificar.anadeVar(auxvar.clonar());
                }
                variable auxvar = auxint.cabeza;
                if (!auxvar.observada)
                    porJustificar.anadeVar(auxvar.clonar());

                listaVar justificadas = new listaVar();

                // The seed's equation is removed from a copy of the chain, so that equation cannot
                // be used again in this model while the caller's chain stays intact.
                CEM auxcem = cadena.clonar();

                auxcem.borraEc(auxec);

                ConstruirModelo(modelo, auxcem,porJustificar,justificadas);
            }
        }
    }


    /**
     * Depth-first backtracking search. At each level it tries every interpretation that can
     * justify a pending variable. It stores mm once nothing is pending, unless an equal model is
     * already stored.
     */
    public void ConstruirModelo(MEM mm,CEM SinUsar,listaVar porJustificar,listaVar justificadas)
    {
        llam ++;

        if (!porJustificar.esVacia())
        {
            // Iterates over a clone of the unused equations, because the branch below removes S
            // from SinUsar and then rebinds SinUsar.
            for (ecuacion auxec=SinUsar.clonar().raiz; auxec!=null; auxec=auxec.siguiente)
            {
                ecuacion S = auxec.clonar();
                boolean calcular = false;

                // Only the first pending variable picks the equation: the equation is skipped
                // unless one of its interpretations has that variable as head.
                interpretacion auxint = S.raiz;
                while (auxint!=null && !calcular)
                {
                    if (!(porJustificar.esVacia()))
                    {
                        calcular = (porJustificar.raiz.nombre.compareTo(auxint.cabeza.nombre)==0);
                    }

                    if (!calcular)
                        auxint = auxint.siguiente;
                }
                
                if (calcular)
                {
                    // Starting at the matching interpretation, each later interpretation in the
                    // same equation whose head is any pending variable is tried as an alternative.
                    while (auxint!=null)
                    {
                        interpretacion I2 = auxint.clonar();


                        if (porJustificar.contieneVar(I2.cabeza))
                        {
                            // Snapshots taken before this branch changes anything.
                            MEM mmAux = mm.clonar();

                            CEM SinUsarAux = SinUsar.clonar();
                            listaVar porJustificarAux = porJustificar.clonar();
                            listaVar justificadasAux = justificadas.clonar();

                            // An interpretation whose conditions contradict a condition already in
                            // the model is not tried.
                            if (esCompatible(I2.condiciones,mm))
                            {

                                if (!(mm.contieneInt(I2)))
                                    mm.anadeInt(I2.clonar());

                                // Using one interpretation consumes its whole equation, so no
                                // other interpretation of that equation can enter the same model.
                                SinUsar.borraEc(S);
                                porJustificar.borraVar(I2.cabeza);


                                // Tail variables become pending unless they are observed, already
                                // pending or already justified; the last check keeps the search
                                // from justifying a variable twice.
                                for (variable auxvar2= I2.cola.raiz; auxvar2!=null; auxvar2=auxvar2.siguiente)
                                {
                                    if ( !porJustificar.contieneVar(auxvar2) && !auxvar2.observada && !(justificadas.contieneVar(auxvar2)))
                                        porJustificar.anadeVar(auxvar2.clonar());
                                }
                                
                                justificadas.anadeVar(I2.cabeza.clonar());
                                
                                ConstruirModelo(mm,SinUsar,porJustificar,justificadas);
                            }

                            // Rebinds all four locals to copies of the snapshots, so the next
                            // alternative starts from the state before this branch.
                            mm = mmAux.clonar();
                            SinUsar = SinUsarAux.clonar();
                            porJustificar = porJustificarAux.clonar();
                            justificadas = justificadasAux.clonar();
                        }
                        auxint = auxint.siguiente;
                    }
                }
            }
        }
        else
        {
            // Nothing is pending, so mm is complete; it is stored under the next sequence name
            // only if no equal model exists.
            if (!contiene(mm))
            {
                mm.cadena = nomcad;
                mm.nombre = "MODELO " + (longitud()+1);
                mm.llamadas = llam;
                mm.setNodoDiscrepancia();
                anadeModelo(mm);
            }
        }
    }

   public int longitud()
   {
       int l = 0;
       MEM auxmod = raiz;
       while (auxmod!=null)
       {
           l ++;
           auxmod = auxmod.siguiente;
       }
       return l;
   }

   /**
    * Two models count as equal when they have the same number of interpretations and each one of
    * the candidate is in the stored model. For example, stored {I1,I2} matches candidate {I2,I1},
    * while candidate {I1} is skipped on length.
    */
   public boolean contiene(MEM modelo)
   {
       MEM aux = raiz;
       boolean contiene = false;
       while (aux != null && !contiene)
       {
           if (aux.longitud()==modelo.longitud())
           {
               interpretacion auxint = modelo.raiz;
               while (auxint!=null && aux.contieneInt(auxint))
                   auxint = auxint.siguiente;
               if (auxint==null)
                   contiene = true;
           }
           aux = aux.siguiente;
       }
       return contiene;
   }

   /**
    * Recomputes the observable flag of every variable of every model, with a fresh visited list
    * per variable.
    */
   public void calculaObservables()
   {
        variable auxvar;
        for (MEM auxmem=raiz; auxmem!=null; auxmem=auxmem.siguiente)
        {
           for (auxvar=auxmem.variables.raiz; auxvar!=null; auxvar=auxvar.siguiente)
           {
                listaVar varVisitadas = new listaVar();
                if (auxvar.esObservable(varVisitadas,auxmem))
                    auxvar.observable = true;
                else
                    auxvar.observable = false;
           }
        }
   }
   
    public void calculaObservablesMEM(MEM auxmem)
   {
           variable auxvar;
           for (auxvar=auxmem.variables.raiz; auxvar!=null; auxvar=auxvar.siguiente)
           {
                listaVar varVisitadas = new listaVar();
                if (auxvar.esObservable(varVisitadas,auxmem))
                    auxvar.observable = true;
                else
                    auxvar.observable = false;
           }
           auxmem = auxmem.siguiente;
   }
    
    /**
     * Runs calculaObservables first, because the rules for breaking a cycle read the observable
     * flags.
     */
    public void detectarTodosCiclos()
    {
        calculaObservables();
        
        for (MEM auxmem=raiz; auxmem!=null; auxmem=auxmem.siguiente)
        {
            listaCiclos ciclosObtenidos = new listaCiclos();
            // Accumulates the start variables already explored. Later searches never pass through
            // them, so a cycle is found from only one of its variables and not once per rotation.
            listaVar varVisitadas = new listaVar();
            for (variable auxvar=auxmem.variables.raiz; auxvar!=null; auxvar=auxvar.siguiente)
            {
                listaPasos pasosVisitados = new listaPasos();
                detectaTodosCiclos(auxvar,auxvar,pasosVisitados,ciclosObtenidos,varVisitadas,auxmem);
                varVisitadas.anadeVar(auxvar.clonar());
            }
            
            // A cycle is broken by its first step that has an observable variable, an integral
            // interpretation or a derivada interpretation; checking stops there, so causaRotura
            // names only that first cause.
            for (ciclo auxciclo=ciclosObtenidos.raiz; auxciclo!=null; auxciclo=auxciclo.siguiente)
            {
                boolean roto = false;
                for (pasoEnCiclo auxpaso=auxciclo.listaDePasos.raiz; (auxpaso!=null) && !roto; auxpaso=auxpaso.siguiente)
                {
                    interpretacion i = auxpaso.interpretacion;
                    variable v = auxpaso.variable;
                    if (v.observable)
                    {
                        roto = true;
                        auxciclo.causaRotura = "El ciclo contiene variables observadas";
                    }
                    else if (i!=null)
                    {
                        if ("integral".equals(i.tipo))
                        {
                            roto = true;
                            auxciclo.causaRotura = "El ciclo contiene una interpretación integral";
                        }
                        else if ("derivada".equals(i.tipo))
                        {
                            roto = true;
                            auxciclo.causaRotura = "El ciclo contiene una interpretación derivada";
                            // Only a derivada interpretation marks the whole model invalid.
                            auxmem.valido = false;
                        }
                    }
                }
                
                // Broken cycles go to listaCiclosRotos and all others to listaCiclosReales;
                // resolver only works on the real ones.
                if (roto)
                    auxmem.listaCiclosRotos.anadeCiclo(auxciclo.clonar());
                else
                {
                    auxmem.listaCiclosReales.anadeCiclo(auxciclo.clonar());
                }
                
            }
        }
                
    }
    
    /**
     * Depth-first walk from varActual, over each interpretation it heads, to each tail variable.
     * pasosVisitados is used as a stack, and each complete path back to varInicial is saved as a
     * cycle.
     */
    public void detectaTodosCiclos(variable varInicial, variable varActual, listaPasos pasosVisitados, listaCiclos ciclosObtenidos, listaVar varVisitadas, MEM auxmem)
    {
        for (interpretacion interCabeza = varActual.cabezaDeInterpretaciones.raiz; interCabeza!=null; interCabeza = interCabeza.siguiente)
        {
            for (variable varCola2 = interCabeza.cola.raiz;varCola2!=null; varCola2 = varCola2.siguiente)
            {
                // Replaces the tail entry with the model's own variable object, so that the flags
                // and cabezaDeInterpretaciones read further on come from the model.
                variable varCola = auxmem.variables.obtieneVar(varCola2);
            
                if (!varVisitadas.contieneVar(varCola))
                {
                    pasoEnCiclo auxpaso = new pasoEnCiclo(interCabeza,varActual);
                    pasosVisitados.anadePaso(auxpaso.clonar());

                    // A repeated step means the path has looped without returning to the start;
                    // that branch is dropped.
                    if (!pasosVisitados.pasosRepetidos())
                    {
                        // Closing the cycle appends a final step with no interpretation. It is
                        // popped right after the copy is saved, so the stack again ends with the
                        // step pushed above.
                        if (varCola.nombre.equals(varInicial.nombre))
                        {
                            pasoEnCiclo auxpaso2 = new pasoEnCiclo(null,varCola);
                            pasosVisitados.anadePaso(auxpaso2.clonar());
                            ciclo auxciclo = new ciclo();
                            auxciclo.listaDePasos = pasosVisitados.clonar();
                            ciclosObtenidos.anadeCiclo(auxciclo.clonar());
                            pasosVisitados.eliminarUltimo();
                        }
                        else
                        {
                            detectaTodosCiclos(varInicial, varCola, pasosVisitados, ciclosObtenidos, varVisitadas, auxmem);
                        }
                    }
                    // Pops the step pushed for this tail variable, whether or not it was explored,
                    // so sibling variables see the same path.
                    pasosVisitados.eliminarUltimo();
                }
            }
        }
    }

    /**
     * Only models with at least one real cycle are resolved and copied to the result; models
     * without real cycles are not included. The first real cycle is always merged. Each further
     * listed cycle is merged only if cicloValido accepts it against the current solution, and then
     * merging repeats while masCiclos still finds cycles.
     */
    public CMEMcond resolver()
    {
        CMEMcond resueltos = new CMEMcond(sistema);
        for (MEM auxmem=raiz; auxmem!=null; auxmem=auxmem.siguiente)
        {
            if (auxmem.listaCiclosReales.raiz!=null)
            {
                ciclo auxciclo = auxmem.listaCiclosReales.raiz;
                MEM solucion = new MEM();
                solucion = resolverMEM(auxmem,auxciclo);
                auxciclo = auxciclo.siguiente;
                while (auxciclo!=null)
                {
                    if (solucion.cicloValido(auxciclo))
                        solucion = resolverMEM(solucion,auxciclo);
                    auxciclo = auxciclo.siguiente;
                }
                while (masCiclos(solucion))
                    solucion = resolverMEM(solucion,solucion.listaCiclosReales.raiz);
                resueltos.anadeModelo(solucion.clonar());
            }
        }
        return resueltos;
    }

    /**
     * Detection adds cycles to mem's own listaCiclosReales, and the answer is whether that list is
     * non-empty afterwards.
     */
    public boolean masCiclos(MEM mem)
    {
        detectarCiclos(mem);
        if (mem.listaCiclosReales.raiz!=null)
            return true;
        else
            return false;
    }

    /**
     * Unlike detectarTodosCiclos, this handles one model, starts only from non-observable
     * variables and keeps every cycle found as real.
     */
    public void detectarCiclos(MEM mem)
    {
        calculaObservablesMEM(mem);
        
        listaCiclos ciclosObtenidos = new listaCiclos();
        listaVar varVisitadas = new listaVar();
        for (variable auxvar=mem.variables.raiz; auxvar!=null; auxvar=auxvar.siguiente)
        {
            if (!auxvar.observable)
            {
                listaPasos pasosVisitados = new listaPasos();
                detectaCiclo(auxvar,auxvar,pasosVisitados,ciclosObtenidos,varVisitadas,mem);
                varVisitadas.anadeVar(auxvar.clonar());
            }
        }
        
        for (ciclo auxciclo=ciclosObtenidos.raiz; auxciclo!=null; auxciclo=auxciclo.siguiente)
        {
            mem.listaCiclosReales.anadeCiclo(auxciclo.clonar());
        }
    }

    /**
     * Same stack-based walk as detectaTodosCiclos, except that integral and derivada
     * interpretations are never followed and observable variables are never entered. Every cycle
     * found is therefore already unbroken.
     */
    public void detectaCiclo(variable varInicial, variable varActual, listaPasos pasosVisitados, listaCiclos ciclosObtenidos, listaVar varVisitadas, MEM mem)
    {
        for (interpretacion interCabeza = varActual.cabezaDeInterpretaciones.raiz; interCabeza!=null; interCabeza = interCabeza.siguiente)
        {
            if (!"integral".equals(interCabeza.tipo) && !"derivada".equals(interCabeza.tipo))
            {
                for (variable varCola2 = interCabeza.cola.raiz; varCola2!=null; varCola2 = varCola2.siguiente)
                {
                    variable varCola = mem.variables.obtieneVar(varCola2);
                    
                    if (!varVisitadas.contieneVar(varCola))
                    {
                        pasoEnCiclo auxpaso = new pasoEnCiclo(interCabeza,varActual);
                        pasosVisitados.anadePaso(auxpaso.clonar());

                        if (!pasosVisitados.pasosRepetidos() && !varCola.observable)
                        {
                            if (varCola.nombre.equals(varInicial.nombre))
                            {
                                pasoEnCiclo auxpaso2 = new pasoEnCiclo(null,varCola);
                                pasosVisitados.anadePaso(auxpaso2.clonar());
                                ciclo auxciclo = new ciclo();
                                auxciclo.listaDePasos = pasosVisitados.clonar();
                                ciclosObtenidos.anadeCiclo(auxciclo.clonar());
                                pasosVisitados.eliminarUltimo();
                            }
                            else
                            {
                                detectaCiclo(varInicial, varCola, pasosVisitados, ciclosObtenidos, varVisitadas, mem);
                            }
                        }
                        pasosVisitados.eliminarUltimo();
                    }
                }
            }
        }
    }    
    

    /**
     * Builds a new model in which the interpretations of the cycle, and any outside interpretation
     * the merge can absorb, are replaced by one interpretation. Its head joins the cycle variables
     * used outside the cycle, and its tail collects the inputs.
     */
    public MEM resolverMEM(MEM memOrigen, ciclo cicloOrigen)
    {
        superrestriccion nuevaSuperrestriccion = new superrestriccion();
        listaInt nuevasInterpretaciones = new listaInt();
        listaCond condicionesSuper = new listaCond();
    


        pasoEnCiclo auxpaso;
        // A cycle variable that appears in the tail of an interpretation outside the cycle becomes
        // a head of the merged interpretation, since that value is needed outside the cycle.
        for (auxpaso=cicloOrigen.listaDePasos.raiz; auxpaso!=null; auxpaso=auxpaso.siguiente)
        {
            variable n = auxpaso.variable;
            interpretacion auxint;
            for (auxint=memOrigen.raiz; auxint!=null; auxint=auxint.siguiente)
            {
                if (!cicloOrigen.perteneceIntACiclo(auxint))
                {
                    variable c;
                    for (c = auxint.cola.raiz; c!=null; c=c.siguiente)
                    {
                        if (n.nombre.compareTo(c.nombre)==0)
                            nuevaSuperrestriccion.addCabeza(c.clonar());
                    }
                }
            }
        }
        
        // The discrepancy node also becomes a head when it lies on the cycle.
        if (cicloOrigen.perteneceVarACiclo(memOrigen.nodoDiscrepancia.nombre))
            nuevaSuperrestriccion.addCabeza(memOrigen.nodoDiscrepancia.clonar());

        interpretacion auxint;

        // addNombre is called once per tail variable of each cycle interpretation. The conditions
        // of the cycle interpretations are merged without duplicates, and every other
        // interpretation is kept.
        for (auxint=memOrigen.raiz; auxint!=null; auxint=auxint.siguiente)
        {
            if (cicloOrigen.perteneceIntACiclo(auxint))
            {
                variable n;
                for (n = auxint.cola.raiz; n!=null; n=n.siguiente)
                {
                    nuevaSuperrestriccion.addCola(n.clonar());
                    nuevaSuperrestriccion.addNombre(auxint.nombre);
                }

                for (condicion auxCond = auxint.condiciones.raiz; auxCond!=null; auxCond=auxCond.siguiente)
                {
                    if (!condicionesSuper.contieneCond(auxCond))
                        condicionesSuper.anadeCond(auxCond.clonar());
                }
            }
            else
            {
                nuevasInterpretaciones.anadeInt(auxint.clonar());
            }
        }

        // A head variable that a kept interpretation also computes is added to the merged tail as
        // an input.
        variable n;
        for (n = nuevaSuperrestriccion.cabeza.raiz; n!=null; n=n.siguiente)
        {
            for (auxint = nuevasInterpretaciones.raiz; auxint!=null; auxint=auxint.siguiente)
            {
                if (n.nombre.compareTo(auxint.cabeza.nombre)==0)
                {
                    nuevaSuperrestriccion.addCola(n.clonar());
                }
            }
        }

        boolean introducir;
        // Iterates a clone, since absorbed interpretations are removed from nuevasInterpretaciones
        // inside the loop.
        listaInt interpretacionesNuevoMod = nuevasInterpretaciones.clonar();
        for (auxint = interpretacionesNuevoMod.raiz; auxint!=null; auxint=auxint.siguiente)
        {
            // A kept interpretation is absorbed when it computes a merged input that is not also a
            // merged head and all of its own tail variables are already merged heads or inputs.
            if (nuevaSuperrestriccion.cola.contieneVar(auxint.cabeza)
                    && !nuevaSuperrestriccion.cabeza.contieneVar(auxint.cabeza))
            {
                introducir = true;
                for (n = auxint.cola.raiz; n!=null && introducir; n=n.siguiente)
                {
                    if (!nuevaSuperrestriccion.cabeza.contieneVar(n) && !nuevaSuperrestriccion.cola.contieneVar(n))
                    {
                        introducir = false;
                    }
                }

                if (introducir)
                {
                    nuevasInterpretaciones.borraInt(auxint);

                    nuevaSuperrestriccion.addNombre(auxint.nombre);

                    for (condicion auxCond = auxint.condiciones.raiz; auxCond!=null; auxCond=auxCond.siguiente)
                    {
                        if (!condicionesSuper.contieneCond(auxCond))
                            condicionesSuper.anadeCond(auxCond.clonar());
                    }
                }
            }
        }


        // The new model keeps the name of the original. Its variable list is gathered from the
        // kept interpretations without duplicates before they are rebuilt.
        MEM nuevoMod = new MEM();
        nuevoMod.nombre = memOrigen.nombre;

        listaInt interpretacionesNuevoMEM = nuevasInterpretaciones.clonar();
        for (auxint = interpretacionesNuevoMEM.raiz; auxint!=null; auxint=auxint.siguiente)
        {
            if (!nuevoMod.variables.contieneVar(auxint.cabeza))
                nuevoMod.variables.anadeVar(auxint.cabeza.clonar());
            
            variable auxVarCola;
            for (auxVarCola = auxint.cola.raiz; auxVarCola!=null; auxVarCola=auxVarCola.siguiente)
            {
                if (!nuevoMod.variables.contieneVar(auxVarCola))
                    nuevoMod.variables.anadeVar(auxVarCola.clonar());
            }
        }

        // Rebuilds each kept interpretation from its name, head and tail only, pointing at clones
        // of the new model's variables.
        for (auxint = interpretacionesNuevoMEM.raiz; auxint!=null; auxint=auxint.siguiente)
        {
            interpretacion interpretacionAInsertar = new interpretacion(auxint.nombre);
            variable variableCabeza = nuevoMod.variables.obtieneVar(auxint.cabeza);
            interpretacionAInsertar.cabeza = variableCabeza.clonar();
            variable auxVarCola;
            for (auxVarCola = auxint.cola.raiz; auxVarCola!=null; auxVarCola=auxVarCola.siguiente)
            {
                variable variableCola = nuevoMod.variables.obtieneVar(auxVarCola);
                interpretacionAInsertar.cola.anadeVar(variableCola.clonar()); 
            }
            nuevoMod.anadeInt(interpretacionAInsertar.clonar());
        }
        
        variable auxVarCola;
        for (auxVarCola = nuevaSuperrestriccion.cola.raiz; auxVarCola!=null; auxVarCola=auxVarCola.siguiente)
        {
            if (!nuevoMod.variables.contieneVar(auxVarCola))
                    nuevoMod.variables.anadeVar(auxVarCola.clonar());
        }

        // Heads are joined with '+'. For example, heads x and y give "x+y+", which is trimmed to
        // "x+y". With no heads the name stays empty and the trim is skipped.
        Vector<String> listaDeNombres = new Vector<String>();
        variable auxVarCabeza = nuevaSuperrestriccion.cabeza.raiz;
        String nombreVariableCabeza = "";
        while (auxVarCabeza!=null)
        {
            listaDeNombres.add(auxVarCabeza.nombre);
            nombreVariableCabeza += auxVarCabeza.nombre + "+";
            if (!nuevoMod.variables.contieneVar(auxVarCabeza))
                nuevoMod.variables.anadeVar(auxVarCabeza.clonar());
            auxVarCabeza = auxVarCabeza.siguiente;
        }
        
        if (nombreVariableCabeza.length()>0)
            nombreVariableCabeza = nombreVariableCabeza.substring(0,nombreVariableCabeza.length()-1);

        interpretacion nuevaInterpretacion = new interpretacion(nuevaSuperrestriccion.nombre);
        for (auxVarCola = nuevaSuperrestriccion.cola.raiz; auxVarCola!=null; auxVarCola=auxVarCola.siguiente)
        {
            variable variableCola = nuevoMod.variables.obtieneVar(auxVarCola);
            nuevaInterpretacion.cola.anadeVar(variableCola.clonar());
        }

        // Every head variable in the model's list is renamed to the joined name. The merged
        // interpretation keeps a clone of the last one as its head.
        for (auxVarCabeza = nuevaSuperrestriccion.cabeza.raiz; auxVarCabeza!=null; auxVarCabeza=auxVarCabeza.siguiente)
        {
            variable variableCabeza = nuevoMod.variables.obtieneVar(auxVarCabeza);
            variableCabeza.nombre = nombreVariableCabeza;
            nuevaInterpretacion.cabeza = variableCabeza.clonar();
        }

        nuevaInterpretacion.condiciones = condicionesSuper.clonar();
        nuevoMod.anadeInt(nuevaInterpretacion.clonar());

        // The discrepancy node follows the rename when it was one of the merged heads.
        nuevoMod.nodoDiscrepancia = memOrigen.nodoDiscrepancia.clonar();
        if (listaDeNombres.contains(nuevoMod.nodoDiscrepancia.nombre))
            nuevoMod.nodoDiscrepancia.nombre = nombreVariableCabeza;

        // Runs after the merged interpretation has been added, so head names that reached its tail
        // through the step above are renamed as well.
        for (auxint=nuevoMod.raiz; auxint!=null; auxint = auxint.siguiente)
        {
            auxVarCabeza = auxint.cabeza;
            if (listaDeNombres.contains(auxVarCabeza.nombre))
                auxVarCabeza.nombre = nombreVariableCabeza;
            for (auxVarCola = auxint.cola.raiz; auxVarCola!=null; auxVarCola=auxVarCola.siguiente)
            {
                if (listaDeNombres.contains(auxVarCola.nombre))
                    auxVarCola.nombre = nombreVariableCabeza;
            }
        }

        // Derived information of the model is filled in only once all renaming is done.
        nuevoMod.completaInformacionMEM();

        return nuevoMod;
    }
      
    /**
     * Returns false as soon as any condition in l has a contrary in any interpretation already in
     * the model. An empty l or an empty model gives true.
     */
    public boolean esCompatible(listaCond l, MEM modelo)
    {
        condicion auxCond = l.raiz;
        while(auxCond!=null)
        {
            interpretacion auxInt = modelo.raiz;
            while(auxInt!=null)
            {
                if(auxInt.condiciones.contieneContraria(auxCond))
                    return false;
                else
                    auxInt = auxInt.siguiente;
            }
            auxCond = auxCond.siguiente;
        }
        return true;

    }


    /**
     * True when at least one interpretation has an empty tail; an empty model gives false.
     */
    public boolean interpretacionesSinCola(MEM modelo)
    {
        boolean existeSinCola = false;
        interpretacion auxInt = modelo.raiz;
        while(auxInt!=null && !existeSinCola)
        {
            if (auxInt.cola.raiz==null)
                existeSinCola=true;
            else
                auxInt = auxInt.siguiente;
        }
        return existeSinCola;
    }

}
