/*
 * Holds 96 named int values as public static fields of an abstract class, for other code to read
 * by name. The values rise strictly in declaration order, so no two fields are equal. No value
 * here falls inside the range of any sibling class, so a value maps back to just one class.
 */
package app.resources;

/**
 * Abstract with no abstract members, so it cannot be created with new and serves only as a holder
 * for its static fields.
 */
public abstract class AttrIds
{
/**
 * The fields are not final, so they are not compile-time constants. Readers fetch the current
 * value at run time, and any code with access can reassign a field, which changes it for every
 * reader.
 */
public static int attr_a = 2130968641;
public static int attr_b = 2130968683;
/**
 * attr_c through attr_f form a run of four consecutive values, from 2130968721 to 2130968724, each
 * one more than the last.
 */
public static int attr_c = 2130968721;
public static int attr_d = 2130968722;
public static int attr_e = 2130968723;
public static int attr_f = 2130968724;
public static int attr_g = 2130968810;
public static int attr_h = 2130968844;
public static int attr_i = 2130968845;
public static int attr_j = 2130968846;
public static int attr_k = 2130968847;
public static int attr_l = 2130968860;
public static int attr_m = 2130968861;
public static int attr_n = 2130968865;
public static int attr_o = 2130968866;
public static int attr_p = 2130968867;
public static int attr_q = 2130968868;
public static int attr_r = 2130968869;
public static int attr_s = 2130968870;
public static int attr_t = 2130968872;
public static int attr_u = 2130968873;
public static int attr_v = 2130968874;
public static int attr_w = 2130968875;
public static int attr_x = 2130968876;
public static int attr_y = 2130968877;
public static int attr_z = 2130968878;
/**
 * attr_t to attr_F are unbroken at one apart except for the gap between attr_s and attr_t,
 * 2130968870 to 2130968872.
 */
public static int attr_A = 2130968879;
public static int attr_B = 2130968880;
public static int attr_C = 2130968881;
public static int attr_D = 2130968882;
public static int attr_E = 2130968883;
public static int attr_F = 2130968884;
public static int attr_G = 2130968886;
public static int attr_H = 2130968888;
public static int attr_I = 2130968889;
public static int attr_J = 2130968890;
public static int attr_K = 2130968892;
public static int attr_L = 2130968893;
public static int attr_M = 2130968894;
public static int attr_N = 2130968895;
public static int attr_O = 2130968896;
public static int attr_P = 2130968898;
public static int attr_Q = 2130968899;
public static int attr_R = 2130968900;
public static int attr_S = 2130968901;
public static int attr_T = 2130968902;
public static int attr_U = 2130968903;
public static int attr_V = 2130968904;
public static int attr_W = 2130968905;
public static int attr_X = 2130968906;
public static int attr_Y = 2130968907;
public static int attr_Z = 2130968909;
/**
 * After attr_Z, the names continue with a 0 suffix starting again at lowercase a, and the values
 * keep rising, so attr_a0 is still above attr_Z.
 */
public static int attr_a0 = 2130968910;
public static int attr_b0 = 2130968911;
public static int attr_c0 = 2130968912;
public static int attr_d0 = 2130968967;
public static int attr_e0 = 2130969088;
public static int attr_f0 = 2130969089;
public static int attr_g0 = 2130969090;
public static int attr_h0 = 2130969095;
/**
 * The step between neighbours varies widely, so a value's position in the list says nothing about
 * its distance from the next. For example, attr_h0 to attr_i0 jumps by 210, from 2130969095 to
 * 2130969305.
 */
public static int attr_i0 = 2130969305;
public static int attr_j0 = 2130969306;
public static int attr_k0 = 2130969322;
public static int attr_l0 = 2130969572;
public static int attr_m0 = 2130969573;
public static int attr_n0 = 2130969587;
public static int attr_o0 = 2130969595;
public static int attr_p0 = 2130969598;
public static int attr_q0 = 2130969608;
public static int attr_r0 = 2130969615;
public static int attr_s0 = 2130969638;
public static int attr_t0 = 2130969652;
public static int attr_u0 = 2130969656;
public static int attr_v0 = 2130969658;
public static int attr_w0 = 2130969660;
public static int attr_x0 = 2130969661;
public static int attr_y0 = 2130969662;
public static int attr_z0 = 2130969667;
public static int attr_A0 = 2130969668;
public static int attr_B0 = 2130969670;
public static int attr_C0 = 2130969671;
public static int attr_D0 = 2130969674;
public static int attr_E0 = 2130969690;
public static int attr_F0 = 2130969707;
/**
 * attr_J0 through attr_O0 hold 2130969943, 2130969944, then 2130969946 to 2130969949, a
 * near-consecutive run broken once after attr_K0.
 */
public static int attr_G0 = 2130969850;
public static int attr_H0 = 2130969861;
public static int attr_I0 = 2130969908;
public static int attr_J0 = 2130969943;
public static int attr_K0 = 2130969944;
public static int attr_L0 = 2130969946;
public static int attr_M0 = 2130969947;
public static int attr_N0 = 2130969948;
public static int attr_O0 = 2130969949;
public static int attr_P0 = 2130970054;
public static int attr_Q0 = 2130970088;
/**
 * attr_R0 is the largest value in the class at 2130970226, which is 1585 above the smallest,
 * attr_a at 2130968641.
 */
public static int attr_R0 = 2130970226;
}
