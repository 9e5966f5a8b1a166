/*
 * Shows one checkbox per equation of the system and pre-ticks those whose type is "diferencial".
 * Equations are visited by walking the components, then each component's models, then each model's
 * equations, in list order. Once a button is pressed, valido tells whether it was Accept, and jcb
 * holds the boxes in that same walk order so callers can match each box to its equation.
 */
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Diálogo en el que se marcan las ecuaciones diferenciales del sistema.
 */
public class DialogoTiposEcuaciones extends JDialog {

    /** Una casilla por ecuación, con su nombre; marcada si la ecuación es diferencial */
    public JCheckBox[] jcb;
    /** true si se ha pulsado Aceptar */
    public boolean valido = false;

    public DialogoTiposEcuaciones(JFrame owner, descSist sistema, ResourceBundle mensajes) {
        super(owner, mensajes.getString("addtypes"));
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel(mensajes.getString("labelTypes")));
        ArrayList<JCheckBox> casillas = new ArrayList<JCheckBox>();
        for (componente c = sistema.raiz; c != null; c = c.siguiente)
            for (modelo m = c.raiz; m != null; m = m.siguiente)
                for (ecuacion e = m.raiz; e != null; e = e.siguiente) {
                    // The type test ignores letter case, and a null tipo leaves the box unticked.
                    JCheckBox casilla = new JCheckBox(e.nombre, "diferencial".equalsIgnoreCase(e.tipo));
                    casillas.add(casilla);
                    panel.add(casilla);
                }
        // Index i of the array is the i-th equation reached by the nested walk above.
        jcb = casillas.toArray(new JCheckBox[0]);
        String aceptar = mensajes.getString("ok");
        JOptionPane botones = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] { aceptar, mensajes.getString("cancel") });
        // Only the Accept label sets valido to true, and either button closes the dialog.
        botones.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> { valido = aceptar.equals(botones.getValue()); dispose(); });
        setContentPane(botones);
        pack();
        setLocationRelativeTo(owner);
    }
}
