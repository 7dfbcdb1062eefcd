// Stand-in for the DVT platform's language-neutral reflection model: a documentation annotation.
package ro.evvono.dvt.model.reflection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NotNull {
}
