/*
 * Lets a file chooser list directories and files ending in ".txt" in any letter case. The filter's
 * description comes from the bundle passed to the constructor.
 */
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

public class FiltroGuardarTxt extends FileFilter {
    static final String txt = "txt";
    /**
     * Static, so each new filter replaces the bundle for every instance.
     */
    static ResourceBundle mensajes;
    
    public FiltroGuardarTxt(ResourceBundle m) {
        super();
        mensajes=m;
    }
    /*
     * Metodo que indica si el fichero es válido
     */
    public boolean accept(File f) {
    
        String s = f.getName(); 
        if(f.isDirectory()){ 
            return true; 
        } 
        int i = s.lastIndexOf('.');
        // The dot must be neither first nor last: "notas.TXT" passes, while ".txt" and "notas."
        // are rejected.
        if (i>0 && i<s.length()-1) { 
            String extension = s.substring(i+1).toLowerCase();
            if (txt.equals(extension)){
            return true;
            }else{
            return false; 
            }
        }
        return false;
    }
    /*
     * Descripción de fichero
     */
    public String getDescription(){
        return mensajes.getString("resultfilesTXT");
    }
}
