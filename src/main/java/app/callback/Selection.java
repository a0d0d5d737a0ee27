/*
 * Contract whose with and copy each return a Selection, plus isEmpty and size queries.
 */
package app.callback;

public interface Selection
{
    Selection with();
    Selection copy();
    boolean isEmpty();
    int size();
}
