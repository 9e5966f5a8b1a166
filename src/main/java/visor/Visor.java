/*
 * Builds a titled Ventana from origen, stores it statically, then asks its pantalla to repaint.
 */
package visor;

//------------------------------ VISOR ------------------------------
public class Visor {

    public Visor(String origen) {

        miventana = new Ventana("Visor de modelos", origen);
        miventana.pantalla.repaint();
    }
    
    /**
     * Static, so each new Visor replaces the one window shared by all instances.
     */
    public static Ventana miventana;
}
