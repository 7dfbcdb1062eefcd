// Stand-in for the DVT platform's language-neutral reflection model: builds the serializable path of a definition layer.
package ro.evvono.dvt.model.reflection;

public class RfDefElementPath {
    public static RfElementPathInProject pathInProject(IRfDefElement element) {
        if (element == null || element.getParserPath() == null)
            return null;
        return new RfElementPathInProject(element.getParserPath().path, element.getStartOffset(), element);
    }
}
