import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.swing.JPanel;

/**
 * Scans the plugins directory for jars and maps each PluginName to its base class name. On first
 * request, a class name is replaced by a loaded instance.
 */
public class manejadorPlugins
{
    /** El directorio donde los plugins pueden encontrarse. */
    private final static String pluginsDir = "./plugins/";

    /** Clave en los archivos Jar del plugin. */
    private final static String pluginsKey = "CPC";

    /** El cargador de clases de los plugins. */
    private URLClassLoader pluginsClassLoader;

    /** Los plugins que tenemos disponible. */
    private HashMap pluginsDisponibles;

    /**
     * Plugin nulo que no hace nada; se devuelve cuando el plugin pedido
     * no existe o no se puede cargar.
     */
    private CPC CPCNulo = new CPC()
        {
            // Null plugin: reports success for every operation and does nothing, so callers need
            // no null checks.
            public boolean calculosRealizados()
            {
                return true;
            }

            public String ficheroResultados()
            {
                return "";
            }

            public void actualizaIdioma(ResourceBundle m){}

            public void asignaPanel(JPanel p, ResourceBundle m){
                System.out.println("AsignaPanel plugin nulo");
            }

            public boolean aXml(String f)
            {
                return true;
            }

            public boolean aXml2(String f)
            {
                return true;
            }

            public boolean aTxt(String f)
            {
                return true;
            }

            public void calcularCPC(){
                System.out.println("CalcularCPC plugin nulo");
            }
            public void asignaSistema(descSist sistema){}
    };

    /**
     * The map must exist before loadPlugins runs, because loadPlugins fills the field
     * pluginsDisponibles directly.
     */
    public manejadorPlugins()
    {
        // Cargar los plugins.
        pluginsDisponibles = new HashMap();

        URL[] pluginsClassPath = loadPlugins(pluginsDisponibles);

        // The system class loader is the parent, so CPC resolves to the application's own type and
        // the cast in obtenerPlugin matches.
        pluginsClassLoader = new URLClassLoader(pluginsClassPath,
            ClassLoader.getSystemClassLoader());
    }

    /**
     * This method finds all the plugins on the file system in the plugin
     * directory and return the class names of the plugins and their
     * respective classpath urls.
     * @return The classpath urls for the plugins. This is needed by the
     * classpath loader to load the plugins.
     */
    private URL[] loadPlugins(HashMap pluginsMap)
    {
        // The relative path is resolved against the working directory. A missing or unreadable
        // directory yields no plugins.
        File f = new File(pluginsDir);

        if ((f.canRead()) && (f.isDirectory()))
        {
            File[] files = f.listFiles(new FileFilter()
                {
                    public boolean accept(File fileToBeFiltered)
                    {
                        return (fileToBeFiltered.getName().endsWith(".jar"));
                    }
                }
            );

            Collection urls = new ArrayList();

            // For all the files in the plugin directory, determine if
            // the plugin name and class name (from the PluginName and
            // PluginBaseClass attributes) are present. If not, then don't
            // include it and don't add it to the class loader urls.
            for (int i = 0;i < files.length;i++)
            {
                // try-with-resources closes each jar after its manifest is read.
                try (JarFile currentFile = new JarFile(files[i]))
                {

                    // Attributes come from the manifest section named by pluginsKey. A missing
                    // manifest or section makes the calls below throw, and the jar is skipped.
                    Attributes attributes = (currentFile.getManifest()).getAttributes(pluginsKey);

                    String pluginName = (attributes.getValue("PluginName")).trim();

                    String pluginBaseClass = (attributes.getValue("PluginBaseClass")).trim();
                    if ((pluginName == null) || (pluginBaseClass == null))
                    {
                        throw new Exception();
                    }

                    // We didn't get an exception so we know that:
                    // 1) We have the pluginName and pluginBaseClass values
                    // 2) We can add the URL to the list
                    // 3) Add this plugin to our list of available plugins

                    urls.add(files[i].toURL());
                    // A repeated PluginName overwrites the earlier entry, but both jar URLs stay
                    // on the class path.
                    pluginsDisponibles.put(pluginName,pluginBaseClass);
                }
                catch(Exception e)
                {
                    // If there are not all name and baseclass, move on
                }
            }

            return (URL[]) urls.toArray(new URL[0]);
        }

        return new URL[0];
    }

    /**
    * Generates a Collection containing a list of the available CPC
    * plugins.
    * @return A Collection containing the names of the CPC plugins
    */
    public Collection pluginsDisponibles(){
        //Con esto se crea la lista de plugins disponibles
        // por orden alfabetico, y se devuelven.
        
        ArrayList list = new ArrayList(pluginsDisponibles.keySet());
        // Natural String order, which is case-sensitive: uppercase names sort before lowercase.
        Collections.sort(list);
        return list;
    }

    /**
    * This method is used to retrieve a CPC object by name. If
    * the CPC is not in the map already, the the CPC is loaded
    * from the classloader and placed in the map. The next time
    * the same CPC is selected, there won't be a classloader
    * operation.
    * @param label The name of the CPC (as defined in the Manifest)
    * @return A CPC object
    */
    public CPC obtenerPlugin(String label){
        // A String value means the plugin is not loaded yet, and a CPC value means it is cached.
        // Unknown names return the shared CPCNulo.
        Object pluginObject = pluginsDisponibles.get(label);

        if (pluginObject == null)return CPCNulo;

        CPC plugin = null;

        if (pluginObject instanceof String)
        {
            try
            {
                // The class needs an accessible no-argument constructor. A class that is not a CPC
                // throws ClassCastException, which is not caught here. On the caught failures the
                // entry stays a String, so the next call tries again.
                plugin = (CPC) (pluginsClassLoader.loadClass((String)pluginObject)).newInstance();
            }
            catch(ClassNotFoundException e)
            {
                return CPCNulo;
            }
            catch(InstantiationException e)
            {
                return CPCNulo;
            }
            catch(IllegalAccessException e)
            {
                return CPCNulo;
            }

            // Caching the instance means every later caller gets the same object.
            pluginsDisponibles.remove(label);
            pluginsDisponibles.put(label, plugin);
        }
        else
        {
            plugin = (CPC) pluginObject;
        }

        return plugin;
    }

}
