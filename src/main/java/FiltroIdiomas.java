/*
 * File-chooser filter for language files: directories pass so the user can move between folders,
 * and files pass only when their lowercased extension is "properties"; the label is the bundle's
 * "langfiles" text.
 */
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

public class FiltroIdiomas extends FileFilter {
    static ResourceBundle mensajes;
    
    public FiltroIdiomas(ResourceBundle m) {
        super();
        mensajes=m;
    }
    /*
     * Metodo que indica si el fichero es válido
     */
    public boolean accept(File f){
        String s = f.getName(); 
        if(f.isDirectory()){ 
            return true; 
        } 
        int i = s.lastIndexOf('.');
        // A leading dot, as in ".properties", or a trailing dot leaves no extension, so the file
        // is rejected.
        if (i>0 && i<s.length()-1) { 
            String extension = s.substring(i+1).toLowerCase();
            if ("properties".equals(extension)){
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
        return mensajes.getString("langfiles");
    }
}
