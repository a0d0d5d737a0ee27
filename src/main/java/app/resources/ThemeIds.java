/*
 * Holds 34 named int values as public static, non-final fields of an abstract class, in strictly
 * rising order. These are the largest values among the sibling classes, yet they still fit in int.
 */
package app.resources;

public abstract class ThemeIds
{
public static int theme_a = 2132017518;
public static int theme_b = 2132017598;
public static int theme_c = 2132017704;
public static int theme_d = 2132017775;
public static int theme_e = 2132017781;
public static int theme_f = 2132017832;
public static int theme_g = 2132017838;
public static int theme_h = 2132017844;
public static int theme_i = 2132017852;
public static int theme_j = 2132017854;
public static int theme_k = 2132017858;
public static int theme_l = 2132017860;
public static int theme_m = 2132017866;
/**
 * theme_n through theme_q are four consecutive values, 2132018122 to 2132018125.
 */
public static int theme_n = 2132018122;
public static int theme_o = 2132018123;
public static int theme_p = 2132018124;
public static int theme_q = 2132018125;
public static int theme_r = 2132018131;
public static int theme_s = 2132018132;
public static int theme_t = 2132018149;
public static int theme_u = 2132018246;
public static int theme_v = 2132018299;
public static int theme_w = 2132018345;
public static int theme_x = 2132018346;
public static int theme_y = 2132018354;
public static int theme_z = 2132018368;
public static int theme_A = 2132018378;
public static int theme_B = 2132018379;
public static int theme_C = 2132018382;
public static int theme_D = 2132018386;
public static int theme_E = 2132018387;
public static int theme_F = 2132018411;
public static int theme_G = 2132018446;
/**
 * theme_H, at 2132018454, is 15465193 below Integer.MAX_VALUE (2147483647), so int arithmetic that
 * adds more than that to it would overflow to a negative number.
 */
public static int theme_H = 2132018454;
}
