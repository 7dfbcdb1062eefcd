// Stand-in for the DVT platform's repository of breadcrumb serializers: one instance per language and class.
package ro.evvono.dvt.ui.editor.breadcrumb;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import ro.evvono.dvt.LanguageKind;
import ro.evvono.dvt.startup.core.DVTLogger;

public class BreadcrumbSerializerRepo {
    private static final Map<String, IBreadcrumbSerializer> fSerializers = new HashMap<String, IBreadcrumbSerializer>();

    /** The serializer of that class for the language, created (through its possibly private constructor) once. */
    public static synchronized IBreadcrumbSerializer getSerializer(LanguageKind kind, Class<?> serializerClass) {
        String key = kind + ":" + serializerClass.getName();
        IBreadcrumbSerializer serializer = fSerializers.get(key);
        if (serializer == null) {
            try {
                Constructor<?> constructor = serializerClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                serializer = (IBreadcrumbSerializer) constructor.newInstance();
                fSerializers.put(key, serializer);
            } catch (ReflectiveOperationException e) {
                DVTLogger.INSTANCE.logError(e);
            }
        }
        return serializer;
    }
}
