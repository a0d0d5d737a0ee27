/*
 * Callback contract that takes an int index and an int limit; the interface fixes no range and no
 * call order.
 */
package app.callback;

public interface IndexListener
{
    void setIndex(int index);
    void setLimit(int limit);
}
