package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas created once and shared, so recomposition reuses the same instances.
object `ComposableSingletons$EquipmentKt` {
    /**
     * composableLambdaInstance takes a group key, a tracked flag and the body. All entries pass
     * tracked = false, so the composer does not record reads for later invalidation. A body that
     * starts reading changing state should not stay in this shared instance.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-638686581, false, `ComposableSingletons$EquipmentKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * The numeric suffix of the body class does not follow the lambda index (lambda_2 is backed by
     * $12). Match entries by the class named on each line, never by position.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-32911799, false, `ComposableSingletons$EquipmentKt$12`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Function3 entries take a RowScope receiver, so they can only be passed to slots typed
     * RowScope.() -> Unit. The `as` cast is unchecked, so a mismatch with the slot type surfaces
     * only at the call site or at run time.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-245014502, false, `ComposableSingletons$EquipmentKt$23`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-339793715, false, `ComposableSingletons$EquipmentKt$34`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Every key in this object is distinct. A new entry needs its own key so its composition group
     * is not confused with another one.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-1951297825, false, `ComposableSingletons$EquipmentKt$45`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(939201668, false, `ComposableSingletons$EquipmentKt$56`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-985074117, false, `ComposableSingletons$EquipmentKt$67`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * $70 and $71 sit between $67 and $2 in declaration order. Property initialisers run top to
     * bottom when the object is first touched, so all seventy-one bodies are created together on
     * first access.
     */
    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(-1821433247, false, `ComposableSingletons$EquipmentKt$70`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(-152298111, false, `ComposableSingletons$EquipmentKt$71`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(1688953583, false, `ComposableSingletons$EquipmentKt$2`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(1873780600, false, `ComposableSingletons$EquipmentKt$3`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(1790132582, false, `ComposableSingletons$EquipmentKt$4`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * Function2 and Function3 entries are interleaved. Check the declared type before reusing an
     * entry in a different slot.
     */
    internal val lambda_13: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1913262494, false, `ComposableSingletons$EquipmentKt$5`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(473362643, false, `ComposableSingletons$EquipmentKt$6`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(-1561704091, false, `ComposableSingletons$EquipmentKt$7`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(650711846, false, `ComposableSingletons$EquipmentKt$8`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-379569095, false, `ComposableSingletons$EquipmentKt$9`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_18: Function2<Composer, Int, Unit> = composableLambdaInstance(716492204, false, `ComposableSingletons$EquipmentKt$10`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_19: Function2<Composer, Int, Unit> = composableLambdaInstance(-52325187, false, `ComposableSingletons$EquipmentKt$11`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(-129704287, false, `ComposableSingletons$EquipmentKt$13`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_21: Function2<Composer, Int, Unit> = composableLambdaInstance(-1378204456, false, `ComposableSingletons$EquipmentKt$14`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_22: Function2<Composer, Int, Unit> = composableLambdaInstance(1706275636, false, `ComposableSingletons$EquipmentKt$15`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_23: Function2<Composer, Int, Unit> = composableLambdaInstance(-593817065, false, `ComposableSingletons$EquipmentKt$16`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_24: Function2<Composer, Int, Unit> = composableLambdaInstance(-1671547186, false, `ComposableSingletons$EquipmentKt$17`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_25: Function2<Composer, Int, Unit> = composableLambdaInstance(1948130904, false, `ComposableSingletons$EquipmentKt$18`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_26: Function2<Composer, Int, Unit> = composableLambdaInstance(1138303413, false, `ComposableSingletons$EquipmentKt$19`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_27: Function2<Composer, Int, Unit> = composableLambdaInstance(570331190, false, `ComposableSingletons$EquipmentKt$20`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_28: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1708309858, false, `ComposableSingletons$EquipmentKt$21`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_29: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2063278380, false, `ComposableSingletons$EquipmentKt$22`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_30: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-449278929, false, `ComposableSingletons$EquipmentKt$24`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_31: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1192622404, false, `ComposableSingletons$EquipmentKt$25`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_32: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1749548170, false, `ComposableSingletons$EquipmentKt$26`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_33: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1883915946, false, `ComposableSingletons$EquipmentKt$27`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_34: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1950679943, false, `ComposableSingletons$EquipmentKt$28`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(1888259518, false, `ComposableSingletons$EquipmentKt$29`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_36: Function2<Composer, Int, Unit> = composableLambdaInstance(1480235903, false, `ComposableSingletons$EquipmentKt$30`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_37: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(936284120, false, `ComposableSingletons$EquipmentKt$31`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_38: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1849891241, false, `ComposableSingletons$EquipmentKt$32`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_39: Function2<Composer, Int, Unit> = composableLambdaInstance(1784612932, false, `ComposableSingletons$EquipmentKt$33`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * $34 is skipped here because it already backs lambda_4 above. Each body class is referenced
     * exactly once in this object.
     */
    internal val lambda_40: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1719977561, false, `ComposableSingletons$EquipmentKt$35`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_41: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(322774598, false, `ComposableSingletons$EquipmentKt$36`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_42: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1233281937, false, `ComposableSingletons$EquipmentKt$37`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_43: Function2<Composer, Int, Unit> = composableLambdaInstance(1836330877, false, `ComposableSingletons$EquipmentKt$38`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_44: Function2<Composer, Int, Unit> = composableLambdaInstance(-1200908492, false, `ComposableSingletons$EquipmentKt$39`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_45: Function2<Composer, Int, Unit> = composableLambdaInstance(962393717, false, `ComposableSingletons$EquipmentKt$40`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_46: Function2<Composer, Int, Unit> = composableLambdaInstance(-2123006014, false, `ComposableSingletons$EquipmentKt$41`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_47: Function2<Composer, Int, Unit> = composableLambdaInstance(-1169271370, false, `ComposableSingletons$EquipmentKt$42`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_48: Function2<Composer, Int, Unit> = composableLambdaInstance(994030839, false, `ComposableSingletons$EquipmentKt$43`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_49: Function2<Composer, Int, Unit> = composableLambdaInstance(1025667961, false, `ComposableSingletons$EquipmentKt$44`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_50: Function2<Composer, Int, Unit> = composableLambdaInstance(-1105997126, false, `ComposableSingletons$EquipmentKt$46`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_51: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-611232226, false, `ComposableSingletons$EquipmentKt$47`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_52: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1033699116, false, `ComposableSingletons$EquipmentKt$48`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_53: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1431899957, false, `ComposableSingletons$EquipmentKt$49`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_54: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1623425723, false, `ComposableSingletons$EquipmentKt$50`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_55: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-883136490, false, `ComposableSingletons$EquipmentKt$51`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_56: Function2<Composer, Int, Unit> = composableLambdaInstance(-757980751, false, `ComposableSingletons$EquipmentKt$52`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_57: Function2<Composer, Int, Unit> = composableLambdaInstance(-972809904, false, `ComposableSingletons$EquipmentKt$53`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_58: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2133889391, false, `ComposableSingletons$EquipmentKt$54`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_59: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-211973658, false, `ComposableSingletons$EquipmentKt$55`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_60: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(317032864, false, `ComposableSingletons$EquipmentKt$57`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_61: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1441362063, false, `ComposableSingletons$EquipmentKt$58`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_62: Function2<Composer, Int, Unit> = composableLambdaInstance(1016680972, false, `ComposableSingletons$EquipmentKt$59`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_63: Function2<Composer, Int, Unit> = composableLambdaInstance(1271070379, false, `ComposableSingletons$EquipmentKt$60`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_64: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2008220491, false, `ComposableSingletons$EquipmentKt$61`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_65: Function2<Composer, Int, Unit> = composableLambdaInstance(1832507940, false, `ComposableSingletons$EquipmentKt$62`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_66: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(865401563, false, `ComposableSingletons$EquipmentKt$63`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_67: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1967087330, false, `ComposableSingletons$EquipmentKt$64`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_68: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1979294926, false, `ComposableSingletons$EquipmentKt$65`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_69: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1319803069, false, `ComposableSingletons$EquipmentKt$66`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_70: Function2<Composer, Int, Unit> = composableLambdaInstance(1117673118, false, `ComposableSingletons$EquipmentKt$68`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * $69 is the last body referenced. $68 backs lambda_70 just above, so the two final entries
     * are out of suffix order as well.
     */
    internal val lambda_71: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(848495475, false, `ComposableSingletons$EquipmentKt$69`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>
}
