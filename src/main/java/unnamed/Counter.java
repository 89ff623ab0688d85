/*
 * Mutable int wrapper that is also a Number, so it can be passed wherever a Number is expected and
 * read back through any of the standard conversions.
 */
package unnamed;

public class Counter extends NumericBase {

  public Counter() {
    this(0);
  }

  public Counter(Number number) {
    // The argument is truncated through intValue, so a Number holding 3.9 starts the counter at 3.
    this(number.intValue());
  }

  public Counter(int value) {
    setValue(value);
  }

  /**
   * The field initializer runs before the constructor body, so the value stored by setValue in the
   * constructor is the one kept.
   */
  private int value = 0;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public void increment() {
    this.value++;
  }

  public void add(int value) {
    this.value += value;
  }

  @Override
  public int intValue() {
    return value;
  }

  @Override
  public long longValue() {
    return value;
  }

  @Override
  public float floatValue() {
    return value;
  }

  @Override
  public double doubleValue() {
    return value;
  }

}
