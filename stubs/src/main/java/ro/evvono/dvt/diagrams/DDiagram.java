/* Stand-in for the DVT platform's diagram (the model a diagram editor shows). */
package ro.evvono.dvt.diagrams;

public class DDiagram {
}
