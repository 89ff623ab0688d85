/*
 * Abstract Number subclass that adds nothing; subclasses must still implement all four value
 * conversions.
 */
package unnamed;

public abstract class NumericBase extends Number {

}
