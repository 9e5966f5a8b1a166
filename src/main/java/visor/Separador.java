package visor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Separador extends Canvas
   {
   public void paint(Graphics g)
      {
      // Pintar una barra con el tamaño de la ventana, que servirá de separación
      Rectangle bbox = getBounds();
      Color c = getBackground();
      Color brillo = c.brighter();
      Color oscuro = c.darker();
      int x1, y1, x2, y2;
      x1 = 0;
      x2 = bbox.width-1;
      // Two 1 px lines, dark above and light below, straddle the middle to look etched. Height 10
      // draws rows 4 and 5.
      y1 = bbox.height/2-1;
      y2 = y1;
      g.setColor(oscuro);
      g.drawLine(x1,y1,x2,y2);
      y1++;
      y2++;
      g.setColor(brillo);
      g.drawLine(x1,y1,x2,y2);
      }
   }
