import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Diálogo en el que se elige el valor de cada condición del sistema: verdadera, falsa o indiferente.
 */
public class DialogoValoresCondiciones extends JDialog {

    /** Un grupo por condición, en el orden de sistema.condiciones, con los botones verdadera, falsa e indiferente */
    public ButtonGroup[] grupoBotones;
    /** true si se ha pulsado Aceptar */
    public boolean valido = false;

    public DialogoValoresCondiciones(JFrame owner, descSist sistema, ResourceBundle mensajes) {
        super(owner, mensajes.getString("selectConditions"));
        JPanel panel = new JPanel(new GridLayout(0, 4));
        ArrayList<ButtonGroup> grupos = new ArrayList<ButtonGroup>();
        for (condicion c = sistema.condiciones.raiz; c != null; c = c.siguiente) {
            panel.add(new JLabel(c.nombre));
            ButtonGroup grupo = new ButtonGroup();
            for (String valor : new String[] { "true", "false", "indifferent" }) {
                JRadioButton boton = new JRadioButton(mensajes.getString(valor), valor.equals("indifferent"));
                grupo.add(boton);
                panel.add(boton);
            }
            grupos.add(grupo);
        }
        grupoBotones = grupos.toArray(new ButtonGroup[0]);
        String aceptar = mensajes.getString("ok");
        JOptionPane botones = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[] { aceptar, mensajes.getString("cancel") });
        botones.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> { valido = aceptar.equals(botones.getValue()); dispose(); });
        setContentPane(botones);
        pack();
        setLocationRelativeTo(owner);
    }
}
