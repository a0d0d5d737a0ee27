/*
 * Annotation kept at runtime that carries a Class value readable through reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface ClassReference {
    /**
     * Retrieve the referenced class for the tagged class or field.
     *
     * @return the referenced <code>Class</code>.
     */
    Class clazz();
}
