/*
 * Runtime-retained marker annotation with no members; only its presence matters.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Flagged {

}
