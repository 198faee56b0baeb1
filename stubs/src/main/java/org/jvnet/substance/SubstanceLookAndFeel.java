package org.jvnet.substance;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Substance 4 look and feel, which Maven Central does not serve: the program's look
 * is Metal, and setCurrentTheme(MetalTheme) is MetalLookAndFeel's own static method.
 */
public class SubstanceLookAndFeel extends MetalLookAndFeel {
    public String getName() { return "Substance"; }
}
