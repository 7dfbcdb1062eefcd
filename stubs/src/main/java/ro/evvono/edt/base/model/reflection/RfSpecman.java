// Stand-in for the e base plug-in's Rf model of e code: facts of the Specman library.
package ro.evvono.edt.base.model.reflection;

public class RfSpecman {
    /** TLM ports and sockets of the e UVM library */
    public static boolean isTLMPort(String typeName) {
        return typeName != null && typeName.matches("(tlm|uvm_tlm)_\\w*(port|export|imp|socket)\\w*|interface_port");
    }
}
