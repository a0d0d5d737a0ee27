/*
 * Holds one named int value in a public static, non-final field.
 */
package app.resources;

public abstract class RawIds
{
public static int raw_a = 2131820546;
}
