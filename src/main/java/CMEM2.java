/**
 * Clase que simula Conjuntos de Modelos Entrada/Salida (CMEM)
 */
public class CMEM2 {

    descSist sistema;
    MEM raiz;
    String nomcad;
    int llam = 0;

    /**
     * Constructor
     * @param sis Estructura a la que se añade el C.M.E.
     */
    public CMEM2(descSist sis) {
        sistema = sis;
    }

    /**
     * Función que añade un modelo E/S a la lista
     *
     * @param m Modelo E/S a añadir
     */
    private void anadeModelo(MEM m) {
        // The model is appended at the end, so models keep the order in which they were added.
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
     * Función que mira si la cadena está ya entre los modelos del conjunto.
     *
     * @param cad Cadena a encontrar en el conjunto.
     * @return true si ya incluye la cadena; false en caso contrario.
     */
    public boolean ContieneCadena(CEM cad) {
        // The match is by name against cadena, which is set only when a model is recorded.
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

                //Construimos el nuevo modelo: añadimos la interpretación seleccionada
                MEM modelo = new MEM();
                modelo.anadeInt(auxint.clonar());

                
                listaVar porJustificar = new listaVar();
                // Añadimos las variables de la cola de la interpretación que no
                // son observadas.
                for (variable auxvar = auxint.cola.raiz; auxvar != null; auxvar = auxvar.siguiente) {
                    if (!auxvar.observada) {
                        porJustificar.anadeVar(auxvar.clonar());
                    }
                }

                // Si la cabeza de la interpretación no es observada y no ha
                // sido ya justificada (en este caso no lo habría sido ya pues el
                // modelo solo consta de una interpretación), la introduzco en la
                // lista de variables que hay que justificar.
                variable auxvar = auxint.cabeza;
                if (!auxvar.observada) {
                    porJustificar.anadeVar(auxvar.clonar());
                }

                listaVar justificadas = new listaVar();

                //Genero una nueva cadena sin la ecuación que ya he usado
                CEM auxcem = cadena.clonar();
                //La ecuación seleccionada se borra de la cadena
                auxcem.borraEc(auxec);

                ConstruirModelo(modelo, auxcem, porJustificar, justificadas);
            }
        }
    }

    /**
     * Proceso recursivo a través del cual se van creando todos los modelos E/S
     * posibles a partir de una CEM sin modelos E/S. Cuando digo posibles me
     * refiero a todos aquellos modelos cuya unión de interpretaciones a través de
     * variables compartidas forma una cadena.
     *
     * @param mm El modelo que se va obteniendo.
     * @param SinUsar Cadena sin las ecuaciones usadas.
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

        // Unlike CMEM, the only stop condition is an empty porJustificar. A model is recorded as
        // soon as every pending variable is justified, even if some equations of the chain were
        // never used. llam counts all calls since this set was created.
        llam++;

        // Si quedan variables por justificar, se sigue construyendo el modelo.
        if (!porJustificar.esVacia()) {

            // Recorro todas las ecuaciones que quedan sin usar.
            for (ecuacion auxec = SinUsar.clonar().raiz; auxec != null; auxec = auxec.siguiente) {

                // The loop walks a clone of SinUsar because SinUsar loses equations and is
                // reassigned inside the loop.
                ecuacion S = auxec.clonar();
                boolean calcular = false;
                // Only the first pending variable is matched. An equation with no interpretation
                // headed by it is skipped in this call, so the order of porJustificar decides
                // which equations are tried.
                interpretacion auxint = S.raiz;

                //Recorro todas las interpretaciones de la ecuación
                while (auxint != null && !calcular) {
                    if (!porJustificar.esVacia()) { //Si la lista de variables porJustificar tiene más elementos
                        //calcula la igualdad entre la primera variable por justificar y la cabeza de la interpretación.
                        calcular = porJustificar.raiz.nombre.compareTo(auxint.cabeza.nombre) == 0;
                    }
                    if (!calcular) {
                        auxint = auxint.siguiente;
                    }
                }

                // From the match onward, every later interpretation whose head is any pending
                // variable opens its own branch.
                if (calcular) { //si la igualdad existe, entonces:
                    // Pasamos a considerar todas las interpretaciones de la ecuación
                    // que tienen como cabeza una variable por justificar.
                    while (auxint != null) {

                        //clonamos la interpretación
                        interpretacion I2 = auxint.clonar();

                        //Comprobamos si la cabeza de la interpretación es una variable que hay
                        // que justificar, si no, no procede.
                        if (porJustificar.contieneVar(I2.cabeza)) {

                            //Guardar un clon de mm por si hay que dar marcha atrás.
                            MEM mmAux = mm.clonar();

                            // Guardar un clon de SinUsar por si hay que dar marcha atrás.
                            CEM SinUsarAux = SinUsar.clonar();

                            // Guardar un clon de porJustificar por si hay que dar marcha atrás.
                            listaVar porJustificarAux = porJustificar.clonar();

                            // Guardar un clon de justificadas por si hay que dar marcha atrás.
                            listaVar justificadasAux = justificadas.clonar();

                            // Se comprueba si, además, esa interpretación no ha sido ya seleccionada.
                            if (!mm.contieneInt(I2)) {
                                //añadir la interpretación seleccionada al modelo
                                mm.anadeInt(I2.clonar());
                            }

                            // La ecuación ya no se podrá seleccionar más en la cadena
                            SinUsar.borraEc(S);

                            //Y la variable tampoco se seleccionará para justificarse de nuevo
                            porJustificar.borraVar(I2.cabeza);

                            // Añadir las variables de la cola que no han sido ya justificadas o están en la lista de variables por justificar
                            for (variable auxvar2 = I2.cola.raiz; auxvar2 != null; auxvar2 = auxvar2.siguiente) {
                                // A tail variable becomes pending only if it is not observada, not
                                // already pending and not already justified.
                                if (!porJustificar.contieneVar(auxvar2) && !auxvar2.observada && !justificadas.contieneVar(auxvar2)) {
                                    porJustificar.anadeVar(auxvar2.clonar());
                                }
                            }

                            // Guardo la variable como justificada
                            justificadas.anadeVar(I2.cabeza.clonar());

                            // Se hace otra llamada con el modelo actualizado, la cadena sin esa ecuación y la lista de variables por justificar actualizada
                            ConstruirModelo(mm, SinUsar, porJustificar, justificadas);

                            // Recuperar el valor de mm.
                            mm = mmAux.clonar();

                            // Recuperar el valor de SinUsar.
                            SinUsar = SinUsarAux.clonar();

                            // Recuperar el valor de porJustificar.
                            porJustificar = porJustificarAux.clonar();
                            
                            // Recuperar el valor de justificadas.
                            justificadas = justificadasAux.clonar();
                        }
                        // By this point all four arguments have been reset from clones taken
                        // before the choice, so the next interpretation starts from the same
                        // state. A model already stored in the base case is not changed by later
                        // choices, because mm names a fresh object.
                        auxint = auxint.siguiente;
                    }
                }
            }
        } else {
            // Cuando se ha alcanzado el estado final, es decir, llegar
            // a la ausencia de variables por justificar, entonces, el modelo es un modelo E/S de la cadena,
            // por lo cual lo añado a la lista de modelos del Conjunto.

            // Compruebo si el modelo ya ha sido obtenido anteriormente.
            if (!contiene(mm)) {
                // contiene compares interpretation sets, so a model reached by another order of
                // choices is recorded once.
                mm.cadena = this.nomcad;
                // Numbering uses the length before the append, so the first model is "MODELO 1".
                mm.nombre = "MODELO " + (this.longitud() + 1);
                System.out.println(mm.nombre);
                mm.llamadas = llam;
                anadeModelo(mm);
            }
        }
    }

    // Función que devuelve la longitud de la lista de modelos.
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
     * Función que decide si el modelo E/S almacenado en "modelo" ya ha sido
     * obtenido anteriormente, es decir, "modelo" está en el CMEM.
     *
     * @param modelo Modelo E/S que consideramos.
     * @return True si el modelo está en el CMEM, false en caso contrario.
     */
    public boolean contiene(MEM modelo) {
        // Models match on equal interpretation count plus inclusion of every interpretation of
        // modelo, in any order.
        MEM aux = raiz;
        boolean encontrado = false;

        // Recorro todos los modelos que ya están generados mientras no haya uno igual.
        while (aux != null && !encontrado) {

            if (aux.longitud() == modelo.longitud()) {

                interpretacion auxint = modelo.raiz;
                // Se para en la primera interpretación que no esté en el modelo guardado
                while (auxint != null && aux.contieneInt(auxint)) {
                    auxint = auxint.siguiente;
                }
                if (auxint == null) {
                    encontrado = true;
                }
            }
            aux = aux.siguiente;
        }
        return encontrado;
    }
}
