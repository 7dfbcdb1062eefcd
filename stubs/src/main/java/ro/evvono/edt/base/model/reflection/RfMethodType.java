// Stand-in for the e base plug-in's Rf model of e code: a 'method_type' declaration, kept as a type only: the stand-in does not read them.
package ro.evvono.edt.base.model.reflection;

public class RfMethodType {
}
