/*
 * Stand-in for the DVT platform's colour utilities: shared colours by RGB and background/foreground setters.
 */
package ro.evvono.dvt.ui.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DVTColorUtil {

    public static final DVTColorUtil INSTANCE = new DVTColorUtil();

    private final Map<RGB, Color> fColors = new HashMap<>();

    public synchronized Color getColor(RGB rgb) {
        return rgb == null ? null : fColors.computeIfAbsent(rgb, Color::new);
    }

    public Color getColor(int red, int green, int blue) {
        return getColor(new RGB(red, green, blue));
    }

    public void setBackground(Control control, Color color) {
        control.setBackground(color);
    }

    /** Sets the background; with children, on every control inside a composite too. */
    public void setBackground(Control control, Color color, boolean children) {
        control.setBackground(color);
        if (children && control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                setBackground(child, color, true);
            }
        }
    }

    public void setForeground(Control control, Color color) {
        control.setForeground(color);
    }

    public Color getBackground(Control control) {
        return control.getBackground();
    }

    public Color getForeground(Control control) {
        return control.getForeground();
    }
}
