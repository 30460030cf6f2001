package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material.icons.automirrored.outlined.ListAlt
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.material.icons.outlined.Report
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas created once and shared, so recomposition reuses the same instances.
object EquipmentSlots {
    /**
     * composableLambdaInstance takes a group key, a tracked flag and the body. All entries pass
     * tracked = false, so the composer does not record reads for later invalidation. A body that
     * starts reading changing state should not stay in this shared instance.
     */
    internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-638686581, false, `ComposableSingletons$EquipmentKt$1`.INSTANCE) as @Composable () -> Unit

    /**
     * The numeric suffix of the body class does not follow the lambda index (lambda_2 is backed by
     * $12). Match entries by the class named on each line, never by position.
     */
    internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(-32911799, false, `ComposableSingletons$EquipmentKt$12`.INSTANCE) as @Composable () -> Unit

    /**
     * Function3 entries take a RowScope receiver, so they can only be passed to slots typed
     * RowScope.() -> Unit. They take that type through [unchecked], so a mismatch with the slot
     * type surfaces only at run time.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-245014502, false, `ComposableSingletons$EquipmentKt$23`.INSTANCE))

    internal val lambda_4: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-339793715, false, `ComposableSingletons$EquipmentKt$34`.INSTANCE))

    /**
     * Every key in this object is distinct. A new entry needs its own key so its composition group
     * is not confused with another one.
     */
    internal val lambda_5: @Composable () -> Unit = composableLambdaInstance(-1951297825, false, `ComposableSingletons$EquipmentKt$45`.INSTANCE) as @Composable () -> Unit

    internal val lambda_6: @Composable () -> Unit = composableLambdaInstance(939201668, false, `ComposableSingletons$EquipmentKt$56`.INSTANCE) as @Composable () -> Unit

    internal val lambda_7: @Composable () -> Unit = composableLambdaInstance(-985074117, false, `ComposableSingletons$EquipmentKt$67`.INSTANCE) as @Composable () -> Unit

    /**
     * $70 and $71 sit between $67 and $2 in declaration order. Property initialisers run top to
     * bottom when the object is first touched, so all seventy-one bodies are created together on
     * first access.
     */
    internal val lambda_8: @Composable () -> Unit = composableLambdaInstance(-1821433247, false, `ComposableSingletons$EquipmentKt$70`.INSTANCE) as @Composable () -> Unit

    internal val lambda_9: @Composable () -> Unit = composableLambdaInstance(-152298111, false, `ComposableSingletons$EquipmentKt$71`.INSTANCE) as @Composable () -> Unit

    internal val lambda_10: @Composable () -> Unit = composableLambdaInstance(1688953583, false, `ComposableSingletons$EquipmentKt$2`.INSTANCE) as @Composable () -> Unit

    internal val lambda_11: @Composable () -> Unit = composableLambdaInstance(1873780600, false, `ComposableSingletons$EquipmentKt$3`.INSTANCE) as @Composable () -> Unit

    internal val lambda_12: @Composable () -> Unit = composableLambdaInstance(1790132582, false, `ComposableSingletons$EquipmentKt$4`.INSTANCE) as @Composable () -> Unit

    /**
     * Function2 and Function3 entries are interleaved. Check the declared type before reusing an
     * entry in a different slot.
     */
    internal val lambda_13: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1913262494, false, `ComposableSingletons$EquipmentKt$5`.INSTANCE))

    internal val lambda_14: @Composable () -> Unit = composableLambdaInstance(473362643, false, `ComposableSingletons$EquipmentKt$6`.INSTANCE) as @Composable () -> Unit

    internal val lambda_15: @Composable () -> Unit = composableLambdaInstance(-1561704091, false, `ComposableSingletons$EquipmentKt$7`.INSTANCE) as @Composable () -> Unit

    internal val lambda_16: @Composable () -> Unit = composableLambdaInstance(650711846, false, `ComposableSingletons$EquipmentKt$8`.INSTANCE) as @Composable () -> Unit

    internal val lambda_17: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-379569095, false, `ComposableSingletons$EquipmentKt$9`.INSTANCE))

    internal val lambda_18: @Composable () -> Unit = composableLambdaInstance(716492204, false, `ComposableSingletons$EquipmentKt$10`.INSTANCE) as @Composable () -> Unit

    internal val lambda_19: @Composable () -> Unit = composableLambdaInstance(-52325187, false, `ComposableSingletons$EquipmentKt$11`.INSTANCE) as @Composable () -> Unit

    internal val lambda_20: @Composable () -> Unit = composableLambdaInstance(-129704287, false, `ComposableSingletons$EquipmentKt$13`.INSTANCE) as @Composable () -> Unit

    internal val lambda_21: @Composable () -> Unit = composableLambdaInstance(-1378204456, false, `ComposableSingletons$EquipmentKt$14`.INSTANCE) as @Composable () -> Unit

    internal val lambda_22: @Composable () -> Unit = composableLambdaInstance(1706275636, false, `ComposableSingletons$EquipmentKt$15`.INSTANCE) as @Composable () -> Unit

    internal val lambda_23: @Composable () -> Unit = composableLambdaInstance(-593817065, false, `ComposableSingletons$EquipmentKt$16`.INSTANCE) as @Composable () -> Unit

    internal val lambda_24: @Composable () -> Unit = composableLambdaInstance(-1671547186, false, `ComposableSingletons$EquipmentKt$17`.INSTANCE) as @Composable () -> Unit

    internal val lambda_25: @Composable () -> Unit = composableLambdaInstance(1948130904, false, `ComposableSingletons$EquipmentKt$18`.INSTANCE) as @Composable () -> Unit

    internal val lambda_26: @Composable () -> Unit = composableLambdaInstance(1138303413, false, `ComposableSingletons$EquipmentKt$19`.INSTANCE) as @Composable () -> Unit

    internal val lambda_27: @Composable () -> Unit = composableLambdaInstance(570331190, false, `ComposableSingletons$EquipmentKt$20`.INSTANCE) as @Composable () -> Unit

    internal val lambda_28: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1708309858, false, `ComposableSingletons$EquipmentKt$21`.INSTANCE))

    internal val lambda_29: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(2063278380, false, `ComposableSingletons$EquipmentKt$22`.INSTANCE))

    internal val lambda_30: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-449278929, false, `ComposableSingletons$EquipmentKt$24`.INSTANCE))

    internal val lambda_31: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1192622404, false, `ComposableSingletons$EquipmentKt$25`.INSTANCE))

    internal val lambda_32: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1749548170, false, `ComposableSingletons$EquipmentKt$26`.INSTANCE))

    internal val lambda_33: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1883915946, false, `ComposableSingletons$EquipmentKt$27`.INSTANCE))

    internal val lambda_34: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1950679943, false, `ComposableSingletons$EquipmentKt$28`.INSTANCE))

    internal val lambda_35: @Composable () -> Unit = composableLambdaInstance(1888259518, false, `ComposableSingletons$EquipmentKt$29`.INSTANCE) as @Composable () -> Unit

    internal val lambda_36: @Composable () -> Unit = composableLambdaInstance(1480235903, false, `ComposableSingletons$EquipmentKt$30`.INSTANCE) as @Composable () -> Unit

    internal val lambda_37: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(936284120, false, `ComposableSingletons$EquipmentKt$31`.INSTANCE))

    internal val lambda_38: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1849891241, false, `ComposableSingletons$EquipmentKt$32`.INSTANCE))

    internal val lambda_39: @Composable () -> Unit = composableLambdaInstance(1784612932, false, `ComposableSingletons$EquipmentKt$33`.INSTANCE) as @Composable () -> Unit

    /**
     * $34 is skipped here because it already backs lambda_4 above. Each body class is referenced
     * exactly once in this object.
     */
    internal val lambda_40: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1719977561, false, `ComposableSingletons$EquipmentKt$35`.INSTANCE))

    internal val lambda_41: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(322774598, false, `ComposableSingletons$EquipmentKt$36`.INSTANCE))

    internal val lambda_42: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1233281937, false, `ComposableSingletons$EquipmentKt$37`.INSTANCE))

    internal val lambda_43: @Composable () -> Unit = composableLambdaInstance(1836330877, false, `ComposableSingletons$EquipmentKt$38`.INSTANCE) as @Composable () -> Unit

    internal val lambda_44: @Composable () -> Unit = composableLambdaInstance(-1200908492, false, `ComposableSingletons$EquipmentKt$39`.INSTANCE) as @Composable () -> Unit

    internal val lambda_45: @Composable () -> Unit = composableLambdaInstance(962393717, false, `ComposableSingletons$EquipmentKt$40`.INSTANCE) as @Composable () -> Unit

    internal val lambda_46: @Composable () -> Unit = composableLambdaInstance(-2123006014, false, `ComposableSingletons$EquipmentKt$41`.INSTANCE) as @Composable () -> Unit

    internal val lambda_47: @Composable () -> Unit = composableLambdaInstance(-1169271370, false, `ComposableSingletons$EquipmentKt$42`.INSTANCE) as @Composable () -> Unit

    internal val lambda_48: @Composable () -> Unit = composableLambdaInstance(994030839, false, `ComposableSingletons$EquipmentKt$43`.INSTANCE) as @Composable () -> Unit

    internal val lambda_49: @Composable () -> Unit = composableLambdaInstance(1025667961, false, `ComposableSingletons$EquipmentKt$44`.INSTANCE) as @Composable () -> Unit

    internal val lambda_50: @Composable () -> Unit = composableLambdaInstance(-1105997126, false, `ComposableSingletons$EquipmentKt$46`.INSTANCE) as @Composable () -> Unit

    internal val lambda_51: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-611232226, false, `ComposableSingletons$EquipmentKt$47`.INSTANCE))

    internal val lambda_52: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(1033699116, false, `ComposableSingletons$EquipmentKt$48`.INSTANCE))

    internal val lambda_53: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1431899957, false, `ComposableSingletons$EquipmentKt$49`.INSTANCE))

    internal val lambda_54: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1623425723, false, `ComposableSingletons$EquipmentKt$50`.INSTANCE))

    internal val lambda_55: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-883136490, false, `ComposableSingletons$EquipmentKt$51`.INSTANCE))

    internal val lambda_56: @Composable () -> Unit = composableLambdaInstance(-757980751, false, `ComposableSingletons$EquipmentKt$52`.INSTANCE) as @Composable () -> Unit

    internal val lambda_57: @Composable () -> Unit = composableLambdaInstance(-972809904, false, `ComposableSingletons$EquipmentKt$53`.INSTANCE) as @Composable () -> Unit

    internal val lambda_58: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(2133889391, false, `ComposableSingletons$EquipmentKt$54`.INSTANCE))

    internal val lambda_59: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-211973658, false, `ComposableSingletons$EquipmentKt$55`.INSTANCE))

    internal val lambda_60: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(317032864, false, `ComposableSingletons$EquipmentKt$57`.INSTANCE))

    internal val lambda_61: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1441362063, false, `ComposableSingletons$EquipmentKt$58`.INSTANCE))

    internal val lambda_62: @Composable () -> Unit = composableLambdaInstance(1016680972, false, `ComposableSingletons$EquipmentKt$59`.INSTANCE) as @Composable () -> Unit

    internal val lambda_63: @Composable () -> Unit = composableLambdaInstance(1271070379, false, `ComposableSingletons$EquipmentKt$60`.INSTANCE) as @Composable () -> Unit

    internal val lambda_64: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(2008220491, false, `ComposableSingletons$EquipmentKt$61`.INSTANCE))

    internal val lambda_65: @Composable () -> Unit = composableLambdaInstance(1832507940, false, `ComposableSingletons$EquipmentKt$62`.INSTANCE) as @Composable () -> Unit

    internal val lambda_66: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(865401563, false, `ComposableSingletons$EquipmentKt$63`.INSTANCE))

    internal val lambda_67: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1967087330, false, `ComposableSingletons$EquipmentKt$64`.INSTANCE))

    internal val lambda_68: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1979294926, false, `ComposableSingletons$EquipmentKt$65`.INSTANCE))

    internal val lambda_69: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(-1319803069, false, `ComposableSingletons$EquipmentKt$66`.INSTANCE))

    internal val lambda_70: @Composable () -> Unit = composableLambdaInstance(1117673118, false, `ComposableSingletons$EquipmentKt$68`.INSTANCE) as @Composable () -> Unit

    /**
     * $69 is the last body referenced. $68 backs lambda_70 just above, so the two final entries
     * are out of suffix order as well.
     */
    internal val lambda_71: @Composable RowScope.() -> Unit = unchecked(composableLambdaInstance(848495475, false, `ComposableSingletons$EquipmentKt$69`.INSTANCE))
}

/**
 * Kotlin's `as` to a function type checks the arity, and a ComposableLambda reports 2 (it is a
 * Function2 first), so the RowScope entries take their type through this erased cast instead.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(lambda: Any): T = lambda as T

/**
 * A slot body in the JVM shape composableLambdaInstance calls (Function2<Composer, Int, *>). It runs
 * [body], which the Compose compiler builds as a ComposableLambda, through that raw shape: a class
 * implementing a @Composable function type itself gets a wrong generic bridge and fails with
 * AbstractMethodError, and a ComposableLambda passed as the block fails the arity check of a
 * RowScope slot.
 */
private abstract class PlainBody(private val body: @Composable () -> Unit) : Function2<Composer, Int, Unit> {
    val INSTANCE get() = this
    override fun invoke(composer: Composer, changed: Int) {
        (body as Any as ComposableLambda).invoke(composer, changed)
    }
}

/** The same for RowScope slots (Function3<RowScope, Composer, Int, *>). */
private abstract class RowBody(private val body: @Composable RowScope.() -> Unit) : Function3<RowScope, Composer, Int, Unit> {
    val INSTANCE get() = this
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        (body as Any as ComposableLambda).invoke(scope, composer, changed)
    }
}

// Bodies, one per static slot of EquipmentPassportScreen: the word or icon of the slot.
private object `ComposableSingletons$EquipmentKt$1` : PlainBody({ Icon(Icons.Outlined.Timer, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$2` : PlainBody({ Icon(Icons.AutoMirrored.Outlined.ListAlt, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$3` : PlainBody({ Text("Регламент") })
private object `ComposableSingletons$EquipmentKt$4` : PlainBody({ Icon(Icons.AutoMirrored.Outlined.ListAlt, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$5` : RowBody({ Text("Отметить выполнение") })
private object `ComposableSingletons$EquipmentKt$6` : PlainBody({ Text("Шаблон регламента") })
private object `ComposableSingletons$EquipmentKt$7` : PlainBody({ Icon(Icons.Outlined.QrCode2, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$8` : PlainBody({ Text("Метки QR / RFID") })
private object `ComposableSingletons$EquipmentKt$9` : RowBody({ Text("Добавить") })
private object `ComposableSingletons$EquipmentKt$10` : PlainBody({ Text("Метки не привязаны") })
private object `ComposableSingletons$EquipmentKt$11` : PlainBody({ Icon(Icons.Outlined.QrCode2, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$12` : PlainBody({ Icon(Icons.Outlined.Build, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$13` : PlainBody({ Icon(Icons.Outlined.LinkOff, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$14` : PlainBody({ Text("Отвязать метку?") })
private object `ComposableSingletons$EquipmentKt$15` : PlainBody({ Text("Метка перестанет открывать эту технику.") })
private object `ComposableSingletons$EquipmentKt$16` : PlainBody({ Icon(Icons.Outlined.Report, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$17` : PlainBody({ Text("Техника неисправна?") })
private object `ComposableSingletons$EquipmentKt$18` : PlainBody({ Text("Что случилось") })
private object `ComposableSingletons$EquipmentKt$19` : PlainBody({ Text("Например: не заводится") })
private object `ComposableSingletons$EquipmentKt$20` : PlainBody({ Icon(Icons.Outlined.CheckCircle, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$21` : RowBody({ Text("Закрыть") })
private object `ComposableSingletons$EquipmentKt$22` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$23` : RowBody({ Text("Сохранить") })
private object `ComposableSingletons$EquipmentKt$24` : RowBody({ Text("Закрыть") })
private object `ComposableSingletons$EquipmentKt$25` : RowBody({ Text("Отвязать") })
private object `ComposableSingletons$EquipmentKt$26` : RowBody({ Text("Привязать метку") })
private object `ComposableSingletons$EquipmentKt$27` : RowBody({ Text("Заменить метку") })
private object `ComposableSingletons$EquipmentKt$28` : RowBody({ Text("Закрыть") })
private object `ComposableSingletons$EquipmentKt$29` : PlainBody({ Text("Техника отремонтирована?") })
private object `ComposableSingletons$EquipmentKt$30` : PlainBody({ Text("Статус сменится на «Исправна».") })
private object `ComposableSingletons$EquipmentKt$31` : RowBody({ Text("Отвязать") })
private object `ComposableSingletons$EquipmentKt$32` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$33` : PlainBody({ Icon(Icons.Outlined.ChevronLeft, contentDescription = "Предыдущее фото") })
private object `ComposableSingletons$EquipmentKt$34` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$35` : RowBody({ Text("В ремонт") })
private object `ComposableSingletons$EquipmentKt$36` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$37` : RowBody({ Text("Исправна") })
private object `ComposableSingletons$EquipmentKt$38` : PlainBody({ Icon(Icons.Outlined.ChevronRight, contentDescription = "Следующее фото") })
private object `ComposableSingletons$EquipmentKt$39` : PlainBody({ Icon(Icons.Outlined.Delete, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$40` : PlainBody({ Text("Удалить фото?") })
private object `ComposableSingletons$EquipmentKt$41` : PlainBody({ Text("Фото пропадёт из карточки техники.") })
private object `ComposableSingletons$EquipmentKt$42` : PlainBody({ Text("Документов пока нет") })
private object `ComposableSingletons$EquipmentKt$43` : PlainBody({ Icon(Icons.Outlined.Description, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$44` : PlainBody({ Icon(Icons.Outlined.Description, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$45` : PlainBody({ Text("Обслуживание выполнено") })
private object `ComposableSingletons$EquipmentKt$46` : PlainBody({ Text("Какой это документ?") })
private object `ComposableSingletons$EquipmentKt$47` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$48` : RowBody({ Text("Удалить фото") })
private object `ComposableSingletons$EquipmentKt$49` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$50` : RowBody({ Text("Добавить документ") })
private object `ComposableSingletons$EquipmentKt$51` : RowBody({ Text("Инструкция") })
private object `ComposableSingletons$EquipmentKt$52` : PlainBody({ Text("Записей пока нет") })
private object `ComposableSingletons$EquipmentKt$53` : PlainBody({ Icon(Icons.Outlined.Build, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$54` : RowBody({ Text("Гарантия") })
private object `ComposableSingletons$EquipmentKt$55` : RowBody({ Text("Чек") })
private object `ComposableSingletons$EquipmentKt$56` : PlainBody({ Text("Моточасы") })
private object `ComposableSingletons$EquipmentKt$57` : RowBody({ Text("Сервис") })
private object `ComposableSingletons$EquipmentKt$58` : RowBody({ Text("Другое") })
private object `ComposableSingletons$EquipmentKt$59` : PlainBody({ Icon(Icons.Outlined.Timer, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$60` : PlainBody({ Icon(Icons.Outlined.Report, contentDescription = null) })
private object `ComposableSingletons$EquipmentKt$61` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$62` : PlainBody({ Text("Удалить запись?") })
private object `ComposableSingletons$EquipmentKt$63` : RowBody({ Text("Удалить") })
private object `ComposableSingletons$EquipmentKt$64` : RowBody({ Text("Свернуть") })
private object `ComposableSingletons$EquipmentKt$65` : RowBody({ Text("Показать всю историю") })
private object `ComposableSingletons$EquipmentKt$66` : RowBody({ Text("Удалить") })
private object `ComposableSingletons$EquipmentKt$67` : PlainBody({ Text("ч") })
private object `ComposableSingletons$EquipmentKt$68` : PlainBody({ Text("Обслуживание снова будет считаться невыполненным.") })
private object `ComposableSingletons$EquipmentKt$69` : RowBody({ Text("Отмена") })
private object `ComposableSingletons$EquipmentKt$70` : PlainBody({ Text("Заметка") })
private object `ComposableSingletons$EquipmentKt$71` : PlainBody({ Text("Например: масло SAE 30") })
