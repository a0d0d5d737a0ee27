/*
 * Holds 32 named int values as public static, non-final fields of an abstract class, rising
 * strictly in declaration order so none repeat.
 */
package app.resources;

public abstract class StyleIds
{
/**
 * style_a to style_c and style_d to style_g are consecutive runs: 2131951653 to 2131951655, and
 * 2131951701 to 2131951704.
 */
public static int style_a = 2131951653;
public static int style_b = 2131951654;
public static int style_c = 2131951655;
public static int style_d = 2131951701;
public static int style_e = 2131951702;
public static int style_f = 2131951703;
public static int style_g = 2131951704;
public static int style_h = 2131951716;
public static int style_i = 2131951789;
public static int style_j = 2131951814;
public static int style_k = 2131951816;
public static int style_l = 2131951942;
/**
 * style_m through style_r are six consecutive values, 2131951953 to 2131951958.
 */
public static int style_m = 2131951953;
public static int style_n = 2131951954;
public static int style_o = 2131951955;
public static int style_p = 2131951956;
public static int style_q = 2131951957;
public static int style_r = 2131951958;
public static int style_s = 2131951969;
public static int style_t = 2131951970;
public static int style_u = 2131951975;
public static int style_v = 2131951976;
public static int style_w = 2131951984;
/**
 * style_x through style_D form a run of seven, 2131951991 to 2131951997.
 */
public static int style_x = 2131951991;
public static int style_y = 2131951992;
public static int style_z = 2131951993;
public static int style_A = 2131951994;
public static int style_B = 2131951995;
public static int style_C = 2131951996;
public static int style_D = 2131951997;
public static int style_E = 2131952012;
public static int style_F = 2131952032;
}
