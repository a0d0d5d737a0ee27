/*
 * Holds 56 named int values as public static, non-final fields of an abstract class, in strictly
 * rising order with no repeats. Since the fields are not final, reads happen at run time and any
 * assignment elsewhere changes what every reader sees.
 */
package app.resources;

public abstract class IdIds
{
public static int id_a = 2131361928;
public static int id_b = 2131361939;
public static int id_c = 2131361941;
public static int id_d = 2131361951;
public static int id_e = 2131361954;
public static int id_f = 2131361959;
public static int id_g = 2131361976;
public static int id_h = 2131361978;
public static int id_i = 2131361979;
public static int id_j = 2131362098;
public static int id_k = 2131362132;
public static int id_l = 2131362167;
public static int id_m = 2131362168;
public static int id_n = 2131362169;
public static int id_o = 2131362172;
public static int id_p = 2131362174;
public static int id_q = 2131362175;
public static int id_r = 2131362177;
public static int id_s = 2131362184;
public static int id_t = 2131362192;
public static int id_u = 2131362194;
public static int id_v = 2131362195;
/**
 * id_u through id_x run consecutively from 2131362194 to 2131362197, and id_y through id_C
 * continue from 2131362199 to 2131362203 after skipping one value.
 */
public static int id_w = 2131362196;
public static int id_x = 2131362197;
public static int id_y = 2131362199;
public static int id_z = 2131362200;
public static int id_A = 2131362201;
public static int id_B = 2131362202;
public static int id_C = 2131362203;
public static int id_D = 2131362206;
public static int id_E = 2131362213;
public static int id_F = 2131362215;
public static int id_G = 2131362219;
/**
 * id_H through id_O form an unbroken run of eight, from 2131362222 to 2131362229.
 */
public static int id_H = 2131362222;
public static int id_I = 2131362223;
public static int id_J = 2131362224;
public static int id_K = 2131362225;
public static int id_L = 2131362226;
public static int id_M = 2131362227;
public static int id_N = 2131362228;
public static int id_O = 2131362229;
public static int id_P = 2131362231;
public static int id_Q = 2131362351;
public static int id_R = 2131362362;
public static int id_S = 2131362363;
public static int id_T = 2131362419;
public static int id_U = 2131362420;
public static int id_V = 2131362422;
/**
 * id_W through id_a0 are five consecutive values, 2131362423 to 2131362427, spanning the switch
 * from single letters to 0-suffixed names.
 */
public static int id_W = 2131362423;
public static int id_X = 2131362424;
public static int id_Y = 2131362425;
public static int id_Z = 2131362426;
public static int id_a0 = 2131362427;
public static int id_b0 = 2131362438;
public static int id_c0 = 2131362452;
/**
 * id_d0 is the class maximum at 2131362461, which is 533 above id_a at 2131361928.
 */
public static int id_d0 = 2131362461;
}
