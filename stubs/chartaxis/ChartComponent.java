package chartaxis;

/**
 * Stand-in for MPAndroidChart's ComponentBase: a part of a chart that can be switched off.
 */
public class ChartComponent {
    public boolean enabled = true;
}
