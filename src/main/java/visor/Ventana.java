/*
 * Parses an XML result file into a chain of Cadena objects, each holding a list of Modelo2 entries
 * with graphs built from text lines, and shows them in an AWT window for step-by-step browsing.
 * The constructor lays out the selectors, navigation buttons, counters and canvas, reads the file
 * and calls CrearGrafo. CrearGrafo reads each MEM element, turns every interpretation into a
 * head=name(children) string and hands those strings to crearArbol, which builds a ListaNodo
 * graph. The navigation and selector methods then move cad_actual and MEM_actual, the shared
 * browsing position, repaint the canvas, and keep the counters, cycle list and solution button in
 * step with that position.
 */
package visor;

import com.sun.xml.parser.Resolver;
import com.sun.xml.tree.XmlDocument;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.StringTokenizer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Acts as its own WindowListener and as the ActionListener of solButton only; the navigation
 * buttons and selectors use separate listener objects. The public fields below hold the parsed
 * data and the current browsing position that all methods share.
 */
public class Ventana extends Frame implements WindowListener, ActionListener {
	public MiCanvas pantalla;					// panel con el área de dibujo

	/**
	 * Cadena being browsed: inicial when all chains are shown, otherwise a new Cadena built by
	 * CambiarCadena or ActualizarCadena over the chosen chain's MEM list.
	 */
	public Cadena cad_actual;					// estado actual
	/**
	 * Modelo2 being shown; its solucion decides whether solButton is enabled, and actionPerformed
	 * swaps its grafo.
	 */
	public Modelo2 MEM_actual;
	/**
	 * Holds the model graph of MEM_actual while actionPerformed shows the solution graph in its
	 * place, so the second click can put it back.
	 */
	public ListaNodo actualAuxiliar;			// Nodo auxiliar para el control de la solución

	/**
	 * Head of the Cadena chain built by CrearGrafo: the first CADENA element whose second
	 * attribute is "si".
	 */
	public Cadena inicial;						// Raíz del árbol de resolución de solapamientos.
	/**
	 * entrada is the source of the result file parsed in the constructor.
	 */
	public InputSource entrada, entrada2;		// Fuentes de entrada
	public XmlDocument documento;				// Fichero en formato XML
	public XmlDocument sistema;					// Fichero del sistema en formato XML

	// Botone para navegar
	public Button siguienteButton;					
	public Button anteriorButton;		
	/**
	 * Toggles between model and solution graph; enabled only while MEM_actual has a solucion.
	 */
	public Button solButton;	
	
	// listas desplegables
	public Choice cadchoice;					// Selector de cadena actual.
	public Choice cichoice;					// Selector de ciclo respectivo a la cadena actual
	public Choice dischoice;					// Selector de disyuntor respectivo a la cadena actual.

	
	// ScrollBar horizontal y vertical
	public Scrollbar barradcha, barrasur;
	
	// Valores globales de los conflicots, memorias y ciclos
	// y los que realmente son ciclos (roto = false)
	public TextField pcText, ciText, memText, reText;

	// Constructor de la clase. Crea una ventana vacía.
	public Ventana() {
		// Builds no controls and parses nothing, so every control and data field stays null.
		addWindowListener(this);  
		show();
		}
	
	// Constructor de la clase. Crea una ventan con el título indicado.
 	@SuppressWarnings("deprecation")
	public Ventana(String titulo, String resultado)
	{
		// resultado is the path of the XML result file parsed further down.
		super(titulo);		
		
		// Toolkit.getImage takes a file name, so this relative path is resolved against the
		// working directory.
		Image img=
			Toolkit.getDefaultToolkit().getImage
			("img/tvisualizar.gif");
		setIconImage(img);

		// Places the window at 100,100 with a size of 640x480.
		setBounds(100,100,640,480);
	
		// A single OtroGrafo instance serves both navigation buttons.
		OtroGrafo siguienteListener=new OtroGrafo();
		Separador raya=new Separador();
		
		// Selector de cadenas
		cadchoice=new Choice();
		// Index 0 means all chains; CrearGrafo appends one entry per accepted chain, so index i
		// selects the i-th Cadena counted from inicial.
		cadchoice.addItem("Todas");
		cadchoice.addItemListener(new EventoCadChoice());
		
		// Selector de disyunciones
		dischoice=new Choice();
		// Index 0 means no filter; CambiarCadena rebuilds the remaining entries from the graph
		// names of the chain.
		dischoice.addItem("Todos");
		dischoice.addItemListener(new EventoDisChoice());
		
		// Selector de ciclos
		cichoice=new Choice();
		// Always the first entry; inicializaCiclos adds cycle names after it.
		cichoice.addItem("Ninguno");
		cichoice.addItemListener(new EventoCiChoice());
							
		// Botón que permite avanzar un paso en la navegación
		siguienteButton=new Button(" ==> ");
		siguienteButton.setFont(new Font("",Font.BOLD,12));
		siguienteButton.addActionListener(siguienteListener);
		
		// Botón que permite retroceder un paso en la navegación
		anteriorButton=new Button(" <== ");										
		anteriorButton.setFont(new Font("",Font.BOLD,12));
		anteriorButton.addActionListener(siguienteListener);
		
		solButton=new Button("Soluci\u00f3n");
		solButton.addActionListener(this);
		// Stays disabled until a shown Modelo2 carries a solution graph.
		solButton.setEnabled(false);
		
		// Cuadros de texto
		pcText=new TextField();
		// The four counters are output only: pcText for chains, memText for MEMs, ciText for
		// cycles, reText for cycles not marked roto.
		pcText.setEditable(false);
		
		memText=new TextField();
		memText.setEditable(false);	
		
		ciText=new TextField();
		ciText.setEditable(false);	

		reText=new TextField();
		reText.setEditable(false);		

		Panel mipanel=new Panel();
		// Converts RGB 212,208,200 to HSB and back, giving that light grey as the panel
		// background.
		mipanel.setBackground(
				Color.getHSBColor(
					Color.RGBtoHSB(212,208,200,null)[0],	
					Color.RGBtoHSB(212,208,200,null)[1],	
					Color.RGBtoHSB(212,208,200,null)[2]	) 	);
			
		mipanel.setLayout(new BorderLayout());
		
		// The String-first add form places the panel by BorderLayout region name.
		add("North",mipanel);
		
		Panel unpanel=new Panel(new FlowLayout());

		// Counter row at the bottom of the top panel.
		mipanel.add("South",unpanel);
		
		unpanel.add(new Label("PCs: "));
		unpanel.add(pcText);
		unpanel.add(new Label("        MEMs: "));
		unpanel.add(memText);
		unpanel.add(new Label("        Ciclos: "));
		unpanel.add(ciText);
		unpanel.add(new Label("        Ciclos reales: "));
		unpanel.add(reText);
		unpanel.add(new Label("       "));
		unpanel.add(solButton);
		
		// Separator between the selector row and the counter row.
		mipanel.add("Center",raya);
		mipanel.add("West",new Label(""));
		mipanel.add("East",new Label(""));
		
		Panel otropanel=new Panel(new FlowLayout());
		// Selector and navigation row at the top.
		mipanel.add("North",otropanel);
		
		otropanel.add(new Label("Cadenas:"));
		otropanel.add(cadchoice);
		otropanel.add(new Label("  Encabezamientos:"));
		otropanel.add(dischoice);
		otropanel.add(new Label("  Ciclos:"));
		otropanel.add(cichoice);
		otropanel.add(new Label("   "));
		otropanel.add(anteriorButton);
		otropanel.add(siguienteButton);
		
		// Creamos el InputSource y el documento XML del resultado
		try {
		    File ent=new File(resultado);
			// File.toURL is deprecated; together with show, this is why the constructor suppresses
			// deprecation warnings.
			entrada=Resolver.createInputSource(ent.toURL(),false); 	   		
		    documento=XmlDocument.createXmlDocument(entrada,false);
	        } catch (Throwable t) {
		    System.out.println("Error al crear fuente XML documento: " + t.getMessage());
		    // Any Throwable raised while reading the file ends construction, wrapped as the cause,
		    // after its message is printed.
		    throw new IllegalArgumentException(t);
	        }		

		// Creamos el grafo
		CrearGrafo();

		// Created only after CrearGrafo, which needs every selector, button and text field above
		// because it fills cadchoice, dischoice, cichoice and the counters. Plain add puts the
		// canvas in the Center region of the frame's BorderLayout.
		pantalla= new MiCanvas();
		add(pantalla);
		
		// Vertical bar: value 0, visible amount 10, range 0 to 255; EventoBarraDcha reacts to its
		// moves.
		barradcha= new Scrollbar(Scrollbar.VERTICAL,0,10,0,255);  
		add("East",barradcha);
		barradcha.addAdjustmentListener(new EventoBarraDcha());
		
		// Horizontal bar with the same range and a visible amount of 1.
		barrasur= new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,255);  
		add("South",barrasur);
		barrasur.addAdjustmentListener(new EventoBarraSur());
		
		addWindowListener(this);  
		// show is the deprecated form of setVisible(true).
		show();
	}

	// M&eacute;todo que, dada la informaci&oacute;n de los conjunto de resultados, crea un árbol de resoluci&oacute;n de solapamientos.
	@SuppressWarnings("deprecation")
	public void CrearGrafo()
	{
		// Variables auxiliares
		String lineas[]=new String[255]; 
		// Builds the Cadena chain from documento: for each accepted CADENA it reads every MEM
		// child, turns its interpretations into text lines, builds a graph with crearArbol and
		// links a Modelo2 to the Cadena. lineas and ciclos are shared by all MEMs and hold at most
		// 255 entries each.
		String ciclos[]=new String[255]; 

		// First attribute of the MEM being read; passed to crearArbol as the root's
		// interpretation.
		String interpretacion="";			// Datos del sistema a analizar
		String repSol="";				

		// Solution graph of the most recent MEM whose last child was a solucion element.
		ListaNodo raizSolucion=null;
		
		Ciclo [] auxCiclo=null;
		
		// Index of the first valid CADENA; the main loop starts there.
		int numCad=0;
		// Counts accepted chains. It is also the 0-based position, within the chain, of the Cadena
		// being filled, and its final value is shown in pcText.
		int conflictos=0;				// Número de conflictos
		
		// Obtenemos todas las cadenas del documento
		NodeList Cadenas=documento.getElementsByTagName("CADENA");
		
		// Buscamos la primera cadena válida; se saltan las anteriores.
		for(numCad=0;numCad<Cadenas.getLength();numCad++) {
			NamedNodeMap atributos=Cadenas.item(numCad).getAttributes();
			// The second attribute acts as a si/no flag; what matters is its position in the
			// NamedNodeMap, not the attribute's name.
			if ( atributos.item(1).getNodeValue().compareTo("si")==0 ) break;
			}
		// Sin ninguna cadena válida no hay nada que mostrar
		if (numCad==Cadenas.getLength()) throw new IllegalStateException("No hay ninguna cadena v\u00e1lida");
				
		// Cadena inicial
		NamedNodeMap atributos=Cadenas.item(numCad).getAttributes();
		// The first attribute is the chain's label, which is also added to cadchoice below.
		inicial=new Cadena( 	atributos.item(0).getNodeValue(), 
								atributos.item(1).getNodeValue().compareTo("si") == 0 );
														
		for(int i=numCad; i<Cadenas.getLength(); i++) {	
			NodeList Hijos=Cadenas.item(i).getChildNodes(); 
			
			atributos=Cadenas.item(i).getAttributes();
			// Only a flag equal to "no" rejects a chain here, so any other value is accepted and
			// stored as false.
			if ( atributos.item(1).getNodeValue().compareTo("no")!=0 ) {
				// Añadimos el ID al selector de cadena																					
				cadchoice.addItem(atributos.item(0).getNodeValue());		

				// The first valid chain is already inicial, so only later chains are created and
				// linked.
				if (i>numCad) {					
					Cadena auxcad=inicial;   //auxiliar
					// Steps conflictos-numCad-1 times from inicial; with numCad 0 and conflictos 2
					// that is one step, to the second Cadena, on which anadirSiguiente receives
					// the new one.
					for(int m=numCad+1; m<conflictos; m++) 
						auxcad=auxcad.siguiente;
				
					// Enlazamos cada cadena con la anterior
					atributos=Cadenas.item(i).getAttributes();												
					auxcad.anadirSiguiente( new Cadena(	atributos.item(0).getNodeValue(), 
														atributos.item(1).getNodeValue().compareTo("si") == 0 ) );
					}
				
				for(int j=0; j<Hijos.getLength(); j++) {
		
					// Only MEM children are read; text nodes and other elements are skipped.
					if (Hijos.item(j).getNodeName().compareTo("MEM")==0) {
						// Obtenemos las compuertas y sus relaciones
						interpretacion=Hijos.item(j).getAttributes().item(0).getNodeValue();
						// Children of a MEM are ciclo elements, a solucion element, or
						// interpretation references matched by their nombre attribute.
						NodeList interpretaciones = Hijos.item(j).getChildNodes();
						// Comma-separated token lists with a leading ':' token: variables collects
						// every name seen, and repetidas collects each argument name already in
						// variables when it is met again. Names keep their '*' mark, so a and a*
						// count as different names.
						String variables=":,";
						String repetidas=":,";
						int numInter=0;					
						int numCiclos=0, numSol=0;
						boolean solucion=false;
						
						// A fresh array per MEM; only its first numCiclos entries are copied into
						// the Modelo2.
						auxCiclo= new Ciclo[255];
						
						for(int k=0; k<interpretaciones.getLength(); k++) {
							if (interpretaciones.item(k).getNodeName().compareTo("ciclo")==0) {
								ciclos[numCiclos]=interpretaciones.item(k).getChildNodes().item(0).getNodeValue();
								// A second attribute of "si" gives a Ciclo built with true, and
								// any other value gives false; the element's text and its first
								// attribute are passed as well.
								if (interpretaciones.item(k).getAttributes().item(1).getNodeValue().compareTo("si")==0) {
									auxCiclo[numCiclos]=
										new Ciclo(interpretaciones.item(k).getChildNodes().item(0).getNodeValue(),
												  interpretaciones.item(k).getAttributes().item(0).getNodeValue(),
												  true);
									}
								else {
									auxCiclo[numCiclos]=
										new Ciclo(interpretaciones.item(k).getChildNodes().item(0).getNodeValue(),
										      	  interpretaciones.item(k).getAttributes().item(0).getNodeValue(),
												  false);
									}
								numCiclos++;
								}
							else {
								// Any child that is neither ciclo nor solucion is taken as a
								// reference to an interpretacion element, searched across the
								// whole document by equal nombre.
								if (interpretaciones.item(k).getNodeName().compareTo("solucion")!=0) {
									NodeList sisinter=documento.getElementsByTagName("interpretacion"); 
									for(int l=0; l<sisinter.getLength(); l++) {
	   									String nombre=sisinter.item(l).getAttributes().getNamedItem("nombre").getNodeValue();	   									
	   									atributos = sisinter.item(l).getAttributes();
	   									Node Auxatrib = atributos.getNamedItem("nombre");
	   									// Each match writes to lineas[k]; k is the child's
	   									// position within the MEM, not numInter.
	   									if (nombre.compareTo(interpretaciones.item(k).getAttributes().getNamedItem("nombre").getNodeValue())==0) { 
	   										NodeList sishijos=sisinter.item(l).getChildNodes();
	   										for(int m=0; m<sishijos.getLength(); m++) {	
	   											atributos = sishijos.item(m).getAttributes();										
	   											// Child 0 is the head and starts the line as
	   											// name=nombre( . Child 1 adds the first argument
	   											// without a comma, and later children add ,name. A
	   											// name whose second attribute is "si" gets a
	   											// trailing '*'. Example: head x, then a marked si
	   											// and b, with nombre F, give x=F(a*,b.
	   											if (m!=0) { 
	   												if (m==1) {
	   													if (atributos.item(1).getNodeValue().compareTo("si")==0) {
	      										   		 	lineas[k]+=atributos.item(0).getNodeValue()+"*";
	      										   		 	// Before registering the name, scans variables and
	      										   		 	// adds the name to repetidas if it is already there.
	      										   		 	// Example: after x=F(a,b), reading y=G(a) finds a
	      										   		 	// and makes repetidas :,a, .
	      										   		 	StringTokenizer varst= new StringTokenizer(variables,",");   										   		 
	   	   										   		 	int cont=varst.countTokens();
	   	   										   		 	for (int n=0; n<cont; n++) {
	   	      										   		 	if (new String(atributos.item(0).getNodeValue()+"*").compareTo(varst.nextToken())==0) {
	   	      										   		 		 repetidas+=atributos.item(0).getNodeValue()+"*,";
	   	   	      										   		 	 break;
	   		      										   		 }
	   		      										   	 }
	    												   		 variables+=atributos.item(0).getNodeValue()+"*,";      				       											
														}
	   												else {
	       										   		lineas[k]+=atributos.item(0).getNodeValue();
	       										   		StringTokenizer varst= new StringTokenizer(variables,",");   										   		 
	   		 										   	int cont=varst.countTokens();
	   		 										   	for (int n=0; n<cont; n++) {
		      										   		 if (atributos.item(0).getNodeValue().compareTo(varst.nextToken())==0) {
	   	   													 	 repetidas+=atributos.item(0).getNodeValue()+",";
	   		      											 break;
	   		      										   	}
	   		      										}
	    										   		variables+=atributos.item(0).getNodeValue()+",";      				
	    										   		}
	      										   	}
     						   					else {
													if (atributos.item(1).getNodeValue().compareTo("si")==0) {
														lineas[k]+=(","+atributos.item(0).getNodeValue()+"*");                           
      												   	StringTokenizer varst= new StringTokenizer(variables,",");
   		 										   		int cont=varst.countTokens();
   		 										   		for (int n=0; n<cont; n++) {
		      										   		 if (new String(atributos.item(0).getNodeValue()+"*").compareTo(varst.nextToken())==0) {
		      									   		 		 repetidas+=atributos.item(0).getNodeValue()+"*,";
		      											 		 break;
		      										   		 }
		      										}
		    										variables+=atributos.item(0).getNodeValue()+"*,";      				       											
													}
	      											else {
													 	lineas[k]+=(","+atributos.item(0).getNodeValue());
   	      											   	StringTokenizer varst= new StringTokenizer(variables,",");
   		 										   		int cont=varst.countTokens();
   		 										   		for (int n=0; n<cont; n++) {
		      										   		 if (atributos.item(0).getNodeValue().compareTo(varst.nextToken())==0) {
		      											 		 repetidas+=atributos.item(0).getNodeValue()+",";
		      											 		 break;
		      										   		 }
		      										}
		    										variables+=atributos.item(0).getNodeValue()+",";      											
	      											}     						   						
	  											} 
											}
	   										else {
	                 		  					// Heads go into variables without the repeat check,
	                 		  					// so only argument names can enter repetidas.
	                 		  					if (atributos.item(1).getNodeValue().compareTo("si")==0) {
	             									lineas[k]=atributos.item(0).getNodeValue()+"*"+"="+Auxatrib.getNodeValue()+"(";
	           				    				   	variables+=atributos.item(0).getNodeValue()+"*,";      				       											
													}
           				   					else {
						        				lineas[k]=atributos.item(0).getNodeValue()+"="+Auxatrib.getNodeValue()+"(";
     				      	    	 				variables+=atributos.item(0).getNodeValue()+",";      				       											
										 			}
										}
	               				}
	   							// Closes the argument list, completing a line such as x=F(a*,b).
	   							lineas[k]+=")";
	   						}
		   				}
									// Counts interpretation references, including ones whose
									// nombre matched nothing.
									numInter++;
									}
		   					else {
								// A solucion element is read only when it is the last child of the
								// MEM; anywhere else it is skipped.
								if (k==interpretaciones.getLength()-1) {
									String[] lineasSol=new String[255];
									// leerSolucion fills lineasSol and returns its repeated names;
									// the count of interpretacion children tells crearArbol how
									// many lines to read.
									repSol=leerSolucion(interpretaciones.item(k),lineasSol);
									int numInterSol=0;
									NodeList interSol=interpretaciones.item(k).getChildNodes();
									for (int q=0; q<interSol.getLength(); q++) {
										if (interSol.item(q).getNodeName().compareTo("interpretacion")==0)
											numInterSol++;
										}
									raizSolucion=crearArbol(lineasSol,repSol,interpretacion,numInterSol);
									solucion=true;
									}
								numSol++;
								}
	   						}
	   					}
		
						// Builds the MEM's graph from the first numInter entries of lineas.
						ListaNodo raiz=crearArbol(lineas,repetidas,interpretacion,numInter);

						// Walks conflictos steps from inicial to the current chain's Cadena: no
						// steps for the first chain, one step for the second.
						Cadena auxcad=inicial;   //auxiliar
						for(int m=0; m<conflictos; m++) 
							auxcad=auxcad.siguiente;
					
						atributos=Hijos.item(j).getAttributes();												

						// With cycles, the Modelo2 gets the trimmed cycle array and, if this MEM
						// had one, the solution graph. Without cycles it gets no cycle array, a
						// count of 0 and no solution graph, even when one was built.
						if (numCiclos>0) {
							Ciclo [] c= new Ciclo[numCiclos];
							for (int contador=0; contador<numCiclos; contador++) c[contador]=auxCiclo[contador];
							if (solucion) {
								auxcad.Enlazar(new Modelo2( 	atributos.item(0).getNodeValue(), 
																atributos.item(1).getNodeValue().compareTo("si")==0, 
																raiz, c, numCiclos, raizSolucion ));
								}
							else {
								auxcad.Enlazar(new Modelo2( 	atributos.item(0).getNodeValue(), 
																atributos.item(1).getNodeValue().compareTo("si")==0, 
																raiz, c, numCiclos, null ));
								}
							}
						else {
							// Prints which attribute or node is missing before the Enlazar call
							// below.
							if (atributos.item(0)==null) System.out.println("*** No existe el item 0");
							else if (atributos.item(1)==null) System.out.println("*** No existe el item 1");
							else if (atributos.item(1).getNodeValue()==null) System.out.println("*** No existe el valor del nodo para el item 1");
							else if (auxcad==null) System.out.println("*** No existe auxcad");
							auxcad.Enlazar(new Modelo2( 	atributos.item(0).getNodeValue(), 
															atributos.item(1).getNodeValue().compareTo("si")==0, 
															raiz, null, 0, null ));
							}
						}
				
					}
				
				// Incremented once for every accepted chain, after all of its MEMs are linked.
				conflictos++;
				
			}	// Sigue el conjunto de resultados
	
		}	// Todos los resultados
		
		// Cuadros de texto
		pcText.setText(Integer.toString(conflictos));

		// Starts on all chains: CambiarCadena sets cad_actual and MEM_actual to inicial and its
		// first MEM and fills dischoice and memText; inicializaCiclos then loads that MEM's
		// cycles.
		CambiarCadena(0);	
		inicializaCiclos();
	}

	// Rellena las líneas de la solución y retorna la lista de variables repetidas
	private String leerSolucion(Node solucion, String[] lineas) {
		// Uses the same line format as CrearGrafo, but lines are indexed by numInter, only
		// interpretacion children count, and inside them only cabeza and cola elements are read.
		// Example: cabeza x, then cola a marked si and cola b, with nombre F, give x=F(a*,b).
		int numInter=0;
		String variables=":,";
		String repetidas=":,";
		
		NodeList interpretaciones=solucion.getChildNodes();
		
		for(int k=0; k<interpretaciones.getLength(); k++) {
			
			if (interpretaciones.item(k).getNodeName().compareTo("interpretacion")==0) {			
				
				NamedNodeMap atributos = interpretaciones.item(k).getAttributes();
				Node Auxatrib = atributos.getNamedItem("nombre");
				
				NodeList sishijos=interpretaciones.item(k).getChildNodes();
				for(int m=0; m<sishijos.getLength(); m++) {
					String aux=sishijos.item(m).getNodeName();
					// cabeza starts a line; a cola at child index 1 is the first argument and gets
					// no comma, and any other cola is prefixed with one.
					if (aux.compareTo("cola")==0 || aux.compareTo("cabeza")==0) {
						atributos = sishijos.item(m).getAttributes();										
						
						if (aux.compareTo("cabeza")!=0) { 
   							if (m==1) {
   								if (atributos.item(1).getNodeValue().compareTo("si")==0) {
      										   		 	lineas[numInter]+=atributos.item(0).getNodeValue()+"*";
      										   		 	StringTokenizer varst= new StringTokenizer(variables,",");   										   		 
   	   										   		 	int cont=varst.countTokens();
   	   										   		 	for (int n=0; n<cont; n++) {
   	      										   		 	if (new String(atributos.item(0).getNodeValue()+"*").compareTo(varst.nextToken())==0) {
   	      										   		 		 repetidas+=atributos.item(0).getNodeValue()+"*,";
   	   	      										   		 	 break;
   		      										   		 }
   		      										   	 }
    												   		 variables+=atributos.item(0).getNodeValue()+"*,";      				       											
						   							}
   								else {
 										   		lineas[numInter]+=atributos.item(0).getNodeValue();
 										   		StringTokenizer varst= new StringTokenizer(variables,",");   										   		 
		 										   	int cont=varst.countTokens();
		 										   	for (int n=0; n<cont; n++) {
	      										   		 if (atributos.item(0).getNodeValue().compareTo(varst.nextToken())==0) {
   	   													 	 repetidas+=atributos.item(0).getNodeValue()+",";
		      											 break;
		      										   	}
		      										}
    										   		variables+=atributos.item(0).getNodeValue()+",";      				
    										   		}
  										   	}
     						   					else {
						   							if (atributos.item(1).getNodeValue().compareTo("si")==0) {
      										  				lineas[numInter]+=(","+atributos.item(0).getNodeValue()+"*");                           
  										   					StringTokenizer varst= new StringTokenizer(variables,",");
	 										   				int cont=varst.countTokens();
	 										   				for (int n=0; n<cont; n++) {
	      										   			 	if (new String(atributos.item(0).getNodeValue()+"*").compareTo(varst.nextToken())==0) {
	      												   		 		repetidas+=atributos.item(0).getNodeValue()+"*,";
	      											 		 		break;
	      										   		 		}
	      											 		}
	    								   					variables+=atributos.item(0).getNodeValue()+"*,";      				       											
													}
  											else {
													lineas[numInter]+=(","+atributos.item(0).getNodeValue());
   												   	StringTokenizer varst= new StringTokenizer(variables,",");
	 										   		int cont=varst.countTokens();
	 										   		for (int n=0; n<cont; n++) {
    											   		if (atributos.item(0).getNodeValue().compareTo(varst.nextToken())==0) {
      											 			repetidas+=atributos.item(0).getNodeValue()+",";
      											 			break;
      										   			}
      										   		}
      										   		variables+=atributos.item(0).getNodeValue()+",";      											
  											}     						   						
  										} 
						   			}
   							else {
				   				// cabeza names go into variables without the repeat check.
				   				if (atributos.item(1).getNodeValue().compareTo("si")==0) {
            										lineas[numInter]=atributos.item(0).getNodeValue()+"*"+"="+Auxatrib.getNodeValue()+"(";
  				      					 			variables+=atributos.item(0).getNodeValue()+"*,";      				       											
						 						}
	  					else {	 									
 			       					lineas[numInter]=atributos.item(0).getNodeValue()+"="+Auxatrib.getNodeValue()+"(";
 				      				variables+=atributos.item(0).getNodeValue()+",";      				       											
						 		}
							}
	   					}
		   			}
		   				// Closes and counts a line once per interpretacion, so lineas[i] holds the
		   				// i-th one.
		   				lineas[numInter]+=")";
		   				numInter++;
	   			}			
			}
		// Names met again as cola, with their '*' marks, comma-separated after a leading ':'
		// token.
		return repetidas;
		}
	
	/**
	 * Turns lines of the form head=name(c1,...,cn) into a graph. The returned ListaNodo is the
	 * root; its siguiente chain lists every vertex in the order found, and each vertex's adyacente
	 * chain holds one Nodo per child, labelled with name. lineas[0] gives the root, and lines
	 * whose head equals a vertex already listed are expanded breadth-first. Appending '*' marks a
	 * line as used, so each line is expanded once.
	 */
	private ListaNodo crearArbol(String[] lineas, String repetidas, 
								String interpretacion, int numInter) {
		
	    String aux="", aux2="", aux3="", arista="";		
	    boolean primera=true, estaRepetida=false;
		// auxnodo tracks the last adjacency Nodo added and auxlista the tail of the vertex list;
		// new entries are added through them, and each then advances one step.
		Nodo auxnodo=new Nodo("0","0");				// Nodo auxiliar para las comprobaciones
		ListaNodo auxlista=new ListaNodo("0","0");     // Lista de nodos auxiliar. No baja de nivel
		ListaNodo auxlista2=new ListaNodo("0","0");     // Lista de nodos auxiliar. Baja de nivel
		
		// All ten entries are white; color runs from 0 to 9 and wraps to 0 at 10, and a repeated
		// name reuses the colour of its earlier vertex.
		Color [] colores= {
			Color.white,Color.white,Color.white,
			Color.white,Color.white,Color.white,
			Color.white,Color.white,Color.white,
			Color.white
			};
		int color=0;		

		// Creamos la raíz
    	int m=0;
    	// Marks lineas[0] as used; the trailing '*' follows ')' and is dropped when the last
    	// argument is cut at ')'. Example: x=F(a*,b) becomes x=F(a*,b)*, with head x, name F and
    	// children a* and b.
    	lineas[0]+="*";
		StringTokenizer mist= new StringTokenizer(lineas[0],"=");
    	aux2=mist.nextToken();
		
		estaRepetida=false;
		
		// Definimos la variable, si es repetida o no
		StringTokenizer varst= new StringTokenizer(repetidas,",");
		int cont2=varst.countTokens();
		for (int o=0; o<cont2; o++) {
			String variable=varst.nextToken();
			if (aux2.compareTo(variable)==0) {
				estaRepetida=true;
				}
			}
		
		// Overwrites the result of the search above, so the root is always built as not repeated
		// and white.
		estaRepetida=false;
		
		ListaNodo raiz;
		
		if (estaRepetida) {			
			raiz=new ListaNodo(aux2,"0",interpretacion,estaRepetida,colores[color]);
			color++;
			if (color==10) {
				color=0;
				}
			}
		else
			raiz=new ListaNodo(aux2,"0",interpretacion,estaRepetida,Color.white);
		
    	// The text after '=' is split at '(' into the edge name (arista) and the argument list.
    	aux=mist.nextToken();
		mist= new StringTokenizer(aux,"(");
		arista=mist.nextToken();
		aux=mist.nextToken();
		
		// With a comma, the first cont-1 arguments are handled in this loop and the last one after
		// it; without a comma m stays 0 and the single argument becomes the root's first child.
		if (aux.indexOf(",")>=0) {
			mist= new StringTokenizer(aux,",");
			int cont=mist.countTokens();
			for (m=1; m<cont; m++) {
				aux3=mist.nextToken();				

				// The first child goes straight onto raiz; later children are chained after
				// auxnodo and auxlista.
				if (m==1) {					
					raiz.anadirAdyacente(new Nodo(aux3,arista));
					estaRepetida=false;						
					
					varst= new StringTokenizer(repetidas,",");
					cont2=varst.countTokens();
					for (int o=0; o<cont2; o++) {
						String variable2=varst.nextToken(); 
						if (aux3.compareTo(variable2)==0) {
							estaRepetida=true;
							}
						}
					
					if (estaRepetida) 
						{
						ListaNodo auxColor;
						// Looks for an earlier vertex with the same name, starting from raiz, to
						// reuse its colour; auxColor ends as null when none exists.
						for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {
							if (auxColor.nombre.equals(aux3))
					    		{
					    		 raiz.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
							 	 break;
					    	 	}
							}
						
						// No earlier vertex, so the next palette colour is used.
						if (auxColor==null) {
							raiz.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
							color++;
							if (color==10) {
	 							color=0;
	 							}
	 						}
						}
					else
						raiz.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
				
					// Points the cursors at the newly added vertex and adjacency Nodo.
					auxlista=raiz.siguiente;
					auxnodo=raiz.adyacente;
					}
				else {
					auxnodo.anadirAdyacente(new Nodo(aux3,arista));
					estaRepetida=false;						
					
					varst= new StringTokenizer(repetidas,",");
					cont2=varst.countTokens();
					for (int o=0; o<cont2; o++) {
						if (aux3.compareTo(varst.nextToken())==0) {
							estaRepetida=true;
							}
						}
					
					if (estaRepetida) {
						ListaNodo auxColor;
						for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {
							if (auxColor.nombre.equals(aux3))
						 	{
							 auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
							 break;
						 	}
							}
						
						if (auxColor==null) {
							auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
							color++;
							if (color==10) {
	 							color=0;
	 							}
	 						}	
						}
					else 
						auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
	 				
					auxlista=auxlista.siguiente;
					auxnodo=auxnodo.adyacente;
					}
				}
			// The last argument still carries ')', plus the '*' mark in the case of lineas[0].
			aux=mist.nextToken();
			}
				
		mist= new StringTokenizer(aux,")");
		aux3=mist.nextToken();				
		// m is still 0 only when the argument list had no comma.
		if (m==0) {
			raiz.anadirAdyacente(new Nodo(aux3,arista));
			estaRepetida=false;						
			
			varst= new StringTokenizer(repetidas,",");
			cont2=varst.countTokens();
			for (int o=0; o<cont2; o++) {
				if (aux3.compareTo(varst.nextToken())==0) {
					estaRepetida=true;
					}
				}
	
			if (estaRepetida) {
				ListaNodo auxColor;
				for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) 
					if (auxColor.nombre.equals(aux3)) {
	    				 raiz.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
						 break;
			 			}
				
				if (auxColor==null) {
					raiz.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
					color++;
					if (color==10) {
							color=0;
							}
						}	
				}
			else
				raiz.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
				
			auxlista=raiz.siguiente;
			auxnodo=raiz.adyacente;
			}
		else {
			auxnodo.anadirAdyacente(new Nodo(aux3,arista));
			estaRepetida=false;						
			
			varst= new StringTokenizer(repetidas,",");
			cont2=varst.countTokens();
			for (int o=0; o<cont2; o++) {
				if (aux3.compareTo(varst.nextToken())==0) {
					estaRepetida=true;
					}
				}
	
			if (estaRepetida) {
				ListaNodo auxColor;							
				for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {
					if (auxColor.nombre.equals(aux3)) {
						auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
						break;
					 	}
						}
				
				if (auxColor==null) {
					auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
					color++;
					if (color==10) {
						color=0;
						}
					}	
				}
			else
				auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
			
			auxlista=auxlista.siguiente;
			auxnodo=auxnodo.adyacente;
			}
		
		// Other unused lines whose head equals the root's also add their children to the root's
		// adjacency chain.
		for(int l=1; l<numInter;l++) {
		  		// A trailing '*' means the line was already expanded.
		  		if ('*' != lineas[l].charAt(lineas[l].length()-1)) {								
	    			mist= new StringTokenizer(lineas[l],"=");
			    	aux=mist.nextToken();
		    		if (aux.compareTo(aux2)==0)	{
					// Marked before parsing; mist already holds the unmarked text, so parsing is
					// unaffected.
					lineas[l]+="*";  	
					aux=mist.nextToken();
						mist= new StringTokenizer(aux,"(");
					arista=mist.nextToken();
					aux=mist.nextToken();
					
					if (aux.indexOf(",")>=0) {
							mist= new StringTokenizer(aux,",");
						int cont=mist.countTokens();
						for (m=1; m<cont; m++) {
	    					aux3=mist.nextToken();	    								    			
							auxnodo.anadirAdyacente(new Nodo(aux3,arista));
						estaRepetida=false;						
	    				
						varst= new StringTokenizer(repetidas,",");
						cont2=varst.countTokens();
						for (int o=0; o<cont2; o++) {
	    					if (aux3.compareTo(varst.nextToken())==0) {
	      	    			 	    	estaRepetida=true;
	      	    			 	    	}
	      	    				}
		
						if (estaRepetida)	{
							ListaNodo auxColor;
							for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente)		
								if (auxColor.nombre.equals(aux3)) {
							    		 auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
									 break;
	    					 			}
			    	
							if (auxColor==null) {
								auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
			    		  				color++;
			    		  				if (color==10) {
								      		color=0;
										}
								    }
							}
	    					else 
	    						auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
	    	 						
	    					auxlista=auxlista.siguiente;
	    					auxnodo=auxnodo.adyacente;
	    	 		 	}
			    	aux=mist.nextToken();
		    	}
						
	    		// Single or last argument of this line.
	    		mist= new StringTokenizer(aux,")");
			aux3=mist.nextToken();				
			auxnodo.anadirAdyacente(new Nodo(aux3,arista));
			estaRepetida=false;						

			varst= new StringTokenizer(repetidas,",");
			cont2=varst.countTokens();
			for (int o=0; o<cont2; o++) {
		    		if (aux3.compareTo(varst.nextToken())==0) {
		      		estaRepetida=true;
		      		}
		   			}
	
			if (estaRepetida) {
				ListaNodo auxColor;
				for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {		
					if (auxColor.nombre.equals(aux3)) {
			    		 auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
						 break;
	 			 		}
						} 
	    	
				if (auxColor==null) {
					auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
		  				color++;
		  				if (color==10) {
		      			color=0;
						}
	    				}
		    		}
			else
		    		auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
		    		
			auxlista=auxlista.siguiente;
			auxnodo=auxnodo.adyacente;
			}
			}
   			}
		
		// Breadth-first expansion: auxlista2 walks the vertex list while children are appended to
		// its tail, so new vertices are visited later. A name defined by a line gets its children
		// only at its first vertex, because the line is marked used at that point.
		auxlista2=raiz.siguiente;
		
		while(auxlista2!=null) {		
    			m=0;
    			// primera is reset for each vertex, so the first child found starts the vertex's
    			// adjacency chain, and later children, even from another line with the same head,
    			// are chained after auxnodo.
    			primera=true;
    			
    			for(int n=0; n<numInter;n++) {
   		 		if ('*' != lineas[n].charAt(lineas[n].length()-1)) {
		    			mist= new StringTokenizer(lineas[n],"=");
			    		aux2=mist.nextToken();
		    	
		    			if (aux2.compareTo(auxlista2.nombre)==0) {
	    					lineas[n]+="*";  	
	    					aux=mist.nextToken();
						mist= new StringTokenizer(aux,"(");
	    					arista=mist.nextToken();
	    					aux=mist.nextToken();	    	
	    	
	    					if (aux.indexOf(",")>=0) {
	    						mist= new StringTokenizer(aux,",");
							int cont=mist.countTokens();
							for (m=1; m<cont; m++) {
	    							aux3=mist.nextToken();		    								    			
		    						// First child of this vertex: attached to auxlista2 itself,
		    						// after which auxnodo moves to it.
		    						if (primera) {
		    		   				primera=false;
						  			auxlista2.anadirAdyacente(new Nodo(aux3,arista));
								estaRepetida=false;						
					    	
								varst= new StringTokenizer(repetidas,",");
								cont2=varst.countTokens();
		   						for (int o=0; o<cont2; o++) {
	    								if (aux3.compareTo(varst.nextToken())==0) {
      	    				 				estaRepetida=true;
      	    				 				}
    	    							}
		
		    						if (estaRepetida) {
									ListaNodo auxColor;
									for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {	
										if (auxColor.nombre.equals(aux3)) {
	    	 								 	 auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
	    	 									 break;
    	 								 		}
											}
				    			
									if (auxColor==null) {
										auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
		      							  	color++;
		      							  	if (color==10) {
		     				 				color=0;
											}
		   					  			}
			    					}
	    							else 
	    								auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
						
							auxlista=auxlista.siguiente;
							auxnodo=auxlista2.adyacente;
							}
	    						else {
								auxnodo.anadirAdyacente(new Nodo(aux3,arista));
								estaRepetida=false;						
			    	
								varst= new StringTokenizer(repetidas,",");
								cont2=varst.countTokens();
	    							for (int o=0; o<cont2; o++) {
								    	if (aux3.compareTo(varst.nextToken())==0) {
      									estaRepetida=true;
      					 				}
  	        						}
		
		    						if (estaRepetida) {
									ListaNodo auxColor;
									for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {
										if (auxColor.nombre.equals(aux3)) {
		      								 auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
		      								 break;
	    	 							 	}
										}
			    			
									if (auxColor==null) {
										auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
								        	color++;
								        	if (color==10) {
									  		color=0;
										}
								    	}
								}
	    							else
	    								auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));

								auxlista=auxlista.siguiente;
								auxnodo=auxnodo.adyacente;
								}
	    					}
		    			aux=mist.nextToken();
			    		}
		    	
		    			mist= new StringTokenizer(aux,")");
	    				aux3=mist.nextToken();				
				
	    				// The same choice is made for the single or last argument.
	    				if (primera) {
		    				auxlista2.anadirAdyacente(new Nodo(aux3,arista));
						estaRepetida=false;						
	    					
						varst= new StringTokenizer(repetidas,",");
						cont2=varst.countTokens();
		       				for (int o=0; o<cont2; o++) {
								if (aux3.compareTo(varst.nextToken())==0) {
		  				        	estaRepetida=true;
	    							}
		    	    				}		    	
			
						if (estaRepetida) {
							ListaNodo auxColor;
							for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {	
								if (auxColor.nombre.equals(aux3)) {
	    								 auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
	    								 break;
    							 		}
								}
			    	
							if (auxColor==null) {
								auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
				          			color++;
				          			if (color==10) {
				  					color=0;
									}
					    			}	
							}
						else
			    				auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
		   		 			
						auxlista=auxlista.siguiente;
			    			auxnodo=auxlista2.adyacente;
			    			}
	    				else {
						auxnodo.anadirAdyacente(new Nodo(aux3,arista));
						estaRepetida=false;						

						varst= new StringTokenizer(repetidas,",");
							cont2=varst.countTokens();
	    					for (int o=0; o<cont2; o++) {
								if (aux3.compareTo(varst.nextToken())==0) {
				  		     		estaRepetida=true;
			    		 			}
		       					}
		
		       				if (estaRepetida) {
			    				ListaNodo auxColor;
							for (auxColor=raiz; auxColor!=null; auxColor=auxColor.siguiente) {	
								if (auxColor.nombre.equals(aux3)) {
			    						auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,auxColor.color));
 			     						break;
    							 		}
								}
	    			
							if (auxColor==null) {
								auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,colores[color]));
								color++;
								if (color==10) {
					      			color=0;
									}
								}
							}
						else
			    				auxlista.anadirSiguiente(new ListaNodo(aux3,arista,estaRepetida,Color.white));
										
						auxlista=auxlista.siguiente;
						auxnodo=auxnodo.adyacente;
						}
		   			}
    				}
			}
			
		// Advances to the next vertex, which may have been appended during this pass.
		auxlista2=auxlista2.siguiente;
    			
		}
		
 		return raiz;
    	}
	
	// M&eacute;todo que simula un paso al frente.
    	public void siguiente()
    	{
		// Moves one step forward, through the MEMs and then across chains; when a graph name is
		// selected in dischoice, it keeps going until it reaches a Modelo2 whose graph has that
		// name.
		Modelo2 ultimo;
		Cadena ultimaCadena=cad_actual;
		
		// Filtered case: ultimo and ultimaCadena keep the starting position so it can be restored.
		if(dischoice.getSelectedIndex()!=0) {			
			ultimo=MEM_actual;
 			do {
    			if (MEM_actual.siguiente!=null) {
					MEM_actual=MEM_actual.siguiente;
					}
	   			else {
					// At the end of a chain's MEM list, continues with the first MEM of the next
					// Cadena; at the very end the loop stops.
					if (cad_actual.siguiente!=null) { 
						cad_actual=cad_actual.siguiente;
	   					MEM_actual=cad_actual.MEM;
						}
					else break;
					}
			  	} while (MEM_actual.grafo.nombre.compareTo( dischoice.getSelectedItem() )!=0);
 			if (MEM_actual.grafo.nombre.compareTo( dischoice.getSelectedItem() )==0) {
    			pantalla.repaint();
	   			}
			else {
 				// No later match, so the starting position is restored and the view stays the
 				// same.
 				MEM_actual=ultimo;
 				cad_actual=ultimaCadena;
				pantalla.repaint();
				}
	   		}
		else {
    		// Unfiltered: one MEM forward, or the first MEM of the next chain; at the very end
    		// nothing moves.
    		if (MEM_actual.siguiente!=null) {
	   			MEM_actual=MEM_actual.siguiente;
				}
    		else
    			if (cad_actual.siguiente!=null) { 
    				cad_actual=cad_actual.siguiente;
	   				MEM_actual=cad_actual.MEM;
	   				}
    		pantalla.repaint();
			}

	    // solButton follows the new MEM_actual.
	    if (MEM_actual.solucion!=null) 
	    	solButton.setEnabled(true);
	    else
	    	solButton.setEnabled(false);
    	}
    
	// M&eacute;todo que simula un paso hacia atr&aacute;s.
    	public void anterior()
    	{
	    	// Mirror of siguiente, moving backward; stepping into the previous Cadena lands on its
	    	// last MEM.
	    	Modelo2 aux,ultimo;
	    	Cadena ultimaCadena=cad_actual;
	    
    		if(dischoice.getSelectedIndex()!=0) {
    			ultimo=MEM_actual;
   	 			do {
    				if (MEM_actual.anterior!=null) {
	   					MEM_actual=MEM_actual.anterior;
					}
	   				else {
					
	   					if (cad_actual.anterior!=null) {
							cad_actual=cad_actual.anterior;
	    					// Walks to the end of the previous chain's MEM list.
	    					aux=cad_actual.MEM;
							while(aux.siguiente!=null) aux=aux.siguiente;
	    					MEM_actual=aux;
							}
    					else break;
    					}
				} while (MEM_actual.grafo.nombre.compareTo(dischoice.getSelectedItem())!=0);
    			if (MEM_actual.grafo.nombre.compareTo( dischoice.getSelectedItem() )==0) {
	   				pantalla.repaint();
	   				}
	   			else {
	   				// No earlier match, so the starting position is restored.
	   				MEM_actual=ultimo;
	   				cad_actual=ultimaCadena;
					pantalla.repaint();
					}
	   			}
			else {
    			// Unfiltered: one MEM back, or the last MEM of the previous chain; at the very
    			// start nothing moves.
    			if (MEM_actual.anterior!=null) {
	   				MEM_actual=MEM_actual.anterior;
	   				}
    			else
    				if (cad_actual.anterior!=null) {
    					cad_actual=cad_actual.anterior;
    					aux=cad_actual.MEM;
						while(aux.siguiente!=null) aux=aux.siguiente;
			   		MEM_actual=aux;			
						}
   				pantalla.repaint();
    			}   
			
			// solButton follows the new MEM_actual.
			if (MEM_actual.solucion!=null) 
		    	solButton.setEnabled(true);
		    else
		    	solButton.setEnabled(false);
    		}

    
    // Actualiza el número de memorias para la cadena y disyunción seleccionadas.
    public void ActualizarCadena(int i) {
    	// Resets the position to the chain chosen by index i (0 for all) and puts into memText the
    	// number of MEMs that match the current cadchoice and dischoice selections.
    	int numMod=0;
    	
    	if (i!=0) {
    		Cadena ini=inicial;
   	 		// i-1 steps from inicial reach the i-th Cadena: i=3 takes two steps, to the third.
   	 		for (int j=1; j<i; j++) ini=ini.siguiente;
   	 		// A new Cadena with ini's ID and PC is linked to ini's MEM list instead of reusing
   	 		// ini.
   	 		cad_actual=new Cadena(ini.ID,ini.PC);
   	 		cad_actual.Enlazar(ini.MEM);
   	 		MEM_actual=cad_actual.MEM;
    		}
    	else {
   			cad_actual=inicial;
   			MEM_actual=cad_actual.MEM;
   			}

        Cadena auxCad=cad_actual;
    	// Counting covers every chain from cad_actual onward when cadchoice is on index 0, and
    	// otherwise only cad_actual's MEM list.
    	if (cadchoice.getSelectedIndex()==0) {	// Todas las cadenas
			if (dischoice.getSelectedIndex()==0) {   // Todas las interpretaciones
  			    while (auxCad!=null) {	
					Modelo2 auxMod=auxCad.MEM;
					while (auxMod!=null) {	 
		  				numMod++;
		  				auxMod=auxMod.siguiente;
		  				}
					auxCad=auxCad.siguiente;
					}
				}
			else {
		    	while (auxCad!=null) {	
					Modelo2 auxMod=auxCad.MEM;
					while (auxMod!=null) {	 
		  			// Counts only the Modelo2 entries whose graph name equals the selected
		  			// dischoice item.
		  			if (auxMod.grafo.nombre.compareTo(dischoice.getSelectedItem())==0) {
		  				numMod++;
		  				}
		  			auxMod=auxMod.siguiente;
		  			}
					auxCad=auxCad.siguiente;
					}
				}
			}
		else { // una cadena determinada
			// No graph filter: every MEM of this chain counts.
			if (dischoice.getSelectedIndex()==0) {   // Todas las interpretaciones    	
		    	Modelo2 auxMod=auxCad.MEM;
				while (auxMod!=null) {	 
		  			numMod++;
		  			auxMod=auxMod.siguiente;
		  			}
		  		}
			else {
		    	Modelo2 auxMod=auxCad.MEM;
				while (auxMod!=null) {	 
		  			if (auxMod.grafo.nombre.compareTo(dischoice.getSelectedItem())==0) {
		  				numMod++;
		  				}
		  			auxMod=auxMod.siguiente;
		  			}
		  		}
			}
		
    	// Cuadros de texto
    	memText.setText(Integer.toString(numMod));
    	
    	// solButton follows the new MEM_actual.
    	if (MEM_actual.solucion!=null) 
	    	solButton.setEnabled(true);
	      else
	    	solButton.setEnabled(false);
	    
	}
    
    // Actualiza la lista de disyunciones y el número de memorias de la cadena indicada.
    public void CambiarCadena(int i) {
		// Positions like ActualizarCadena, then rebuilds dischoice from the distinct graph names
		// and counts every MEM along the Cadena chain from cad_actual, without applying any
		// dischoice filter.
		int numMEM=0;
		// Names already added, comma-separated after a leading ':' token.
		String dis=":,";
		boolean yaesta=false;
		
    	if (i!=0) {
    		Cadena ini=inicial;
   	 		for (int j=1; j<i; j++) ini=ini.siguiente;
   	 		cad_actual=new Cadena(ini.ID,ini.PC);
   	 		cad_actual.Enlazar(ini.MEM);
   	 		MEM_actual=cad_actual.MEM;
    		}
    	else {
   			cad_actual=inicial;
   			MEM_actual=cad_actual.MEM;
   			}
    	
    	// Disyunciones
    	dischoice.removeAll();
		// Index 0 means all graphs, which is what siguiente and anterior expect.
		dischoice.addItem("Todos");
   	
        Cadena auxcad=cad_actual;
		while(auxcad!=null) {
			Modelo2 auxmod=auxcad.MEM;
				
			while(auxmod!=null) {
				// Scans dis for this graph's name; yaesta is reset after each duplicate.
				StringTokenizer varst= new StringTokenizer(dis,",");
				int l=varst.countTokens();	
				for (int k=0; k<l; k++) {
					if (auxmod.grafo.nombre.compareTo(varst.nextToken())==0) {
						yaesta=true;
						break;
						}
					}
				
				// First time a name is seen: it is added to both dis and dischoice, so each name
				// appears once, in order of first appearance.
				if (!yaesta) {
					dis+=auxmod.grafo.nombre+",";
					dischoice.addItem(auxmod.grafo.nombre);
					}
				else yaesta=false;
				
				auxmod=auxmod.siguiente;
				// Counted whether or not the name was new.
				numMEM++;
				}

 		    auxcad=auxcad.siguiente;		 		    
			}

    	// Cuadros de texto
    	memText.setText(Integer.toString(numMEM));
    			
		if (MEM_actual.solucion!=null) 
	    	solButton.setEnabled(true);
	    else
	    	solButton.setEnabled(false);
		
	}
    			
    // Actualiza los valores de los ciclos cuando se elige una disyunción correspondiente a la cadena actual
	public void inicializaCiclos() {
		// Refills cichoice with MEM_actual's cycle names, sets ciText to their count and sets
		// reText to the number of cycles whose roto() is false.
		int ci=0;
		
		cichoice.removeAll();
		cichoice.add("Ninguno");
		// Only in model view; once actionPerformed has relabelled the button to Modelo, the list
		// keeps only Ninguno and the counters keep their old values.
		if (solButton.getLabel().compareTo("Soluci\u00f3n")==0) {	
			for (int i=0; i<MEM_actual.numCiclos; i++) {
				cichoice.add(MEM_actual.ciclo[i].nombre());
				// Example: three cycles, one of them roto, give ciText 3 and reText 2.
				if (!MEM_actual.ciclo[i].roto()) ci++;
				}

			// Cuadros de texto
			ciText.setText(Integer.toString(MEM_actual.numCiclos));
			reText.setText(Integer.toString(ci));
			}
		}

	// Pone los scrolls horizontal y vertical a la izquierda.
 	public void inicializarScroll()
	{
		// Sets both bars to 0 and moves the canvas to the matching positions.
		barradcha.setValue(0);
		pantalla.CambiarPosd(0);
		barrasur.setValue(0);
		pantalla.CambiarPoss(0);
	}	

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * Closing disposes of this window only.
	 */
	public void windowClosing(WindowEvent e) { dispose(); }
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	
	/**
	 * Toggles MEM_actual between its model graph and its solution graph, using the button label as
	 * the state.
	 */
	public void actionPerformed(ActionEvent e) {
		if (solButton.getLabel().compareTo("Soluci\u00f3n")==0) {
			// The label is changed before inicializaCiclos runs, which is why the cycle list is
			// emptied in solution view.
			solButton.setLabel("Modelo");
			// Saves the model graph, then puts the solution graph in its place within the same
			// Modelo2.
			actualAuxiliar=MEM_actual.grafo;
			
			MEM_actual.grafo=MEM_actual.solucion;
			inicializaCiclos();
			inicializarScroll();
			pantalla.repaint();
			}
		else {
			solButton.setLabel("Soluci\u00f3n");

			// Puts the saved model graph back into MEM_actual.
			MEM_actual.grafo=actualAuxiliar;
			inicializaCiclos();
			inicializarScroll();
			pantalla.repaint();			
			}
		}
	}
