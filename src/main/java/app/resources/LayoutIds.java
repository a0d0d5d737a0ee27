/*
 * Holds 22 named int values as public static, non-final fields of an abstract class, in strictly
 * rising order.
 */
package app.resources;

public abstract class LayoutIds
{
/**
 * Consecutive pairs and triples recur, for example layout_a and layout_b at 2131558433 and
 * 2131558434, and layout_c to layout_e at 2131558445 to 2131558447.
 */
public static int layout_a = 2131558433;
public static int layout_b = 2131558434;
public static int layout_c = 2131558445;
public static int layout_d = 2131558446;
public static int layout_e = 2131558447;
public static int layout_f = 2131558467;
public static int layout_g = 2131558468;
public static int layout_h = 2131558478;
public static int layout_i = 2131558479;
public static int layout_j = 2131558480;
public static int layout_k = 2131558482;
public static int layout_l = 2131558483;
public static int layout_m = 2131558484;
/**
 * layout_n through layout_p are three consecutive values, 2131558501 to 2131558503.
 */
public static int layout_n = 2131558501;
public static int layout_o = 2131558502;
public static int layout_p = 2131558503;
public static int layout_q = 2131558505;
public static int layout_r = 2131558507;
public static int layout_s = 2131558510;
public static int layout_t = 2131558511;
public static int layout_u = 2131558516;
public static int layout_v = 2131558517;
}
