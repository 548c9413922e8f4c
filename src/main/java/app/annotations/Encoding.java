/*
 * Runtime-retained annotation with one boolean attribute that reflection can read.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Encoding {
	
	public boolean encoded() default false;
}
