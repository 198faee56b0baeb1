package org.jvnet.substance.painter;

/**
 * Stand-in for Substance 4's control background composite: it holds the alpha it is given, and the
 * Metal look of the stand-in leaves it unused.
 */
public class AlphaControlBackgroundComposite {
    float alpha;
    public AlphaControlBackgroundComposite(float alpha) { this.alpha = alpha; }
}
