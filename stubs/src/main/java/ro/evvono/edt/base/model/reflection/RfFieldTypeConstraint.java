// Stand-in for the e base plug-in's Rf model of e code: a constraint on a field ('keep ..'), kept as a type only: the stand-in does not read constraints.
package ro.evvono.edt.base.model.reflection;

public class RfFieldTypeConstraint {
}
