/*
 * Holds 72 named int values as public static, non-final fields of an abstract class, which cannot
 * be instantiated with new. The values rise strictly in declaration order, so each field has its
 * own value, and they span 967, from dimen_a at 2131165279 to dimen_t0 at 2131166246.
 */
package app.resources;

public abstract class DimenIds
{
/**
 * dimen_a through dimen_e are five consecutive values, 2131165279 to 2131165283.
 */
public static int dimen_a = 2131165279;
public static int dimen_b = 2131165280;
public static int dimen_c = 2131165281;
public static int dimen_d = 2131165282;
public static int dimen_e = 2131165283;
public static int dimen_f = 2131165288;
public static int dimen_g = 2131165289;
public static int dimen_h = 2131165291;
public static int dimen_i = 2131165293;
public static int dimen_j = 2131165296;
public static int dimen_k = 2131165306;
public static int dimen_l = 2131165321;
public static int dimen_m = 2131165322;
public static int dimen_n = 2131165328;
public static int dimen_o = 2131165397;
public static int dimen_p = 2131165398;
public static int dimen_q = 2131165401;
public static int dimen_r = 2131165402;
public static int dimen_s = 2131165403;
public static int dimen_t = 2131165406;
public static int dimen_u = 2131165410;
public static int dimen_v = 2131165412;
public static int dimen_w = 2131165463;
public static int dimen_x = 2131165465;
public static int dimen_y = 2131165467;
public static int dimen_z = 2131165468;
/**
 * The jump from dimen_z at 2131165468 to dimen_A at 2131165674 is 206, the kind of gap the rising
 * order allows.
 */
public static int dimen_A = 2131165674;
public static int dimen_B = 2131165856;
public static int dimen_C = 2131165863;
public static int dimen_D = 2131165866;
public static int dimen_E = 2131166028;
public static int dimen_F = 2131166029;
public static int dimen_G = 2131166030;
public static int dimen_H = 2131166036;
public static int dimen_I = 2131166039;
public static int dimen_J = 2131166044;
/**
 * dimen_K through dimen_S form the longest unbroken run here, nine values from 2131166045 to
 * 2131166053.
 */
public static int dimen_K = 2131166045;
public static int dimen_L = 2131166046;
public static int dimen_M = 2131166047;
public static int dimen_N = 2131166048;
public static int dimen_O = 2131166049;
public static int dimen_P = 2131166050;
public static int dimen_Q = 2131166051;
public static int dimen_R = 2131166052;
public static int dimen_S = 2131166053;
public static int dimen_T = 2131166058;
public static int dimen_U = 2131166059;
public static int dimen_V = 2131166065;
public static int dimen_W = 2131166066;
public static int dimen_X = 2131166068;
public static int dimen_Y = 2131166106;
public static int dimen_Z = 2131166107;
public static int dimen_a0 = 2131166109;
public static int dimen_b0 = 2131166113;
public static int dimen_c0 = 2131166114;
public static int dimen_d0 = 2131166115;
/**
 * dimen_e0 through dimen_i0 are five consecutive values, 2131166127 to 2131166131.
 */
public static int dimen_e0 = 2131166127;
public static int dimen_f0 = 2131166128;
public static int dimen_g0 = 2131166129;
public static int dimen_h0 = 2131166130;
public static int dimen_i0 = 2131166131;
public static int dimen_j0 = 2131166152;
public static int dimen_k0 = 2131166154;
public static int dimen_l0 = 2131166183;
public static int dimen_m0 = 2131166184;
public static int dimen_n0 = 2131166185;
public static int dimen_o0 = 2131166217;
public static int dimen_p0 = 2131166230;
/**
 * dimen_q0 through dimen_t0 close the list with four consecutive values ending at the class
 * maximum, 2131166246.
 */
public static int dimen_q0 = 2131166243;
public static int dimen_r0 = 2131166244;
public static int dimen_s0 = 2131166245;
public static int dimen_t0 = 2131166246;
}
