/*
 * Holds six named int values as public static, non-final fields, rising strictly in order.
 */
package app.resources;

public abstract class StringIds
{
public static int string_a = 2131099728;
public static int string_b = 2131100534;
public static int string_c = 2131100559;
public static int string_d = 2131100586;
public static int string_e = 2131100587;
public static int string_f = 2131100590;
}
