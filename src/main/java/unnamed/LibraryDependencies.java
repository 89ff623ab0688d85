package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** On a plug-in class: the folders of the libraries it needs when run from the development tree. */
@Retention(RetentionPolicy.RUNTIME)
public @interface LibraryDependencies {
	String[] directories();
}
