import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A system description: a chain of components starting at raiz, the observed and non-observed
 * variable lists, and the distinct conditions. No loader resets raiz, numrestricciones or
 * numcondiciones, so loading twice into one object appends to the earlier result.
 */
public class descSist {
		
	  public String nombreOnto;	
	  public String nombre;               // nombre de la descripción del sistema actual
	  public listaVar obs;                // lista de variables observadas del sistema
	  public listaVar noobs;              // lista de variables no-observadas del sistema
	  public componente raiz;             // lista de componentes del sistema
	  /**
	   * Every loader adds one per equation read.
	   */
	  public int numrestricciones;        // número de restricciones en el modelo
	  public listaCond condiciones;       // lista de condiciones totales
	  /**
	   * Only desdeTxt increments this, once per condition not already in condiciones.
	   */
	  public int numcondiciones = 0;      // número de condiciones totales
	  		   
			   
	  /**
	  Método que accede a la raiz
	  */
		 public componente raiz () {
			 return this.raiz;
		 }
		 
	  /**
	  Método que accede al nombre
	  */
		 public String nombre () {
		 	return this.nombre;
		 }
		 
       

      /**
      Constructor que inicializa un objeto de la clase
      */
	  public descSist() {
		this.raiz = null;	
	  }
	  
	  /**
	  Método que permite conocer si un componente pertenece a la descripción del sistema o no
	  */
	  public boolean contieneComp(String nomcomp) {
	  	// Exact, case-sensitive name match over the whole chain. nomcomp must not be null.
	  	componente aux;
	  	boolean contiene=false;
	  	aux = this.raiz;
	  	while (aux != null) {
	         if (aux.nombre.compareTo(nomcomp) == 0) return true;
	         aux = aux.siguiente;
	      }
		return contiene;
	  }
	  	  	  	  
	  /**
	  Método que añade un componente a la lista de la descripción del sistema
	  */
	  public void anadeComp(componente comp) {
      	// Appends at the tail, keeping comp's own siguiente, so a chain hanging from comp is
      	// appended whole. Names are not checked, so a repeated name gives two entries.
      	componente aux;
	  	if (this.raiz != null) {
	  		aux = this.raiz;
	  		while (aux.siguiente != null) aux = aux.siguiente;
	  		aux.siguiente = comp;
	  	}
	  	else this.raiz = comp;
	  }
	  
	  
	   /**
	   Método que carga la descripcion del sistema a partir de
	   un fichero de formato txt
	   */
	   public void desdeTxt(String fich, String nom) throws Exception {
	   	
	   	// Text layout, one item per line, with every section closed by a line starting with '$'.
	   	// An equation starts with its name; a second space-separated word marks it DIFERENCIAL.
	   	// Then come its non-observed variables, then its observed variables, optionally followed
	   	// by '#' and condition lines. Then come interpretations: a head line, tail lines, optional
	   	// '#' conditions and a closing '$'. One more '$' ends the interpretation list, and a '$'
	   	// where the next equation name would be ends the file. Only the first character of a line
	   	// is tested, so an empty line throws StringIndexOutOfBoundsException, and reading past the
	   	// end gives a null line and a NullPointerException.
	   	BufferedReader fichero = null;
	   	String leido1;
	   	String palabra[];
	   	// replace removes every ".txt", not only a suffix: "planta.txt" gives "planta",
	   	// "a.txt.txt" gives "a".
	   	nombre = nom.replace(".txt","");
		nombreOnto = "";
	   	this.obs = new listaVar();
	   	this.noobs = new listaVar();
	   	this.condiciones = new listaCond();
	   	interpretacion auxint;
	   	ecuacion auxec;
	   	variable auxvar;
	   	condicion auxcond;
	   	// Numbers the interpretations of the current equation from 1; reset for each equation.
	   	int i = 1;
	   	try {
		       fichero=new BufferedReader(new InputStreamReader (new FileInputStream(new File(fich))));
		       leido1 = fichero.readLine(); 
	           while(leido1.charAt(0) != '$') {
	           	  palabra = leido1.split(" ");
		          // "E1 d" gives name E1 and tipo DIFERENCIAL; the second word's content is never
		          // read.
		          auxec = new ecuacion(palabra[0]);
		          numrestricciones++;
		          if (palabra.length > 1) auxec.tipo = "DIFERENCIAL";
		          else auxec.tipo = "";
		          leido1 = fichero.readLine(); 
		          while(leido1.charAt(0) != '$') {
		              auxvar = new variable(leido1, " ", false);
		              // The system list gets each variable once, as decided by contieneVar, while
		              // the equation gets every line, repeats included.
		              if (!noobs.contieneVar(auxvar)) noobs.anadeVar(auxvar.clonar());
		              auxec.anadeVar(auxvar);
		              leido1 = fichero.readLine(); 		              
		          }
		          leido1 = fichero.readLine(); 
		          // Observed variables also stop at '#', which opens this equation's conditions.
		          while((leido1.charAt(0) != '$') && (leido1.charAt(0) != '#')) {
		              auxvar = new variable(leido1, " ", true);
		              if (!obs.contieneVar(auxvar)) obs.anadeVar(auxvar.clonar());
		              auxec.anadeVar(auxvar);
		              leido1 = fichero.readLine(); 		              
		          }
		          if (leido1.charAt(0) == '#') {
		          	leido1 = fichero.readLine(); 
		          	while(leido1.charAt(0) != '$') {
		          		// A leading '!' gives a condition marked "F", otherwise "V". replace
		          		// strips every '!' in the line, not only the first.
		          		if (leido1.charAt(0) != '!') auxcond = new condicion(leido1,"V");
		          		else {
		          			auxcond = new condicion(leido1.replace("!", ""),"F");
		          		}
		          		// The equation keeps every condition, while the system list keeps one per
		          		// contieneCond and counts only those.
		          		auxec.condiciones.anadeCond(auxcond.clonar());
		          		if (!this.condiciones.contieneCond(auxcond)) {
		          			this.condiciones.anadeCond(auxcond.clonar());
		          			this.numcondiciones++;
		          		}
		          		leido1 = fichero.readLine(); 
		          	}
		          }
		          // Skips the '$' closing the variables or the conditions. The next line is the
		          // first head, or '$' when the equation has no interpretations.
		          leido1 = fichero.readLine(); 
		          i = 1;
		          while(leido1.charAt(0) != '$') {
		              // Names are the equation name plus "_" plus the counter: equation E1 yields
		              // E1_1, E1_2, and so on.
		              auxint = new interpretacion(auxec.nombre + "_" + i);		              		              
		              if (auxec.tipo.compareTo("DIFERENCIAL") == 0) auxint.tipo = "integral";
		              i++;
		              // Observability comes from this equation's variables, matched on the whole
		              // line. A name not declared above counts as non-observed.
		              auxint.cabeza = new variable(leido1, " ", auxec.observada(leido1));
		              leido1 = fichero.readLine(); 
		              listaVar l = new listaVar();		              		              
		              while((leido1.charAt(0) != '$') && (leido1.charAt(0) != '#')) {		              	  
		              	  l.anadeVar(new variable(leido1, " ", auxec.observada(leido1)));
		              	  leido1 = fichero.readLine(); 
		              }
		              auxint.cola = l;
		              auxec.anadeInt(auxint);
		              if (leido1.charAt(0) == '#') {
			          	leido1 = fichero.readLine(); 
			          	while(leido1.charAt(0) != '$') {
			          		if (leido1.charAt(0) != '!') auxcond = new condicion(leido1,"V");
			          		else {
			          			auxcond = new condicion(leido1.replace("!", ""),"F");
			          		}
			          		auxint.condiciones.anadeCond(auxcond.clonar());
			          		if (!this.condiciones.contieneCond(auxcond)) {
			          			this.condiciones.anadeCond(auxcond.clonar());
			          			this.numcondiciones++;
			          		}
			          		leido1 = fichero.readLine(); 
			          	}
		              }
		              // Skips the '$' closing this interpretation; a second '$' then ends the
		              // list.
		              leido1 = fichero.readLine(); 
		          }		                
		          // Each equation gets its own modelo named after it. Equations sharing the text
		          // before the first '_' share a component: "bomba_1" and "bomba_2" both go to
		          // "bomba". The search below always stops, because contieneComp has just found
		          // that name.
		          modelo auxmod = new modelo(auxec.nombre);
		          auxmod.anadeEc(auxec);
		          if(this.contieneComp(componente(auxec.nombre))) {
		          	 componente auxcomp = this.raiz;
		          	 while (auxcomp.nombre.compareTo(componente(auxec.nombre)) != 0) auxcomp = auxcomp.siguiente;
			         auxcomp.anadeMod(auxmod);  
		          }
		          else {
			          // Components created from text get an empty tipo.
			          componente auxcomp = new componente(componente(auxec.nombre), "");
			          auxcomp.anadeMod(auxmod);
			          this.anadeComp(auxcomp);
		          }
		          // Reads the next equation name, or the '$' ending the file.
		          leido1 = fichero.readLine(); 
	           }
	           
	   	} finally {
	   		// Closes the file even when parsing throws.
	   		if (fichero != null) fichero.close();
	   	}
	   }
	  
	   
	   /**
	   Método que carga la descripcion del sistema a partir de
	   un fichero, de formato XML de la segunda versión
	   */
	   public void desdeXml2(String fich) throws Exception {		 
	   	// Second XML layout. Every element below the root is walked in document order as one flat
	   	// list. Each loop consumes consecutive elements with one tag name: componente, its
	   	// ecuacion elements, their interpretacion elements, and then cabeza and cola. condicion
	   	// and restriccion are skipped. The first name out of place ends the load without error,
	   	// and later elements are ignored. Every variable built here gets this fixed tipo.
	   	String tipo = "Vacio";
	     this.obs = new listaVar();
	     this.noobs = new listaVar();
         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
         dbf.setNamespaceAware(true);
         // No se resuelven entidades externas
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         try {
	         DocumentBuilder db = dbf.newDocumentBuilder();
	         Document doc = db.parse(new File(fich));
	         Element elemento = doc.getDocumentElement();
	         
	         this.nombre = elemento.getAttribute("nombre");
	  	   	 this.nombreOnto = elemento.getAttribute("nombre_onto");
	         
	 		// Descendants come in preorder, so any child element appears right after its parent
	 		// and is compared like any other name. With a namespace-aware parser the name includes
	 		// any prefix, so a prefixed element never matches.
	 		NodeList listaNodos= elemento.getElementsByTagName("*");
	
	        int i = 0;
	
	        Node miNodo = listaNodos.item(i);
	        
	        // Needs at least one element below the root; otherwise item(0) is null and this throws
	        // NullPointerException.
	        String nombreNodo = miNodo.getNodeName();
	        
            while(nombreNodo.compareTo("componente") == 0) {
	            
	    		// nombre_com and tipo must be present; getNamedItem returns null for a missing
	    		// attribute and the call throws.
	    		NamedNodeMap nnm = miNodo.getAttributes();
	    		// Creamos un nuevo componente con el nombre introducido y el tipo
                componente auxcomp =  new componente(nnm.getNamedItem("nombre_com").getNodeValue(), nnm.getNamedItem("tipo").getNodeValue());
                i++;
                
                miNodo= listaNodos.item(i);
                // Past the end item returns null; the empty name then stops every loop.
                nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
		            
                while(nombreNodo.compareTo("ecuacion") == 0) {
	            	 	
		            nnm = miNodo.getAttributes();
		            // Creamos un nuevo modelo con el id
		            modelo auxmod = new modelo(nnm.getNamedItem("id").getNodeValue());
					// Creamos una nueva ecuación.
                    ecuacion auxec =  new ecuacion(nnm.getNamedItem("id").getNodeValue());
			        // This loader never assigns the equation's tipo, so it stays null.
			        numrestricciones++; 

                    i++;
	                miNodo= listaNodos.item(i);
	                nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";	            	
		            
		            while(nombreNodo.compareTo("interpretacion") == 0) {
				        nnm = miNodo.getAttributes();
			            // Creamos una nueva interpretación con el nombre
			            interpretacion auxint = new interpretacion(nnm.getNamedItem("nombre").getNodeValue());
			            
                        i++;
	                    miNodo= listaNodos.item(i);
	                    nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";

	            		// Consecutive cabeza elements are all added as variables, but only the
	            		// last becomes the head, and tails accumulate across them.
	            		while(nombreNodo.compareTo("cabeza") == 0) {

	            			nnm = miNodo.getAttributes();
	            			String nombrevar = nnm.getNamedItem("nombre").getNodeValue();
	            			boolean observada;
	            			// Only the exact value "si" marks a variable observed; "Si" does not.
	            			// The system lists add it only when contieneVar does not find it.
	            			if (nnm.getNamedItem("observable").getNodeValue().compareTo("si")==0){
	            				observada = true;
	            				if (!this.obs.contieneVar(new variable(nombrevar,tipo,observada))) this.obs.anadeVar(new variable(nombrevar,tipo,observada));
	            			} else {
	            				observada = false;
	            				if (!this.noobs.contieneVar(new variable(nombrevar,tipo,observada))) this.noobs.anadeVar(new variable(nombrevar,tipo,observada));
	            			}
				            // Añadimos la variable a la ecuación y la asignamos a la cabeza de la interpretación.
				            variable auxvar = new variable(nombrevar,tipo,observada);
  			                // Only variables the equation does not yet hold are added, unlike the
  			                // other loaders.
  			                if (!auxec.contieneVar(auxvar)) auxec.anadeVar(auxvar.clonar());
				            auxint.cabeza = auxvar.clonar();
			
							i++;
			                miNodo= listaNodos.item(i);
			                nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			
			                while(nombreNodo.compareTo("cola") == 0) {
			                    
	                    		nnm = miNodo.getAttributes();
	                    		nombrevar = nnm.getNamedItem("nombre").getNodeValue();
	            				if (nnm.getNamedItem("observable").getNodeValue().compareTo("si")==0){
	            					observada = true;
	            					if (!this.obs.contieneVar(new variable(nombrevar,tipo,observada))) this.obs.anadeVar(new variable(nombrevar,tipo,observada));
	            				} else {
	            					observada = false;
	            					if (!this.noobs.contieneVar(new variable(nombrevar,tipo,observada))) this.noobs.anadeVar(new variable(nombrevar,tipo,observada));
	            				}
				            	// Añadimos la variable a la ecuación y a la cola de la interpretación.
              				    auxvar = new variable(nombrevar,tipo,observada);
    			                if (!auxec.contieneVar(auxvar)) auxec.anadeVar(auxvar.clonar());
				                auxint.cola.anadeVar(auxvar.clonar());
			
			                    i++;
			                    miNodo= listaNodos.item(i);
                                nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
                            }
                            
                            // Conditions here are skipped, not loaded; this loader never touches
                            // condiciones.
                            while(nombreNodo.compareTo("condicion") == 0 || nombreNodo.compareTo("restriccion") == 0) {
			            
			                    i++;
		                        miNodo= listaNodos.item(i);
				                nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			                }
                        }
                        // Añadimos la interpretación a la ecuación.
  			            auxec.anadeInt(auxint.clonar());
                    }
                       
                    while(nombreNodo.compareTo("condicion") == 0 || nombreNodo.compareTo("restriccion") == 0) {
			                
			                i++;
		                    miNodo= listaNodos.item(i);
				            nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			        }
                    // Añadimos la ecuación cargada al modelo.
		            auxmod.anadeEc(auxec.clonar());
		            // The modelo holds a clonar() of the equation.
		            auxcomp.anadeMod(auxmod);
                }
                // Appended after all its equations, with no name check.
                this.anadeComp(auxcomp);
		    }	          

         } catch(Exception e) {
        	throw e;
           }
       	}
      
      /**
      Método que carga la descripcion del sistema a partir de
      un fichero, de formato XML, de la primera versión.
      */
      public void desdeXml1(String fich)  throws Exception  {
      	// First XML layout. An ecuacion lists its variable elements first. Each interpretacion
      	// gives its head and tail as attributes that name those variables. tipo attributes on
      	// ecuacion and interpretacion are not read, and condiciones is not reset.
      	String nomv, tipov;
      	boolean observ;
      	this.obs = new listaVar();
      	this.noobs = new listaVar();
      	
	     DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	     dbf.setNamespaceAware(true);
	     // No se resuelven entidades externas
	     dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	     dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	     dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	
	     DocumentBuilder db;
	     Document doc;
	     Element elemento;
	     
		  try {
	     
	         db = dbf.newDocumentBuilder();
		
	         doc = db.parse(new File(fich));
	
		     elemento = doc.getDocumentElement();
		     
		     this.nombre = elemento.getAttribute("nombre");
		     this.nombreOnto = elemento.getAttribute("nombre_onto");
		     
		     NodeList listaNodos;
		     listaNodos= elemento.getElementsByTagName("*");
		     
		     int i = 0;
	
		    Node miNodo;
		    miNodo = listaNodos.item(i);
		    
		    String nombreNodo = miNodo.getNodeName();
		    
	        while(nombreNodo.compareTo("componente") == 0)  {
		            NamedNodeMap nnm = miNodo.getAttributes();
		            // Creamos un nuevo componente con el nombre introducido y el tipo
                    componente auxcomp =  new componente(nnm.getNamedItem("nombre_com").getNodeValue(), nnm.getNamedItem("tipo").getNodeValue()); 		            
                    i++;
                    miNodo= listaNodos.item(i);
                    nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";

                    while(nombreNodo.compareTo("ecuacion") == 0)  {
		            	nnm = miNodo.getAttributes();		            
		            	// Creamos un nuevo modelo con el id
		            	modelo auxmod = new modelo(nnm.getNamedItem("id").getNodeValue());
		            	// Creamos una nueva ecuación.
                        ecuacion auxec =  new ecuacion(nnm.getNamedItem("id").getNodeValue()); 		            
			            this.numrestricciones++; 
		
		                i++;
		                miNodo= listaNodos.item(i);
		                nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
		                
		                // creamos las variables y las añadimos a su lista correspondiente 
		                // (variables / variables observadas / variables no-observadas)
		                nomv = "";
		                tipov = "";
		                observ = false;
		            	while(nombreNodo.compareTo("variable") == 0) {
		            
		                    nnm = miNodo.getAttributes();
		                    nomv = nnm.getNamedItem("nombre").getNodeValue();
				            if (nnm.getNamedItem("tipo") != null) tipov = nnm.getNamedItem("tipo").getNodeValue();
				            else tipov = "";
				            // observada must be present; only "si" means true.
				            observ = this.str2bool(nnm.getNamedItem("observada").getNodeValue());
				            variable auxvar = new variable(nomv,tipov,observ);
				            auxec.anadeVar(auxvar.clonar());
				            // Appended without a membership check, so a variable used by n
				            // equations appears n times in obs or noobs.
				            if (observ) this.obs.anadeVar(auxvar.clonar());
				            else this.noobs.anadeVar(auxvar.clonar());
				            
				            i++;
		                    miNodo= listaNodos.item(i);
		                    nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
		                }
		                // Cargamos las interpretaciones
		                while(nombreNodo.compareTo("interpretacion") == 0) {	            
	
		                    nnm = miNodo.getAttributes();
		                    // Creamos una nueva interpretación con el nombre
		                    interpretacion auxint = new interpretacion(nnm.getNamedItem("nombre").getNodeValue());
		                    
			                // cabeza and cola must name variables declared in this ecuacion's
			                // variable elements; nom2var returns null for any other name, and that
			                // null is stored.
			                nnm = miNodo.getAttributes();
			                // Añadimos la cabeza a la interpretación
	                        auxint.cabeza = auxec.nom2var(nnm.getNamedItem("cabeza").getNodeValue());
							// Separamos la cola en tokens y la añadimos a la interpretación.
			                String cola = nnm.getNamedItem("cola").getNodeValue();
			                // Default delimiters are space, tab, newline, carriage return and form
			                // feed: "x  y\tz" gives x, y, z, and an empty cola gives an empty
			                // tail.
			                StringTokenizer st = new StringTokenizer(cola);
			                while (st.hasMoreTokens()) {
			                    auxint.cola.anadeVar(auxec.nom2var(st.nextToken()));
	                        }
	                        i++;
	                        miNodo= listaNodos.item(i);
				            nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			            
	                        while((nombreNodo.compareTo("condicion") == 0) || (nombreNodo.compareTo("restriccion") == 0)) {
				                
				                i++;
			                    miNodo= listaNodos.item(i);
					            nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
				            }
	                        auxec.anadeInt(auxint.clonar());
                        }
                       
                        while((nombreNodo.compareTo("condicion") == 0) || (nombreNodo.compareTo("restriccion") == 0)) {
			                
			                i++;
		                    miNodo= listaNodos.item(i);
				            nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			            }
                		auxmod.anadeEc(auxec.clonar());
		            	auxcomp.anadeMod(auxmod);
                     }
                     this.anadeComp(auxcomp);
		    }
		} catch(Exception e) {
			throw e;
		}
       }
       
		/**
		Método que carga la descripción del sistema
		a partir de un fichero de formato xml
		*/
		public void desdeXml(String fich) throws Exception  {
		     // Current XML layout: the same order as desdeXml1, plus optional tipo attributes on
		     // ecuacion and interpretacion that default to "". condiciones is reset, but condicion
		     // and restriccion elements are skipped, so it stays empty.
		     this.obs = new listaVar();
		     this.noobs = new listaVar();
		     this.condiciones = new listaCond();	
	         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	         dbf.setNamespaceAware(true);
	         // No se resuelven entidades externas
	         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	         dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	         dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
	         try {
		         DocumentBuilder db = dbf.newDocumentBuilder();
		
		         Document doc = db.parse(new File(fich));
		
		         Element elemento = doc.getDocumentElement();
		
		      	 this.nombre = elemento.getAttribute("nombre");
		  	   	 this.nombreOnto = elemento.getAttribute("nombre_onto");
		  	   	 NodeList listaNodos = elemento.getElementsByTagName("*");	
		         int i = 0;
		         Node miNodo = listaNodos.item(i);
		         // Needs at least one element below the root; otherwise item(0) is null and this
		         // throws NullPointerException.
		         String nombreNodo = miNodo.getNodeName();
	             while((nombreNodo.compareTo("componente") == 0))  {
			            NamedNodeMap nnm = miNodo.getAttributes();
                        componente auxcomp =  new componente(nnm.getNamedItem("nombre_com").getNodeValue(), nnm.getNamedItem("tipo").getNodeValue()); 		            
	                    i++;
	                    miNodo= listaNodos.item(i);
	                    nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
		
	                    while((nombreNodo.compareTo("ecuacion") == 0))  {
			            	 nnm = miNodo.getAttributes();		            
			            	 // Creamos un nuevo modelo con el id
			            	 modelo auxmod = new modelo(nnm.getNamedItem("id").getNodeValue());
							 // Creamos una nueva ecuación.
                        	 ecuacion auxec =  new ecuacion(nnm.getNamedItem("id").getNodeValue());
				             // tipo is optional and defaults to "".
				             if (nnm.getNamedItem("tipo") != null) auxec.tipo = nnm.getNamedItem("tipo").getNodeValue();
				             else auxec.tipo = "";
				             this.numrestricciones++; 
			
			                 i++;
		
			                 miNodo= listaNodos.item(i);
				        
			                 nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			                
			                 // creamos las variables y las añadimos a su lista correspondiente 
			                 // (variables / variables observadas / variables no-observadas)
			                 String nomv = "";
			                 String tipov = "";
			                 boolean observ = false;
			            	 while(nombreNodo.compareTo("variable") == 0) {
			            
			                      nnm = miNodo.getAttributes();
			
			                      nomv = nnm.getNamedItem("nombre").getNodeValue();
					              if (nnm.getNamedItem("tipo") != null) tipov = nnm.getNamedItem("tipo").getNodeValue();
					              else tipov = "";
					              observ = this.str2bool(nnm.getNamedItem("observada").getNodeValue());
					              variable auxvar = new variable(nomv,tipov,observ);
					              auxec.anadeVar(auxvar.clonar());
	                              if (observ) this.obs.anadeVar(auxvar.clonar());
						          else this.noobs.anadeVar(auxvar.clonar());
					            
					              i++;
			                      miNodo= listaNodos.item(i);
			                      nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
			                 }
			                
			                 // Cargamos las interpretaciones
			                 while(nombreNodo.compareTo("interpretacion") == 0) {	            
		
		                          nnm = miNodo.getAttributes();
		                          // Creamos una nueva interpretación con el nombre y el tipo
		                          interpretacion auxint = new interpretacion(nnm.getNamedItem("nombre").getNodeValue());
		                          // tipo is optional and defaults to "".
		                          if (nnm.getNamedItem("tipo") != null) auxint.tipo = nnm.getNamedItem("tipo").getNodeValue();
				                  else auxint.tipo = "";
				                  nnm = miNodo.getAttributes();
				                  // Añadimos la cabeza a la interpretación
		                          auxint.cabeza = auxec.nom2var(nnm.getNamedItem("cabeza").getNodeValue());
								  // Separamos la cola en tokens y la añadimos a la interpretación.
				                  String cola = nnm.getNamedItem("cola").getNodeValue();
				                  StringTokenizer st = new StringTokenizer(cola);
				                  while (st.hasMoreTokens()) {
				                      auxint.cola.anadeVar(auxec.nom2var(st.nextToken()));
		                          }
		                          i++;
		                          miNodo= listaNodos.item(i);
					              nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
				            
		                          while((nombreNodo.compareTo("condicion") == 0) || (nombreNodo.compareTo("restriccion") == 0)) {
					                
					                  i++;
				                      miNodo= listaNodos.item(i);
						              nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
					              }
		                          auxec.anadeInt(auxint.clonar());
	                         }
	                       
	                         while((nombreNodo.compareTo("condicion") == 0) || (nombreNodo.compareTo("restriccion") == 0)) {
				                
				                 i++;
			                     miNodo= listaNodos.item(i);
					             nombreNodo=(miNodo != null) ? miNodo.getNodeName() : "";
				          }
		                 auxmod.anadeEc(auxec.clonar());
		             
		                 auxcomp.anadeMod(auxmod);
	                     }
	                this.anadeComp(auxcomp);
	    		}}
	         catch (Exception e) {
				// The trace goes to standard error and the caller still receives the exception.
				e.printStackTrace();
				throw e;
		}
	
		}
   	   	   
   	   	   
	   /**
	   Método que extrae el nombre del componente de un nombre dado,
	   cuyo nombre es del tipo 'componente_id'.
	   */
	   private String componente(String nomec) {
	   	   // Text before the first '_', or the whole name when there is none: "bomba_2" gives
	   	   // "bomba", "a_b_c" gives "a", "_x" gives "".
	   	   String comp;
	   	   if (nomec.indexOf("_") < 0) comp = nomec;
		   else comp = nomec.substring(0, nomec.indexOf("_"));
		   return comp;
	   }
	   
	   
	   /**
	   Método que muestra el contenido del objeto
	   por la salida estándar
	   */
	   public void muestra() {
	   	   // A loader must run first; the constructor leaves obs and noobs null.
	   	   componente aux;	   	
	   	   aux = this.raiz;
	   	   while (aux != null) {
	   	   	  aux.muestra();
	   	   	  aux = aux.siguiente;
	   	   }
	   	   System.out.println("Variables observadas del sistema: ");
	   	   this.obs.muestra();
	   	   System.out.println("\nVariables no observadas del sistema: ");
	   	   this.noobs.muestra();
	   }
  	     
  	       
  	  /**
  	  Método que tranforma una cadena en un booleano, de manera
  	  que, si la cadena de texto es 'si', devuelve true, 
  	  en cualqueir otro caso, devuelve false.
  	  */
  	  public boolean str2bool(String cad) {
  	  	  // Exact, case-sensitive comparison; cad must not be null.
  	  	  if (cad.compareTo("si") == 0) return true;
  	  	  else return false;
  	  }
}
