/*
 * Holds three named int values in public static, non-final fields, in rising order.
 */
package app.resources;

public abstract class AnimIds
{
public static int anim_a = 2131427330;
public static int anim_b = 2131427373;
public static int anim_c = 2131427385;
}
