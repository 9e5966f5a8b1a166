/**
 * A named condition with a value and a siguiente link for chaining; getValor encodes "V" as "1",
 * "F" as "0" and any other value as "2".
 */
public class condicion {
	public String nombre;
	public String valor;
	public condicion siguiente;

    public condicion(String n, String v){
        nombre=n;
        valor=v;
        siguiente=null;
    }
	
	public condicion clonar(){
		condicion aux= new condicion(nombre, valor);
		aux.siguiente=null;
		return aux;
	}

    public void muestra(){
        System.out.print("      "+nombre+"  "+ valor +"\n");
    }
    
    public String getValor(){
    	String resultado;
		// valor must be non-null, or compareTo throws.
		if (valor.compareTo("V")==0){
			resultado = "1";
		}else{
			if (valor.compareTo("F")==0){
				resultado = "0";
			} else {
				resultado = "2";
			}
		}
        return resultado;
    }
}
