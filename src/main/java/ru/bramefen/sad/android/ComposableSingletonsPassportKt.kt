package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Shared composable lambda instances for the passport UI.
internal object ComposableSingletonsPassportKt {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
            PassportLambda1(this)
        }

    /**
     * The RowScope receiver is what slot parameters like button content expect; changing the
     * receiver type breaks every call site that passes this instance.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
            PassportLambda12(this)
        }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
            PassportLambda23(this)
        }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
            PassportLambda34(this)
        }

    /**
     * Lambdas without a scope fit plain composable slots such as titles, labels or icons.
     */
    internal val lambda_5: @Composable () -> Unit = {
            PassportLambda45()
        }

    internal val lambda_6: @Composable () -> Unit = {
            PassportLambda56()
        }

    /**
     * LazyItemScope entries are meant for item blocks of lazy lists, where the scope gives access
     * to item-level sizing modifiers.
     */
    internal val lambda_7: @Composable LazyItemScope.() -> Unit = {
            PassportLambda67(this)
        }

    internal val lambda_8: @Composable RowScope.() -> Unit = {
            PassportLambda74(this)
        }

    internal val lambda_9: @Composable RowScope.() -> Unit = {
            PassportLambda75(this)
        }

    /**
     * The receiver name differs between entries (it, buttonScope, chipScope) but the type is the
     * same RowScope; only the type matters to callers.
     */
    internal val lambda_10: @Composable RowScope.() -> Unit = {
            PassportLambda2(this)
        }

    /**
     * Because these are vals on an object, each instance is created once on first access of the
     * object and then reused, so passing it as a parameter never forces recomposition by identity
     * change.
     */
    internal val lambda_11: @Composable () -> Unit = {
            PassportLambda3()
        }

    internal val lambda_12: @Composable () -> Unit = {
            PassportLambda4()
        }

    internal val lambda_13: @Composable RowScope.() -> Unit = {
            PassportLambda5(this)
        }

    internal val lambda_14: @Composable () -> Unit = {
            PassportLambda6()
        }

    internal val lambda_15: @Composable RowScope.() -> Unit = {
            PassportLambda7(this)
        }

    internal val lambda_16: @Composable RowScope.() -> Unit = {
            PassportLambda8(this)
        }

    internal val lambda_17: @Composable () -> Unit = {
            PassportLambda9()
        }

    /**
     * Chip content slots also use RowScope, so this entry is interchangeable by type with button
     * entries; the called body decides what is drawn.
     */
    internal val lambda_18: @Composable RowScope.() -> Unit = {
            PassportLambda10(this)
        }

    internal val lambda_19: @Composable RowScope.() -> Unit = {
            PassportLambda11(this)
        }

    internal val lambda_20: @Composable () -> Unit = {
            PassportLambda13()
        }

    internal val lambda_21: @Composable RowScope.() -> Unit = {
            PassportLambda14(this)
        }

    internal val lambda_22: @Composable () -> Unit = {
            PassportLambda15()
        }

    internal val lambda_23: @Composable RowScope.() -> Unit = {
            PassportLambda16(this)
        }

    internal val lambda_24: @Composable RowScope.() -> Unit = {
            PassportLambda17(this)
        }

    internal val lambda_25: @Composable RowScope.() -> Unit = {
            PassportLambda18(this)
        }

    internal val lambda_26: @Composable RowScope.() -> Unit = {
            PassportLambda19(this)
        }

    internal val lambda_27: @Composable () -> Unit = {
            PassportLambda20()
        }

    internal val lambda_28: @Composable () -> Unit = {
            PassportLambda21()
        }

    internal val lambda_29: @Composable RowScope.() -> Unit = {
            PassportLambda22(this)
        }

    internal val lambda_30: @Composable RowScope.() -> Unit = {
            PassportLambda24(this)
        }

    internal val lambda_31: @Composable RowScope.() -> Unit = {
            PassportLambda25(this)
        }

    internal val lambda_32: @Composable RowScope.() -> Unit = {
            PassportLambda26(this)
        }

    internal val lambda_33: @Composable () -> Unit = {
            PassportLambda27()
        }

    internal val lambda_34: @Composable RowScope.() -> Unit = {
            PassportLambda28(this)
        }

    internal val lambda_35: @Composable () -> Unit = {
            PassportLambda29()
        }

    /**
     * Numbering of the lambda fields and of the PassportLambda functions they call do not line up
     * one to one, so look up the called function rather than assume the suffix matches.
     */
    internal val lambda_36: @Composable LazyItemScope.() -> Unit = {
            PassportLambda30(this)
        }

    internal val lambda_37: @Composable RowScope.() -> Unit = {
            PassportLambda31(this)
        }

    internal val lambda_38: @Composable RowScope.() -> Unit = {
            PassportLambda32(this)
        }

    internal val lambda_39: @Composable RowScope.() -> Unit = {
            PassportLambda33(this)
        }

    internal val lambda_40: @Composable () -> Unit = {
            PassportLambda35()
        }

    internal val lambda_41: @Composable () -> Unit = {
            PassportLambda36()
        }

    internal val lambda_42: @Composable RowScope.() -> Unit = {
            PassportLambda37(this)
        }

    internal val lambda_43: @Composable RowScope.() -> Unit = {
            PassportLambda38(this)
        }

    internal val lambda_44: @Composable () -> Unit = {
            PassportLambda39()
        }

    internal val lambda_45: @Composable () -> Unit = {
            PassportLambda40()
        }

    internal val lambda_46: @Composable RowScope.() -> Unit = {
            PassportLambda41(this)
        }

    internal val lambda_47: @Composable () -> Unit = {
            PassportLambda42()
        }

    internal val lambda_48: @Composable () -> Unit = {
            PassportLambda43()
        }

    internal val lambda_49: @Composable () -> Unit = {
            PassportLambda44()
        }

    internal val lambda_50: @Composable () -> Unit = {
            PassportLambda46()
        }

    internal val lambda_51: @Composable () -> Unit = {
            PassportLambda47()
        }

    internal val lambda_52: @Composable RowScope.() -> Unit = {
            PassportLambda48(this)
        }

    internal val lambda_53: @Composable RowScope.() -> Unit = {
            PassportLambda49(this)
        }

    internal val lambda_54: @Composable () -> Unit = {
            PassportLambda50()
        }

    internal val lambda_55: @Composable () -> Unit = {
            PassportLambda51()
        }

    internal val lambda_56: @Composable () -> Unit = {
            PassportLambda52()
        }

    internal val lambda_57: @Composable () -> Unit = {
            PassportLambda53()
        }

    internal val lambda_58: @Composable () -> Unit = {
            PassportLambda54()
        }

    internal val lambda_59: @Composable () -> Unit = {
            PassportLambda55()
        }

    internal val lambda_60: @Composable () -> Unit = {
            PassportLambda57()
        }

    internal val lambda_61: @Composable () -> Unit = {
            PassportLambda58()
        }

    internal val lambda_62: @Composable RowScope.() -> Unit = {
            PassportLambda59(this)
        }

    internal val lambda_63: @Composable RowScope.() -> Unit = {
            PassportLambda60(this)
        }

    internal val lambda_64: @Composable RowScope.() -> Unit = {
            PassportLambda61(this)
        }

    internal val lambda_65: @Composable RowScope.() -> Unit = {
            PassportLambda62(this)
        }

    internal val lambda_66: @Composable () -> Unit = {
            PassportLambda63()
        }

    internal val lambda_67: @Composable RowScope.() -> Unit = {
            PassportLambda64(this)
        }

    internal val lambda_68: @Composable RowScope.() -> Unit = {
            PassportLambda65(this)
        }

    internal val lambda_69: @Composable () -> Unit = {
            PassportLambda66()
        }

    internal val lambda_70: @Composable RowScope.() -> Unit = {
            PassportLambda68(this)
        }

    internal val lambda_71: @Composable RowScope.() -> Unit = {
            PassportLambda69(this)
        }

    internal val lambda_72: @Composable () -> Unit = {
            PassportLambda70()
        }

    internal val lambda_73: @Composable () -> Unit = {
            PassportLambda71()
        }

    internal val lambda_74: @Composable () -> Unit = {
            PassportLambda72()
        }

    /**
     * Adding a new shared lambda means adding a val with the matching slot type; removing one
     * requires removing every reference to it first.
     */
    internal val lambda_75: @Composable () -> Unit = {
            PassportLambda73()
        }
}
