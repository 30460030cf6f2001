package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances for the passport UI, each keyed by a fixed hash.
internal object ComposableSingletonsPassportKt {
    /**
     * The integer key identifies this lambda to the Compose runtime across recompositions; two
     * entries sharing a key could be confused, so each value here must stay unique within the
     * object. The false flag marks the lambda as not tracked for recomposition, which holds only
     * while the body captures no changing state.
     */
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-216261524, false) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
            PassportLambda1(itemScope, composer, changed)
        }

    /**
     * The Function3 shape with a RowScope receiver is what slot parameters like button or chip
     * content expect; changing the first type parameter breaks every call site that passes this
     * instance.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2074696645, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda12(buttonScope, composer, changed)
        }

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1614462226, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda23(buttonScope, composer, changed)
        }

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1850856077, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda34(buttonScope, composer, changed)
        }

    /**
     * Two-argument lambdas take no scope, so they fit plain composable slots such as titles,
     * labels or icons; the Int is the changed bitmask Compose threads through for skipping and is
     * forwarded untouched.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(1701076581, false) { composer: Composer, changed: Int ->
            PassportLambda45(composer, changed)
        }

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(-409112190, false) { composer: Composer, changed: Int ->
            PassportLambda56(composer, changed)
        }

    /**
     * LazyItemScope entries are meant for item blocks of lazy lists, where the scope gives access
     * to item-level sizing modifiers.
     */
    internal val lambda_7: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-964530615, false) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
            PassportLambda67(itemScope, composer, changed)
        }

    internal val lambda_8: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2072329691, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda74(buttonScope, composer, changed)
        }

    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1804027934, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda75(buttonScope, composer, changed)
        }

    /**
     * The receiver name differs between entries (it, buttonScope, chipScope) but the type is the
     * same RowScope; only the type matters to callers.
     */
    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2070141841, false) { it: RowScope, composer: Composer, changed: Int ->
            PassportLambda2(it, composer, changed)
        }

    /**
     * Because these are vals on an object, each instance is created once on first access of the
     * object and then reused, so passing it as a parameter never forces recomposition by identity
     * change.
     */
    internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(41889418, false) { composer: Composer, changed: Int ->
            PassportLambda3(composer, changed)
        }

    internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(-1104651095, false) { composer: Composer, changed: Int ->
            PassportLambda4(composer, changed)
        }

    internal val lambda_13: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1408642280, false) { it: RowScope, composer: Composer, changed: Int ->
            PassportLambda5(it, composer, changed)
        }

    internal val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(1106679007, false) { composer: Composer, changed: Int ->
            PassportLambda6(composer, changed)
        }

    internal val lambda_15: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1484837016, false) { it: RowScope, composer: Composer, changed: Int ->
            PassportLambda7(it, composer, changed)
        }

    internal val lambda_16: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-768275570, false) { it: RowScope, composer: Composer, changed: Int ->
            PassportLambda8(it, composer, changed)
        }

    internal val lambda_17: Function2<Composer, Int, Unit> = composableLambdaInstance(-943988121, false) { composer: Composer, changed: Int ->
            PassportLambda9(composer, changed)
        }

    /**
     * Chip content slots also use RowScope, so this entry is interchangeable by type with button
     * entries; the called body decides what is drawn.
     */
    internal val lambda_18: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1911094498, false) { chipScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda10(chipScope, composer, changed)
        }

    internal val lambda_19: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-448616095, false) { chipScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda11(chipScope, composer, changed)
        }

    internal val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(1419220304, false) { composer: Composer, changed: Int ->
            PassportLambda13(composer, changed)
        }

    internal val lambda_21: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(234096113, false) { chipScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda14(chipScope, composer, changed)
        }

    internal val lambda_22: Function2<Composer, Int, Unit> = composableLambdaInstance(249677004, false) { composer: Composer, changed: Int ->
            PassportLambda15(composer, changed)
        }

    internal val lambda_23: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(600465859, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda16(buttonScope, composer, changed)
        }

    internal val lambda_24: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1779052052, false) { it: RowScope, composer: Composer, changed: Int ->
            PassportLambda17(it, composer, changed)
        }

    internal val lambda_25: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1198087167, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda18(buttonScope, composer, changed)
        }

    internal val lambda_26: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1357908430, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda19(buttonScope, composer, changed)
        }

    internal val lambda_27: Function2<Composer, Int, Unit> = composableLambdaInstance(-1888599277, false) { composer: Composer, changed: Int ->
            PassportLambda20(composer, changed)
        }

    internal val lambda_28: Function2<Composer, Int, Unit> = composableLambdaInstance(1131272685, false) { composer: Composer, changed: Int ->
            PassportLambda21(composer, changed)
        }

    internal val lambda_29: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-985893758, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda22(buttonScope, composer, changed)
        }

    internal val lambda_30: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1238322812, false) { it: RowScope, composer: Composer, changed: Int ->
            PassportLambda24(it, composer, changed)
        }

    internal val lambda_31: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-584986347, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda25(buttonScope, composer, changed)
        }

    internal val lambda_32: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1156513636, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda26(buttonScope, composer, changed)
        }

    internal val lambda_33: Function2<Composer, Int, Unit> = composableLambdaInstance(997527081, false) { composer: Composer, changed: Int ->
            PassportLambda27(composer, changed)
        }

    internal val lambda_34: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-803706792, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda28(buttonScope, composer, changed)
        }

    internal val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(-2121282273, false) { composer: Composer, changed: Int ->
            PassportLambda29(composer, changed)
        }

    /**
     * Numbering of the lambda fields and of the PassportLambda functions they call do not line up
     * one to one, so look up the called function rather than assume the suffix matches.
     */
    internal val lambda_36: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1874871345, false) { itemScope: LazyItemScope, composer: Composer, changed: Int ->
            PassportLambda30(itemScope, composer, changed)
        }

    internal val lambda_37: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1827986871, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda31(buttonScope, composer, changed)
        }

    internal val lambda_38: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1670939815, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda32(buttonScope, composer, changed)
        }

    internal val lambda_39: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(728649962, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda33(buttonScope, composer, changed)
        }

    internal val lambda_40: Function2<Composer, Int, Unit> = composableLambdaInstance(675993797, false) { composer: Composer, changed: Int ->
            PassportLambda35(composer, changed)
        }

    internal val lambda_41: Function2<Composer, Int, Unit> = composableLambdaInstance(331078052, false) { composer: Composer, changed: Int ->
            PassportLambda36(composer, changed)
        }

    internal val lambda_42: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-965479070, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda37(buttonScope, composer, changed)
        }

    internal val lambda_43: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(761258673, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda38(buttonScope, composer, changed)
        }

    internal val lambda_44: Function2<Composer, Int, Unit> = composableLambdaInstance(395282038, false) { composer: Composer, changed: Int ->
            PassportLambda39(composer, changed)
        }

    internal val lambda_45: Function2<Composer, Int, Unit> = composableLambdaInstance(-61826480, false) { composer: Composer, changed: Int ->
            PassportLambda40(composer, changed)
        }

    internal val lambda_46: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(367073547, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda41(buttonScope, composer, changed)
        }

    internal val lambda_47: Function2<Composer, Int, Unit> = composableLambdaInstance(350183564, false) { composer: Composer, changed: Int ->
            PassportLambda42(composer, changed)
        }

    internal val lambda_48: Function2<Composer, Int, Unit> = composableLambdaInstance(-1355069825, false) { composer: Composer, changed: Int ->
            PassportLambda43(composer, changed)
        }

    internal val lambda_49: Function2<Composer, Int, Unit> = composableLambdaInstance(-1248262872, false) { composer: Composer, changed: Int ->
            PassportLambda44(composer, changed)
        }

    internal val lambda_50: Function2<Composer, Int, Unit> = composableLambdaInstance(631263751, false) { composer: Composer, changed: Int ->
            PassportLambda46(composer, changed)
        }

    internal val lambda_51: Function2<Composer, Int, Unit> = composableLambdaInstance(-1740728662, false) { composer: Composer, changed: Int ->
            PassportLambda47(composer, changed)
        }

    internal val lambda_52: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(456961800, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda48(buttonScope, composer, changed)
        }

    internal val lambda_53: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(380656497, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda49(buttonScope, composer, changed)
        }

    internal val lambda_54: Function2<Composer, Int, Unit> = composableLambdaInstance(93904610, false) { composer: Composer, changed: Int ->
            PassportLambda50(composer, changed)
        }

    internal val lambda_55: Function2<Composer, Int, Unit> = composableLambdaInstance(340300447, false) { composer: Composer, changed: Int ->
            PassportLambda51(composer, changed)
        }

    internal val lambda_56: Function2<Composer, Int, Unit> = composableLambdaInstance(1902442061, false) { composer: Composer, changed: Int ->
            PassportLambda52(composer, changed)
        }

    internal val lambda_57: Function2<Composer, Int, Unit> = composableLambdaInstance(-842911070, false) { composer: Composer, changed: Int ->
            PassportLambda53(composer, changed)
        }

    internal val lambda_58: Function2<Composer, Int, Unit> = composableLambdaInstance(1871996470, false) { composer: Composer, changed: Int ->
            PassportLambda54(composer, changed)
        }

    internal val lambda_59: Function2<Composer, Int, Unit> = composableLambdaInstance(1251660151, false) { composer: Composer, changed: Int ->
            PassportLambda55(composer, changed)
        }

    internal val lambda_60: Function2<Composer, Int, Unit> = composableLambdaInstance(1214865183, false) { composer: Composer, changed: Int ->
            PassportLambda57(composer, changed)
        }

    internal val lambda_61: Function2<Composer, Int, Unit> = composableLambdaInstance(1004919913, false) { composer: Composer, changed: Int ->
            PassportLambda58(composer, changed)
        }

    internal val lambda_62: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(293974448, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda59(buttonScope, composer, changed)
        }

    internal val lambda_63: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1027695774, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda60(buttonScope, composer, changed)
        }

    internal val lambda_64: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1748606334, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda61(buttonScope, composer, changed)
        }

    internal val lambda_65: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1845836305, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda62(buttonScope, composer, changed)
        }

    internal val lambda_66: Function2<Composer, Int, Unit> = composableLambdaInstance(-1966123370, false) { composer: Composer, changed: Int ->
            PassportLambda63(composer, changed)
        }

    internal val lambda_67: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1799030754, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda64(buttonScope, composer, changed)
        }

    internal val lambda_68: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1480570223, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda65(buttonScope, composer, changed)
        }

    internal val lambda_69: Function2<Composer, Int, Unit> = composableLambdaInstance(1242565258, false) { composer: Composer, changed: Int ->
            PassportLambda66(composer, changed)
        }

    internal val lambda_70: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(936077935, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda68(buttonScope, composer, changed)
        }

    internal val lambda_71: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1095899198, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
            PassportLambda69(buttonScope, composer, changed)
        }

    internal val lambda_72: Function2<Composer, Int, Unit> = composableLambdaInstance(2144358787, false) { composer: Composer, changed: Int ->
            PassportLambda70(composer, changed)
        }

    internal val lambda_73: Function2<Composer, Int, Unit> = composableLambdaInstance(869263453, false) { composer: Composer, changed: Int ->
            PassportLambda71(composer, changed)
        }

    internal val lambda_74: Function2<Composer, Int, Unit> = composableLambdaInstance(-1884044446, false) { composer: Composer, changed: Int ->
            PassportLambda72(composer, changed)
        }

    /**
     * Adding a new shared lambda means adding a val with a fresh unique key and the matching
     * Function shape; removing one requires removing every reference to it first.
     */
    internal val lambda_75: Function2<Composer, Int, Unit> = composableLambdaInstance(-1425247752, false) { composer: Composer, changed: Int ->
            PassportLambda73(composer, changed)
        }
}
