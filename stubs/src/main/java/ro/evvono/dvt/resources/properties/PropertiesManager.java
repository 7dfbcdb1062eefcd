/* Stand-in for the DVT platform's resource properties manager: session properties by PropertyTypes. */
package ro.evvono.dvt.resources.properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class PropertiesManager {

    public static Object getSessionProperty(IResource resource, PropertyTypes type) {
        try {
            return resource.getSessionProperty(type.getQualifiedName());
        } catch (CoreException e) {
            return null;
        }
    }

    public static void setSessionProperty(IResource resource, PropertyTypes type, Object value) {
        try {
            resource.setSessionProperty(type.getQualifiedName(), value);
        } catch (CoreException e) {
            // a resource that is gone keeps no properties
        }
    }
}
