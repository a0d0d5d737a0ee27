package unnamed;

import expo.modules.batilocation.ProgressUpdate;
import expo.modules.batilocation.StartOptions;

import java.util.List;

public final class TypeProvider implements Initializer {
    public static final TypeProvider STRING_TYPE_27;
    public static final TypeProvider STRING_TYPE_28;
    public static final TypeProvider STRING_TYPE_29;
    public static final TypeProvider PROMISE_TYPE_1 = new TypeProvider(1);
    public static final TypeProvider PROMISE_TYPE_2 = new TypeProvider(2);
    public static final TypeProvider PROMISE_TYPE_3 = new TypeProvider(3);
    public static final TypeProvider PROGRESS_UPDATE_TYPE;
    public static final TypeProvider START_OPTIONS_TYPE;
    public static final TypeProvider STRING_LIST_TYPE_6;
    public static final TypeProvider BOOLEAN_TYPE_7;
    public static final TypeProvider STRING_TYPE_8;
    public static final TypeProvider INT_TYPE_9;
    public static final TypeProvider INT_TYPE_10;
    public static final TypeProvider STRING_TYPE_11;
    public static final TypeProvider INT_TYPE_12;
    public static final TypeProvider BOOLEAN_TYPE_13;
    public static final TypeProvider STRING_LIST_TYPE_14;
    public static final TypeProvider BOOLEAN_TYPE_15;
    public static final TypeProvider INT_TYPE_16;
    public static final TypeProvider STRING_TYPE_17;
    public static final TypeProvider INT_TYPE_18;
    public static final TypeProvider STRING_TYPE_19;
    public static final TypeProvider STRING_TYPE_20;
    public static final TypeProvider STRING_TYPE_21;
    public static final TypeProvider BOOLEAN_TYPE_22;
    public static final TypeProvider STRING_TYPE_23;
    public static final TypeProvider STRING_TYPE_24;
    public static final TypeProvider BOOLEAN_TYPE_0;
    public static final TypeProvider STRING_TYPE_25;
    public static final TypeProvider STRING_TYPE_26;
    public final int index;

    static {
        BOOLEAN_TYPE_0 = new TypeProvider(0);
        PROGRESS_UPDATE_TYPE = new TypeProvider(4);
        START_OPTIONS_TYPE = new TypeProvider(5);
        STRING_LIST_TYPE_6 = new TypeProvider(6);
        BOOLEAN_TYPE_7 = new TypeProvider(7);
        STRING_TYPE_8 = new TypeProvider(8);
        INT_TYPE_9 = new TypeProvider(9);
        INT_TYPE_10 = new TypeProvider(10);
        STRING_TYPE_11 = new TypeProvider(11);
        INT_TYPE_12 = new TypeProvider(12);
        BOOLEAN_TYPE_13 = new TypeProvider(13);
        STRING_LIST_TYPE_14 = new TypeProvider(14);
        BOOLEAN_TYPE_15 = new TypeProvider(15);
        INT_TYPE_16 = new TypeProvider(16);
        STRING_TYPE_17 = new TypeProvider(17);
        INT_TYPE_18 = new TypeProvider(18);
        STRING_TYPE_19 = new TypeProvider(19);
        STRING_TYPE_20 = new TypeProvider(20);
        STRING_TYPE_21 = new TypeProvider(21);
        BOOLEAN_TYPE_22 = new TypeProvider(22);
        STRING_TYPE_23 = new TypeProvider(23);
        STRING_TYPE_24 = new TypeProvider(24);
        STRING_TYPE_25 = new TypeProvider(25);
        STRING_TYPE_26 = new TypeProvider(26);
        STRING_TYPE_27 = new TypeProvider(27);
        STRING_TYPE_28 = new TypeProvider(28);
        STRING_TYPE_29 = new TypeProvider(29);
    }

    public TypeProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ClassReferences.classOf(Boolean.TYPE);
            case 1:
                return ClassReferences.classOf(ResultPromise.class);
            case 2:
                return ClassReferences.classOf(ResultPromise.class);
            case 3:
                return ClassReferences.classOf(ResultPromise.class);
            case 4:
                return ClassReferences.classOf(ProgressUpdate.class);
            case 5:
                return ClassReferences.classOf(StartOptions.class);
            case 6:
                {
                    TypeCache typeCache = TypeCache.INSTANCE;
                    return ClassReferences.parameterized(List.class, IntList.listOf(ClassReferences.classOf(String.class)));
                }
            case 7:
                return ClassReferences.classOf(Boolean.TYPE);
            case 8:
                return ClassReferences.classOf(String.class);
            case 9:
                return ClassReferences.classOf(Integer.TYPE);
            case 10:
                return ClassReferences.classOf(Integer.TYPE);
            case 11:
                return ClassReferences.classOf(String.class);
            case 12:
                return ClassReferences.classOf(Integer.TYPE);
            case 13:
                return ClassReferences.classOf(Boolean.TYPE);
            case 14:
                {
                    TypeCache typeCache = TypeCache.INSTANCE;
                    return ClassReferences.parameterized(List.class, IntList.listOf(ClassReferences.classOf(String.class)));
                }
            case 15:
                return ClassReferences.classOf(Boolean.TYPE);
            case 16:
                return ClassReferences.classOf(Integer.TYPE);
            case 17:
                return ClassReferences.classOf(String.class);
            case 18:
                return ClassReferences.classOf(Integer.TYPE);
            case 19:
                return ClassReferences.classOf(String.class);
            case 20:
                return ClassReferences.classOf(String.class);
            case 21:
                return ClassReferences.classOf(String.class);
            case 22:
                return ClassReferences.classOf(Boolean.TYPE);
            case 23:
                return ClassReferences.classOf(String.class);
            case 24:
                return ClassReferences.classOf(String.class);
            case 25:
                return ClassReferences.classOf(String.class);
            case 26:
                return ClassReferences.classOf(String.class);
            case 27:
                return ClassReferences.classOf(String.class);
            case 28:
                return ClassReferences.classOf(String.class);
            default:
                return ClassReferences.classOf(String.class);
        }
    }
}
