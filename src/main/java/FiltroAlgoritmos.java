/*
 * File-chooser filter that shows directories and files whose extension is jar in any letter case,
 * and labels itself with the bundle's "algFiles" text.
 */
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

public class FiltroAlgoritmos extends FileFilter {
    static final String jar = "jar";
    static ResourceBundle mensajes;

    public FiltroAlgoritmos(ResourceBundle m) {
    mensajes=m;
    }
    /*
     * Metodo que indica si el fichero es válido
     */
    public boolean accept(File f) {
        String s = f.getName(); 
        if (f.isDirectory()) {
            return true;
    }
    // The dot must be neither first nor last: "Alg.JAR" passes, while ".jar" and "alg." fail.
    int i = s.lastIndexOf('.');
    if (i>0 && i<s.length()-1) 
        {
            String extension = s.substring(i+1).toLowerCase();
            if (jar.equals(extension))
            return true;
            else
            return false;
        } 
        return false;
    }
    public String getDescription() {
    return mensajes.getString("algFiles");
    }
}
