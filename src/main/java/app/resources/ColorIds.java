/*
 * Holds ten named int values as public static, non-final fields of an abstract class, in strictly
 * rising order so no two are equal.
 */
package app.resources;

public abstract class ColorIds
{
public static int color_a = 2131231275;
public static int color_b = 2131231424;
public static int color_c = 2131231426;
public static int color_d = 2131231510;
public static int color_e = 2131231511;
public static int color_f = 2131231512;
public static int color_g = 2131231521;
public static int color_h = 2131231524;
public static int color_i = 2131231530;
public static int color_j = 2131231546;
}
